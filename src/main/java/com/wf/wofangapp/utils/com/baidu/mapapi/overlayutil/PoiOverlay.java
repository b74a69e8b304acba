/*
 * setData stores a search result and category. addToMap replaces any markers it drew before with
 * new ones at the result's first POIs, and zoomToSpan fits the camera around those markers.
 * mMarkers is kept in the same order as getAllPoi(), which lets onMarkerClick turn a clicked
 * marker back into a POI index. Clicks arrive only if the caller registers this overlay as the
 * map's marker click listener.
 */
package com.wf.wofangapp.utils.com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.wf.wofangapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示poi的overlay：每个结果一个标注，图标按搜索类别（1 公交 … 8 银行）；
 * 作为 OnMarkerClickListener 注册后，点击自己的标注回调 onPoiClick(index)。
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    /**
     * Only the first ten POIs of a result get markers. Later ones are not drawn, so their indexes
     * never reach onPoiClick.
     */
    private static final int MAX_POI_SIZE = 10;
    private static final int[] ICONS = {R.drawable.poi_mark_bus, R.drawable.poi_mark_hospital,
            R.drawable.poi_mark_shopping, R.drawable.poi_mark_education, R.drawable.poi_mark_food,
            R.drawable.poi_mark_leisure, R.drawable.poi_mark_hotel, R.drawable.poi_mark_bank};

    private BaiduMap mBaiduMap;
    private PoiResult mPoiResult = null;
    private int mSearchType;
    private List<Marker> mMarkers = new ArrayList<>();

    public PoiOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 设置POI数据和搜索类别
     */
    public void setData(PoiResult poiResult, int searchType) {
        this.mPoiResult = poiResult;
        this.mSearchType = searchType;
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    /**
     * 将所有标注添加到地图上
     */
    public void addToMap() {
        removeFromMap();
        // Old markers are removed first, so a null result or null POI list leaves the map with
        // none of this overlay's markers.
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return;
        }
        // searchType is 1-based and clamped to the table. 1 gives ICONS[0], as does 0 or less,
        // while 9 or more gives ICONS[7].
        int icon = ICONS[Math.max(0, Math.min(ICONS.length - 1, mSearchType - 1))];
        List<PoiInfo> pois = mPoiResult.getAllPoi();
        for (int i = 0; i < pois.size() && i < MAX_POI_SIZE; i++) {
            // Markers are appended in POI order, so a marker's list index equals its getAllPoi()
            // index.
            mMarkers.add((Marker) mBaiduMap.addOverlay(new MarkerOptions()
                    .position(pois.get(i).location).icon(BitmapDescriptorFactory.fromResource(icon))));
        }
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }

    /**
     * 缩放地图，使所有标注都在合适的视野内
     */
    public void zoomToSpan() {
        // With no markers there are no points to bound, so the map is left as it is.
        if (mMarkers.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : mMarkers) {
            builder.include(marker.getPosition());
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * 覆写此方法以改变默认点击行为
     *
     * @param index 被点击的poi在 PoiResult.getAllPoi() 中的索引
     */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // indexOf returns -1 for a marker this overlay did not add, and such a click returns false
        // without calling onPoiClick.
        int index = mMarkers.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }
}
