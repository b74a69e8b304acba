/*
 * Models the new-house map reply as one flat list whose entries serve both county markers and
 * building markers, so each entry has fields for both kinds and a caller reads only the ones that
 * fit. DataBean and ZoomCoordBean are Serializable; every field except sortKey is read-only here
 * and stays null wherever the reply gave nothing.
 */
package com.wf.wofangapp.analysis.map;

import java.io.Serializable;
import java.util.List;

/**
 * New houses on the map (map/find-source): counties with their counts (find_source 0) or
 * buildings (find_source 1).
 */
public class NhFindHouseAnalysis104 {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** Travels in the map markers' Bundles. */
    public static class DataBean implements Serializable {
        private String id;
        private String title;
        /**
         * Both title and name are kept, and an entry may fill only one of them, so a caller should
         * not assume both are set.
         */
        private String name;
        private String count;
        private String price_avg;
        private String map_lat;
        private String map_lng;
        private String address;
        private String icon;
        private String start_time;
        /**
         * May be null rather than empty, and getTags returns this same list, so changes made
         * through it show up here.
         */
        private List<String> tags;
        /**
         * A nested object rather than flat coordinates: reading the zoom point needs a null check
         * on zoom_coord before its latitude or longitude.
         */
        private ZoomCoordBean zoom_coord;
        /** Position in the answer's list, set by the screen. */
        private int sortKey;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getCount() {
            return count;
        }

        public String getPrice_avg() {
            return price_avg;
        }

        public String getMap_lat() {
            return map_lat;
        }

        public String getMap_lng() {
            return map_lng;
        }

        public String getAddress() {
            return address;
        }

        public String getIcon() {
            return icon;
        }

        public String getStart_time() {
            return start_time;
        }

        public List<String> getTags() {
            return tags;
        }

        public ZoomCoordBean getZoom_coord() {
            return zoom_coord;
        }

        public int getSortKey() {
            return sortKey;
        }

        public void setSortKey(int sortKey) {
            this.sortKey = sortKey;
        }

        /** The point a county marker zooms to. */
        public static class ZoomCoordBean implements Serializable {
            /**
             * Strings like the outer map_lat and map_lng, so they must be parsed before use.
             */
            private String map_lat;
            private String map_lng;

            public String getMap_lat() {
                return map_lat;
            }

            public String getMap_lng() {
                return map_lng;
            }
        }
    }
}
