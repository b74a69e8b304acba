/*
 * Items are gathered with addItems, and nothing reaches the map until cluster() runs. cluster()
 * removes the markers it drew before through the shared MarkerManager, groups the items greedily
 * for the current zoom, and adds one marker per group with this manager as its click listener.
 * When the MarkerManager dispatches a click, onMarkerClick finds the group in mMarkers and calls
 * the item or cluster listener. mClusteredZoom holds the zoom last drawn, so a status change that
 * ends at that same zoom does not redraw.
 */
package com.wf.wofangapp.utils.com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.utils.DistanceUtil;
import com.wf.wofangapp.R;
import com.wf.wofangapp.utils.com.baidu.mapapi.clusterutil.MarkerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups many items on a map based on zoom level: items closer than MAX_DISTANCE_AT_ZOOM pixels at
 * the current zoom (one pixel spans 2^(18 - zoom) metres) join the cluster of the first of them.
 * A lone item shows its own icon, a cluster a bubble with its size. Set it as the map's status
 * listener so it re-clusters when the zoom changes.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {
    /**
     * Cluster radius in pixels at zoom 18. getClusters turns it into metres for the zoom in use.
     */
    private static final int MAX_DISTANCE_AT_ZOOM = 100;

    private final Context mContext;
    private final BaiduMap mMap;
    private final MarkerManager mMarkerManager;
    private final List<T> mItems = new ArrayList<>();
    /**
     * The markers currently drawn, each mapped to the cluster it stands for. It is rebuilt in full
     * on every cluster() call.
     */
    private final Map<Marker, Cluster<T>> mMarkers = new HashMap<>();
    /**
     * -1 matches no real zoom, so the first finished status change clusters unless cluster() has
     * already run.
     */
    private float mClusteredZoom = -1;

    private BaiduMap.OnMapStatusChangeListener mStatusListener;
    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;

    public ClusterManager(Context context, BaiduMap map, MarkerManager markerManager) {
        mContext = context;
        mMap = map;
        mMarkerManager = markerManager;
    }

    public void addItems(Collection<T> items) {
        // New items appear only after the next cluster() call. A duplicate lies at distance 0 from
        // itself, so it joins the same cluster and counts in its size.
        mItems.addAll(items);
    }

    public void clearItems() {
        mItems.clear();
    }

    /**
     * Redraws the clusters of the items at the map's current zoom.
     */
    public void cluster() {
        mClusteredZoom = mMap.getMapStatus().zoom;
        for (Marker marker : mMarkers.keySet()) {
            // Old markers are removed through the MarkerManager so that its listener map drops
            // them as well.
            mMarkerManager.remove(marker);
        }
        mMarkers.clear();
        for (Cluster<T> cluster : getClusters(mClusteredZoom)) {
            // A one-item cluster uses the item's own icon. A larger cluster gets a bubble showing
            // its count.
            BitmapDescriptor icon = cluster.getSize() == 1
                    ? cluster.getItems().iterator().next().getBitmapDescriptor() : clusterIcon(cluster.getSize());
            Marker marker = mMarkerManager.addMarker(new MarkerOptions().position(cluster.getPosition()).icon(icon), this);
            mMarkers.put(marker, cluster);
        }
    }

    public List<Cluster<T>> getClusters(float zoom) {
        // Pixels are converted to metres at 2^(18 - zoom) per pixel. Zoom 16 gives 100 × 4 = 400
        // m, zoom 18 gives 100 m, and zoom 19 gives 50 m.
        double maxDistance = MAX_DISTANCE_AT_ZOOM * Math.pow(2, 18 - zoom);
        List<Cluster<T>> clusters = new ArrayList<>();
        List<T> left = new ArrayList<>(mItems);
        while (!left.isEmpty()) {
            // The first remaining item seeds a cluster and takes every remaining item within
            // maxDistance of that seed. Distance is measured from the seed, not from other
            // members, so the result depends on item order and costs up to n² distance checks.
            T first = left.remove(0);
            Cluster<T> cluster = new Cluster<>(first.getPosition());
            cluster.add(first);
            for (int i = 0; i < left.size(); ) {
                if (DistanceUtil.getDistance(first.getPosition(), left.get(i).getPosition()) <= maxDistance) {
                    // i is not advanced after a removal, because the next item has shifted into
                    // slot i.
                    cluster.add(left.remove(i));
                } else {
                    i++;
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private BitmapDescriptor clusterIcon(int size) {
        // Renders a centred count on the cluster background into a bitmap. A new view and
        // descriptor are built for each multi-item cluster on every redraw.
        TextView bubble = new TextView(mContext);
        bubble.setGravity(Gravity.CENTER);
        bubble.setBackgroundResource(R.drawable.cluster_mark_bg);
        bubble.setTextColor(mContext.getResources().getColor(R.color.white));
        bubble.setText(String.valueOf(size));
        return BitmapDescriptorFactory.fromView(bubble);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = mMarkers.get(marker);
        // Null means the marker was not drawn by this manager.
        if (cluster == null) {
            return false;
        }
        // A single item goes to the item listener and a group goes to the cluster listener. With
        // no listener set, the click returns false.
        if (cluster.getSize() == 1) {
            return mOnClusterItemClickListener != null
                    && mOnClusterItemClickListener.onClusterItemClick(cluster.getItems().iterator().next());
        }
        return mOnClusterClickListener != null && mOnClusterClickListener.onClusterClick(cluster);
    }

    public void setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mapStatus);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mapStatus, reason);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChange(mapStatus);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeFinish(mapStatus);
        }
        // The forwarded listener runs first. Re-clustering happens only when the zoom changed, so
        // a pan at the same zoom keeps the current markers.
        if (mapStatus.zoom != mClusteredZoom) {
            cluster();
        }
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    /**
     * Called when a Cluster is clicked.
     */
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    /**
     * Called when an individual ClusterItem is clicked.
     */
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }
}
