package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Baidu search SDK stand-in (not served by any registry): the places that geocoding,
 * POI search and location answer from, read from places.json next to this stand-in's classes
 * (uid, name, category, address, city, lat, lng).
 */
public class PlaceData {
    private static List<PoiInfo> places;
    private static List<String> categories;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static synchronized List<PoiInfo> all() {
        if (places == null) {
            places = new ArrayList<>();
            categories = new ArrayList<>();
            try (InputStream in = PlaceData.class.getResourceAsStream("/com/baidu/mapapi/search/places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    PoiInfo p = new PoiInfo();
                    p.uid = o.getString("uid");
                    p.name = o.getString("name");
                    p.address = o.getString("address");
                    p.city = o.getString("city");
                    p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                    places.add(p);
                    categories.add(o.getString("category"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.json of the map stand-in cannot be read", e);
            }
        }
        return places;
    }

    public static String category(PoiInfo place) {
        return categories.get(all().indexOf(place));
    }

    public static PoiInfo byUid(String uid) {
        for (PoiInfo p : all()) {
            if (p.uid.equals(uid)) {
                return p;
            }
        }
        return null;
    }

    public static PoiInfo nearest(LatLng point) {
        PoiInfo best = null;
        for (PoiInfo p : all()) {
            if (best == null || DistanceUtil.getDistance(point, p.location) < DistanceUtil.getDistance(point, best.location)) {
                best = p;
            }
        }
        return best;
    }

    /** A city name without its trailing 市, so "海口" and "海口市" match. */
    public static String plainCity(String city) {
        return city == null ? "" : city.trim().replaceAll("市$", "");
    }

    /** Results arrive on the main thread after the call returns, as the SDK's do. */
    public static void deliver(Runnable result) {
        MAIN.post(result);
    }
}
