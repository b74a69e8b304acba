package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK (not served by any registry): a tappable image at a point of the map. */
public final class Marker extends Overlay {
    final LatLng position;
    BitmapDescriptor icon;
    private Bundle extraInfo;
    private Animation animation;
    /** The marker's view on the map while it is shown. */
    View view;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
        super(map);
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.changed();
    }

    public void setToTop() {
        zIndex = map.topZIndex() + 1;
        map.changed();
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        if (animation != null && view != null) {
            view.startAnimation(animation.toViewAnimation());
        }
    }
}
