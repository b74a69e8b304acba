/*
 * Models the store-list reply: status_code and message wrap result, list and a data list of
 * stores. Each store keeps its address and coordinates inside info and position, so reaching a
 * latitude takes getInfo().getPosition().getLatitude(), and any step along that chain can return
 * null. All fields are read-only here.
 */
package com.wf.wofangapp.analysis.nearby;

import java.util.List;

/**
 * Store list (store-list): status_code ("1000" on success), message and one page of stores.
 */
public class NearbyStoresAnalysis {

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

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            /**
             * A store with its phone, address and position.
             */
            public static class DataBean {

                private String name;
                /**
                 * mobile is text, so any leading zeros or separators in it are kept.
                 */
                private String mobile;
                private InfoBean info;

                public String getName() {
                    return name;
                }

                public String getMobile() {
                    return mobile;
                }

                public InfoBean getInfo() {
                    return info;
                }

                public static class InfoBean {

                    private String address;
                    private PositionBean position;

                    public String getAddress() {
                        return address;
                    }

                    public PositionBean getPosition() {
                        return position;
                    }

                    public static class PositionBean {

                        /**
                         * latitude and longitude are strings; showing the store on a map means
                         * parsing them, which throws on null or non-numeric text.
                         */
                        private String latitude;
                        private String longitude;

                        public String getLatitude() {
                            return latitude;
                        }

                        public String getLongitude() {
                            return longitude;
                        }
                    }
                }
            }
        }
    }
}
