package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map SDK (not served by any registry): the detail of one place. */
public class PoiDetailResult extends SearchResult {
    PoiInfo poi;

    public String getName() {
        return poi == null ? null : poi.name;
    }

    public LatLng getLocation() {
        return poi == null ? null : poi.location;
    }
}
