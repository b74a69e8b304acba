/*
 * Groups the question-summary response. The outer class has no fields and only namespaces
 * AskSummaryBean, whose data list holds one flat, string-only row per question.
 */
package com.wf.wofangapp.analysis.ask;

import java.util.List;

/**
 * Q&A summaries; AskSummaryBean is the page of questions the hot and new lists load.
 */
public class AskQuestionBean {

    public static class AskSummaryBean {

        /**
         * No initializer, so null unless filled; guard before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * The question id as a string.
             */
            private String id;
            private String title;
            private String uname;
            private String building_name;
            private String sub_cate_text;
            /**
             * clicks and replys are counts held as strings; parse them before any arithmetic.
             */
            private String clicks;
            private String replys;
            private String replys_content;
            /**
             * Uses the underscore key created_at, unlike createdAt in AskQuestionDetailBean.
             */
            private String created_at;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUname() {
                return uname;
            }

            public String getBuilding_name() {
                return building_name;
            }

            public String getSub_cate_text() {
                return sub_cate_text;
            }

            public String getClicks() {
                return clicks;
            }

            public String getReplys() {
                return replys;
            }

            public String getReplys_content() {
                return replys_content;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
