package com.wf.wofangapp.utils.com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * ClusterItem represents a marker on the map.
 */
public interface ClusterItem {

    /**
     * The position of this marker.
     */
    LatLng getPosition();

    /**
     * The icon of this marker when it stands alone.
     */
    BitmapDescriptor getBitmapDescriptor();
}
