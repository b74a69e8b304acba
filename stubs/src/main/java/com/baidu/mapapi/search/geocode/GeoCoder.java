package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK (not served by any registry): geocoding over the stand-in's
 * places. An address is found by a place of that city whose name (or address) is or holds it, a
 * city name by the city's own entry; a point is named by its nearest place.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Baidu SDK, which sends the request to its online geocoding service, this stub
     * searches only the bundled places: a place whose name equals the address (a trailing 市
     * ignored) wins, otherwise the first whose name or address contains it.
     */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        String city = PlaceData.plainCity(option.city);
        String address = option.address == null ? "" : option.address.trim();
        PoiInfo found = null;
        for (PoiInfo p : PlaceData.all()) {
            if (!address.isEmpty() && (city.isEmpty() || PlaceData.plainCity(p.city).equals(city))) {
                if (PlaceData.plainCity(p.name).equals(PlaceData.plainCity(address))) {
                    found = p;
                    break;
                }
                if (found == null && (p.name.contains(address) || p.address.contains(address))) {
                    found = p;
                }
            }
        }
        if (found == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = found.location;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PoiInfo nearest = option.location == null ? null : PlaceData.nearest(option.location);
        if (nearest == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = nearest.address;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    private void deliver(final Runnable result) {
        PlaceData.deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    result.run();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
