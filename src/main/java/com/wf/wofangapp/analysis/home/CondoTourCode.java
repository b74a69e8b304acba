/*
 * Carries a response whose data holds a captcha identifier and a captcha address; both strings
 * read as "" when missing.
 */
package com.wf.wofangapp.analysis.home;

public class CondoTourCode {

    /**
     * data : {"captcha_uuid":"","captcha_url":""}
     */

    private DataBean data;

    /**
     * Returns null when no data was set, so check it before reading the captcha fields.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * captcha_uuid :
         * captcha_url :
         */

        private String captcha_uuid;
        private String captcha_url;

        public String getCaptcha_uuid() {
            return captcha_uuid==null?"":captcha_uuid;
        }

        public void setCaptcha_uuid(String captcha_uuid) {
            this.captcha_uuid = captcha_uuid;
        }

        public String getCaptcha_url() {
            return captcha_url==null?"":captcha_url;
        }

        public void setCaptcha_url(String captcha_url) {
            this.captcha_url = captcha_url;
        }
    }
}
