/*
 * Tests the surroundings map page and provides map helpers that other tests import. markers finds
 * clickable ImageViews directly under the MapView, and texts gathers every TextView's text under a
 * view, visible or not. The first half checks a category search and a marker tap. The second half
 * fakes an installed map app through the shadow package manager and checks the route intent.
 */
package com.wf.wofangapp.act.newhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.wf.wofangapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LactionPeripheryActTest {

    /** A category tab puts the places within 1000 m on the map; tapping one shows its name. */
    @Test
    public void categoryListsNearbyPlacesAndAPlaceShowsItsName() {
        // With navigation set to "0" the page is the plain map; the same intent with "1" is reused
        // below for navigation mode.
        Intent intent = new Intent().putExtra("mapLat", "20.0300").putExtra("mapLng", "110.3300")
                .putExtra("address", "滨海大道88号").putExtra("title", "滨海花园").putExtra("navigation", "0");
        LactionPeripheryAct act = Robolectric.buildActivity(LactionPeripheryAct.class, intent).setup().get();
        assertEquals("位置及周边", ((TextView) act.findViewById(R.id.top_title)).getText().toString());

        act.findViewById(R.id.hospital_layout).performClick();
        // Idling runs the category search so its markers are on the map before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        MapView map = act.findViewById(R.id.locate_map);
        List<View> markers = markers(map);
        // two hospitals lie within 1000 m, the third (2.3 km away) is left out
        assertEquals(2, markers.size());

        markers.get(0).performClick();
        // Idling for 600 ms lets delayed work posted by the tap run before the name is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(texts(map).contains("滨海社区卫生服务中心"));

        // the navigation mode, with only Tencent Maps installed, hands the route to it
        PackageInfo tencent = new PackageInfo();
        tencent.packageName = "com.tencent.map";
        tencent.applicationInfo = new ApplicationInfo();
        tencent.applicationInfo.packageName = tencent.packageName;
        shadowOf(act.getPackageManager()).installPackage(tencent);
        // putExtra changes the shared intent in place, so navigation is "1" for it from here on.
        LactionPeripheryAct nav = Robolectric.buildActivity(LactionPeripheryAct.class, intent.putExtra("navigation", "1")).setup().get();
        nav.findViewById(R.id.navigation_btn).performClick();
        // The route URI's destination is the title extra.
        assertTrue(shadowOf(nav).getNextStartedActivity().getDataString().startsWith("qqmap://map/routeplan?type=drive&to=滨海花园"));
    }

    /**
     * Only direct children of the map are searched, so markers nested deeper are not found.
     */
    public static List<View> markers(MapView map) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            View v = map.getChildAt(i);
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                found.add(v);
            }
        }
        return found;
    }

    /**
     * Unlike the helper in BuildingPagesTest, this one ignores visibility, so hidden text counts
     * too.
     */
    public static List<String> texts(View v) {
        List<String> found = new ArrayList<>();
        if (v instanceof TextView) {
            found.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return found;
    }
}
