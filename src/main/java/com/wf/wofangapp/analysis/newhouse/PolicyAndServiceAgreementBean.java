/*
 * Holds a list of entries, each with ids, title and content strings; there are no setters, so
 * absent keys leave the getters returning null.
 */
package com.wf.wofangapp.analysis.newhouse;

import java.util.List;

/**
 * 隐私政策与服务协议（common/policy）
 */
public class PolicyAndServiceAgreementBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String ids;
        private String title;
        private String content;

        public String getIds() {
            return ids;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
