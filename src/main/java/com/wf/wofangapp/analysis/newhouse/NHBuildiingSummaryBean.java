/*
 * Models a building's project overview as one data object made mostly of text fields, plus a few
 * string lists and a nested AroundBean of nearby facilities. Every field has a getter and no
 * setter, so the object is read-only once filled, and any field the source left out stays null.
 * Prices, fees, rates and counts are all held as strings, so a screen can show them as they are
 * but must parse them before any arithmetic.
 */
package com.wf.wofangapp.analysis.newhouse;

import java.util.List;

/**
 * The project overview of a building (buildingSummary).
 */
public class NHBuildiingSummaryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String address;
        private String city_text;
        private String county_text;
        private String community;
        private String details;
        private String developer;
        private String investor;
        private String builders;
        private String property_name;
        /**
         * property_fee, price_avg and price_min are text; compare or sort prices only after
         * parsing them and handling null or empty values.
         */
        private String property_fee;
        private String price_avg;
        private String price_min;
        /**
         * start_time and join_time are strings too; no date parsing or format checking happens
         * here.
         */
        private String start_time;
        private String join_time;
        private String sale_status_text;
        private String licence;
        private String patent;
        private String structure;
        private String wall;
        /**
         * far and greening_rate are strings like the other figures, so a caller comparing them
         * must parse them first.
         */
        private String far;
        private String greening_rate;
        private String heating_way;
        private String water_way;
        /**
         * The parking, house and building counts and areas are strings as well, so a sum or ratio
         * across them needs each one parsed and null-checked.
         */
        private String parking_num;
        private String house_num;
        private String house_area;
        private String building_num;
        private String building_area;
        private String building_state;
        private String recommend_room;
        private String introduction;
        private String traffic_text;
        /**
         * Each of the four lists may be null rather than empty, so iterate over one only after a
         * null check.
         */
        private List<String> building_type;
        private List<String> feature;
        private List<String> fitment;
        private List<String> types;
        /**
         * Itself nullable, so check around before reading bank, school or the other facilities.
         */
        private AroundBean around;

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getCity_text() {
            return city_text;
        }

        public String getCounty_text() {
            return county_text;
        }

        public String getCommunity() {
            return community;
        }

        public String getDetails() {
            return details;
        }

        public String getDeveloper() {
            return developer;
        }

        public String getInvestor() {
            return investor;
        }

        public String getBuilders() {
            return builders;
        }

        public String getProperty_name() {
            return property_name;
        }

        public String getProperty_fee() {
            return property_fee;
        }

        public String getPrice_avg() {
            return price_avg;
        }

        public String getPrice_min() {
            return price_min;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getJoin_time() {
            return join_time;
        }

        public String getSale_status_text() {
            return sale_status_text;
        }

        public String getLicence() {
            return licence;
        }

        public String getPatent() {
            return patent;
        }

        public String getStructure() {
            return structure;
        }

        public String getWall() {
            return wall;
        }

        public String getFar() {
            return far;
        }

        public String getGreening_rate() {
            return greening_rate;
        }

        public String getHeating_way() {
            return heating_way;
        }

        public String getWater_way() {
            return water_way;
        }

        public String getParking_num() {
            return parking_num;
        }

        public String getHouse_num() {
            return house_num;
        }

        public String getHouse_area() {
            return house_area;
        }

        public String getBuilding_num() {
            return building_num;
        }

        public String getBuilding_area() {
            return building_area;
        }

        public String getBuilding_state() {
            return building_state;
        }

        public String getRecommend_room() {
            return recommend_room;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getTraffic_text() {
            return traffic_text;
        }

        public List<String> getBuilding_type() {
            return building_type;
        }

        public List<String> getFeature() {
            return feature;
        }

        public List<String> getFitment() {
            return fitment;
        }

        public List<String> getTypes() {
            return types;
        }

        public AroundBean getAround() {
            return around;
        }

        /**
         * Each facility kind is one string field rather than a list.
         */
        public static class AroundBean {
            private String bank;
            private String catering;
            private String hospital;
            private String market;
            private String school;

            public String getBank() {
                return bank;
            }

            public String getCatering() {
                return catering;
            }

            public String getHospital() {
                return hospital;
            }

            public String getMarket() {
                return market;
            }

            public String getSchool() {
                return school;
            }
        }
    }
}
