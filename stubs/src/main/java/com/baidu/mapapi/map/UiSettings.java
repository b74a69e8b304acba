package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (not served by any registry): which gestures the map answers. */
public class UiSettings {
    boolean scrollEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /** The stand-in has no pinch zoom; its zoom buttons stay. */
    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
