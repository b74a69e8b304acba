/*
 * Drives the agent list and an agent's own page under Robolectric, calling EsScreens.start before
 * each test. The first test searches agents in city 200 by keyword, pages past the end, switches
 * the sort and follows a row to the agent's page. It then checks that returning keeps the searched
 * rows. The second test opens that agent's page and checks its title and listing count, the sale
 * and rent tabs, a rent listing tap and the dial intent. List counts are written as one plus the
 * agents because getItemAtPosition(1) holds the first agent, so position 0 is not an agent.
 */
package com.wf.wofangapp.act.agent;

import static com.wf.wofangapp.EsScreens.open;
import static com.wf.wofangapp.EsScreens.started;
import static com.wf.wofangapp.EsScreens.text;
import static com.wf.wofangapp.EsScreens.texts;
import static com.wf.wofangapp.EsScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.EsScreens;
import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.agent.FxAgentListBeanNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Finding an agent by name and order, and the agent's page with sale and rent tabs. */
@RunWith(RobolectricTestRunner.class)
public class AgentTest {

    @Before
    public void start() throws Exception {
        EsScreens.start();
    }

    @Test
    public void agentsByKeywordAndDealsOpenTheAgentsPage() throws Exception {
        ActivityController<FxAgentListAct> screen = Robolectric.buildActivity(FxAgentListAct.class,
                new Intent().putExtra("cityId", "200").putExtra("cityName", "海口")).setup();
        FxAgentListAct act = screen.get();
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.mpulltorefresh)).getRefreshableView();
        // Six agents for city 200 plus the extra leading position; until keeps polling so the
        // answer from the network has time to reach the list.
        until(() -> list.getCount() == 1 + 6);
        // Before any change the second drop button already shows the default order, the one with
        // the most deals.
        assertTrue(text(act, R.id.agent_dropbutton2).startsWith("成交最多"));
        ((EditText) act.findViewById(R.id.edit_seash_keyword)).setText("龙华");
        ((EditText) act.findViewById(R.id.edit_seash_keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword narrows the list to two agents.
        until(() -> list.getCount() == 1 + 2);
        // Asks for the next page with a null view; the two agents are the whole result, so the
        // screen only reports that there is no more data.
        act.onPullUpToRefresh(null);
        until(() -> "亲，已经没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
        act.findViewById(R.id.agent_dropbutton2).performClick(); // the keyword kept, from page 1
        // The count stays at three after re-sorting, so waiting on the count alone could pass
        // before the new answer lands; the first agent's name is what changes.
        until(() -> "李晓梅".equals(((FxAgentListBeanNew.AgentsBean.DataBeanX) list.getItemAtPosition(1)).getName()));
        // The same two agents come back in the new order.
        assertEquals(1 + 2, list.getCount());
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("李晓梅", "4.5分", "4套", "52单")));

        // Position 1 is the first agent, here 李晓梅.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent page = started();
        assertEquals(FxAgentDetailAct.class.getName(), page.getComponent().getClassName());
        // The agent id travels as a string extra; 802 is also the id the second test opens.
        assertEquals("802", page.getStringExtra("agentId"));
        screen.pause().resume(); // back from the agent's page, the searched rows stay
        assertEquals(1 + 2, list.getCount());
        assertEquals("李晓梅", ((FxAgentListBeanNew.AgentsBean.DataBeanX) list.getItemAtPosition(1)).getName());
    }

    @Test
    public void agentPageShowsSaleAndRentTabsAndCalls() throws Exception {
        // Opens the page with the same agent id and city extras that the list passes.
        FxAgentDetailAct act = open(FxAgentDetailAct.class, new Intent().putExtra("agentId", "802")
                .putExtra("cityId", "200").putExtra("cityName", "海口"));
        // The title stays empty until the agent's data arrives.
        until(() -> text(act, R.id.top_title).length() > 0);
        assertEquals("李晓梅的个人店铺", text(act, R.id.top_title));
        assertEquals("4套", text(act, R.id.agent_detail_source_count));
        // Runs the main-thread work still queued, so the sale rows are built before their texts
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(act.findViewById(R.id.agent_detail_sale)).contains("滨海花园 两房 精装修"));

        TabLayout tabs = act.findViewById(R.id.tab_sale_or_rent);
        // Tab 1 is the rent tab; selecting it should show the rent panel.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        View rent = act.findViewById(R.id.agent_detail_rent);
        assertEquals(View.VISIBLE, rent.getVisibility());
        rent.findViewById(R.id.es_building_list_layout).performClick();
        Intent listing = started();
        // A rent row passes its building id together with the type rent.
        assertEquals("1003", listing.getStringExtra("buildingId"));
        assertEquals("rent", listing.getStringExtra("type"));

        // CALL_PHONE is granted on the shadow application before the call button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        act.findViewById(R.id.es_call_agent).performClick();
        // The dial URI is the number followed by a comma and the agent id 802.
        assertEquals("tel:4008001234,802", started().getData().toString());
    }
}
