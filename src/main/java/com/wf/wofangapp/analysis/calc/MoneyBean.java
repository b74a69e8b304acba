/*
 * Serializable model of a calculation response: a code, a message and a result. The result holds
 * three string values, month_remoney, total_remoney and total_accrual, which BusinessBean and
 * ProvidentBean repeat, plus a list of DetailBean rows with rental, accrual, capital and residue.
 * Every String getter returns "" in place of null, and getDetail returns an empty list in place of
 * null. getResult, getBusiness and getProvident pass null through, so callers check those. Every
 * nested class is static and implements Serializable, so the whole object graph can go through
 * Java serialization.
 */
package com.wf.wofangapp.analysis.calc;

import java.io.Serializable;
import java.util.ArrayList;

public class MoneyBean implements Serializable {

    private String code;
    private String message;
    private ResultBean result;

    /**
     * The empty-string fallback lets callers compare or display the value without a null check; an
     * absent code and an empty one look the same.
     */
    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Unlike the String getters there is no fallback: this returns null when the response had no
     * result.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it holds no reference to an enclosing MoneyBean and can be serialized or
     * built on its own.
     */
    public static class ResultBean implements Serializable {

        private String month_remoney;
        private String total_remoney;
        private String total_accrual;
        private BusinessBean business;
        private ProvidentBean provident;
        /**
         * Declared as ArrayList, a concrete type that is itself Serializable.
         */
        private ArrayList<DetailBean> detail;

        /**
         * May return null; there is no empty default as there is for the strings.
         */
        public ProvidentBean getProvident() {
            return provident;
        }

        public void setProvident(ProvidentBean provident) {
            this.provident = provident;
        }

        /**
         * Also returns null when unset.
         */
        public BusinessBean getBusiness() {
            return business;
        }

        public void setBusiness(BusinessBean business) {
            this.business = business;
        }

        public String getMonth_remoney() {
            return month_remoney == null ? "" : month_remoney;
        }

        public void setMonth_remoney(String month_remoney) {
            this.month_remoney = month_remoney;
        }

        public String getTotal_remoney() {
            return total_remoney == null ? "" : total_remoney;
        }

        public void setTotal_remoney(String total_remoney) {
            this.total_remoney = total_remoney;
        }

        public String getTotal_accrual() {
            return total_accrual == null ? "" : total_accrual;
        }

        public void setTotal_accrual(String total_accrual) {
            this.total_accrual = total_accrual;
        }

        /**
         * When detail is null a new empty list is returned on each call and not stored, so items
         * added to it are lost; setDetail is the only way to attach rows.
         */
        public ArrayList<DetailBean> getDetail() {
            if (detail == null) {
                return new ArrayList<>();
            }
            return detail;
        }

        public void setDetail(ArrayList<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * Same three string fields as the top level of ResultBean, each with the same "" fallback.
         */
        public static class BusinessBean implements Serializable {

            private String month_remoney;
            private String total_remoney;
            private String total_accrual;

            public String getMonth_remoney() {
                return month_remoney == null ? "" : month_remoney;
            }

            public void setMonth_remoney(String month_remoney) {
                this.month_remoney = month_remoney;
            }

            public String getTotal_remoney() {
                return total_remoney == null ? "" : total_remoney;
            }

            public void setTotal_remoney(String total_remoney) {
                this.total_remoney = total_remoney;
            }

            public String getTotal_accrual() {
                return total_accrual == null ? "" : total_accrual;
            }

            public void setTotal_accrual(String total_accrual) {
                this.total_accrual = total_accrual;
            }

        }

        /**
         * Same shape as BusinessBean but a separate type, so the two can't be swapped where a
         * specific type is declared.
         */
        public static class ProvidentBean implements Serializable {

            private String month_remoney;
            private String total_remoney;
            private String total_accrual;

            public String getMonth_remoney() {
                return month_remoney == null ? "" : month_remoney;
            }

            public void setMonth_remoney(String month_remoney) {
                this.month_remoney = month_remoney;
            }

            public String getTotal_remoney() {
                return total_remoney == null ? "" : total_remoney;
            }

            public void setTotal_remoney(String total_remoney) {
                this.total_remoney = total_remoney;
            }

            public String getTotal_accrual() {
                return total_accrual == null ? "" : total_accrual;
            }

            public void setTotal_accrual(String total_accrual) {
                this.total_accrual = total_accrual;
            }

        }

        /**
         * One entry of the detail list. All four values are strings, so any arithmetic needs
         * parsing by the caller, and a missing value reads as "".
         */
        public static class DetailBean implements Serializable {

            private String rental;
            private String accrual;
            private String capital;
            private String residue;

            public String getRental() {
                return rental == null ? "" : rental;
            }

            public void setRental(String rental) {
                this.rental = rental;
            }

            public String getAccrual() {
                return accrual == null ? "" : accrual;
            }

            public void setAccrual(String accrual) {
                this.accrual = accrual;
            }

            public String getCapital() {
                return capital == null ? "" : capital;
            }

            public void setCapital(String capital) {
                this.capital = capital;
            }

            public String getResidue() {
                return residue == null ? "" : residue;
            }

            public void setResidue(String residue) {
                this.residue = residue;
            }

        }
    }
}
