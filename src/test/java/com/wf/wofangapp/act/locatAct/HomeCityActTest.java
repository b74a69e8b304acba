/*
 * Drives the city picker end to end under Robolectric. The home screen's city button starts
 * HomeCityAct for a result, and the test builds that activity from the captured intent. It then
 * exercises the list, the letter bar, search, re-location and the history chips, and feeds each
 * picked result back into the home screen. State carries between steps through the city-history
 * table and the saved preferences, so history is emptied and a known city saved before any
 * activity starts. Order matters: the first pick must be in history before the second HomeCityAct
 * is built, or its history strip stays hidden.
 */
package com.wf.wofangapp.act.locatAct;

import static com.wf.wofangapp.EsScreens.settle;
import static com.wf.wofangapp.EsScreens.started;
import static com.wf.wofangapp.EsScreens.text;
import static com.wf.wofangapp.EsScreens.texts;
import static com.wf.wofangapp.EsScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;
import com.wf.wofangapp.act.home.HomeActivity;
import com.wf.wofangapp.act.home.WelcomeActivity;
import com.wf.wofangapp.analysis.configs.CityAnalysis;
import com.wf.wofangapp.database.CityHistoryDao;
import com.wf.wofangapp.utils.SharePerferencUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The city list opened from the home screen, and the picked city's result in the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeCityActTest {

    /**
     * Taps the middle of a letter's band on the side bar. The bar's height is split evenly among
     * SideBar.LETTERS, so letter index i is centred at (i + 0.5) * height / count. For example,
     * with 20 letters on a 400 px bar, index 3 gives 3.5 * 20 = 70. A letter missing from LETTERS
     * gives index -1 and a y half a band above the bar.
     */
    private static void touchLetter(SideBar bar, String letter) {
        float y = (Arrays.asList(SideBar.LETTERS).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time act as a tap. The looper is idled afterwards
        // so anything the bar's listener posts to the main thread has run before the caller checks
        // the list.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void listLettersSearchHistoryAndLocationPickTheHomeCity() throws Exception {
        TestServer.start();
        // History left by an earlier run would show the recent-cities strip, so clearing it lets
        // the later GONE check and the single history entry hold.
        new CityHistoryDao().deleteAll();
        // Seeds the current city that HomeCityAct shows in its header; the source argument "网络" is
        // what later reads as 网络定位.
        SharePerferencUtils.getInstance().saveCity("海口", "38", "20.044", "110.199", "网络");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waits for the welcome screen to finish on its own before the home screen is built.
        until(welcome::isFinishing);
        ActivityController<HomeActivity> homeC = Robolectric.buildActivity(HomeActivity.class, started()).setup();
        HomeActivity home = homeC.get();
        try {
            home.findViewById(R.id.select_city_layout).performClick();
            // The click only records the request in the shadow and no HomeCityAct is created, so
            // the test builds it from this intent.
            ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(1001, request.requestCode);
            assertEquals("HomeActivity", request.intent.getStringExtra("whichAct"));

            ActivityController<HomeCityAct> c = Robolectric.buildActivity(HomeCityAct.class, request.intent).setup();
            HomeCityAct cities = c.get();
            ListView list = cities.findViewById(R.id.country_lvcountry);
            // The list holds one header row and eight cities once loaded.
            until(() -> list.getAdapter() != null && list.getCount() == 1 + 8);
            assertEquals("海口", text(cities, R.id.text_curent_city));
            assertEquals("网络定位", text(cities, R.id.locate_type));
            assertEquals(View.GONE, cities.findViewById(R.id.lately_city_layout).getVisibility());
            list.performItemClick(null, 0, 0); // the header row is no city
            assertFalse(cities.isFinishing());

            // the letter bar moves the list to the letter's first city
            SideBar bar = cities.findViewById(R.id.sidrbar);
            touchLetter(bar, "W");
            // Touching W scrolls so far that the last row is visible and the first is off screen.
            assertTrue(list.getLastVisiblePosition() == list.getCount() - 1 && list.getFirstVisiblePosition() > 0);
            touchLetter(bar, "D");
            assertEquals(2, list.getFirstVisiblePosition()); // 儋州, after the header and 北京

            // the search takes whole names only: a part of a name finds nothing
            EditText search = cities.findViewById(R.id.eidt_seash);
            search.setText("三");
            until(() -> list.getCount() == 1);
            search.setText("三亚");
            until(() -> list.getCount() == 1 + 1);
            assertEquals("109.512", ((CityAnalysis.DataBean) list.getItemAtPosition(1)).getMap_lng()); // the whole city
            cities.findViewById(R.id.search_cancel).performClick();
            until(() -> list.getCount() == 1 + 8);

            // re-locating reports the position of the setting: 三亚, a city with service, is saved
            System.setProperty(LocationClient.SETTING, "18.253,109.512");
            try {
                cities.findViewById(R.id.locate_reset).performClick();
                until(() -> "三亚".equals(text(cities, R.id.text_curent_city)));
            } finally {
                // Cleared in finally so a failed wait cannot leave the forced position set for
                // later tests.
                System.clearProperty(LocationClient.SETTING);
            }
            // Only the name and id are compared; the coordinates and the source go unchecked.
            assertEquals(Arrays.asList("三亚", "39"), SharePerferencUtils.getInstance().getCity().subList(0, 2));

            // a picked row is remembered and goes back to the home screen, which shows the city
            list.performItemClick(null, 2, 2); // 儋州
            // The row click finishes the picker with result 2001 and stores the city in history;
            // the history write is polled rather than checked at once.
            assertTrue(cities.isFinishing());
            assertEquals(2001, shadowOf(cities).getResultCode());
            until(() -> new CityHistoryDao().queryAll().size() == 1);
            c.destroy();
            // Hands the picker's result back to the home screen as if the system delivered it; the
            // request intent lets the shadow match it to the pending request.
            shadowOf(home).receiveResult(request.intent, 2001, shadowOf(cities).getResultIntent());
            assertEquals("儋州", home.cityName.getText().toString());

            // the history chip, and the located city, pick a city the same way
            HomeCityAct again = Robolectric.buildActivity(HomeCityAct.class, request.intent).setup().get();
            assertEquals(View.VISIBLE, again.findViewById(R.id.lately_city_layout).getVisibility());
            RecyclerView chips = again.findViewById(R.id.lately_city_list);
            until(() -> chips.getAdapter().getItemCount() == 1);
            assertTrue(texts(chips).contains("儋州"));
            ListView list2 = again.findViewById(R.id.country_lvcountry);
            until(() -> list2.getCount() == 1 + 8);
            // Clicking the current-city header returns 三亚, saved earlier by re-locating, through
            // the same 2001 result path.
            again.findViewById(R.id.text_curent_city).performClick();
            assertEquals(2001, shadowOf(again).getResultCode());
            shadowOf(home).receiveResult(request.intent, 2001, shadowOf(again).getResultIntent());
            assertEquals("三亚", home.cityName.getText().toString());
            View frg = home.findViewById(R.id.contain_frg);
            // The home fragment reloads for the new city, and the check passes only once 三亚湾海景公寓
            // appears.
            until(() -> texts(frg).contains("三亚湾海景公寓"));
        } finally {
            // Runs pending work, then tears the home screen down through pause, stop and destroy,
            // whether the test passed or failed.
            settle();
            homeC.pause().stop().destroy();
        }
    }
}
