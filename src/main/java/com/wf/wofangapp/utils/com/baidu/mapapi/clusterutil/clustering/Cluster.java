package com.wf.wofangapp.utils.com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A collection of ClusterItems that are nearby each other; it sits at its first item's position.
 */
public class Cluster<T extends ClusterItem> {
    private final LatLng mCenter;
    private final List<T> mItems = new ArrayList<>();

    public Cluster(LatLng center) {
        mCenter = center;
    }

    public LatLng getPosition() {
        return mCenter;
    }

    public Collection<T> getItems() {
        return mItems;
    }

    public int getSize() {
        return mItems.size();
    }

    void add(T item) {
        mItems.add(item);
    }
}
