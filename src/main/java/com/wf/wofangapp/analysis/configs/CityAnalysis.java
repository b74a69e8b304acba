/*
 * Wraps the city list in data, and each DataBean is one city with its id, names and map
 * coordinates. Only DataBean implements Serializable, so a single city can go into an Intent extra
 * while the wrapper cannot. Its setters let a caller build or change a city by hand.
 */
package com.wf.wofangapp.analysis.configs;

import java.io.Serializable;
import java.util.List;

/**
 * The cities of the main backend (aCitys); a city travels in Intents and events.
 */
public class CityAnalysis {

    /**
     * Null when the reply has no data array, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String fename;
        /**
         * Latitude and longitude are decimal strings; parse them to double before placing a map
         * point.
         */
        private String map_lat;
        private String map_lng;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFename() {
            return fename;
        }

        public void setFename(String fename) {
            this.fename = fename;
        }

        public String getMap_lat() {
            return map_lat;
        }

        public void setMap_lat(String map_lat) {
            this.map_lat = map_lat;
        }

        public String getMap_lng() {
            return map_lng;
        }

        public void setMap_lng(String map_lng) {
            this.map_lng = map_lng;
        }
    }
}
