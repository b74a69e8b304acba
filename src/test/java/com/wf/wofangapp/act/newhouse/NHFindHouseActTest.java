/*
 * Walks the new-house map from county markers down to a building card. The screen qualifier fixes
 * the map's size, so the counted markers are the ones in view. Each zoom or filter reloads the
 * markers asynchronously, so marker counts are polled with the shared until. tick and next come
 * from NewHouseListsTest, and markers and texts from LactionPeripheryActTest.
 */
package com.wf.wofangapp.act.newhouse;

import static com.wf.wofangapp.act.newhouse.LactionPeripheryActTest.markers;
import static com.wf.wofangapp.act.newhouse.LactionPeripheryActTest.texts;
import static com.wf.wofangapp.act.newhouse.NewHouseListsTest.haikou;
import static com.wf.wofangapp.act.newhouse.NewHouseListsTest.next;
import static com.wf.wofangapp.act.newhouse.NewHouseListsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new-house map, opened as the new-house home's 地图找房 opens it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NHFindHouseActTest {

    @Test
    public void countiesLeadToTheirBuildingsAndABuildingsCardOpensItsDetail() throws Exception {
        TestServer.start();
        // Opened with the intent that NewHouseListsTest's haikou builds.
        NHFindHouseAct act = Robolectric.buildActivity(NHFindHouseAct.class, haikou()).setup().get();
        MapView map = act.findViewById(R.id.nh_mapview);
        until(() -> markers(map).size() == 3);         // 美兰区, 龙华区, 秀英区 in view
        markers(map).get(0).performClick();             // 美兰区: zooms in on its buildings
        until(() -> markers(map).size() == 2);          // 椰海城, 美舍河畔 in the zoomed view
        act.findViewById(R.id.condition_btn).performClick();
        // Ticks price option index 2, and more_yes applies it, leaving one building.
        NewHouseListsTest.tick(act, R.id.price_condition, 2);   // 1.5-2万
        act.findViewById(R.id.more_yes).performClick();
        until(() -> markers(map).size() == 1);
        markers(map).get(0).performClick();
        ViewPager cards = act.findViewById(R.id.map_pager);
        assertEquals(View.VISIBLE, cards.getVisibility());
        // The pager's pages appear only after it becomes visible, hence the wait.
        until(() -> cards.getChildCount() > 0);
        assertTrue(texts(cards).contains("椰海城"));
        cards.getChildAt(0).findViewById(R.id.layout_item).performClick();
        // The card click starts the building detail page with the building's id.
        assertEquals("101", next(act, NHouseDetailAct.class).getStringExtra("buildingId"));
    }
}
