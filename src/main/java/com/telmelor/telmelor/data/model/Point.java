/*
 * One latitude and longitude pair from a park's points list, filled by Gson and read-only here.
 */
package com.telmelor.telmelor.data.model;

/**
 * A corner of a park's outline.
 */
public class Point {
    private Double lat;
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
