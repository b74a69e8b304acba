/*
 * Holds the filter options of the new-house screens as six maps and a feature list. For each map,
 * a key getter and a value getter return two lists through ListUtils, so a screen can show the
 * texts and send the matching keys. Every map is a TreeMap, so options come out sorted by key
 * string, not in the order the reply gave them.
 */
package com.wf.wofangapp.analysis.configs;

import com.wishare.fmh.util.data.ListUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Filter options of the new-house screens (bdCondition): each option map goes query value ->
 * shown text; features are a plain list of texts.
 */
public class NHConfigsAnalysis {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each map starts as an empty TreeMap, so its getters have a map to read when no value is
         * set. Keys sort as strings, so for example "10" comes before "2".
         */
        private Map<String, String> county = new TreeMap<>();
        private Map<String, String> price = new TreeMap<>();
        private Map<String, String> room = new TreeMap<>();
        private Map<String, String> tag = new TreeMap<>();
        private Map<String, String> saleStatus = new TreeMap<>();
        private Map<String, String> saleTime = new TreeMap<>();
        private List<String> feature;

        public List<String> getKeyCounty() {
            return ListUtils.getKey(county);
        }

        public List<String> getValueCounty() {
            return ListUtils.getValue(county);
        }

        public List<String> getKeyprice() {
            return ListUtils.getKey(price);
        }

        public List<String> getValueprice() {
            return ListUtils.getValue(price);
        }

        public List<String> getKeyroom() {
            return ListUtils.getKey(room);
        }

        public List<String> getValueroom() {
            return ListUtils.getValue(room);
        }

        public List<String> getKeytag() {
            return ListUtils.getKey(tag);
        }

        public List<String> getValuetag() {
            return ListUtils.getValue(tag);
        }

        public List<String> getKeysaleStatus() {
            return ListUtils.getKey(saleStatus);
        }

        public List<String> getValuesaleStatus() {
            return ListUtils.getValue(saleStatus);
        }

        public List<String> getKeysaleTime() {
            return ListUtils.getKey(saleTime);
        }

        public List<String> getValuesaleTime() {
            return ListUtils.getValue(saleTime);
        }

        /**
         * Unlike the maps, feature has no default and is returned as null when absent.
         */
        public List<String> getFeature() {
            return feature;
        }
    }
}
