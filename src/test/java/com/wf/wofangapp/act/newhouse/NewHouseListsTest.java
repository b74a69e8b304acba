/*
 * Tests the new-house home screen, its filtered building list and its feature list, each opened
 * with the extras its callers pass and run after TestServer.start. The static helpers here are
 * shared with the detail test in this package. until polls a condition while moving the main
 * looper forward, titles reads building names from a ListView's rows, and next checks and returns
 * the next started activity. Each test waits for data to arrive before asserting, then clicks
 * through the screen's actions and filters and checks the lists that result and the intents each
 * action starts.
 */
package com.wf.wofangapp.act.newhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;
import com.wf.wofangapp.act.home.CondoTourAct;
import com.wf.wofangapp.act.locatAct.HomeCityAct;
import com.wf.wofangapp.act.search.SearchAct;
import com.wf.wofangapp.analysis.configs.CityAnalysis;
import com.wf.wofangapp.widget.myrecy.IRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The new-house home, its filtered list and its feature list, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class NewHouseListsTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    /** The extras HomeFragment's grid and NewHouseListAct's buttons pass for 海口. */
    static Intent haikou() {
        // Haikou's city id, name and map centre, as text extras.
        return new Intent().putExtra("cityId", "38").putExtra("cityName", "海口")
                .putExtra("maplat", "20.044").putExtra("maplng", "110.199");
    }

    /**
     * Polls until the condition holds, failing after ten seconds of wall time. Each pass moves the
     * main looper forward 20 ms and also sleeps 20 ms of real time, so work finished on other
     * threads can post back to the main looper.
     */
    static void until(BooleanSupplier shown) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !shown.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The building titles of a list's rows (header rows have none). */
    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.guess_item_title);
            // Rows with no guess_item_title, such as header rows, are skipped, so indexes here
            // need not match adapter positions.
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so successive calls read
     * successive starts. If nothing was started, the null intent makes the call fail.
     */
    static Intent next(Activity act, Class<?> screen) {
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void newHouseHomeShowsTheCitysBuildingsAndOpensItsScreens() throws Exception {
        ActivityController<NewHouseListAct> home = Robolectric.buildActivity(NewHouseListAct.class, haikou()).setup();
        NewHouseListAct act = home.get();
        ListView hot = act.findViewById(R.id.nh_list);
        RecyclerView strip = act.findViewById(R.id.wf_recommend_recy);
        // The hot list is awaited before the recommendation strip is read, and the strip then
        // needs an idle main looper so it lays out and its view holders exist.
        until(() -> hot.getCount() == 3);
        assertEquals(Arrays.asList("椰海城", "西海岸观澜", "海甸湾"), titles(hot));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, strip.getAdapter().getItemCount());
        TextView second = strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nh_wf_recommend_building_name);
        assertEquals("西海岸观澜", second.getText().toString());
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nh_wf_recommend_item_img).performClick();
        // Clicking the second recommendation's image opens the detail for that building's id, 103.
        assertEquals("103", next(act, NHouseDetailAct.class).getStringExtra("buildingId"));

        act.findViewById(R.id.nh_all_layout).performClick();
        Intent all = next(act, AllBuildingAct.class);
        assertEquals("all", all.getStringExtra("type"));
        assertEquals("38", all.getStringExtra("cityId"));
        assertEquals("海口", all.getStringExtra("cityName"));
        act.findViewById(R.id.nh_hot_sall_layout).performClick();
        // The hot-sale entry opens the same list screen with type "samle" instead of "all".
        assertEquals("samle", next(act, AllBuildingAct.class).getStringExtra("type"));
        act.findViewById(R.id.nh_map_find_layout).performClick();
        assertEquals("20.044", next(act, NHFindHouseAct.class).getStringExtra("maplat"));
        act.findViewById(R.id.nh_team_layout).performClick();
        next(act, CondoTourAct.class);
        act.findViewById(R.id.search_layout).performClick();
        assertEquals("bd", next(act, SearchAct.class).getStringExtra("range"));

        // the city picker's answer: 三亚's buildings after coming back
        act.findViewById(R.id.select_city_layout).performClick();
        Intent pick = next(act, HomeCityAct.class);
        CityAnalysis.DataBean sanya = new CityAnalysis.DataBean();
        sanya.setId("39");
        sanya.setName("三亚");
        // Feeds a picker result with result code 2003 and a city bean for 三亚. The pause and resume
        // then run the screen's return path, after which the list is expected to refetch for the
        // new city.
        shadowOf(act).receiveResult(pick, 2003, new Intent().putExtra("data", sanya));
        home.pause().resume();
        until(() -> titles(hot).contains("天涯海韵"));
        assertEquals("三亚", ((TextView) act.findViewById(R.id.city_name)).getText().toString());
        // The whole list must be 三亚's three buildings, so none of 海口's rows are left over.
        assertEquals(Arrays.asList("三亚湾海景公寓", "吉阳椰风苑", "天涯海韵"), titles(hot));
    }

    private static void pick(ListView options, int row) {
        // Clicks the row as its position, using the row number as the item id too.
        options.performItemClick(null, row, row);
    }

    /** Ticks an option of the 更多 panel's grid. */
    static void tick(Activity act, int grid, int row) {
        // Builds and binds a detached view holder for the row, not the one on screen, then clicks
        // its CheckBox. This relies on the adapter's bound listener recording the tick.
        RecyclerView.Adapter adapter = ((RecyclerView) act.findViewById(grid)).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(act.findViewById(grid), 0);
        adapter.bindViewHolder(holder, row);
        ((CheckBox) holder.itemView).performClick();
    }

    @Test
    public void filtersNarrowTheListPagesEndAndARowOpensTheDetail() throws Exception {
        // Opened with type "all", the list fills with 5 buildings and shows a tips dialog with the
        // count.
        AllBuildingAct act = Robolectric.buildActivity(AllBuildingAct.class, haikou().putExtra("type", "all")).setup().get();
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.building_pull_to_refresh)).getRefreshableView();
        until(() -> titles(list).size() == 5);
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.building_tips_text);
        assertTrue(tips.getText().toString(), tips.getText().toString().startsWith("为您找到5个"));
        // Asks for the next page directly. With all five rows already loaded, the screen only
        // toasts that there is no more data and the count stays at 5.
        act.onPullUpToRefresh(null);
        until(() -> "亲~ 已经没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, titles(list).size());

        act.findViewById(R.id.dropbutton1).performClick();
        pick(act.findViewById(R.id.select_city), 2);           // 美兰区
        until(() -> titles(list).size() == 3);
        assertTrue(((TextView) act.findViewById(R.id.dropbutton1)).getText().toString().startsWith("美兰区"));
        pick(act.findViewById(R.id.house_condition2), 1);      // 一室
        until(() -> titles(list).size() == 2);
        pick(act.findViewById(R.id.house_contidion1), 2);      // 1-1.5万
        until(() -> titles(list).equals(Arrays.asList("美舍河畔")));
        // Putting each drop-down back to row 0 clears its filter, and all five buildings return.
        pick(act.findViewById(R.id.select_city), 0);
        pick(act.findViewById(R.id.house_condition2), 0);
        pick(act.findViewById(R.id.house_contidion1), 0);
        until(() -> titles(list).size() == 5);

        act.findViewById(R.id.dropbutton4).performClick();
        tick(act, R.id.tags_condition, 2);                     // 海景
        // The 更多 panel's ticks take effect only on more_yes.
        act.findViewById(R.id.more_yes).performClick();
        until(() -> titles(list).equals(Arrays.asList("西海岸观澜", "海甸湾")));
        // Reopening the panel keeps the earlier 海景 tick, so 在售 narrows the list further to a
        // single row.
        act.findViewById(R.id.dropbutton4).performClick();
        tick(act, R.id.sale_status_condition, 2);              // 在售
        act.findViewById(R.id.more_yes).performClick();
        until(() -> titles(list).equals(Arrays.asList("海甸湾")));
        act.findViewById(R.id.dropbutton4).performClick();
        // Reset clears both earlier ticks before the feature and opening-year options are ticked.
        act.findViewById(R.id.more_reset).performClick();
        tick(act, R.id.feature_condition, 6);                  // 精装修
        tick(act, R.id.sale_time_condition, 0);                // 2025年开盘
        act.findViewById(R.id.more_yes).performClick();
        until(() -> titles(list).equals(Arrays.asList("西海岸观澜")));

        // Position 1 is 西海岸观澜, because the row at position 0 has no building title.
        list.getAdapter().getView(1, null, list).findViewById(R.id.guess_item_layout).performClick();
        assertEquals("103", next(act, NHouseDetailAct.class).getStringExtra("buildingId"));

        // 热销 opens the plain list of the city's hot buildings
        AllBuildingAct hot = Robolectric.buildActivity(AllBuildingAct.class, haikou().putExtra("type", "samle")).setup().get();
        ListView hotList = ((PullToRefreshListView) hot.findViewById(R.id.building_pull_to_refresh)).getRefreshableView();
        until(() -> titles(hotList).size() == 3);
        // The hot list hides the filter buttons entirely.
        assertEquals(View.GONE, hot.findViewById(R.id.drop_buttom_layout).getVisibility());
    }

    @Test
    public void featureListShowsTheTagsBannerAndBuildingsAndPages() throws Exception {
        // HomeFragment's recommendation "海景楼盘" passes its tag and title
        Intent intent = new Intent().putExtra("cityId", "38").putExtra("featureTag", "海景").putExtra("buildingName", "海景楼盘");
        FeatureBuildingAct act = Robolectric.buildActivity(FeatureBuildingAct.class, intent).setup().get();
        IRecyclerView recy = act.findViewById(R.id.feature_recy);
        // Item count is the number of buildings plus two, so two buildings give four.
        until(() -> recy.getAdapter().getItemCount() == 2 + 2);    // header, two buildings, footer
        assertEquals("海景楼盘", ((TextView) act.findViewById(R.id.feature_tag_text)).getText().toString());
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager)
                ((android.view.ViewGroup) act.findViewById(R.id.advert_view)).getChildAt(0);
        // The feature's banner has a single page.
        assertEquals(1, banner.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter position 1 is the first building, after the header.
        TextView first = recy.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.guess_item_title);
        assertEquals("西海岸观澜", first.getText().toString());

        // A scroll triggers the next-page load. With both buildings already shown, it ends with
        // the no-more-data toast and the count unchanged.
        recy.onScrolled(0, 10);
        until(() -> "亲~ 已经没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2 + 2, recy.getAdapter().getItemCount());

        // Position 2 is the second building, which opens detail 104.
        recy.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.guess_item_layout).performClick();
        assertEquals("104", next(act, NHouseDetailAct.class).getStringExtra("buildingId"));
    }
}
