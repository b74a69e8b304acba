package com.wf.wofangapp.utils;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * describ: 地图坐标工具
 */
public class MapUtils {

    /**
     * 可视范围的四个角 "lat,lng"：0 左上，1 右下，2 右上，3 左下
     */
    public static List<String> getFourLatLng(Context context, BaiduMap baiduMap) {
        List<String> list = new ArrayList<>();
        LatLngBounds bound = baiduMap.getMapStatus().bound;
        if (bound == null) {
            return list;
        }
        list.add(bound.northeast.latitude + "," + bound.southwest.longitude);
        list.add(bound.southwest.latitude + "," + bound.northeast.longitude);
        list.add(bound.northeast.latitude + "," + bound.northeast.longitude);
        list.add(bound.southwest.latitude + "," + bound.southwest.longitude);
        return list;
    }

    /**
     * 百度坐标(BD-09)转火星坐标(GCJ-02)，返回 {lat, lng}
     */
    public static double[] bd09_To_Gcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
