/*
 * Carries one park through the app: list data such as its location, outline points and manifest
 * and asset URLs, plus the groups and routes that come with its manifest. Unlike the nested types
 * it is not Parcelable. Groups and routes stay null for a park whose manifest has not been loaded,
 * as the tests check.
 */
package com.telmelor.telmelor.data.model;

import java.util.List;

/**
 * A park as the API and the bundled list give it. Gson reads and writes the fields by name.
 */
public class Park {
    /**
     * Boxed, like the other numbers here, so a key missing from the JSON stays null instead of
     * becoming 0.
     */
    private Integer id;
    private String name;
    private String description;
    private String image;
    private String imageUrl;
    private Double lat;
    private Double lng;
    private String color;
    /**
     * Outline corners in list order; null when the JSON has no points key.
     */
    private List<Point> points;
    private String manifestUrl;
    private String assetsDownloadUrl;
    /**
     * Null when absent; the tests clear it on a stored park to make its download due while its
     * content stays.
     */
    private Integer version;
    private List<Group> groups;
    private List<Route> routes;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public String getManifestUrl() {
        return manifestUrl;
    }

    public void setManifestUrl(String manifestUrl) {
        this.manifestUrl = manifestUrl;
    }

    public String getAssetsDownloadUrl() {
        return assetsDownloadUrl;
    }

    public void setAssetsDownloadUrl(String assetsDownloadUrl) {
        this.assetsDownloadUrl = assetsDownloadUrl;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }
}
