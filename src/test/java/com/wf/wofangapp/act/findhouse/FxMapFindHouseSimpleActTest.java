/*
 * Walks the sale map screen through its levels: the city's areas as markers, a room-count or
 * floor-area filter that shrinks them, an area's communities, and a community's listings in a list
 * whose rows open the listing or community detail screens. A tap on the bare map hides that list,
 * and the search button hands off to the search screen, whose pick is fed back to narrow the map
 * to one community. EsScreens.start runs before each case, and each step moves on only once until
 * sees the marker count or list content the step before should produce.
 */
package com.wf.wofangapp.act.findhouse;

import static com.wf.wofangapp.EsScreens.open;
import static com.wf.wofangapp.EsScreens.started;
import static com.wf.wofangapp.EsScreens.text;
import static com.wf.wofangapp.EsScreens.texts;
import static com.wf.wofangapp.EsScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.wf.wofangapp.EsScreens;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.community.CommunityDetailAct;
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The sale map opened from the sale list's map button: areas, then communities, then their listings; search through the map's search. */
@RunWith(RobolectricTestRunner.class)
public class FxMapFindHouseSimpleActTest {

    @Before
    public void start() throws Exception {
        EsScreens.start();
    }

    /**
     * Collects the map's clickable ImageView children, which is how marker views are told apart
     * from the map's other children; they come in child order, so get(0) below is the first such
     * child.
     */
    private static List<View> markers(MapView map) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof ImageView && map.getChildAt(i).hasOnClickListeners()) {
                found.add(map.getChildAt(i));
            }
        }
        return found;
    }

    @Test
    public void areasLeadToCommunitiesAndTheirListingsAndSearchFindsOne() throws Exception {
        FxMapFindHouseSimpleAct act = open(FxMapFindHouseSimpleAct.class, new Intent()
                .putExtra("cityId", "200").putExtra("cityName", "海口").putExtra("category", "1"));
        MapView map = act.findViewById(R.id.nh_mapview);
        until(() -> markers(map).size() == 4);           // 龙华区, 美兰区, 秀英区, 琼山区
        ((ListView) act.findViewById(R.id.house_contidion1)).performItemClick(null, 1, 1); // 一室
        until(() -> markers(map).size() == 1);           // 美兰区
        assertTrue(text(act, R.id.dropbutton2).startsWith("一室"));
        ((ListView) act.findViewById(R.id.house_contidion1)).performItemClick(null, 0, 0); // 不限
        until(() -> markers(map).size() == 4);
        ((EditText) act.findViewById(R.id.area_in_1)).setText("80");
        ((EditText) act.findViewById(R.id.area_in_2)).setText("120");
        // The 80 to 120 floor-area range takes effect only on more_yes; clearing both fields and
        // confirming again lifts the filter, which the return to four markers checks.
        act.findViewById(R.id.more_yes).performClick();
        until(() -> markers(map).size() == 3);           // 西海岸名苑's 210㎡ is left out
        ((EditText) act.findViewById(R.id.area_in_1)).setText("");
        ((EditText) act.findViewById(R.id.area_in_2)).setText("");
        act.findViewById(R.id.more_yes).performClick();
        until(() -> markers(map).size() == 4);
        markers(map).get(0).performClick();
        until(() -> markers(map).size() == 2);           // 滨海花园, 椰风水岸
        markers(map).get(0).performClick();
        ListView list = act.findViewById(R.id.communit_building_list);
        // One community header row plus its two listings makes 1 + 2 rows; row 0 is the header, so
        // row 1 below is the first listing.
        until(() -> list.getCount() == 1 + 2);
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("滨海花园", "滨海花园 两房 精装修")));
        list.getChildAt(1).findViewById(R.id.es_building_list_layout).performClick();
        Intent detail = started();
        assertEquals(FXEsBuildingDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("sale", detail.getStringExtra("type"));
        // Row 0, the community header, opens the community detail with that community's id.
        list.getChildAt(0).performClick();
        Intent community = started();
        assertEquals(CommunityDetailAct.class.getName(), community.getComponent().getClassName());
        assertEquals("1", community.getStringExtra("communityId"));

        // A down and an up at (10, 300) on the map itself, away from any marker, make a plain map
        // tap, after which the listing list must be hidden.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
        assertEquals(View.GONE, list.getVisibility());
        act.findViewById(R.id.search_btn).performClick();
        Intent search = started();
        assertEquals(FxMapSearchAct.class.getName(), search.getComponent().getClassName());
        // The intent the map started is used to open the search screen itself, so that screen's
        // result can be handed back by hand.
        FxMapSearchAct searchAct = open(FxMapSearchAct.class, search);
        EditText keyword = searchAct.findViewById(R.id.search_edit);
        keyword.setText("海甸");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = searchAct.findViewById(R.id.search_result_list);
        until(() -> found.getCount() == 1);
        found.performItemClick(null, 0, 0);
        // The search screen's result code and data go to the map as the answer to that same search
        // intent; idling the main looper then runs what the map queued in response, before the
        // picked name is looked for in the condition row.
        shadowOf(act).receiveResult(search, shadowOf(searchAct).getResultCode(), shadowOf(searchAct).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(act.findViewById(R.id.select_condition_recy)).contains("海甸明珠"));
        // The pick narrows the map to that one community, whose marker then opens its listings.
        until(() -> markers(map).size() == 1);
        markers(map).get(0).performClick();
        until(() -> texts(list).contains("海甸明珠 三房 精装修"));
    }
}
