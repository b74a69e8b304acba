/*
 * Models the main backend's home page as five sections, each a wrapper object holding one data
 * list. The building entries reuse AllBuildingBean.DataBean by subclassing it, so their fields
 * follow that class. Apart from drawableId, which has only a setter, every field is read-only here
 * and stays null until something outside fills it.
 */
package com.wf.wofangapp.analysis.home;

import com.wf.wofangapp.analysis.newhouse.AllBuildingBean;

import java.util.List;

/**
 * Home page of the main backend: banner ads, modules, news, recommendations and buildings; AdsBean alone is the welcome page.
 */
public class HomeBannerBean {

    private AdsBean ads;
    private BuildingBean building;
    private ModulesBean modules;
    private NewsBean news;
    private RecommBean recomm;

    public AdsBean getAds() {
        return ads;
    }

    public BuildingBean getBuilding() {
        return building;
    }

    public ModulesBean getModules() {
        return modules;
    }

    public NewsBean getNews() {
        return news;
    }

    public RecommBean getRecomm() {
        return recomm;
    }

    public static class AdsBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * A banner entry: pic and url come with the data, while drawableId is assigned afterwards
         * by a caller.
         */
        public static class DataBean {

            private String pic;
            private String url;
            /**
             * Stays 0 until setDrawableId is called, and no getter here reads it back.
             */
            private int drawableId;

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }

            public void setDrawableId(int drawableId) {
                this.drawableId = drawableId;
            }
        }
    }

    public static class BuildingBean {

        private List<DataBeanXXXX> data;

        public List<DataBeanXXXX> getData() {
            return data;
        }

        /**
         * Adds no members, so each home-page building has exactly the fields and getters of
         * AllBuildingBean.DataBean; changing that class changes these entries too.
         */
        public static class DataBeanXXXX extends AllBuildingBean.DataBean {
        }
    }

    public static class ModulesBean {

        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX {

            private String icon;
            private String title;

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }
        }
    }

    public static class NewsBean {

        private List<DataBeanXXX> data;

        public List<DataBeanXXX> getData() {
            return data;
        }

        public static class DataBeanXXX {

            private String title;
            private String detail_link;

            public String getTitle() {
                return title;
            }

            public String getDetail_link() {
                return detail_link;
            }
        }
    }

    public static class RecommBean {

        private List<DataBeanXX> data;

        public List<DataBeanXX> getData() {
            return data;
        }

        /**
         * tag is a single string here, unlike the feature list that building entries carry.
         */
        public static class DataBeanXX {

            private String icon;
            private String tag;
            private String title;

            public String getIcon() {
                return icon;
            }

            public String getTag() {
                return tag;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
