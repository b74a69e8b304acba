/*
 * Opens the community list and a community's page the way the home grid and the list open them,
 * calling EsScreens.start before each test. The first test filters the list by keyword and then by
 * housing type, pages past the end and follows a row to its page. The second reads the page's
 * counts, opens the sale list by room type, the rent list, the picture viewer from the banner and
 * a nearby community. List counts are written as one plus the communities because the refreshable
 * list holds one extra position ahead of them.
 */
package com.wf.wofangapp.act.community;

import static com.wf.wofangapp.EsScreens.open;
import static com.wf.wofangapp.EsScreens.started;
import static com.wf.wofangapp.EsScreens.text;
import static com.wf.wofangapp.EsScreens.texts;
import static com.wf.wofangapp.EsScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.EsScreens;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.rent.RentBuildingListAct;
import com.wf.wofangapp.act.secondhouse.ESBuildingListAct;
import com.wf.wofangapp.act.showpicture.EsShowPictureAct;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The community list and a community's page, opened as the home grid and the list open them. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Before
    public void start() throws Exception {
        EsScreens.start();
    }

    @Test
    public void communitiesByKeywordAndTypeOpenTheirPage() throws Exception {
        CommunityListAct act = open(CommunityListAct.class, new Intent().putExtra("cityId", "200").putExtra("cityName", "海口"));
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.building_pull_to_refresh)).getRefreshableView();
        // Five communities for city 200 plus the extra position.
        until(() -> list.getCount() == 1 + 5);
        EditText search = act.findViewById(R.id.search_edit);
        search.setText("海");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword 海 leaves three communities.
        until(() -> list.getCount() == 1 + 3);
        // Three communities are the whole result, so asking for another page only brings the end
        // toast.
        act.onPullUpToRefresh(null);
        until(() -> "亲~ 已经没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
        ((ListView) act.findViewById(R.id.house_contidion1)).performItemClick(null, 1, 1);   // 普通住宅, from page 1
        // The type filter keeps the keyword and starts again from page 1, leaving two communities.
        until(() -> list.getCount() == 1 + 2);
        // Rows show the community name and the city and district.
        assertTrue(texts(list).containsAll(Arrays.asList("滨海花园", "海甸明珠", "海口-龙华区")));

        // Position 1 is the first community, the one with id 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent page = started();
        assertEquals(CommunityDetailAct.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("communityId"));
        // The city id is passed on along with the community id.
        assertEquals("200", page.getStringExtra("cityId"));
    }

    @Test
    public void pageShowsItsListingsByRoomAndOpensThemPicturesAndANearbyCommunity() throws Exception {
        // Community 1 is the one the list opened.
        CommunityDetailAct act = open(CommunityDetailAct.class, new Intent().putExtra("communityId", "1")
                .putExtra("cityId", "200").putExtra("cityName", "海口"));
        until(() -> text(act, R.id.community_detail_title).length() > 0);
        assertEquals("滨海花园", text(act, R.id.community_detail_title));
        assertEquals("（ 2 套）", text(act, R.id.sale_count));
        // The room label counts the two-room listings for sale, here one.
        assertEquals("二室（ 1 ）", text(act, R.id.sale_two_type));
        RecyclerView listings = act.findViewById(R.id.same_community_building_list);
        // Two listings in the same community, matching the count of two for sale.
        assertEquals(2, listings.getAdapter().getItemCount());

        // Tapping the two-room count opens the second-hand list filtered to this community and
        // room type 2.
        act.findViewById(R.id.sale_two_type).performClick();
        Intent sale = started();
        assertEquals(ESBuildingListAct.class.getName(), sale.getComponent().getClassName());
        assertEquals("1", sale.getStringExtra("communityId"));
        assertEquals("2", sale.getStringExtra("roomType"));
        ESBuildingListAct list = open(ESBuildingListAct.class, sale);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.building_pull_to_refresh)).getRefreshableView();
        // The filter leaves one listing plus the extra position.
        until(() -> rows.getCount() == 1 + 1);
        assertTrue(texts(rows).contains("滨海花园 两房 精装修"));
        // The rent link opens the rent list.
        act.findViewById(R.id.rent_more_type).performClick();
        assertEquals(RentBuildingListAct.class.getName(), started().getComponent().getClassName());

        ((ViewGroup) ((MZBannerView) act.findViewById(R.id.community_detail_banner)).getChildAt(0)).getChildAt(0).performClick();
        EsShowPictureAct viewer = open(EsShowPictureAct.class, started());
        // The viewer's label names the category and its count of two pictures.
        assertTrue(texts(viewer.getWindow().getDecorView()).contains("实景图(2)"));

        RecyclerView around = act.findViewById(R.id.other_community_list);
        // Runs the queued main-thread work so the nearby list has rows before its first child is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        around.getChildAt(0).performClick();
        // The nearby community loads into this same screen and replaces the title.
        until(() -> "椰风水岸".equals(text(act, R.id.community_detail_title)));
    }
}
