/*
 * Models the map-marker reply: status_code and message wrap result, then list, then a data list of
 * markers. Each marker is Serializable, so it can be passed between components whole; its fields
 * have getters only, except sortKey, which only a setter reaches.
 */
package com.wf.wofangapp.analysis.map;

import java.io.Serializable;
import java.util.List;

/**
 * Map markers (source-map): status_code ("1000" on success), message and the districts or
 * communities in view.
 */
public class FxMapDataAnalysis104 {

    /**
     * The status is text, so a success check compares strings.
     */
    private String status_code;
    private String message;
    private ResultBean result;

    public String getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Three wrappers (result, list, data) sit between the reply and its markers, and a
             * caller must null-check each one before reading a marker.
             */
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            /**
             * A district or community marker; sortKey is its index, set by the map screen.
             */
            public static class DataBean implements Serializable {

                private String id;
                private String title;
                /**
                 * count, price and the coordinates are strings; placing a marker needs map_lat and
                 * map_lng parsed into numbers, which fails on null or empty text.
                 */
                private String count;
                private String price;
                private String map_lat;
                private String map_lng;
                /**
                 * Defaults to 0; with no getter, nothing in this class reads it.
                 */
                private int sortKey;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getCount() {
                    return count;
                }

                public String getPrice() {
                    return price;
                }

                public String getMap_lat() {
                    return map_lat;
                }

                public String getMap_lng() {
                    return map_lng;
                }

                public void setSortKey(int sortKey) {
                    this.sortKey = sortKey;
                }
            }
        }
    }
}
