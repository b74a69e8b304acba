/*
 * Robolectric test of ClusterManager's grouping. It adds three items and asks for clusters at zoom
 * 15 and zoom 11, checking which items share a cluster and in what order.
 */
package com.wf.wofangapp.utils.com.baidu.mapapi.clusterutil.clustering;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.wf.wofangapp.utils.com.baidu.mapapi.clusterutil.MarkerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClusterManagerTest {

    /** At zoom 15 items within 100 px (800 m) of a cluster's first item join it; farther ones stand alone. */
    @Test
    public void nearItemsJoinFarOnesDoNot() {
        // The BaiduMap from a MapView on the application context is shared by the manager and its
        // MarkerManager.
        BaiduMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        ClusterManager<Item> manager = new ClusterManager<>(RuntimeEnvironment.getApplication(), map, new MarkerManager(map));
        Item a = new Item(20.0300, 110.3300);
        Item near = new Item(20.0330, 110.3320);   // about 390 m from a
        Item far = new Item(20.0600, 110.3450);    // about 3.6 km from a
        // At 800 m per 100 px, near (about 390 m) joins a, and far (about 3.6 km) stays alone.
        manager.addItems(Arrays.asList(a, near, far));

        List<Cluster<Item>> clusters = manager.getClusters(15);
        assertEquals(2, clusters.size());
        // The clusters are expected in the order their first items were added, and each cluster's
        // items in add order.
        assertEquals(Arrays.asList(a, near), clusters.get(0).getItems());
        assertEquals(Arrays.asList(far), clusters.get(1).getItems());
        // zoomed out to 11 (100 px = 12.8 km) all three are one cluster
        assertEquals(1, manager.getClusters(11).size());
    }

    static class Item implements ClusterItem {
        private final LatLng position;

        Item(double lat, double lng) {
            position = new LatLng(lat, lng);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Items carry no icon; only their positions matter to what is asserted.
            return null;
        }
    }
}
