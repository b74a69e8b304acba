/*
 * Holds a search answer as a code string and a result list whose entries carry id, title, type and
 * detail_link. Unlike SearchBean, the list sits under result, not data, and entries carry no map
 * position.
 */
package com.wf.wofangapp.analysis.search;

import java.util.List;

/**
 * Search results of the FX backend: code "10000" on success.
 */
public class FxSearchBean {

    private String code;
    /**
     * Null when the answer has no result key; nothing here turns that into an empty list.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String title;
        private String type;
        private String detail_link;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getDetail_link() {
            return detail_link;
        }
    }
}
