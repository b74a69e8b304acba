/*
 * Carries one city entry with its id, name, time stamp and coordinates, and every field can be set
 * through a setter.
 */
package com.wf.wofangapp.analysis.configs;

/**
 * A row of the city history tables.
 */
public class CityHistoryBean {
    private String cityId;
    private String cityName;
    /**
     * time has a setter but no getter, so it can be filled but not read back through this class.
     */
    private String time;
    private String map_lng;
    private String map_lat;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMap_lng() {
        return map_lng;
    }

    public void setMap_lng(String map_lng) {
        this.map_lng = map_lng;
    }

    public String getMap_lat() {
        return map_lat;
    }

    public void setMap_lat(String map_lat) {
        this.map_lat = map_lat;
    }
}
