/*
 * Exercises the home screen's map and headlines tabs, each case reaching home the way the app
 * does: a city is saved, the welcome screen runs until it is finishing, and home is opened with
 * the intent the welcome screen started, on the chosen bottom tab. The map case reads markers two
 * ways, as clickable child views to tap and as the map's overlay list, whose Marker extras hold
 * the county, area or community data the assertions check. tearDown calls settle and then pauses,
 * stops and destroys every controller in the order opened, since the tab fragments are shared
 * single instances.
 */
package com.wf.wofangapp.act.home;

import static com.wf.wofangapp.EsScreens.settle;
import static com.wf.wofangapp.EsScreens.started;
import static com.wf.wofangapp.EsScreens.texts;
import static com.wf.wofangapp.EsScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;
import com.wf.wofangapp.act.findhouse.EsMapFragment;
import com.wf.wofangapp.act.findhouse.FindHouseFragment;
import com.wf.wofangapp.act.findhouse.NhMapFragment;
import com.wf.wofangapp.act.findhouse.RentMapFragment;
import com.wf.wofangapp.act.headline.BuildingInfoFragment;
import com.wf.wofangapp.act.headline.HeadLineContextFrag;
import com.wf.wofangapp.act.newhouse.NHouseBaseInfoAct;
import com.wf.wofangapp.act.newhouse.NHouseDetailAct;
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;
import com.wf.wofangapp.analysis.configs.CityAnalysis;
import com.wf.wofangapp.analysis.map.FxMapDataAnalysis104;
import com.wf.wofangapp.analysis.map.NhFindHouseAnalysis104;
import com.wf.wofangapp.utils.SharePerferencUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map tab and the headlines tab of the home screen, opened from the start with the saved city. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    // the tabs' fragments are one shared instance each: every home screen settles and is closed so the next can take them
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // settle runs before any controller is closed, so the shared fragments are released only
        // after it.
        settle();
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** The start with a saved city, then the home screen it opens, on the given bottom tab. */
    private HomeActivity home(String name, String id, String lat, String lng, int tab) throws Exception {
        // The saved city is what sends the welcome screen on to home rather than to the city list;
        // the last argument is left empty.
        SharePerferencUtils.getInstance().saveCity(name, id, lat, lng, "");
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        opened.add(welcome);
        // Home is built only after the welcome screen is finishing, because started() is then
        // expected to return the intent it handed on.
        until(welcome.get()::isFinishing);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, started()).setup();
        opened.add(c);
        // Clicking the bottom tab switches fragments; idling the main looper lets that switch run
        // so the tab's fragment has a view to search.
        c.get().findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static List<View> markers(MapView map) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof ImageView && map.getChildAt(i).hasOnClickListeners()) {
                found.add(map.getChildAt(i));
            }
        }
        return found;
    }

    /** What the markers on the map carry under key (a marker's picture holds its text). */
    private static List<Serializable> marked(MapView map, String key) {
        List<Serializable> out = new ArrayList<>();
        // The overlays are read from a private field of the map's controller by reflection; every
        // overlay is cast to Marker, so any other overlay kind throws here, and a marker whose
        // extras lack the key adds null.
        for (Overlay o : ReflectionHelpers.<List<Overlay>>getField(map.getMap(), "overlays")) {
            out.add(((Marker) o).getExtraInfo().getSerializable(key));
        }
        return out;
    }

    private static List<String> counties(MapView map) {
        List<String> out = new ArrayList<>();
        for (Serializable c : marked(map, "cityinfo")) {
            NhFindHouseAnalysis104.DataBean county = (NhFindHouseAnalysis104.DataBean) c;
            // Name and count are joined with no separator, so 美兰区 with count 3 reads as 美兰区3.
            out.add(county.getName() + county.getCount());
        }
        return out;
    }

    private static MapView map(Fragment f) {
        // The fragment must already have a view, so this is only called once its tab has been
        // shown.
        return f.getView().findViewById(R.id.nh_mapview);
    }

    private static List<String> tabs(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab uses a custom view, so its label is read from the texts inside that view
            // rather than from the tab's own text.
            out.addAll(texts(tabs.getTabAt(i).getCustomView()));
        }
        return out;
    }

    @Test
    public void mapTabShowsNewSecondHandAndRentMarkersFiltersAndOpensWhatIsTapped() throws Exception {
        home("海口", "38", "20.044", "110.199", R.id.findHouse_frag_layout);
        FindHouseFragment find = FindHouseFragment.getInstance();
        TabLayout tabs = find.getView().findViewById(R.id.tab_btn);
        // A saved 海口 gets all three map kinds as tabs, in this order.
        assertEquals("[新房, 二手房, 租房]", tabs(tabs).toString());

        // new houses: counties with their counts, a county's buildings, a building's card opens its detail
        MapView nh = map(NhMapFragment.getIntances());
        until(() -> counties(nh).containsAll(Arrays.asList("美兰区3", "龙华区1"))); // the counties in view with their counts
        // The county's position among the overlays picks among the marker views, which holds only
        // while both lists keep the same order.
        markers(nh).get(counties(nh).indexOf("龙华区1")).performClick();
        // A non-null info extra on the single marker shows the map has gone down from counties to
        // buildings.
        until(() -> marked(nh, "info").size() == 1 && marked(nh, "info").get(0) != null); // 滨江海岸
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the zoom to the county settles
        markers(nh).get(0).performClick();
        ViewPager cards = NhMapFragment.getIntances().getView().findViewById(R.id.map_pager);
        assertEquals(View.VISIBLE, cards.getVisibility());
        ((View) cards.getAdapter().instantiateItem(cards, 0)).findViewById(R.id.layout_item).performClick();
        Intent building = started();
        assertEquals(NHouseDetailAct.class.getName(), building.getComponent().getClassName());
        assertEquals("102", building.getStringExtra("buildingId"));

        // second-hand: areas with counts, filtered by 户型, an area's communities, a community's listings
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        View es = EsMapFragment.getIntences().getView();
        MapView esMap = map(EsMapFragment.getIntences());
        until(() -> markers(esMap).size() == 4); // 龙华区, 美兰区, 秀英区, 琼山区
        es.findViewById(R.id.dropbutton2).performClick();
        ListView rooms = es.findViewById(R.id.house_contidion1);
        rooms.performItemClick(null, 4, 4); // 五室及以上
        until(() -> markers(esMap).size() == 1);
        // With only five-room-and-up listings left, the one area marker carries 秀英区 with a count
        // of one, kept as a string.
        FxMapDataAnalysis104.ResultBean.ListBean.DataBean area =
                (FxMapDataAnalysis104.ResultBean.ListBean.DataBean) marked(esMap, "cityinfo").get(0);
        assertEquals("秀英区", area.getTitle());
        assertEquals("1", area.getCount());
        markers(esMap).get(0).performClick();
        // Tapping the area swaps its marker for its communities; the non-null info extra marks
        // that level.
        until(() -> markers(esMap).size() == 1 && marked(esMap, "info").get(0) != null); // 西海岸名苑
        markers(esMap).get(0).performClick();
        ListView list = es.findViewById(R.id.communit_building_list);
        until(() -> texts(list).contains("西海岸名苑 五房 豪华装修"));
        // Row 0 is the community header, so row 1 is the first listing, which opens the
        // second-hand detail with its building id.
        list.getChildAt(1).findViewById(R.id.es_building_list_layout).performClick();
        Intent detail = started();
        assertEquals(FXEsBuildingDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("1009", detail.getStringExtra("buildingId"));

        // rent: the areas with rentals
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        MapView rentMap = map(RentMapFragment.getIntences());
        until(() -> markers(rentMap).size() == 4);
        List<String> areas = new ArrayList<>();
        for (Serializable a : marked(rentMap, "cityinfo")) {
            // Each rent area reads as title and count joined, such as 龙华区2 for two rentals.
            areas.add(((FxMapDataAnalysis104.ResultBean.ListBean.DataBean) a).getTitle() + ((FxMapDataAnalysis104.ResultBean.ListBean.DataBean) a).getCount());
        }
        assertTrue(areas.toString(), areas.contains("龙华区2")); // two rentals there
    }

    @Test
    public void aCityOutsideTheProvinceHasOnlyTheNewHouseMap() throws Exception {
        // Home opens on its own tab so the city selector at its top can be tapped.
        HomeActivity home = home("海口", "38", "20.044", "110.199", R.id.home_frag_layout);
        home.findViewById(R.id.select_city_layout).performClick();
        CityAnalysis.DataBean gz = new CityAnalysis.DataBean();
        gz.setId("76");
        gz.setName("广州");
        gz.setMap_lat("23.135");
        gz.setMap_lng("113.271");
        // The picker's reply is handed back by hand for the intent that tap started, with result
        // code 2001 and 广州 as the data, a city outside the province.
        shadowOf(home).receiveResult(started(), 2001, new Intent().putExtra("data", gz));
        home.findViewById(R.id.findHouse_frag_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FindHouseFragment find = FindHouseFragment.getInstance();
        // For that city the map offers only the new-house tab, and the second-hand button is
        // hidden.
        assertEquals("[新房]", tabs((TabLayout) find.getView().findViewById(R.id.tab_btn)).toString());
        assertEquals(View.GONE, find.getView().findViewById(R.id.rb_es).getVisibility());
        MapView nh = map(NhMapFragment.getIntances());
        // The new-house map then shows 广州's counties, read from the same overlay extras.
        until(() -> counties(nh).containsAll(Arrays.asList("天河区1", "越秀区1")));
    }

    @Test
    public void headlinesShowTheirTabsAndANewsRowOpensItsPage() throws Exception {
        home("海口", "38", "20.044", "110.199", R.id.building_info_frag_layout);
        View info = BuildingInfoFragment.getInstance().getView();
        TabLayout tabs = info.findViewById(R.id.headline_tab);
        // The headline tabs come from the server, so their count is waited on before the first and
        // third titles are checked.
        until(() -> tabs.getTabCount() == 3);
        assertEquals("楼市动态", tabs.getTabAt(0).getText().toString());
        assertEquals("购房知识", tabs.getTabAt(2).getText().toString());
        ViewPager pager = info.findViewById(R.id.viewpager);
        // The first page's fragment is taken from the adapter's getItem, which the cast assumes is
        // a FragmentPagerAdapter.
        HeadLineContextFrag first = (HeadLineContextFrag) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView rows = first.getView().findViewById(R.id.headline_recy);
        // Each poll measures and lays the list out at 1080 by 1920, so the RecyclerView binds its
        // rows as child views that texts can read.
        until(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return texts(rows).contains("椰海城一期认筹开启");
        });
        // The market-news row must come before the presale row in the list.
        assertTrue(texts(rows).indexOf("海口11月新房成交量环比上涨12%") < texts(rows).indexOf("椰海城一期认筹开启"));
        // Rows with no headline_item view are skipped; every row whose texts hold the title is
        // clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i).findViewById(R.id.headline_item);
            if (row != null && texts(row).contains("椰海城一期认筹开启")) {
                row.performClick();
            }
        }
        Intent page = started();
        assertEquals(NHouseBaseInfoAct.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("weburl").length() > 0);
        // A pull-up with a null view asks for the next page, and the no-more-data toast is awaited
        // as its answer.
        first.onPullUpToRefresh(null);
        until(() -> "亲~ 已经没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
