/*
 * Holds a question-detail response as three independent sections, each wrapping its payload in a
 * data field. askDetail holds one question, askHotAnswer a list of answers and askRelated a list
 * of related questions. Every leaf value is a string and every field starts null, so each level
 * needs a null check before use.
 */
package com.wf.wofangapp.analysis.ask;

import java.util.List;

/**
 * A question with its answers and related questions (questionDetail).
 */
public class AskQuestionDetailBean {

    /**
     * Any of the three sections can be null on its own; one present section says nothing about the
     * others.
     */
    private AskDetailBean askDetail;
    private AskHotAnswerBean askHotAnswer;
    private AskRelatedBean askRelated;

    public AskDetailBean getAskDetail() {
        return askDetail;
    }

    public AskHotAnswerBean getAskHotAnswer() {
        return askHotAnswer;
    }

    public AskRelatedBean getAskRelated() {
        return askRelated;
    }

    public static class AskDetailBean {
        /**
         * A single object, unlike the lists in the other two sections.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * All four values are strings, the date in createdAt included; parse it before sorting
             * or comparing.
             */
            private String title;
            private String uname;
            private String createdAt;
            private String ipadress;

            public String getTitle() {
                return title;
            }

            public String getUname() {
                return uname;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getIpadress() {
                return ipadress;
            }
        }
    }

    /**
     * The answers of a question; also the answer of askHotAnswer.
     */
    public static class AskHotAnswerBean {
        /**
         * Answers in the order received; null unless filled.
         */
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX {
            /**
             * The answer id is a string, so compare it with equals.
             */
            private String id;
            private String uname;
            private String company;
            private String tel;
            private String pathUrl;
            private String content;
            private String createdAt;
            /**
             * supports and opposes are strings; parse them before adding or comparing.
             */
            private String supports;
            private String opposes;

            public String getId() {
                return id;
            }

            public String getUname() {
                return uname;
            }

            public String getCompany() {
                return company;
            }

            public String getTel() {
                return tel;
            }

            public String getPathUrl() {
                return pathUrl;
            }

            public String getContent() {
                return content;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getSupports() {
                return supports;
            }

            public String getOpposes() {
                return opposes;
            }
        }
    }

    public static class AskRelatedBean {
        /**
         * Related questions; null unless filled, so guard before iterating.
         */
        private List<DataBeanXX> data;

        public List<DataBeanXX> getData() {
            return data;
        }

        /**
         * Type names DataBeanX and DataBeanXX only keep the section types apart; each is used in
         * one section.
         */
        public static class DataBeanXX {
            private String id;
            private String title;
            /**
             * replys is a string, as in AskQuestionBean.
             */
            private String replys;
            private String currentName;
            private String subcateName;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getReplys() {
                return replys;
            }

            public String getCurrentName() {
                return currentName;
            }

            public String getSubcateName() {
                return subcateName;
            }
        }
    }
}
