/*
 * Tests the search screen opened from the home screen and from the new-house map after
 * TestServer.start. Typing a keyword fills one result list merged from several sources, each row
 * ending in its source tag. Keywords and opened results go into SearchHistoryDao, and the next
 * search screen lists that history and can clear it. Opened from the map with range "bd", choosing
 * a building finishes the screen with result 2006 and the chosen bean.
 */
package com.wf.wofangapp.act.search;

import static com.wf.wofangapp.EsScreens.started;
import static com.wf.wofangapp.EsScreens.texts;
import static com.wf.wofangapp.EsScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;
import com.wf.wofangapp.analysis.search.SearchCommonBean;
import com.wf.wofangapp.database.SearchHistoryDao;
import com.wf.wofangapp.manager.AppContant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The search opened from home (and from the new-house map), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchActTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** As HomeActivity's search bar opens it, for 海口 (FX city 200). */
    private static SearchAct fromHome() {
        // Home passes an empty range and the FX city id alongside the city id.
        return Robolectric.buildActivity(SearchAct.class, new Intent().putExtra("cityId", "38").putExtra("range", "")
                .putExtra(AppContant.WHICH_ACT, "HomeActivity").putExtra("fxCityId", "200")).setup().get();
    }

    /**
     * Each row becomes the concatenation of all its texts, so a result reads as its title followed
     * by its bracketed source tag.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.join("", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    @Test
    public void keywordMergesBothSourcesTaggedAndKeepsTheHistory() throws Exception {
        SearchAct search = fromHome();
        EditText in = search.findViewById(R.id.search_edit);
        ListView results = search.findViewById(R.id.search_result_list);
        in.setText("椰");
        // Waits for at least six rows, since the results arrive in more than one step, and then
        // compares only the first six in order.
        until(() -> results.getAdapter().getCount() >= 6);
        assertEquals("[椰风水岸 两房 简装修[二手], 椰风水岸 两房整租 拎包入住[租房], 椰海城[新房], "
                + "椰海城二期什么时候交房？[问答], 椰海城离最近的学校有多远？[问答], 椰海城一期认筹开启[新闻]]",
                rows(results).subList(0, 6).toString());
        // 3 is EditorInfo.IME_ACTION_SEARCH. Submitting the keyword stores it in the history.
        in.onEditorAction(3);

        results.performItemClick(null, 2, 2);
        Intent detail = started();
        // Takes the class name after its last dot, so the check does not depend on the package
        // prefix.
        assertEquals("NHouseDetailAct", detail.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("101", detail.getStringExtra("buildingId"));
        until(() -> new SearchHistoryDao().queryisExist("椰海城")); // an opened result is kept too
        results.performItemClick(null, 5, 5);
        // A news result opens a web page, so the test only needs a non-empty URL.
        assertTrue(started().getStringExtra("weburl").length() > 0);
        until(() -> new SearchHistoryDao().queryisExist("椰海城一期认筹开启") && new SearchHistoryDao().queryisExist("椰"));

        // the history shows on the next search, the last searched first, and is cleared on 确定
        SearchAct again = fromHome();
        ListView history = again.findViewById(R.id.history_list);
        until(() -> history.getAdapter().getCount() >= 3);
        // The entry saved last is listed first.
        assertEquals("椰海城一期认筹开启", texts(history.getAdapter().getView(0, null, history)).get(0));
        again.findViewById(R.id.tv_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> history.getAdapter().getCount() == 0);
    }

    @Test
    public void emptySearchIsNotKeptAndNoMatchShowsTheTip() throws Exception {
        SearchAct search = fromHome();
        EditText in = search.findViewById(R.id.search_edit);
        // An empty keyword is submitted, then the test sleeps briefly, because a write that never
        // happens cannot be awaited. The history must still be empty afterwards.
        in.onEditorAction(3);
        Thread.sleep(200);
        assertTrue(new SearchHistoryDao().queryAll().isEmpty());
        in.setText("不存在的楼盘");
        until(() -> search.findViewById(R.id.nodata_tip).getVisibility() == View.VISIBLE);
        // No match shows the tip and leaves the result list empty.
        assertEquals(0, ((ListView) search.findViewById(R.id.search_result_list)).getAdapter().getCount());
    }

    @Test
    public void aBuildingChosenForTheNewHouseMapGoesBackWithResult2006() throws Exception {
        SearchAct search = Robolectric.buildActivity(SearchAct.class, new Intent().putExtra(AppContant.WHICH_ACT, "NHFindHouseAct")
                .putExtra("range", "bd").putExtra("cityId", "38")).setup().get();
        ListView results = search.findViewById(R.id.search_result_list);
        ((EditText) search.findViewById(R.id.search_edit)).setText("海甸");
        until(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        // From the map, a result finishes the screen and returns its bean rather than opening a
        // detail.
        assertTrue(search.isFinishing());
        assertEquals(2006, shadowOf(search).getResultCode());
        SearchCommonBean chosen = (SearchCommonBean) shadowOf(search).getResultIntent().getSerializableExtra("searchMap");
        assertEquals("104", chosen.getId());
        // The returned bean must carry coordinates so the map can move to the building.
        assertTrue(chosen.getMap_lat().length() > 0);
    }
}
