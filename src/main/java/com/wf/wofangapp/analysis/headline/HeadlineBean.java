/*
 * Holds the news section's front page as plain nested value objects: HeadlineBean groups the
 * category menu and the slide list, and NewsBean stands apart as one page of articles. Every field
 * is read through a getter and none is assigned in this code, so a list or nested object stays
 * null unless something outside fills it.
 */
package com.wf.wofangapp.analysis.headline;

import java.util.List;

/**
 * News front page: the category menu and the slides; NewsBean is a page of one category.
 */
public class HeadlineBean {

    private NewsMenuBean newsMenu;
    private NewsSlideBean newsSlide;

    public NewsMenuBean getNewsMenu() {
        return newsMenu;
    }

    public NewsSlideBean getNewsSlide() {
        return newsSlide;
    }

    public static class NewsMenuBean {

        /**
         * The getter hands back this list itself, not a copy, so a caller that changes it changes
         * the menu held here.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }

    public static class NewsSlideBean {

        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX {

            private String pic;
            private String detail_link;

            public String getPic() {
                return pic;
            }

            public String getDetail_link() {
                return detail_link;
            }
        }
    }

    public static class NewsBean {

        private List<DataBeanXX> data;

        public List<DataBeanXX> getData() {
            return data;
        }

        /**
         * DataBeanXX shares pic and detail_link with DataBeanX but is a separate class, so a
         * change to one leaves the other as it is.
         */
        public static class DataBeanXX {

            private String title;
            private String pic;
            private String source;
            private String createdAt;
            /**
             * createdAt and newsAbstract are held as plain text; no date parsing or trimming
             * happens here.
             */
            private String newsAbstract;
            private String detail_link;

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getSource() {
                return source;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getNewsAbstract() {
                return newsAbstract;
            }

            public String getDetail_link() {
                return detail_link;
            }
        }
    }
}
