/*
 * Holds the calculator options response: a string code and a result with three independent string
 * lists.
 */
package com.wf.wofangapp.analysis.calc;

import java.util.List;

/**
 * Calculator options: loan years, rates and loan scales; code "10000" on success.
 */
public class BusinessBean {

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * No initializer, so each list is null unless filled; guard before calling size() or
         * get().
         */
        private List<String> year;
        private List<String> rate;
        private List<String> scale;

        public List<String> getYear() {
            return year;
        }

        public List<String> getRate() {
            return rate;
        }

        public List<String> getScale() {
            return scale;
        }
    }
}
