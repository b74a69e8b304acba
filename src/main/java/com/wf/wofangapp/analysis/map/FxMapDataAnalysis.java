package com.wf.wofangapp.analysis.map;

import java.io.Serializable;
import java.util.List;

/**
 * Communities for the map and its search (app-map-source): code ("10000" on success), msg and a
 * result with the total count and the communities.
 */
public class FxMapDataAnalysis {

    private String code;
    private String msg;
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

        private String count;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A community on the map with its listing count; type is set by the search screen to the
         * category ("1" sale, "2" rent) the hit was chosen for.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String title;
            private String count;
            private String map_lat;
            private String map_lng;
            private String type;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCount() {
                return count;
            }

            public String getMap_lat() {
                return map_lat;
            }

            public String getMap_lng() {
                return map_lng;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
