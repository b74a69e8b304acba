/*
 * Exercises the nearby-stores screen against the test server. The first page loads on start, a
 * pull-up drag fetches the next page, an IME search replaces the list, and a store tap starts the
 * surroundings map in navigation mode. Loading is asynchronous and its results only show once the
 * main looper runs, so the drag and wait helpers push touch events and idle the looper. waitFor is
 * public and static so it can be reused elsewhere.
 */
package com.wf.wofangapp.act.nearby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;
import com.wf.wofangapp.act.newhouse.LactionPeripheryAct;
import com.wf.wofangapp.utils.SharePerferencUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NearbyStoreActTest {

    /** The city's stores nearest first, a second page, a keyword; a store opens the surroundings map in navigation mode. */
    @Test
    public void storesPageSearchAndOpenNavigation() throws Exception {
        TestServer.start();
        // The saved coordinates are the position the stores are ordered from, nearest first.
        SharePerferencUtils.getInstance().saveCity("海口", "38", "20.0300", "110.3300", "GPS");
        NearbyStoreAct act = Robolectric.buildActivity(NearbyStoreAct.class, new Intent().putExtra("cityId", "200")).setup().get();
        PullToRefreshListView pull = act.findViewById(R.id.stores_pulltoref);
        final ListView list = pull.getRefreshableView();
        waitFor(() -> list.getCount() > 1);
        assertEquals(1 + 10, list.getCount()); // the header row and the first page
        assertEquals("滨海大道门店", title(list, 1));

        // Scrolling to the last row first makes the drag below a pull past the end of the list.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, 300, 100);
        waitFor(() -> list.getCount() > 11);
        // The second page adds only two stores, giving 10 + 2 plus the header.
        assertEquals(1 + 12, list.getCount());

        EditText search = act.findViewById(R.id.search_edit);
        search.setText("海甸");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A count of 2 is the header row plus the single match.
        waitFor(() -> list.getCount() == 2);
        assertEquals("海甸岛门店", title(list, 1));

        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("navigation"));
        // The store's latitude travels as a string extra.
        assertEquals("20.0580", next.getStringExtra("mapLat"));
        LactionPeripheryAct map = Robolectric.buildActivity(LactionPeripheryAct.class, next).setup().get();
        map.findViewById(R.id.navigation_btn).performClick();
        // No map app is installed in the test environment, so navigation ends in this toast.
        assertEquals("没有找到高德或百度地图软件！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Inflates a fresh row from the adapter rather than reading on-screen children, so the row
     * need not be laid out or visible.
     */
    private static String title(ListView list, int position) {
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.store_title)).getText().toString();
    }

    /**
     * Sends DOWN, MOVE and UP over 100 ms, dragging upward from fromY to toY; for example, 300 to
     * 100 moves 200 px up.
     */
    private static void drag(PullToRefreshListView view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /**
     * Polls for up to 10 s, idling the main looper and sleeping 20 ms each round. On timeout it
     * returns without failing and leaves the next assertion to fail. It idles once more at the end
     * so work posted after the last check runs.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
