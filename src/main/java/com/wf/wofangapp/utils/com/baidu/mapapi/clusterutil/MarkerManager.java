/*
 * Adds markers to a Baidu map and records, for each marker, the click listener of whoever added
 * it. One map-level click listener can then route each click to that owner. A click on a marker
 * this manager did not add, or has since removed, returns false.
 */
package com.wf.wofangapp.utils.com.baidu.mapapi.clusterutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理地图上多组标注：每个标注记住添加它的一方的点击监听，地图的点击交给 onMarkerClick 分发。
 */
public class MarkerManager implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap mMap;
    private final Map<Marker, BaiduMap.OnMarkerClickListener> mAllMarkers = new HashMap<>();

    public MarkerManager(BaiduMap map) {
        this.mMap = map;
    }

    public Marker addMarker(MarkerOptions opts, BaiduMap.OnMarkerClickListener listener) {
        Marker marker = (Marker) mMap.addOverlay(opts);
        // The listener may be null; clicks on that marker then return false.
        mAllMarkers.put(marker, listener);
        return marker;
    }

    public void remove(Marker marker) {
        mAllMarkers.remove(marker);
        marker.remove();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        BaiduMap.OnMarkerClickListener listener = mAllMarkers.get(marker);
        return listener != null && listener.onMarkerClick(marker);
    }
}
