/*
 * Holds one reply of the community list in three nested levels: the outer bean with code and msg,
 * ResultBean with the total and one page, and DataBean for each community. Every field is a String
 * or a list and has only a getter, so nothing in this code writes them. A caller reads
 * getResult().getData() for the page and getTotal() for paging, and each getter returns null when
 * its field was never filled.
 */
package com.wf.wofangapp.analysis.community;

import java.util.List;

/**
 * Community list (app-community-list): code ("10000" on success), msg, and a result with the
 * total count and one page of communities.
 */
public class CommunityListBean {

    private String code;
    private String msg;
    /**
     * Null when the reply carries no result, so check it before calling getData or getTotal.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Kept as a String, so a caller must parse it before comparing it with the number of items
         * already loaded.
         */
        private String total;
        private List<DataBean> data;

        public String getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String id;
            private String title;
            private String link;
            private String business_name;
            private String district_name;
            private String community_type;
            private String launch_time;
            /**
             * current_price, saleCount and leaseCount are strings as well; parse them before any
             * arithmetic, and expect null when the reply leaves them out.
             */
            private String current_price;
            private String saleCount;
            private String leaseCount;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getLink() {
                return link;
            }

            public String getBusiness_name() {
                return business_name;
            }

            public String getDistrict_name() {
                return district_name;
            }

            public String getCommunity_type() {
                return community_type;
            }

            public String getLaunch_time() {
                return launch_time;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public String getSaleCount() {
                return saleCount;
            }

            public String getLeaseCount() {
                return leaseCount;
            }
        }
    }
}
