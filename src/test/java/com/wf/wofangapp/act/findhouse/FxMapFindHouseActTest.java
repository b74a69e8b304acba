package com.wf.wofangapp.act.findhouse;

import static com.wf.wofangapp.act.nearby.NearbyStoreActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.wf.wofangapp.EsScreens;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.newhouse.LactionPeripheryActTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FxMapFindHouseActTest {

    /** The city's communities arrive clustered; a cluster zooms in and splits, a lone one shows its name. */
    @Test
    public void listingsClusterAndClusterAndItemClicksAnswer() throws Exception {
        EsScreens.start(); // the configs fill the 更多 grids
        Intent intent = new Intent().putExtra("cityId", "200").putExtra("cityName", "海口").putExtra("category", "1");
        FxMapFindHouseAct act = Robolectric.buildActivity(FxMapFindHouseAct.class, intent).setup().get();
        MapView map = act.findViewById(R.id.nh_mapview);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<View> markers = LactionPeripheryActTest.markers(map);
        assertEquals(1, markers.size()); // the five 海口 communities in one cluster at zoom 11

        markers.get(0).performClick();
        assertEquals("聚合图标：5", ShadowToast.getTextOfLatestToast());
        waitFor(() -> LactionPeripheryActTest.markers(map).size() > 1);
        List<String> shown = tapEach(map);
        // zoomed to the cluster: the two neighbours stay together, the other three stand alone
        assertEquals(4, shown.size());
        assertTrue(shown.toString(), shown.contains("聚合图标：2") && shown.contains("西海岸名苑"));

        // 更多: 70-90㎡ leaves only the two neighbours, one listing each
        RecyclerView areas = act.findViewById(R.id.area_condition);
        RecyclerView.ViewHolder area = areas.getAdapter().createViewHolder(areas, 0);
        areas.getAdapter().bindViewHolder(area, 2);
        area.itemView.findViewById(R.id.type_list_item).performClick();
        act.findViewById(R.id.more_yes).performClick();
        waitFor(() -> LactionPeripheryActTest.markers(map).size() == 2);
        assertEquals("[滨海花园, 椰风水岸]", tapEach(map).toString());
    }

    /** Taps each marker on the map in turn; what each one answered. */
    private static List<String> tapEach(MapView map) {
        List<String> shown = new ArrayList<>();
        for (View marker : LactionPeripheryActTest.markers(map)) {
            marker.performClick();
            shown.add(ShadowToast.getTextOfLatestToast());
        }
        return shown;
    }
}
