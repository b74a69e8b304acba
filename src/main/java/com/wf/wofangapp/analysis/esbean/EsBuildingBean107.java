/*
 * Holds one page of sale or rent listings under sources, with the page in data and the match count
 * in meta.pagination.total, all read-only. Each listing nests its layout, business area, community
 * and a per-category title bean. A caller reads the title from the bean that matches the category
 * it requested. Paging needs the total string parsed before it can be compared with the loaded
 * count.
 */
package com.wf.wofangapp.analysis.esbean;

import java.util.List;

/**
 * Sale or rent listings (GET source, by category): one page of listings and, in
 * meta.pagination.total, how many match.
 */
public class EsBuildingBean107 {

    /**
     * Null if the reply lacks sources; every read of data or meta goes through it.
     */
    private SourcesBean sources;

    public SourcesBean getSources() {
        return sources;
    }

    public static class SourcesBean {

        private List<DataBean> data;
        /**
         * The total is reached through getSources().getMeta().getPagination().getTotal(), and any
         * link in that chain may be null.
         */
        private MetaBean meta;

        public List<DataBean> getData() {
            return data;
        }

        public MetaBean getMeta() {
            return meta;
        }

        /**
         * One listing; a sale carries its title in sourceExtraSale, a rent in sourceExtraLease.
         */
        public static class DataBean {

            private String id;
            private String cover;
            /**
             * arch_square and total_price are strings, so parse them before any sum or comparison.
             */
            private String arch_square;
            private String total_price;
            private String tax_date;
            private String views;
            /**
             * List of tag texts; it may be null, so check it before iterating.
             */
            private List<String> tag;
            private AgencyHouseBean agencyHouse;
            private BusinessBean business;
            private CommunityBean community;
            private SourceExtraSaleBean sourceExtraSale;
            private SourceExtraLeaseBean sourceExtraLease;

            public String getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public String getArch_square() {
                return arch_square;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getTax_date() {
                return tax_date;
            }

            public String getViews() {
                return views;
            }

            public List<String> getTag() {
                return tag;
            }

            public AgencyHouseBean getAgencyHouse() {
                return agencyHouse;
            }

            public BusinessBean getBusiness() {
                return business;
            }

            public CommunityBean getCommunity() {
                return community;
            }

            public SourceExtraSaleBean getSourceExtraSale() {
                return sourceExtraSale;
            }

            public SourceExtraLeaseBean getSourceExtraLease() {
                return sourceExtraLease;
            }

            public static class AgencyHouseBean {

                private String room;
                private String hall;

                public String getRoom() {
                    return room;
                }

                public String getHall() {
                    return hall;
                }
            }

            public static class BusinessBean {

                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class CommunityBean {

                private String title;
                private String address;

                public String getTitle() {
                    return title;
                }

                public String getAddress() {
                    return address;
                }
            }

            /**
             * The sale and rent title beans have the same single field but are separate types, so
             * code written for one category does not accept the other's bean.
             */
            public static class SourceExtraSaleBean {

                private String source_title;

                public String getSource_title() {
                    return source_title;
                }
            }

            public static class SourceExtraLeaseBean {

                private String source_title;

                public String getSource_title() {
                    return source_title;
                }
            }
        }

        public static class MetaBean {

            private PaginationBean pagination;

            public PaginationBean getPagination() {
                return pagination;
            }

            /**
             * total is a String. For example, "45" parsed with 20 items per page gives (45 + 20 -
             * 1) / 20 = 3 pages.
             */
            public static class PaginationBean {

                private String total;

                public String getTotal() {
                    return total;
                }
            }
        }
    }
}
