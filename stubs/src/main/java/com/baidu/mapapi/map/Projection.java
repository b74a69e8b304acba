package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK (not served by any registry): converts between points of the map
 * view and positions. Spherical Mercator; at zoom z one pixel spans 2^(18 - z) Mercator metres.
 */
public class Projection {
    private static final double R = 6378137.0;
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus s = map.status;
        double res = resolution(s.zoom);
        double x = mercX(s.target.longitude) + (point.x - map.width() / 2.0) * res;
        double y = mercY(s.target.latitude) - (point.y - map.height() / 2.0) * res;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2), Math.toDegrees(x / R));
    }

    public Point toScreenLocation(LatLng position) {
        MapStatus s = map.status;
        double res = resolution(s.zoom);
        double x = map.width() / 2.0 + (mercX(position.longitude) - mercX(s.target.longitude)) / res;
        double y = map.height() / 2.0 - (mercY(position.latitude) - mercY(s.target.latitude)) / res;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    LatLngBounds visibleBounds() {
        return new LatLngBounds.Builder()
                .include(fromScreenLocation(new Point(0, 0)))
                .include(fromScreenLocation(new Point(map.width(), map.height())))
                .build();
    }

    /** The zoom at which the box just fits the view. */
    float zoomToFit(LatLngBounds bounds) {
        double dx = mercX(bounds.northeast.longitude) - mercX(bounds.southwest.longitude);
        double dy = mercY(bounds.northeast.latitude) - mercY(bounds.southwest.latitude);
        double res = Math.max(dx / map.width(), dy / map.height());
        if (res <= 0) {
            return Float.MAX_VALUE;
        }
        return (float) (18 - Math.log(res) / Math.log(2));
    }

    /** Moves the centre by a drag of (dx, dy) pixels. */
    LatLng dragTarget(float dx, float dy) {
        return fromScreenLocation(new Point((int) (map.width() / 2.0 - dx), (int) (map.height() / 2.0 - dy)));
    }

    private static double resolution(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    private static double mercX(double lng) {
        return R * Math.toRadians(lng);
    }

    private static double mercY(double lat) {
        return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }
}
