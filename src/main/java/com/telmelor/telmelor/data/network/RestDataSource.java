/*
 * Lazily builds one shared Retrofit client with Gson conversion and returns that same client on
 * every later call.
 */
package com.telmelor.telmelor.data.network;

import com.telmelor.telmelor.App;
import com.telmelor.telmelor.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client once. The base URL is the base_url string resource.
 */
public class RestDataSource {
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // The first call reads the base URL through App's context, so it has to come after
        // App.onCreate has run.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(App.getAppContext().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
