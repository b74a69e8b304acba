package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (not served by any registry): the description of a thing to put on the map. */
public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}
