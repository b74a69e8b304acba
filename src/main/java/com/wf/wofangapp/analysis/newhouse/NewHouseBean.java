/*
 * Models the answer as two parts, each wrapping one list: recommended entries with id, title, icon
 * and city_text, and hot entries that reuse AllBuildingBean.DataBean. No setters exist, so each
 * field keeps its null default unless filled reflectively, and getData returns null when the list
 * is absent.
 */
package com.wf.wofangapp.analysis.newhouse;

import java.util.List;

/**
 * The new-house home page (bdindex): recommended buildings and the hot list.
 */
public class NewHouseBean {

    /**
     * Null when the answer lacks this part, since nothing else in the class sets it.
     */
    private BuildingRecommendBean buildingRecommend;
    private BuildingHotBean buildingHot;

    public BuildingRecommendBean getBuildingRecommend() {
        return buildingRecommend;
    }

    public BuildingHotBean getBuildingHot() {
        return buildingHot;
    }

    public static class BuildingRecommendBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String title;
            private String icon;
            private String city_text;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getCity_text() {
                return city_text;
            }
        }
    }

    /**
     * The hot buildings; also a page of the buildingHot list.
     */
    public static class BuildingHotBean {
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        /**
         * Adds nothing, so a hot entry carries exactly the fields of AllBuildingBean.DataBean, and
         * code taking that type accepts these entries.
         */
        public static class DataBeanX extends AllBuildingBean.DataBean {
        }
    }
}
