package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (not served by any registry): which gestures the map answers. */
public class UiSettings {
    boolean scrollEnabled = true;
    boolean zoomEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
