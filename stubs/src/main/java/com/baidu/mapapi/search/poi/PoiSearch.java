package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (not served by any registry): POI search over the stand-in's
 * places. Nearby search keeps the places of the keyword's category (or with it in their name)
 * within the radius, nearest first when asked, one page at a time; detail search finds by uid.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Matches against the local PlaceData places only, with no network request, whereas the real
     * SDK sends the query to Baidu's servers.
     */
    public boolean searchNearby(final PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        for (PoiInfo p : PlaceData.all()) {
            boolean matches = PlaceData.category(p).equals(keyword) || (!keyword.isEmpty() && p.name.contains(keyword));
            if (matches && option.location != null && DistanceUtil.getDistance(option.location, p.location) <= option.radius) {
                found.add(p);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(DistanceUtil.getDistance(option.location, a.location),
                            DistanceUtil.getDistance(option.location, b.location));
                }
            });
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        final PoiResult result = new PoiResult();
        result.pois = new ArrayList<>(found.subList(from, Math.min(found.size(), from + option.pageCapacity)));
        if (result.pois.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        PlaceData.deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Looks the uid up in the local PlaceData places, whereas the real SDK fetches the detail from
     * Baidu's servers.
     */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        final PoiDetailResult result = new PoiDetailResult();
        result.poi = option.uid == null ? null : PlaceData.byUid(option.uid);
        if (result.poi == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        PlaceData.deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
