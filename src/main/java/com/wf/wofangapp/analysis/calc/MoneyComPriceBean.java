package com.wf.wofangapp.analysis.calc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Same shape as MoneyBean but with public fields and no null defaults, so every field can be null.
 */
public class MoneyComPriceBean implements Serializable {

    public String code;
    public String message;
    public Result result;

    /**
     * Result is an inner, non-static class that does not implement Serializable, so serializing a
     * bean with a non-null result fails at runtime.
     */
    public class Result {
        public String month_remoney;
        public String total_remoney;
        public String total_accrual;
        public Business business;
        public Provident provident;
        public ArrayList<MoneyItemsBean> detail;
    }

    /**
     * Business and Provident do not implement Serializable either; only MoneyItemsBean does.
     */
    public static class Business {
        public String month_remoney;
        public String total_remoney;
        public String total_accrual;
    }

    public static class Provident {
        public String month_remoney;
        public String total_remoney;
        public String total_accrual;
    }

    public static class MoneyItemsBean implements Serializable {
        public String rental;
        public String accrual;
        public String capital;
        public String residue;
    }
}
