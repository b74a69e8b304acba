/*
 * Holds one page of the agent list. agents wraps the page's rows and a meta block, whose
 * pagination total counts all matches, so total, not data.size(), gives the full count. Each row
 * is flat strings plus an org holding only a name.
 */
package com.wf.wofangapp.analysis.agent;

import java.util.List;

/**
 * Agent list (GET agent): one page of agents and, in meta.pagination.total, how many match.
 */
public class FxAgentListBeanNew {

    /**
     * No initializer; null unless filled, so null-check it before reaching data or meta.
     */
    private AgentsBean agents;

    public AgentsBean getAgents() {
        return agents;
    }

    public static class AgentsBean {

        /**
         * Only the current page; it may hold fewer rows than total.
         */
        private List<DataBeanX> data;
        private MetaBean meta;

        public List<DataBeanX> getData() {
            return data;
        }

        public MetaBean getMeta() {
            return meta;
        }

        public static class DataBeanX {

            /**
             * The id is a string, so compare it with equals, not ==.
             */
            private String id;
            private String name;
            private String avatar;
            private String mobile;
            private String star;
            private String intro;
            /**
             * Nested object with just a name; it can be null while the row itself is present.
             */
            private OrgBean org;
            /**
             * total_sale, total_lease, trace_count and bargain_count are counts held as strings;
             * parse them before adding or comparing.
             */
            private String total_sale;
            private String total_lease;
            private String trace_count;
            private String bargain_count;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMobile() {
                return mobile;
            }

            public String getStar() {
                return star;
            }

            public String getIntro() {
                return intro;
            }

            public OrgBean getOrg() {
                return org;
            }

            public String getTotal_sale() {
                return total_sale;
            }

            public String getTotal_lease() {
                return total_lease;
            }

            public String getTrace_count() {
                return trace_count;
            }

            public String getBargain_count() {
                return bargain_count;
            }

            public static class OrgBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        public static class MetaBean {

            /**
             * Null unless filled; check it before calling getPagination().getTotal().
             */
            private PaginationBean pagination;

            public PaginationBean getPagination() {
                return pagination;
            }

            public static class PaginationBean {

                /**
                 * Held as a string; parse it (for example with Integer.parseInt) before comparing
                 * it with the rows loaded. Non-numeric text throws NumberFormatException.
                 */
                private String total;

                public String getTotal() {
                    return total;
                }
            }
        }
    }
}
