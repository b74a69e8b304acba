/*
 * Models one page of buildings: a data list plus meta, which carries pagination and its total.
 * DataBean here is the shared building shape that other classes subclass for their own lists, so
 * adding or renaming a field here changes them all.
 */
package com.wf.wofangapp.analysis.newhouse;

import java.util.List;

/**
 * A page of buildings (building, buildingAround) with the total count.
 */
public class AllBuildingBean {

    private List<DataBean> data;
    private MetaBean meta;

    public List<DataBean> getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String icon;
        private String address;
        private String city_text;
        private String county_text;
        private String price_avg;
        private String sale_status;
        /**
         * A list of feature tags, which may be null when the data has none.
         */
        private List<String> feature;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getAddress() {
            return address;
        }

        public String getCity_text() {
            return city_text;
        }

        public String getCounty_text() {
            return county_text;
        }

        public String getPrice_avg() {
            return price_avg;
        }

        public String getSale_status() {
            return sale_status;
        }

        public List<String> getFeature() {
            return feature;
        }
    }

    public static class MetaBean {
        private PaginationBean pagination;

        public PaginationBean getPagination() {
            return pagination;
        }

        public static class PaginationBean {
            /**
             * The total across all pages, held as text; any numeric use needs parsing and a null
             * check.
             */
            private String total;

            public String getTotal() {
                return total;
            }
        }
    }
}
