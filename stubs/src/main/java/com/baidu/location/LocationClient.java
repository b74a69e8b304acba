/*
 * start posts one fix on the main looper, and posts again every scanSpan ms when scanSpan is 1000
 * or more. The Context is ignored.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK (not served by any registry): reports the position set by
 * the system property baidu.location ("lat,lng"; by default a point in 海口), with the city of the
 * nearest of the map stand-in's places.
 */
public class LocationClient {
    public static final String SETTING = "baidu.location";
    private static final String DEFAULT_POSITION = "20.0300,110.3300";

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            String[] parts = System.getProperty(SETTING, DEFAULT_POSITION).split(",");
            LatLng at = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            BDLocation location = new BDLocation(at.latitude, at.longitude, PlaceData.nearest(at).city, option.coorType);
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Does nothing here, whereas the Baidu SDK uses it to leave foreground mode and can remove its
     * notification.
     */
    public void disableLocInForeground(boolean removeNotification) {
    }
}
