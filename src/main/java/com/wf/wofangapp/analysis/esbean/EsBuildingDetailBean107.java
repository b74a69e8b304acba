/*
 * Holds the detail reply of one listing in two parts. source carries the listing, its layout, its
 * community and its agents; source_extra carries the building count, the photo groups and the
 * listings in the same area. Agents arrive in syncSaleAll or syncLeaseAll, and because the rent
 * type extends the sale type and adds nothing, one piece of code can read either through
 * SyncSaleAllBean. Nearly every field is a read-only string. The only setters are on photo groups
 * and photos, so a screen can replace a group's list and tag a photo with a drawable id.
 */
package com.wf.wofangapp.analysis.esbean;

import java.util.List;

/**
 * Sale or rent listing detail (GET source/app-detail, by category): the listing with its
 * community and agents, and its photo groups and listings in the same business area.
 */
public class EsBuildingDetailBean107 {

    /**
     * Null if the reply lacks source, and every listing field the screen reads hangs from it.
     */
    private SourceBean source;
    /**
     * Sits beside source rather than inside it, so it may be null on its own.
     */
    private SourceExtraBean source_extra;

    public SourceBean getSource() {
        return source;
    }

    public SourceExtraBean getSource_extra() {
        return source_extra;
    }

    public static class SourceBean {

        private String cover;
        private String arch_square;
        private String total_price;
        /**
         * unit_price is stored as received next to total_price; nothing here derives one from the
         * other.
         */
        private String unit_price;
        private String views;
        private String wx_url;
        private String pay_type;
        /**
         * CommunityBean has no id field, so community_id is the only id of the community in this
         * reply and the key for any further request about it.
         */
        private String community_id;
        private AgencyHouseBean agencyHouse;
        private CommunityBean community;
        /**
         * A caller reads whichever of syncSaleAll and syncLeaseAll matches the requested category;
         * both return the base type's data list.
         */
        private SyncSaleAllBean syncSaleAll;
        private SyncLeaseAllBean syncLeaseAll;

        public String getCover() {
            return cover;
        }

        public String getArch_square() {
            return arch_square;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public String getViews() {
            return views;
        }

        public String getWx_url() {
            return wx_url;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getCommunity_id() {
            return community_id;
        }

        public AgencyHouseBean getAgencyHouse() {
            return agencyHouse;
        }

        public CommunityBean getCommunity() {
            return community;
        }

        public SyncSaleAllBean getSyncSaleAll() {
            return syncSaleAll;
        }

        public SyncLeaseAllBean getSyncLeaseAll() {
            return syncLeaseAll;
        }

        /**
         * Wider than the list screen's layout bean: it adds direction, floor, total floors,
         * decoration and delivery, all as unparsed strings.
         */
        public static class AgencyHouseBean {

            private String room;
            private String hall;
            private String direction;
            private String floor_name;
            private String total_floor;
            private String decoration_level;
            private String delivery_at;

            public String getRoom() {
                return room;
            }

            public String getHall() {
                return hall;
            }

            public String getDirection() {
                return direction;
            }

            public String getFloor_name() {
                return floor_name;
            }

            public String getTotal_floor() {
                return total_floor;
            }

            public String getDecoration_level() {
                return decoration_level;
            }

            public String getDelivery_at() {
                return delivery_at;
            }
        }

        /**
         * pos_cox is the latitude and pos_coy the longitude, both as decimal strings.
         */
        public static class CommunityBean {

            private String title;
            private String address;
            /**
             * Parse each with Double.parseDouble before making a map point; null throws
             * NullPointerException and an empty string throws NumberFormatException, so check
             * first.
             */
            private String pos_cox;
            private String pos_coy;
            private String floor_type;
            /**
             * Rates and areas such as green_rate, plot_rate and land_square are unparsed strings,
             * so any unit or percent sign is whatever the server sent.
             */
            private String green_rate;
            private String land_square;
            private String launch_time;
            private String parking_num;
            private String plot_rate;
            private String room_num;
            private String service_fee;

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }

            public String getPos_cox() {
                return pos_cox;
            }

            public String getPos_coy() {
                return pos_coy;
            }

            public String getFloor_type() {
                return floor_type;
            }

            public String getGreen_rate() {
                return green_rate;
            }

            public String getLand_square() {
                return land_square;
            }

            public String getLaunch_time() {
                return launch_time;
            }

            public String getParking_num() {
                return parking_num;
            }

            public String getPlot_rate() {
                return plot_rate;
            }

            public String getRoom_num() {
                return room_num;
            }

            public String getService_fee() {
                return service_fee;
            }
        }

        /**
         * The agents offering the listing for sale, each entry with the listing title.
         */
        public static class SyncSaleAllBean {

            /**
             * Nothing here guarantees an entry, so check for null and size before reading the
             * first agent.
             */
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private String title;
                private AgentBean agent;

                public String getTitle() {
                    return title;
                }

                public AgentBean getAgent() {
                    return agent;
                }

                public static class AgentBean {

                    private String id;
                    private String name;
                    private String avatar;
                    /**
                     * Besides mobile, an agent may carry tel_foo, whose entries split a number
                     * into big_code and ext_code; nothing in this class joins them.
                     */
                    private String mobile;
                    private OrgBean org;
                    private List<TelFooBean> tel_foo;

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

                    public OrgBean getOrg() {
                        return org;
                    }

                    public List<TelFooBean> getTel_foo() {
                        return tel_foo;
                    }

                    public static class OrgBean {

                        private String name;

                        public String getName() {
                            return name;
                        }
                    }

                    public static class TelFooBean {

                        private String big_code;
                        private String ext_code;

                        public String getBig_code() {
                            return big_code;
                        }

                        public String getExt_code() {
                            return ext_code;
                        }
                    }
                }
            }
        }

        /**
         * The agents offering the listing for rent, each entry with the listing title.
         */
        public static class SyncLeaseAllBean extends SyncSaleAllBean {
        }
    }

    public static class SourceExtraBean {

        /**
         * ridgepole_count is a string; parse it before using it as a number.
         */
        private String ridgepole_count;
        /**
         * Photo groups, each with its own inner list; null when the reply has none.
         */
        private List<PhotosBeanX> photos;
        private List<SameBusinessBean> same_business;

        public String getRidgepole_count() {
            return ridgepole_count;
        }

        public List<PhotosBeanX> getPhotos() {
            return photos;
        }

        public List<SameBusinessBean> getSame_business() {
            return same_business;
        }

        /**
         * One photo group (type is its label, count its size).
         */
        public static class PhotosBeanX {

            private String type;
            /**
             * Nothing here ties count to photos.size(), so index by the list, not by count.
             */
            private String count;
            private List<PhotosBean> photos;

            public String getType() {
                return type;
            }

            public String getCount() {
                return count;
            }

            public List<PhotosBean> getPhotos() {
                return photos;
            }

            /**
             * Stores the given list itself, so later changes to that list show through this bean.
             */
            public void setPhotos(List<PhotosBean> photos) {
                this.photos = photos;
            }

            /**
             * drawableId is set by the screen for its placeholder page, never sent by the server.
             */
            public static class PhotosBean {

                private String id;
                private String title;
                private String url;
                /**
                 * An int field, so it reads 0 until setDrawableId is called; a reader can take 0
                 * to mean no placeholder was set.
                 */
                private int drawableId;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }

                public int getDrawableId() {
                    return drawableId;
                }

                public void setDrawableId(int drawableId) {
                    this.drawableId = drawableId;
                }
            }
        }

        /**
         * A listing in the same business area.
         */
        public static class SameBusinessBean {

            /**
             * Same-area listings carry their own title, and their layout and community are
             * separate nested types with two fields each.
             */
            private String id;
            private String title;
            private String cover;
            private String arch_square;
            private String total_price;
            private String views;
            /**
             * Named agency_house here but agencyHouse in SourceBean, and each name maps to its own
             * class.
             */
            private AgencyHouseBean agency_house;
            private CommunityBean community;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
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

            public String getViews() {
                return views;
            }

            public AgencyHouseBean getAgency_house() {
                return agency_house;
            }

            public CommunityBean getCommunity() {
                return community;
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
        }
    }
}
