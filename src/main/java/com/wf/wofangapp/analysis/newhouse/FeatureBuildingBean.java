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

        public static class DataBeanX {

            private String id;
            private String title;
            private String icon;
            private String address;
            private String city_text;
            private String county_text;
            private String price_avg;
            private String sale_status;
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
    }
}
