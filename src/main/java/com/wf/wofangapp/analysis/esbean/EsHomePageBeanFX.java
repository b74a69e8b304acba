/*
 * Holds the sale home page reply: code, msg and a list of suggested listings. Each item is flat,
 * with its layout, size, price, names and photos. Community, business and district arrive as plain
 * names on the item rather than as nested objects. The item has no cover field, so any picture
 * must come from the photo list.
 */
package com.wf.wofangapp.analysis.esbean;

import java.util.List;

/**
 * Sale home page (app-sale-index): code ("10000" on success), msg and the listings it suggests.
 */
public class EsHomePageBeanFX {

    private String code;
    private String msg;
    /**
     * A list held directly, not wrapped in a data object; null when the reply carries none.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String title;
        private String room;
        private String hall;
        private String arch_square;
        private String total_price;
        private String community_name;
        private String business_name;
        private String district_name;
        /**
         * May be null or empty, so check it before reading the first url.
         */
        private List<PhotosBean> photos;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRoom() {
            return room;
        }

        public String getHall() {
            return hall;
        }

        public String getArch_square() {
            return arch_square;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public List<PhotosBean> getPhotos() {
            return photos;
        }

        public static class PhotosBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
