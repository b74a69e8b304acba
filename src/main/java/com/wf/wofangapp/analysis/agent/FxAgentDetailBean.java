/*
 * Holds one agent-detail response as nested, read-only beans. The outer object carries the status
 * and message, and result groups the agent's profile with two listing lists. Every leaf value is a
 * string, even the star rating and the counts, so callers must parse them before any arithmetic.
 * The two listing types reuse FxHomeBean's SaleBean and LeaseBean unchanged.
 */
package com.wf.wofangapp.analysis.agent;

import com.wf.wofangapp.analysis.home.FxHomeBean;

import java.util.List;

/**
 * Agent detail (app-agent-detail): code ("10000" on success), msg and a result with the agent's
 * profile and the sale (recommendS) and rent (recommendL) listings shown on the agent's page.
 */
public class FxAgentDetailBean {

    /**
     * Only getters exist and no field has an initializer, so code, msg and result stay null unless
     * filled.
     */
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

        /**
         * The agent's own profile; null-check it before reading, like every nested bean here.
         */
        private DetailBean detail;
        /**
         * Sale listings; null rather than empty when not filled, so guard before iterating.
         */
        private List<RecommendSBean> recommendS;
        /**
         * Rent listings, with the same null rule as recommendS.
         */
        private List<RecommendLBean> recommendL;

        public DetailBean getDetail() {
            return detail;
        }

        public List<RecommendSBean> getRecommendS() {
            return recommendS;
        }

        public List<RecommendLBean> getRecommendL() {
            return recommendL;
        }

        public static class DetailBean {

            private String name;
            private String avatar;
            private String storeName;
            /**
             * Held as text; parse it (for example with Float.parseFloat) before drawing a rating.
             * Non-numeric text throws NumberFormatException.
             */
            private String star;
            private String intro;
            /**
             * sourceCount, traceCount and bargainCount are counts held as strings.
             */
            private String sourceCount;
            private String traceCount;
            private String bargainCount;
            /**
             * The number comes in two parts, big_code and ext_code, so both are needed to show it
             * in full.
             */
            private TelephoneBean telephone;
            /**
             * The only field here named with an underscore; its getter keeps the same form,
             * getScores_info.
             */
            private ScoresInfoBean scores_info;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getStar() {
                return star;
            }

            public String getIntro() {
                return intro;
            }

            public String getSourceCount() {
                return sourceCount;
            }

            public String getTraceCount() {
                return traceCount;
            }

            public String getBargainCount() {
                return bargainCount;
            }

            public TelephoneBean getTelephone() {
                return telephone;
            }

            public ScoresInfoBean getScores_info() {
                return scores_info;
            }

            public static class TelephoneBean {

                private String big_code;
                private String ext_code;

                public String getBig_code() {
                    return big_code;
                }

                public String getExt_code() {
                    return ext_code;
                }
            }

            public static class ScoresInfoBean {

                /**
                 * knowledge and service each carry a score string, while score carries a count
                 * string instead.
                 */
                private KnowledgeBean knowledge;
                private ServiceBean service;
                private ScoreBean score;

                public KnowledgeBean getKnowledge() {
                    return knowledge;
                }

                public ServiceBean getService() {
                    return service;
                }

                public ScoreBean getScore() {
                    return score;
                }

                /**
                 * Same single field as ServiceBean, kept as a separate type.
                 */
                public static class KnowledgeBean {

                    private String score;

                    public String getScore() {
                        return score;
                    }
                }

                public static class ServiceBean {

                    private String score;

                    public String getScore() {
                        return score;
                    }
                }

                public static class ScoreBean {

                    /**
                     * A string, like every other value in this response.
                     */
                    private String count;

                    public String getCount() {
                        return count;
                    }
                }
            }
        }

        /**
         * A sale listing the agent recommends.
         */
        public static class RecommendSBean extends FxHomeBean.ResultBean.SaleBean {
        }

        /**
         * A rent listing the agent recommends.
         */
        public static class RecommendLBean extends FxHomeBean.ResultBean.LeaseBean {
        }
    }
}
