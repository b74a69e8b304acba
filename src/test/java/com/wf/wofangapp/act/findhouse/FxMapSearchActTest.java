/*
 * Drives the map search screen against TestServer: a keyword from another city gives the no-match
 * toast, a matching keyword lists one community, and tapping it both posts the picked item on
 * EventBus and sets the screen's result. The Picked subscriber is registered only around the
 * click, so it catches just that post.
 */
package com.wf.wofangapp.act.findhouse;

import static com.wf.wofangapp.act.nearby.NearbyStoreActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;
import com.wf.wofangapp.analysis.map.FxMapDataAnalysis;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FxMapSearchActTest {

    /** A community name finds it; picking it returns it (result 2007) and posts it on the bus. */
    @Test
    public void keywordFindsACommunityAndReturnsIt() throws Exception {
        TestServer.start();
        Intent intent = new Intent().putExtra("cityId", "200").putExtra("category", "1");
        FxMapSearchAct act = Robolectric.buildActivity(FxMapSearchAct.class, intent).setup().get();
        EditText search = act.findViewById(R.id.search_edit);
        ListView list = act.findViewById(R.id.search_result_list);

        search.setText("三亚湾"); // a community of another city
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "亲~ 很抱歉，暂无匹配楼盘！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("亲~ 很抱歉，暂无匹配楼盘！", ShadowToast.getTextOfLatestToast());

        search.setText("滨海");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getCount() > 0);
        assertEquals(1, list.getCount());

        // The subscriber holds the item only if the post happens synchronously inside
        // performItemClick, since it is unregistered right after; a @Subscribe method with no
        // thread mode is called on the posting thread.
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        list.performItemClick(null, 0, 0);
        EventBus.getDefault().unregister(picked);
        assertEquals("滨海花园", picked.item.getTitle());
        assertEquals("1", picked.item.getType());
        assertEquals(2007, shadowOf(act).getResultCode());
        // The result intent carries the same item as a Serializable under data, with its latitude
        // kept as a string.
        FxMapDataAnalysis.ResultBean.ListBean data = (FxMapDataAnalysis.ResultBean.ListBean)
                shadowOf(act).getResultIntent().getSerializableExtra("data");
        assertEquals("20.0312", data.getMap_lat());
    }

    /**
     * A holder for the last posted item; EventBus finds onPicked by its annotation and matches
     * events to it by its parameter type.
     */
    public static class Picked {
        FxMapDataAnalysis.ResultBean.ListBean item;

        @Subscribe
        public void onPicked(FxMapDataAnalysis.ResultBean.ListBean item) {
            this.item = item;
        }
    }
}
