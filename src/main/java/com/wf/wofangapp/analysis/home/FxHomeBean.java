/*
 * Models the FX backend's home-page reply: a status code and message wrap a result with one sale
 * list and one lease list. SaleBean extends LeaseBean, so a sale entry carries every lease field
 * plus tax_date, and code written for a LeaseBean can show either kind. Fields have getters only,
 * and anything not filled stays null.
 */
package com.wf.wofangapp.analysis.home;

import java.util.List;

/**
 * Home page listings of the FX backend: second-hand (sale) and rent (lease) sources.
 */
public class FxHomeBean {

    /**
     * code and msg are strings, so a status check compares text, not numbers.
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

        private List<SaleBean> sale;
        private List<LeaseBean> lease;

        public List<SaleBean> getSale() {
            return sale;
        }

        public List<LeaseBean> getLease() {
            return lease;
        }

        /**
         * Adds only tax_date; id, title, price and the other shared fields and getters come from
         * LeaseBean.
         */
        public static class SaleBean extends LeaseBean {
            private String tax_date;

            public String getTax_date() {
                return tax_date;
            }
        }

        public static class LeaseBean {

            private String id;
            private String title;
            private String cover;
            private String room;
            private String hall;
            /**
             * arch_square, total_price and click_num are strings; a caller doing arithmetic on
             * them must parse them and handle null or non-numeric text itself.
             */
            private String arch_square;
            private String total_price;
            private String address;
            private String community_name;
            private String click_num;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getRoom() {
                return room;
            }

            public String getHall() {
                return hall;
            }

            public String getArch_square() {
                return arch_square;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getAddress() {
                return address;
            }

            public String getCommunity_name() {
                return community_name;
            }

            public String getClick_num() {
                return click_num;
            }
        }
    }
}
