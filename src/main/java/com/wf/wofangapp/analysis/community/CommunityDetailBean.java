/*
 * Holds one community-detail response as nested, read-only beans. result groups the community's
 * details with five lists: photo albums, sale listings, nearby communities, and sale and rent
 * counts per room count. Two list types extend beans from other responses, so code written for
 * those rows can read them too. Leaf values are strings, except for the one int that the screen
 * sets on each photo.
 */
package com.wf.wofangapp.analysis.community;

import com.wf.wofangapp.analysis.home.FxHomeBean;

import java.util.List;

/**
 * Community detail (app-community-detail): code ("10000" on success), msg and a result with the
 * community, its photo albums, sale listings, nearby communities and listing counts by room count.
 */
public class CommunityDetailBean {

    /**
     * No initializers, so code, msg and result stay null unless filled.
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
         * Null unless filled, like each list below; guard every one separately.
         */
        private DetailBean detail;
        /**
         * Albums in the order received; each album holds its own photo list.
         */
        private List<PhotosAndAlbumBean> photosAndAlbum;
        private List<RecommendSBean> recommendS;
        /**
         * Rows share CommunityListBean's row type, so anything that reads a community list row
         * reads these too.
         */
        private List<CommunityAroundBean> communityAround;
        /**
         * roomCountS holds sale counts and roomCountL rent counts, each as one entry per room
         * count.
         */
        private List<RoomCountSBean> roomCountS;
        private List<RoomCountLBean> roomCountL;

        public DetailBean getDetail() {
            return detail;
        }

        public List<PhotosAndAlbumBean> getPhotosAndAlbum() {
            return photosAndAlbum;
        }

        public List<RecommendSBean> getRecommendS() {
            return recommendS;
        }

        public List<CommunityAroundBean> getCommunityAround() {
            return communityAround;
        }

        public List<RoomCountSBean> getRoomCountS() {
            return roomCountS;
        }

        public List<RoomCountLBean> getRoomCountL() {
            return roomCountL;
        }

        /**
         * pos_cox is the latitude and pos_coy the longitude, both as decimal strings.
         */
        public static class DetailBean {

            private String id;
            private String title;
            private String address;
            /**
             * Both coordinates are strings; parse them with Double.parseDouble before placing a
             * map point. Empty or non-numeric text throws NumberFormatException.
             */
            private String pos_cox;
            private String pos_coy;
            private String community_type;
            /**
             * A string, so parse it before any arithmetic.
             */
            private String current_price;
            private String floor_type;
            private String launch_time;
            /**
             * saleCount, leaseCount, parking_num, ridgepoleCount and room_num are all numbers held
             * as strings.
             */
            private String saleCount;
            private String leaseCount;
            private String parking_num;
            private String ridgepoleCount;
            private String room_num;
            private String service_company;
            private String service_fee;
            /**
             * This nested BusinessBean holds only a name and is unrelated to
             * com.wf.wofangapp.analysis.calc.BusinessBean; inside DetailBean the simple name means
             * the nested one.
             */
            private BusinessBean business;
            private DistrictBean district;

            public String getId() {
                return id;
            }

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

            public String getCommunity_type() {
                return community_type;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public String getFloor_type() {
                return floor_type;
            }

            public String getLaunch_time() {
                return launch_time;
            }

            public String getSaleCount() {
                return saleCount;
            }

            public String getLeaseCount() {
                return leaseCount;
            }

            public String getParking_num() {
                return parking_num;
            }

            public String getRidgepoleCount() {
                return ridgepoleCount;
            }

            public String getRoom_num() {
                return room_num;
            }

            public String getService_company() {
                return service_company;
            }

            public String getService_fee() {
                return service_fee;
            }

            public BusinessBean getBusiness() {
                return business;
            }

            public DistrictBean getDistrict() {
                return district;
            }

            public static class BusinessBean {

                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class DistrictBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * One photo album (type is its label, count its size).
         */
        public static class PhotosAndAlbumBean {

            private String type;
            /**
             * A string taken as received; setPhotos leaves it unchanged, so after a swap it may
             * differ from photos.size().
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
             * The only setter on an album, so a screen can replace the received photos with its
             * own list, for example one whose entries carry drawableId.
             */
            public void setPhotos(List<PhotosBean> photos) {
                this.photos = photos;
            }

            /**
             * A photo of one album; drawableId is set by the screen for its placeholder page, never
             * sent by the server.
             */
            public static class PhotosBean {

                private String album_id;
                private String name;
                private String link;
                /**
                 * A plain int, so it is 0 until setDrawableId is called.
                 */
                private int drawableId;

                public String getAlbum_id() {
                    return album_id;
                }

                public String getName() {
                    return name;
                }

                public String getLink() {
                    return link;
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
         * A sale listing in the community.
         */
        public static class RecommendSBean extends FxHomeBean.ResultBean.SaleBean {
            /**
             * The one field added to SaleBean. This class is distinct from
             * FxAgentDetailBean.ResultBean.RecommendSBean, which adds nothing and has the same
             * simple name.
             */
            private String seen_num;

            public String getSeen_num() {
                return seen_num;
            }
        }

        /**
         * A community nearby.
         */
        public static class CommunityAroundBean extends CommunityListBean.ResultBean.DataBean {
        }

        /**
         * Number of sale listings with the given room count.
         */
        public static class RoomCountSBean {

            /**
             * All three values are strings, count included; parse count before adding counts
             * together.
             */
            private String room;
            private String roomName;
            private String count;

            public String getRoom() {
                return room;
            }

            public String getRoomName() {
                return roomName;
            }

            public String getCount() {
                return count;
            }
        }

        /**
         * Number of rent listings with the given room count.
         */
        public static class RoomCountLBean {

            /**
             * Same fields as RoomCountSBean but a separate type, so a method that takes one does
             * not accept the other.
             */
            private String room;
            private String roomName;
            private String count;

            public String getRoom() {
                return room;
            }

            public String getRoomName() {
                return roomName;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
