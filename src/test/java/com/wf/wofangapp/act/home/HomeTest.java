/*
 * Runs the app from its launcher screen against TestServer and checks where each path leads: a
 * first start with no saved city loads both config sets and goes to the city list, a saved city
 * goes straight to the home dashboard, whose banner, headline, module grid and listing tabs open
 * their screens, the update dialog downloads the package and offers it to the installer, and a
 * city outside the province falls back to 海口. Every activity is opened through open, which keeps
 * its controller so tearDown can settle and then close them all in order.
 */
package com.wf.wofangapp.act.home;

import static com.wf.wofangapp.EsScreens.settle;
import static com.wf.wofangapp.EsScreens.started;
import static com.wf.wofangapp.EsScreens.texts;
import static com.wf.wofangapp.EsScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;
import com.wf.wofangapp.act.agent.FxAgentListAct;
import com.wf.wofangapp.act.ask.AskQuestionAct;
import com.wf.wofangapp.act.calc.CalculatorAct;
import com.wf.wofangapp.act.community.CommunityListAct;
import com.wf.wofangapp.act.findhouse.FindHouseFragment;
import com.wf.wofangapp.act.headline.BuildingInfoFragment;
import com.wf.wofangapp.act.locatAct.HomeCityAct;
import com.wf.wofangapp.act.nearby.NearbyStoreAct;
import com.wf.wofangapp.act.newhouse.AllBuildingAct;
import com.wf.wofangapp.act.newhouse.NHouseBaseInfoAct;
import com.wf.wofangapp.act.newhouse.NewHouseListAct;
import com.wf.wofangapp.act.rent.RentBuildingListAct;
import com.wf.wofangapp.act.secondhouse.ESBuildingListAct;
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;
import com.wf.wofangapp.analysis.configs.CityAnalysis;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.utils.SharePerferencUtils;
import com.wishare.fmh.global.FmhConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start, the home dashboard, the update check and the out-of-province fallback. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    // HomeFragment is one shared instance: each home screen settles and is closed so the next can take it
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        settle();
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Builds and sets up the activity and records its controller, so every screen a test opens is
     * closed in tearDown.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The launcher, as the system starts it; returns the screen it handed on to. */
    private Intent launch() throws Exception {
        // ACTION_MAIN matches how the system launches the first screen; the intent it hands on is
        // read only once it is finishing.
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        until(welcome::isFinishing);
        return started();
    }

    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case; the first
        // match is tapped, and no match makes get(0) throw IndexOutOfBoundsException.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void firstStartLoadsBothConfigsAndOpensTheCityListWhosePickOpensHome() throws Exception {
        // Clearing both config holders and the saved city makes this a first start, so the welcome
        // screen must fetch both configs itself.
        AppContant.configs = null;
        AppContant.fxConfigs = null;
        SharePerferencUtils.getInstance().saveCity("", "", "", "", "");
        Intent next = launch();
        assertNotNull(AppContant.configs.getData().getHnCitys());
        assertNotNull(AppContant.fxConfigs.getResult().getFxCitys());
        assertEquals(HomeCityAct.class.getName(), next.getComponent().getClassName());
        assertEquals("WelcomeActivity", next.getStringExtra("whichAct"));

        HomeCityAct cities = open(HomeCityAct.class, next);
        ListView list = cities.findViewById(R.id.country_lvcountry);
        until(() -> list.getAdapter() != null && list.getCount() > 5);
        list.performItemClick(null, 6, 6); // the header, 北京, 儋州, 广州, 海口, 琼海, 三亚
        Intent home = started();
        // The home intent is marked as coming from the city list, and the picked city's name then
        // shows in the title bar.
        assertEquals("HomeCityAct", home.getStringExtra(AppContant.WHICH_ACT));
        HomeActivity act = open(HomeActivity.class, home);
        assertEquals("三亚", act.cityName.getText().toString());
    }

    @Test
    public void savedCityOpensTheDashboardWhoseEntriesOpenTheirScreens() throws Exception {
        SharePerferencUtils.getInstance().saveCity("海口", "38", "20.044", "110.199", "网络");
        Intent next = launch();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("WelcomeActivity", next.getStringExtra(AppContant.WHICH_ACT));
        HomeActivity act = open(HomeActivity.class, next);
        assertEquals("海口", act.cityName.getText().toString());
        View root = act.findViewById(R.id.contain_frg);
        ListView sale = act.findViewById(R.id.second_house_list);
        until(() -> sale.getCount() > 0 && texts(root).contains("椰海城"));
        // Either headline title is accepted, so the check holds whichever one the dashboard shows.
        assertTrue(texts(root).contains("海口调整住房公积金贷款额度") || texts(root).contains("海口11月新房成交量环比上涨12%"));
        HomeFragment home = HomeFragment.getInstance();

        // banner page and headline open the web page viewer
        ViewPager pager = (ViewPager) ((ViewGroup) act.findViewById(R.id.header_banner)).getChildAt(0);
        // The first banner page opens the web viewer with the banner's title and page address.
        pager.getChildAt(0).performClick();
        Intent ad = started();
        assertEquals(NHouseBaseInfoAct.class.getName(), ad.getComponent().getClassName());
        assertEquals("首页广告", ad.getStringExtra("topTitle"));
        assertEquals("http://m.estate.example/activity/38-1.html", ad.getStringExtra("weburl"));
        act.findViewById(R.id.wofang_headline).performClick();
        Intent news = started();
        assertEquals("海南房产新闻", news.getStringExtra("topTitle"));
        assertTrue(news.getStringExtra("weburl").startsWith("http://m.estate.example/news/30"));

        // each module title of the grid opens its screen (the grid lets one tap through per 1.5 s)
        RecyclerView grid = act.findViewById(R.id.operation_list);
        // One entry per grid cell in adapter order; null marks a cell that opens no activity: 3
        // and 4 switch home tabs, and 10 only shows a toast.
        List<Class<?>> targets = Arrays.asList(NewHouseListAct.class, ESBuildingListAct.class, RentBuildingListAct.class,
                null, null, AskQuestionAct.class, CommunityListAct.class, FxAgentListAct.class, CondoTourAct.class,
                CalculatorAct.class, null, NearbyStoreAct.class);
        // The count check keeps this list and the grid aligned, so an added or removed module
        // fails here first.
        assertEquals(targets.size(), grid.getAdapter().getItemCount());
        for (int i = 0; i < targets.size(); i++) {
            RecyclerView.ViewHolder h = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(h, i);
            // Resetting the fragment's last-tap time to 0 before each click gets past its 1.5 s
            // tap gate.
            ReflectionHelpers.setField(home, "currentMills", 0L);
            h.itemView.findViewById(R.id.item_layout).performClick();
            if (targets.get(i) != null) {
                Intent opened = started();
                assertEquals(targets.get(i).getName(), opened.getComponent().getClassName());
                if (i == 1) {
                    assertEquals("200", opened.getStringExtra("cityId")); // the FX backend's id of 海口
                }
            } else if (i < 5) { // the headline and map tabs of the home screen
                // Pending fragment transactions are run so the tab switch has happened before
                // visibility is read; index 3 is the headlines tab, 4 the map tab.
                act.getSupportFragmentManager().executePendingTransactions();
                String tab = (i == 3 ? BuildingInfoFragment.class : FindHouseFragment.class).getName();
                assertTrue(act.getSupportFragmentManager().findFragmentByTag(tab).isVisible());
                // The home tab is tapped again so the next grid cell is clicked from the
                // dashboard.
                act.findViewById(R.id.home_frag_layout).performClick();
            }
        }
        // The latest toast is taken as the answer of index 10, the null cell that switches no tab.
        assertEquals("此功能暂未开发", ShadowToast.getTextOfLatestToast()); // 委托找房

        // listing tabs: new houses first, then second-hand and rent rows; 更多 follows the tab
        ReflectionHelpers.setField(home, "currentMills", 0L);
        // With the gate reset, the second-hand tab shows the sale list, whose first row is built
        // straight from its adapter to be clicked.
        act.findViewById(R.id.home_rb_es).performClick();
        assertEquals(View.VISIBLE, sale.getVisibility());
        sale.getAdapter().getView(0, null, sale).findViewById(R.id.es_building_list_layout).performClick();
        Intent detail = started();
        assertEquals(FXEsBuildingDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("sale", detail.getStringExtra("type"));
        // more follows the selected tab: second-hand leads to the sale list screen, rent to the
        // rent list, new houses to the all-buildings screen with type all.
        assertEquals(ESBuildingListAct.class.getName(), more(act).getComponent().getClassName());
        act.findViewById(R.id.home_rb_rent).performClick();
        ListView rent = act.findViewById(R.id.rent_house_list);
        assertEquals(View.VISIBLE, rent.getVisibility());
        assertTrue(rent.getCount() > 0);
        assertEquals(RentBuildingListAct.class.getName(), more(act).getComponent().getClassName());
        act.findViewById(R.id.home_rb_nh).performClick();
        Intent all = more(act);
        assertEquals(AllBuildingAct.class.getName(), all.getComponent().getClassName());
        assertEquals("all", all.getStringExtra("type"));
    }

    /** Taps 更多 until it opens a screen: it lets one tap through per second. */
    private static Intent more(HomeActivity act) throws Exception {
        // A one-slot array lets the lambda keep the intent, since a lambda cannot assign a local
        // variable.
        Intent[] next = new Intent[1];
        until(() -> {
            act.findViewById(R.id.more_btn).performClick();
            // Each poll taps more and stops once started() returns an intent; taps inside the gate
            // start nothing and give null.
            return (next[0] = started()) != null;
        });
        return next[0];
    }

    @Test
    public void updateCheckOffersTheNewVersionDownloadsItAndHandsItToTheInstaller() throws Exception {
        // the check and its download go over TLS: plain HTTP leads nowhere during this case
        String plain = System.getProperty("http.proxyPort");
        // The plain-HTTP proxy port is swapped for this case and put back in finally, even when
        // the check fails.
        System.setProperty("http.proxyPort", "9");
        try {
            updateCheck();
        } finally {
            System.setProperty("http.proxyPort", plain);
        }
    }

    private void updateCheck() throws Exception {
        HomeActivity act = open(HomeActivity.class, new Intent().putExtra(AppContant.WHICH_ACT, "WelcomeActivity")
                .putExtra("cityName", "海口").putExtra("cityId", "38").putExtra("maplat", "20.044").putExtra("maplng", "110.199"));
        // The package from an earlier run is removed so the download must happen and the length
        // check below sees a fresh file.
        new File(AppContant.APP_APK_SaveDir + "wofangwang101.apk").delete();
        // the save folder was fixed when the first test of this JVM ran: the FileProvider's root follows it
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(FmhConstants.APP_SD_ROOT));
        // The offer dialog is recognised by its download button text before its release notes are
        // checked.
        until(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("开始下载"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("1. 新增地图找房\n2. 修复已知问题"));
        tap(offer.getWindow().getDecorView(), "开始下载");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        until(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("马上安装"));
        // A positive max equal to the progress means the dialog tracked the download to its end.
        assertTrue(progress.getMax() > 0);
        assertEquals(progress.getMax(), progress.getProgress());
        assertTrue(new File(AppContant.APP_APK_SaveDir + "wofangwang101.apk").length() > 0);

        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "马上安装");
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the package through the app's FileProvider authority, with
        // the package archive MIME type.
        assertEquals("com.wf.wofangapp.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void aCityOutsideTheProvinceFallsBackToHaikou() throws Exception {
        // The launcher run is here only for the configs it loads; the intent it hands on is
        // ignored.
        launch(); // loads the configs
        CityAnalysis.DataBean guangzhou = new CityAnalysis.DataBean();
        guangzhou.setId("76");
        guangzhou.setName("广州");
        // 广州 arrives as the city list's pick, yet the title shows 海口 and 海口 with id 38 is saved as
        // the current city.
        HomeActivity act = open(HomeActivity.class, new Intent().putExtra(AppContant.WHICH_ACT, "HomeCityAct").putExtra("data", guangzhou));
        assertEquals("海口", act.cityName.getText().toString());
        assertEquals(Arrays.asList("海口", "38"), SharePerferencUtils.getInstance().getCity().subList(0, 2));
        View root = act.findViewById(R.id.contain_frg);
        until(() -> texts(root).contains("椰海城")); // 海口's new houses, then its second-hand feed
        // The second-hand tab stays visible, as it does for a city inside the province.
        assertEquals(View.VISIBLE, act.findViewById(R.id.home_rb_es).getVisibility());
    }
}
