/*
 * Models a new building's detail page as five sections, each a wrapper around a data list or
 * object: the building's own data, its questions, floor plans, news and nearby buildings.
 * BuildingAlbumBean is shaped the same way but is not a field of the page. Some nested classes
 * reuse shapes from elsewhere: questions come from AskQuestionBean.AskSummaryBean.DataBean and
 * same-area buildings from AllBuildingBean.DataBean, so changes in those classes reach here. The
 * floor-plan types are Serializable at every level, so they can be passed whole. All fields are
 * read-only except each picture's drawableId.
 */
package com.wf.wofangapp.analysis.newhouse;

import com.wf.wofangapp.analysis.ask.AskQuestionBean;

import java.io.Serializable;
import java.util.List;

/**
 * The detail page of a new building (bddetail): its data, questions, floor plans, news and the
 * buildings of the same area.
 */
public class NHouseDetailBean {

    /**
     * Any section may be null on its own, so check it before reading its data.
     */
    private BuildingDetailBean buildingDetail;
    private AskBuildingBean askBuilding;
    private BuildingLayoutBean buildingLayout;
    private BuildingDynamicBean buildingDynamic;
    private BuildingSameAreaBean buildingSameArea;

    public BuildingDetailBean getBuildingDetail() {
        return buildingDetail;
    }

    public AskBuildingBean getAskBuilding() {
        return askBuilding;
    }

    public BuildingLayoutBean getBuildingLayout() {
        return buildingLayout;
    }

    public BuildingDynamicBean getBuildingDynamic() {
        return buildingDynamic;
    }

    public BuildingSameAreaBean getBuildingSameArea() {
        return buildingSameArea;
    }

    public static class BuildingDetailBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String title;
            private String address;
            private String icon;
            private String details;
            /**
             * The coordinates are strings; showing the building on a map needs both parsed, which
             * fails on null or empty text.
             */
            private String map_lat;
            private String map_lng;
            private String price_avg;
            private String start_time;
            private String telephone;
            private String share_link;
            private String busi_bridge;
            private List<String> feature;
            /**
             * A nested object with link and originalid that may be null, so check it before
             * reading either.
             */
            private MiniShareBean mini_share;
            /**
             * Each picture's drawableId stays 0 until setDrawableId is called, so 0 means no local
             * picture has been assigned.
             */
            private List<ImgsBean> imgs;

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }

            public String getIcon() {
                return icon;
            }

            public String getDetails() {
                return details;
            }

            public String getMap_lat() {
                return map_lat;
            }

            public String getMap_lng() {
                return map_lng;
            }

            public String getPrice_avg() {
                return price_avg;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getShare_link() {
                return share_link;
            }

            public String getBusi_bridge() {
                return busi_bridge;
            }

            public List<String> getFeature() {
                return feature;
            }

            public MiniShareBean getMini_share() {
                return mini_share;
            }

            public List<ImgsBean> getImgs() {
                return imgs;
            }

            public static class MiniShareBean {
                private String link;
                private String originalid;

                public String getLink() {
                    return link;
                }

                public String getOriginalid() {
                    return originalid;
                }
            }

            public static class ImgsBean {
                private String href;
                private String name;
                /** Local picture shown when the building has none; set by the screen. */
                private int drawableId;

                public String getHref() {
                    return href;
                }

                public String getName() {
                    return name;
                }

                public int getDrawableId() {
                    return drawableId;
                }

                public void setDrawableId(int drawableId) {
                    this.drawableId = drawableId;
                }
            }
        }
    }

    /** The questions on a building; also a page of askBuilding. */
    public static class AskBuildingBean {
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        /**
         * Adds no members, so each question has exactly the fields of
         * AskQuestionBean.AskSummaryBean.DataBean.
         */
        public static class DataBeanX extends AskQuestionBean.AskSummaryBean.DataBean {
        }
    }

    /** The pictures of a building (buildingAlbum); the list travels in an Intent. */
    public static class BuildingAlbumBean {
        private List<DataBeanXX> data;

        public List<DataBeanXX> getData() {
            return data;
        }

        /**
         * Only this element type is Serializable, not BuildingAlbumBean, so the list itself has to
         * be passed rather than its wrapper.
         */
        public static class DataBeanXX implements Serializable {
            private String name;
            private String href;
            /**
             * type and type_text are both strings; neither is checked or interpreted here.
             */
            private String type;
            private String type_text;

            public String getName() {
                return name;
            }

            public String getHref() {
                return href;
            }

            public String getType() {
                return type;
            }

            public String getType_text() {
                return type_text;
            }
        }
    }

    /** The floor plans of a building; also the answer of buildingLayout. Travels in an Intent. */
    public static class BuildingLayoutBean implements Serializable {
        /**
         * Serializing this object also serializes data and meta, so every nested type must stay
         * Serializable; adding a non-serializable field would make serialization throw
         * NotSerializableException.
         */
        private List<DataBeanXXX> data;
        private MetaBean meta;

        public List<DataBeanXXX> getData() {
            return data;
        }

        public MetaBean getMeta() {
            return meta;
        }

        public static class DataBeanXXX implements Serializable {
            private String name;
            private String href;
            /**
             * room, hall, kitchen, toilet and area are all strings, so any arithmetic on them
             * needs parsing first.
             */
            private String room;
            private String hall;
            private String kitchen;
            private String toilet;
            private String area;

            public String getName() {
                return name;
            }

            public String getHref() {
                return href;
            }

            public String getRoom() {
                return room;
            }

            public String getHall() {
                return hall;
            }

            public String getKitchen() {
                return kitchen;
            }

            public String getToilet() {
                return toilet;
            }

            public String getArea() {
                return area;
            }
        }

        public static class MetaBean implements Serializable {
            private PaginationBean pagination;

            public PaginationBean getPagination() {
                return pagination;
            }

            public static class PaginationBean implements Serializable {
                private String total;

                public String getTotal() {
                    return total;
                }
            }
        }
    }

    /** The news of a building; also a page of buildingDynamic. */
    public static class BuildingDynamicBean {
        private List<DataBeanXXXX> data;
        /**
         * MetaBeanX and PaginationBeanX are separate types from the floor-plan meta and are not
         * Serializable, so the two cannot be swapped even though both hold only total.
         */
        private MetaBeanX meta;

        public List<DataBeanXXXX> getData() {
            return data;
        }

        public MetaBeanX getMeta() {
            return meta;
        }

        public static class DataBeanXXXX {
            private String title;
            private String content;
            private String release_at;
            /**
             * Held as text; nothing here decodes it or loads it.
             */
            private String qr_code_android;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getRelease_at() {
                return release_at;
            }

            public String getQr_code_android() {
                return qr_code_android;
            }
        }

        public static class MetaBeanX {
            private PaginationBeanX pagination;

            public PaginationBeanX getPagination() {
                return pagination;
            }

            public static class PaginationBeanX {
                private String total;

                public String getTotal() {
                    return total;
                }
            }
        }
    }

    /**
     * Has no meta, so this section, unlike floor plans and news, carries no total count.
     */
    public static class BuildingSameAreaBean {
        private List<DataBeanXXXXX> data;

        public List<DataBeanXXXXX> getData() {
            return data;
        }

        /**
         * Adds telephone, so a same-area entry carries everything in AllBuildingBean.DataBean plus
         * a phone number.
         */
        public static class DataBeanXXXXX extends AllBuildingBean.DataBean {
            private String telephone;

            public String getTelephone() {
                return telephone;
            }
        }
    }
}
