/*
 * Holds the configuration reply, with code and message at the top and, in DataBean, the province's
 * cities as a list plus a map of every city. getHnCitys does not return null: it gives a fresh
 * empty list when the field is unset. The id list and the name list both come from the same
 * TreeMap through ListUtils, so they follow the map's key order.
 */
package com.wf.wofangapp.analysis.configs;

import com.wishare.fmh.util.data.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Configuration of the main backend (shhCondition): the province's cities and every city by id.
 */
public class ConfigsAnalysis {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<HnCitysBean> hnCitys;
        /** city id -> city name */
        private Map<String, String> allCitys = new TreeMap<>();

        public List<HnCitysBean> getHnCitys() {
            // Returns a new empty list rather than null, so callers can loop without a null check;
            // anything added to that list is not stored in the bean.
            if (hnCitys == null) {
                return new ArrayList<>();
            }
            return hnCitys;
        }

        public void setHnCitys(List<HnCitysBean> hnCitys) {
            this.hnCitys = hnCitys;
        }

        public List<String> getKeyAllCitys() {
            return ListUtils.getKey(allCitys);
        }

        public List<String> getValueAllCitys() {
            return ListUtils.getValue(allCitys);
        }

        public static class HnCitysBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
