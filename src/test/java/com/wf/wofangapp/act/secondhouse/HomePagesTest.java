/*
 * Robolectric tests that open the second-hand and rent home screens with a Haikou city intent,
 * wait until their guess lists have rows, and check what the rows show and what each tap starts.
 * Both tests use the EsScreens helpers: until() to wait on a condition, text()/texts() to read
 * views, and started() to get the intent a click produced. The second-hand test also runs the
 * city-picker round trip. It builds HhCityAct from the intent the page started, taps a city, and
 * hands that screen's result back to the page. It then checks that the page shows the new city and
 * reloads its list.
 */
package com.wf.wofangapp.act.secondhouse;

import static com.wf.wofangapp.EsScreens.started;
import static com.wf.wofangapp.EsScreens.text;
import static com.wf.wofangapp.EsScreens.texts;
import static com.wf.wofangapp.EsScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.wf.wofangapp.EsScreens;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.locatAct.HhCityAct;
import com.wf.wofangapp.act.rent.RentBuildingListAct;
import com.wf.wofangapp.act.rent.RentHomePageAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The second-hand and rent home pages, opened by intent as another app would, for 海口 (FX city 200). */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    @Before
    public void setUp() throws Exception {
        EsScreens.start();
    }

    /**
     * Both tests pass the city as String extras; the rent test later expects the same "200" to
     * come back on the detail intent.
     */
    private static Intent haikou() {
        return new Intent().putExtra("cityId", "200").putExtra("cityName", "海口");
    }

    /** The grid's tile titles, after tapping tile tap. */
    private static List<String> grid(Activity act, int id, int tap) {
        RecyclerView grid = act.findViewById(id);
        // A RecyclerView that has never been laid out has no view holders, so it is measured and
        // laid out by hand in a 1080x600 box; without this findViewHolderForAdapterPosition
        // returns null and the click throws.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        // The tap comes before the titles are read, so the intent it started is the next one the
        // caller asks started() for.
        grid.findViewHolderForAdapterPosition(tap).itemView.performClick();
        return texts(grid);
    }

    @Test
    public void secondHandPageListsTheCitysListingsAndChangesCity() throws Exception {
        // The controller is kept so the page can be paused and resumed after the city result.
        ActivityController<SecondHouseHomePageAct> c = Robolectric.buildActivity(SecondHouseHomePageAct.class, haikou()).setup();
        SecondHouseHomePageAct page = c.get();
        ListView guess = page.findViewById(R.id.es_guess_list);
        // The guess list fills after setup, so every read of it waits first.
        until(() -> guess.getAdapter().getCount() > 0);
        List<String> row = texts(guess.getAdapter().getView(0, null, guess));
        // Row 0 is expected to be listing 1001, the id the click below must carry.
        assertTrue(row.toString(), row.containsAll(Arrays.asList("滨海花园 两房 精装修", "120", "[海口-龙华区]", "2房1厅", "89㎡"))); // the most viewed
        guess.performItemClick(null, 0, 0);
        Intent detail = started();
        assertEquals(FXEsBuildingDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("buildingId"));

        // The four operation tiles in order; tapping tile 0 must open the second-hand building
        // list.
        assertEquals("[二手房, 地图找房, 找小区, 金牌经纪人]", grid(page, R.id.es_operate_recy, 0).toString());
        assertEquals(ESBuildingListAct.class.getName(), started().getComponent().getClassName());

        page.findViewById(R.id.select_city_layout).performClick();
        Intent pick = started();
        // Robolectric does not launch the picker, so the test builds HhCityAct itself from the
        // intent the click produced.
        HhCityAct cities = Robolectric.buildActivity(HhCityAct.class, pick).setup().get();
        ListView list = cities.findViewById(R.id.hh_city_list);
        // Every row is scanned for 三亚 instead of assuming its position; if none matches, nothing
        // is clicked and the result-code check fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains("三亚")) {
                list.performItemClick(null, i, i);
            }
        }
        assertEquals(10000, shadowOf(cities).getResultCode());
        // receiveResult delivers the picker's result code and intent to the page's
        // onActivityResult, which Robolectric would not do on its own.
        shadowOf(page).receiveResult(pick, 10000, shadowOf(cities).getResultIntent());
        // Pausing and resuming makes the page go through what it does when the user returns from
        // the picker before the checks run.
        c.pause().resume();
        assertEquals("三亚", text(page, R.id.city_name));
        // The wait ends only once row 0 shows a Sanya listing, so rows left over from Haikou
        // cannot pass it.
        until(() -> guess.getAdapter().getCount() > 0 && texts(guess.getAdapter().getView(0, null, guess)).contains("三亚湾海景苑 两房 精装修"));
    }

    @Test
    public void rentPageListsTheCitysRentals() throws Exception {
        RentHomePageAct page = Robolectric.buildActivity(RentHomePageAct.class, haikou()).setup().get();
        ListView guess = page.findViewById(R.id.rent_guess_list);
        until(() -> guess.getAdapter().getCount() > 0);
        assertEquals("海口", text(page, R.id.city_name));
        // The rent row is clicked through its inner es_home_guess_item view, so that view's own
        // click listener is what must start the detail.
        guess.getAdapter().getView(0, null, guess).findViewById(R.id.es_home_guess_item).performClick();
        Intent detail = started();
        assertEquals("rent", detail.getStringExtra("type"));
        assertEquals("200", detail.getStringExtra("cityId"));
        assertEquals("[租房, 地图找房, 找小区, 金牌经纪人]", grid(page, R.id.rent_operate_recy, 0).toString());
        assertEquals(RentBuildingListAct.class.getName(), started().getComponent().getClassName());
    }
}
