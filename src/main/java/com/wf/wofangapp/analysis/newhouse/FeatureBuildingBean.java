/*
 * Models a feature page as banner ads above a page of buildings; each building entry inherits
 * every field of AllBuildingBean.DataBean and adds none.
 */
package com.wf.wofangapp.analysis.newhouse;

import java.util.List;

/**
 * A page of buildings with one feature tag, with the banner ads above them.
 */
public class FeatureBuildingBean {

    private AdsBean ads;
    private BuildingBean building;

    public AdsBean getAds() {
        return ads;
    }

    public BuildingBean getBuilding() {
        return building;
    }

    public static class AdsBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String pic;
            /**
             * Defaults to 0 and is only written through the setter; no getter here reads it.
             */
            private int drawableId;

            public String getPic() {
                return pic;
            }

            public void setDrawableId(int drawableId) {
                this.drawableId = drawableId;
            }
        }
    }

    public static class BuildingBean {

        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX extends AllBuildingBean.DataBean {
        }
    }
}
