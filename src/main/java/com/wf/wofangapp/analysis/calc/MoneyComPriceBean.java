/*
 * Models the same response shape as MoneyBean using public fields with no getters, so any field,
 * including nested objects and the detail list, can be null after parsing.
 */
package com.wf.wofangapp.analysis.calc;

import java.io.Serializable;
import java.util.ArrayList;

public class MoneyComPriceBean implements Serializable {

    public String code;
    public String message;
    /**
     * Because of the Result declaration below, creating one by hand needs an existing bean, as in
     * bean.new Result().
     */
    public Result result;

    /**
     * Result is an inner, non-static class; it is serialized together with its enclosing bean.
     */
    public class Result implements Serializable {
        public String month_remoney;
        public String total_remoney;
        public String total_accrual;
        public Business business;
        public Provident provident;
        /**
         * No empty-list fallback here: this stays null when the response lacks detail.
         */
        public ArrayList<MoneyItemsBean> detail;
    }

    /**
     * Business and Provident implement Serializable, as MoneyItemsBean does.
     */
    public static class Business implements Serializable {
        public String month_remoney;
        public String total_remoney;
        public String total_accrual;
    }

    public static class Provident implements Serializable {
        public String month_remoney;
        public String total_remoney;
        public String total_accrual;
    }

    /**
     * One row of the detail list, with the same four fields as MoneyBean.ResultBean.DetailBean.
     */
    public static class MoneyItemsBean implements Serializable {
        public String rental;
        public String accrual;
        public String capital;
        public String residue;
    }
}
