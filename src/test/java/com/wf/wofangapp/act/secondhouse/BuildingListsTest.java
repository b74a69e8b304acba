/*
 * Tests the second-hand sale list and the rent list for FX city 200 after EsScreens.start, plus
 * the building-list API called directly. Each list's row count includes one row at position 0 that
 * is not a listing, so counts are written as one plus the listings, and listings are read from
 * position 1. The tests type keywords, pick drop-down rows and fill area bounds, wait for each new
 * count, page to the end, and check the extras each listing or map button passes. The last test
 * calls EsInterf without any screen to check how the room and area arguments filter.
 */
package com.wf.wofangapp.act.secondhouse;

import static com.wf.wofangapp.EsScreens.open;
import static com.wf.wofangapp.EsScreens.started;
import static com.wf.wofangapp.EsScreens.text;
import static com.wf.wofangapp.EsScreens.texts;
import static com.wf.wofangapp.EsScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.EsScreens;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.findhouse.FxMapFindHouseSimpleAct;
import com.wf.wofangapp.act.rent.RentBuildingListAct;
import com.wf.wofangapp.analysis.esbean.EsBuildingBean107;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.manager.RetrofitFactoryFX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The sale and rent lists of 海口 (FX city 200), as the home grid opens them. */
@RunWith(RobolectricTestRunner.class)
public class BuildingListsTest {

    @Before
    public void start() throws Exception {
        EsScreens.start();
    }

    private static Intent city() {
        return new Intent().putExtra("cityId", "200").putExtra("cityName", "海口");
    }

    private static ListView rows(android.app.Activity act) {
        return ((PullToRefreshListView) act.findViewById(R.id.building_pull_to_refresh)).getRefreshableView();
    }

    /**
     * Clicks the option at the given position of the drop-down list with that id, using the
     * position as the item id too.
     */
    private static void pick(android.app.Activity act, int list, int position) {
        ListView options = act.findViewById(list);
        options.performItemClick(null, position, position);
    }

    @Test
    public void saleListByKeywordAreaPriceRoomSizeAndOrderOpensAListing() throws Exception {
        ESBuildingListAct act = open(ESBuildingListAct.class, city());
        ListView list = rows(act);
        // Seven listings plus the non-listing row at position 0.
        until(() -> list.getCount() == 1 + 7);

        EditText search = act.findViewById(R.id.search_edit);
        search.setText("海甸");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> list.getCount() == 1 + 2);
        // An empty keyword searched again brings back all seven listings.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> list.getCount() == 1 + 7);

        pick(act, R.id.select_city, 1);                 // 龙华区
        until(() -> list.getCount() == 1 + 3);
        assertTrue(text(act, R.id.dropbutton1).startsWith("龙华区"));
        pick(act, R.id.house_condition2, 4);            // 100-150万
        until(() -> list.getCount() == 1 + 1);
        assertTrue(texts(list).contains("滨海花园 两房 精装修"));
        pick(act, R.id.house_condition2, 0);            // 不限
        until(() -> list.getCount() == 1 + 3);
        pick(act, R.id.house_contidion1, 2);            // 二室
        until(() -> list.getCount() == 1 + 2);
        // The 更多 panel's typed area bounds apply only on more_yes, on top of the area, room and
        // price picks already made.
        act.findViewById(R.id.dropbutton4).performClick();
        ((EditText) act.findViewById(R.id.area_in_1)).setText("80");
        ((EditText) act.findViewById(R.id.area_in_2)).setText("100");
        act.findViewById(R.id.more_yes).performClick();
        until(() -> list.getCount() == 1 + 1);

        // Cancel closes the panel, and the sort pick then lists 龙华区's two-room flats by total
        // price from highest to lowest.
        act.findViewById(R.id.more_cancle).performClick();
        pick(act, R.id.house_sort, 2);                  // 总价从高到低
        until(() -> list.getCount() == 1 + 3);
        assertEquals("滨海花园 三房 精装修", ((EsBuildingBean107.SourcesBean.DataBean) list.getItemAtPosition(1))
                .getSourceExtraSale().getSource_title());

        act.onPullUpToRefresh(null);
        until(() -> "亲~ 已经没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
        // The last page has been reached, so paging adds no rows.
        assertEquals(1 + 3, list.getCount());
        pick(act, R.id.select_city, 0);                 // 不限: a new filter starts again at page 1
        until(() -> list.getCount() == 1 + 7);

        // Row 1 is the first listing; it opens the sale detail with category "1".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = started();
        assertEquals(FXEsBuildingDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("1009", detail.getStringExtra("buildingId"));
        assertEquals("sale", detail.getStringExtra("type"));
        assertEquals("1", detail.getStringExtra("category"));

        act.findViewById(R.id.locate_btn).performClick();
        Intent map = started();
        assertEquals(FxMapFindHouseSimpleAct.class.getName(), map.getComponent().getClassName());
        assertEquals("1", map.getStringExtra("category"));
        assertEquals("200", map.getStringExtra("cityId"));
    }

    @Test
    public void rentListByRentOpensARentListing() throws Exception {
        RentBuildingListAct act = open(RentBuildingListAct.class, city());
        ListView list = rows(act);
        until(() -> list.getCount() == 1 + 5);
        // The rent list labels its third drop-down with rent instead of the sale list's label.
        assertTrue(text(act, R.id.dropbutton3).startsWith("租金"));
        pick(act, R.id.house_condition2, 4);            // 3000-5000元
        until(() -> list.getCount() == 1 + 2);
        // After the 3000-5000 rent pick, the texts must show a monthly rent.
        assertTrue(texts(list).contains("元/月"));
        act.onPullUpToRefresh(null);
        until(() -> "亲~ 已经没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
        pick(act, R.id.house_condition2, 0);            // 不限, from page 1
        until(() -> list.getCount() == 1 + 5);

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = started();
        assertEquals("1003", detail.getStringExtra("buildingId"));
        assertEquals("rent", detail.getStringExtra("type"));
        // Rent listings pass type "rent" and category "2".
        assertEquals("2", detail.getStringExtra("category"));
    }

    /** The last room option takes every larger flat too; a typed area range comes as "min_max". */
    @Test
    public void roomFiveMeansFiveAndMoreAndTypedAreasAreRanges() {
        // Builds the API directly, so no screen, paging or drop-down is involved. Every argument
        // is positional, and only city, area and room vary between the two calls.
        EsInterf api = RetrofitFactoryFX.getMyRetrofit("http://houtai.example/web/app/").create(EsInterf.class);
        List<String> ids = new ArrayList<>();
        // Area "150_250" with room "5" must return only listing 1009, so room 5 also takes flats
        // with more rooms.
        for (EsBuildingBean107.SourcesBean.DataBean row : api.getFxBuildingList("1", "25", "1", "", "", "", "200", "",
                "", "150_250", "5", "", "", "", "").blockingFirst().getSources().getData()) {
            ids.add(row.getId());
        }
        assertEquals("[1009]", ids.toString());
        // The same room with area "50_90" must report a total of zero.
        assertEquals("0", api.getFxBuildingList("1", "25", "1", "", "", "", "200", "", "", "50_90", "5", "", "", "", "")
                .blockingFirst().getSources().getMeta().getPagination().getTotal());
    }
}
