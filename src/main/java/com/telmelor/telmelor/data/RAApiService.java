/*
 * Declares Retrofit calls: the park list at parks.json under the base URL, and one park fetched
 * from a URL given per call.
 */
package com.telmelor.telmelor.data;

import com.telmelor.telmelor.data.model.Park;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The parks API: the park list, and one park's manifest at its manifestUrl.
 */
public interface RAApiService {

    @GET("parks.json")
    Call<List<Park>> getParks();

    @GET
    Call<Park> getPark(@Url String url);
}
