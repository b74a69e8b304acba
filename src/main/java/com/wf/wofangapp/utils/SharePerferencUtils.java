package com.wf.wofangapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wf.wofangapp.application.WoFangApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's saved settings: the chosen city and this device's id.
 */
public class SharePerferencUtils {
    private static final String PREFS = "wofang";
    private static final String[] CITY_KEYS = {"cityName", "cityId", "mapLat", "mapLng", "locType"};
    private static SharePerferencUtils instance;
    private final SharedPreferences sp;

    private SharePerferencUtils() {
        sp = WoFangApplication.AppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SharePerferencUtils getInstance() {
        if (instance == null) {
            instance = new SharePerferencUtils();
        }
        return instance;
    }

    /**
     * The saved city: 0 name, 1 id, 2 latitude, 3 longitude, 4 location type; "" where not saved.
     */
    public List<String> getCity() {
        List<String> city = new ArrayList<>();
        for (String key : CITY_KEYS) {
            city.add(sp.getString(key, ""));
        }
        return city;
    }

    public void saveCity(String name, String id, String lat, String lng, String locType) {
        String[] values = {name, id, lat, lng, locType};
        SharedPreferences.Editor editor = sp.edit();
        for (int i = 0; i < CITY_KEYS.length; i++) {
            editor.putString(CITY_KEYS[i], values[i]);
        }
        editor.apply();
    }

    /**
     * A random id made on first use and kept, sent to the server as this device's client id.
     */
    public String getDevicesId() {
        String id = sp.getString("devicesId", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("devicesId", id).apply();
        }
        return id;
    }
}
