package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (not served by any registry): a thing on the map. */
public abstract class Overlay {
    final BaiduMap map;
    int zIndex;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
