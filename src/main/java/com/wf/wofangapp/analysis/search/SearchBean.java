/*
 * Holds a search answer as a data list whose entries carry id, title, type, detail_link and a map
 * position in map_lat and map_lng.
 */
package com.wf.wofangapp.analysis.search;

import java.util.List;

/**
 * Search results of the main backend.
 */
public class SearchBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String type;
        private String detail_link;
        /**
         * The coordinates stay as text and must be parsed before use as numbers;
         * Double.parseDouble throws on null or empty text.
         */
        private String map_lat;
        private String map_lng;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getDetail_link() {
            return detail_link;
        }

        public String getMap_lat() {
            return map_lat;
        }

        public String getMap_lng() {
            return map_lng;
        }
    }
}
