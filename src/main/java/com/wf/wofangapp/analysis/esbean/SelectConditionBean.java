package com.wf.wofangapp.analysis.esbean;

/**
 * One chosen filter shown as a chip on the map screens: value is its label, key the value sent to
 * the server and temp names the filter ("price", "room", "area1", "search", ...).
 */
public class SelectConditionBean {

    private String value;
    private String key;
    private String temp;

    public SelectConditionBean(String value, String key, String temp) {
        this.value = value;
        this.key = key;
        this.temp = temp;
    }

    public String getValue() {
        return value;
    }

    public String getTemp() {
        return temp;
    }
}
