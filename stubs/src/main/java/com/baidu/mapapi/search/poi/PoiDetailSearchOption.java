package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu map SDK (not served by any registry): the place whose detail is asked. */
public class PoiDetailSearchOption {
    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
