/*
 * Opens each new-house sub-page directly with the extras NHouseDetailAct would pass. The test
 * server starts before every test so each page can load its data. until alternates looper idling
 * and sleeping until a view shows the answer, failing after 10 s; text and texts read one view or
 * every visible TextView in a tree. Several tests compare building 101, which has full data, with
 * 201, which has gaps, to cover both filled and empty cases.
 */
package com.wf.wofangapp.act.newhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;
import com.wf.wofangapp.act.showpicture.BuildingAlbumShowAct;
import com.wf.wofangapp.act.showpicture.ShowPictureAct;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.manager.RetrofitFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The new-house sub-pages, opened as NHouseDetailAct and the dialogs open them. */
@RunWith(RobolectricTestRunner.class)
public class BuildingPagesTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    /**
     * setup runs the activity through create, start and resume, so the page has issued its load
     * before this returns.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Every sub-page reads the building from this one extra.
     */
    private static Intent building(String id) {
        return new Intent().putExtra("buildingId", id);
    }

    /** Runs the main looper until the server's answer has shown. */
    private static void until(BooleanSupplier shown) throws InterruptedException {
        // The timeout is checked before each idle, so the loop fails with a message instead of
        // hanging. idleFor also advances the looper clock by 20 ms so delayed messages fire.
        for (long end = System.currentTimeMillis() + 10000; !shown.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that collects visible TextViews. Ancestors' visibility is not checked, so
     * text inside a GONE group still counts if the TextView itself is VISIBLE.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void overviewShowsTheBuildingsFacts() throws Exception {
        ProjectOverviewAct act = open(ProjectOverviewAct.class, building("101"));
        until(() -> text(act, R.id.summary_building_title).length() > 0);
        assertEquals("椰海城", text(act, R.id.summary_building_title));
        assertEquals("海口-美兰区", text(act, R.id.summary_belongto));
        assertEquals("16800元/㎡", text(act, R.id.summary_avg_price));
        assertEquals("旺豪超市", text(act, R.id.summary_supermarket));

        // Building 201 lacks an opening time and traffic details: the first falls back to
        // placeholder text, and the second hides its whole row.
        ProjectOverviewAct other = open(ProjectOverviewAct.class, building("201"));
        until(() -> text(other, R.id.summary_building_title).length() > 0);
        assertEquals("暂无资料", text(other, R.id.summary_open_time));
        assertEquals(View.GONE, other.findViewById(R.id.summary_traffic_condition_layout).getVisibility());
    }

    @Test
    public void dynamicsComeByPageAndOneIsSharedAsAnImage() throws Exception {
        BuildingDynamicAct act = open(BuildingDynamicAct.class, building("101"));
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.dynamic_refresh)).getRefreshableView();
        until(() -> list.getCount() > 1);
        // The first page is the header plus 10 items. The second adds one, and a third pull finds
        // nothing and says so in a toast.
        assertEquals(1 + 10, list.getCount());
        assertTrue(texts(list, new ArrayList<>()).contains("一期认筹开启"));
        // The handler is called directly with a null view, so it must not use its argument.
        act.onPullUpToRefresh(null);
        until(() -> list.getCount() > 11);
        assertEquals(1 + 11, list.getCount());
        act.onPullUpToRefresh(null);
        until(() -> "亲~ 已经没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));

        // The tap shows a progress dialog first, and the wait skips past it to the share sheet.
        list.performItemClick(list.getChildAt(1), 1, 1);
        until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the sheet's first entry, then reads the image path recorded by the Wechat
        // platform's last share.
        sheet.getListView().performItemClick(null, 0, 0);
        String image = ShareSDK.getPlatform(Wechat.NAME).getLastShare().getImagePath();
        // The image must be a non-empty file under the photo folder; the path doubles as the
        // failure message.
        assertTrue(image, image.contains("/wofangwang/photo/") && new File(image).length() > 0);
    }

    @Test
    public void layoutsFilterByRoomsAndOpenTheViewer() throws Exception {
        BuildingLayoutPictureAct act = open(BuildingLayoutPictureAct.class, building("101"));
        ListView list = act.findViewById(R.id.picture_list);
        until(() -> list.getCount() == 5);
        // The room filter works on the already loaded list, so the count is checked without
        // waiting.
        act.findViewById(R.id.two_type).performClick();
        assertEquals(2, list.getCount());
        // Row 1 of the filtered pair opens the viewer at 2/2, so the viewer receives only the
        // filtered layouts.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(act).getNextStartedActivity();
        assertEquals(ShowPictureAct.class.getName(), viewer.getComponent().getClassName());
        ShowPictureAct show = open(ShowPictureAct.class, viewer);
        assertEquals("2/2", text(show, R.id.photo_plugin_camera_gallery_page));
        assertEquals("B2户型", text(show, R.id.photo_plugin_camera_gallery_hint));

        // no three-room layout in building 201: the list goes and nothing opens
        BuildingLayoutPictureAct other = open(BuildingLayoutPictureAct.class, building("201"));
        ListView otherList = other.findViewById(R.id.picture_list);
        until(() -> otherList.getCount() == 2);
        other.findViewById(R.id.three_type).performClick();
        assertEquals("暂无匹配户型！", ShadowToast.getTextOfLatestToast());
        // An empty filter result hides the list rather than showing it empty.
        assertEquals(View.GONE, otherList.getVisibility());
    }

    @Test
    public void layoutDetailSwitchesPlansAndOpensTheViewer() throws Exception {
        // NHouseDetailAct passes the building's floor plans it was given and the tapped position
        Intent intent = new Intent().putExtra("position", 1).putExtra("layoutData",
                RetrofitFactory.getRETROFIT().create(NewHouseInterf.class).getNHouseTypeData("101").blockingFirst());
        BuildingLayoutPictureDetailAct act = open(BuildingLayoutPictureDetailAct.class, intent);
        assertEquals("B1户型", text(act, R.id.house_type_txt_name));
        // Only the prefix is checked; the full text is the failure message.
        assertTrue(text(act, R.id.house_type_txt_type), text(act, R.id.house_type_txt_type).startsWith("2房1厅1厨1卫"));
        RecyclerView more = act.findViewById(R.id.more_house_type_list);
        // Idling lays out the RecyclerView so a holder exists at position 3.
        shadowOf(Looper.getMainLooper()).idle();
        more.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("C1户型", text(act, R.id.house_type_txt_name));

        act.findViewById(R.id.house_type_head_pic).performClick();
        Intent viewer = shadowOf(act).getNextStartedActivity();
        // The viewer opens at the chosen plan's index 3, shown one-based as 4 of 5.
        assertEquals(3, viewer.getIntExtra("POSITION", -1));
        ShowPictureAct show = open(ShowPictureAct.class, viewer);
        assertEquals("4/5", text(show, R.id.photo_plugin_camera_gallery_page));
        assertEquals("C1户型", text(show, R.id.photo_plugin_camera_gallery_hint));
    }

    @Test
    public void albumByTypeOpensTheAlbumViewerAtThatPicture() throws Exception {
        NHBuildingAlbumAct act = open(NHBuildingAlbumAct.class, building("101"));
        ListView list = act.findViewById(R.id.album_list);
        // There are 7 entries across all types; the effect filter leaves 2.
        until(() -> list.getCount() == 7);
        act.findViewById(R.id.effect).performClick();
        assertEquals(2, list.getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(act).getNextStartedActivity();
        assertEquals(BuildingAlbumShowAct.class.getName(), viewer.getComponent().getClassName());
        BuildingAlbumShowAct show = open(BuildingAlbumShowAct.class, viewer);
        assertEquals("2/2", text(show, R.id.photo_plugin_camera_gallery_page));
        assertEquals("入口效果图", text(show, R.id.photo_plugin_camera_gallery_hint));
        // The viewer's type buttons carry their picture counts.
        assertEquals("效果图(2)", text(show, R.id.btn_nh_effect));
        assertEquals("样板间(1)", text(show, R.id.btn_nh_sample_plate));

        // building 201 has no sample-flat pictures
        NHBuildingAlbumAct other = open(NHBuildingAlbumAct.class, building("201"));
        ListView otherList = other.findViewById(R.id.album_list);
        until(() -> otherList.getCount() == 2);
        other.findViewById(R.id.sample_plate).performClick();
        assertEquals("暂无匹配楼盘图片！", ShadowToast.getTextOfLatestToast());
        // With the filter result empty, a tap on row 0 starts nothing.
        otherList.performItemClick(otherList.getChildAt(0), 0, 0);
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void policyAndAgreementShowTheDocumentOfTheirFlag() throws Exception {
        // The flag selects which document and title the page loads.
        PolicyAndServiceAgreementAct policy = open(PolicyAndServiceAgreementAct.class, new Intent().putExtra("flag", "wfapp_privacy_policy"));
        until(() -> text(policy, R.id.tv_middle_title).length() > 0);
        assertEquals("隐私政策", text(policy, R.id.tv_middle_title));
        WebView web = policy.findViewById(R.id.web_view_policy_and_service_agreement);
        // The document is loaded into the WebView as data, not by URL.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("收集必要的信息"));

        PolicyAndServiceAgreementAct agreement = open(PolicyAndServiceAgreementAct.class, new Intent().putExtra("flag", "wofangapp"));
        until(() -> text(agreement, R.id.tv_middle_title).length() > 0);
        assertEquals("服务协议", text(agreement, R.id.tv_middle_title));
    }
}
