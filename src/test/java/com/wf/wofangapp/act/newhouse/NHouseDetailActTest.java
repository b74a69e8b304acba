/*
 * Drives the new-house detail screen under Robolectric with native graphics, opened for building
 * 101 after TestServer.start. Setup waits until the title is filled, and each test then works the
 * screen through clicks. The first test checks the shown fields, the screen each action starts and
 * the extras it passes, sharing, calling, and loading a same-area building in place. The second
 * walks the price-change dialog from the phone checks to a verification code read from standard
 * output. Each click is paired with a read of the next started activity (through next) or with a
 * polled wait (through until).
 */
package com.wf.wofangapp.act.newhouse;

import static com.wf.wofangapp.EsScreens.answered;
import static com.wf.wofangapp.act.newhouse.NewHouseListsTest.next;
import static com.wf.wofangapp.act.newhouse.NewHouseListsTest.titles;
import static com.wf.wofangapp.act.newhouse.NewHouseListsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;
import com.wf.wofangapp.act.calc.CalculatorAct;
import com.wf.wofangapp.act.channel.OnlineAskQuestAct;
import com.wf.wofangapp.act.home.CondoTourAct;
import com.wf.wofangapp.widget.PriceChangeAndOpeningPriceRemindDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

/** The new-house detail with its actions and its price and opening alerts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is laid out as on a phone, so rows' heights differ
public class NHouseDetailActTest {
    /**
     * Rebuilt before each test; kept so a test can drive the lifecycle, as the return from the
     * booking screen does.
     */
    private ActivityController<NHouseDetailAct> detail;
    private NHouseDetailAct act;

    /**
     * The title is filled only after the building's data arrives, so until polls the main looper
     * for up to ten seconds instead of asserting at once.
     */
    @Before
    public void openTheDetail() throws Exception {
        TestServer.start();
        // as the lists open it: the row's building id
        detail = Robolectric.buildActivity(NHouseDetailAct.class, new Intent().putExtra("buildingId", "101")).setup();
        act = detail.get();
        until(() -> text(R.id.nh_detail_title).length() > 0);
    }

    /**
     * Throws if the id is not a TextView on the current content view.
     */
    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the activity it started, failing if that activity is not screen.
     * Each call consumes one started activity, so the taps must follow the order of the
     * assertions.
     */
    private Intent tap(int id, Class<?> screen) {
        act.findViewById(id).performClick();
        return next(act, screen);
    }

    @Test
    public void detailShowsTheBuildingAndEachActionOpensItsScreen() throws Exception {
        assertEquals("椰海城", text(R.id.nh_detail_title));
        assertEquals("16800", text(R.id.nh_detail_price));
        assertEquals("2026-03-18", text(R.id.nh_detail_open_time));
        assertEquals("1/3", text(R.id.banner_page));
        assertEquals("11", text(R.id.nh_detail_dynamic_size));
        assertEquals(3, ((ListView) act.findViewById(R.id.nh_detail_dynamic_list)).getCount());
        assertEquals("5", text(R.id.detail_characteristic_page_count));
        assertEquals("2", text(R.id.detail_online_ask_quest_count));
        ListView same = act.findViewById(R.id.nh_detail_same_area_list);
        assertEquals(Arrays.asList("海甸湾", "美舍河畔"), titles(same));
        MapView map = act.findViewById(R.id.detail_map);
        assertTrue(LactionPeripheryActTest.texts(map).contains("椰海城"));

        // The banner's first child is its ViewPager, and the pager's first child is the first
        // page. Clicking that page must open the album for the same building.
        ViewPager gallery = (ViewPager) ((ViewGroup) act.findViewById(R.id.detail_banner)).getChildAt(0);
        gallery.getChildAt(0).performClick();
        assertEquals("101", next(act, NHBuildingAlbumAct.class).getStringExtra("buildingId"));
        assertEquals("101", tap(R.id.nh_detail_page_layout, ProjectOverviewAct.class).getStringExtra("buildingId"));
        tap(R.id.nh_detail_dynamic_layout, BuildingDynamicAct.class);
        tap(R.id.nh_detail_room_page_layout, BuildingLayoutPictureAct.class);
        tap(R.id.online_ask, NHOnlineAskAct.class);
        tap(R.id.nh_detail_see_all_online_ask, OnlineAskQuestAct.class);
        // The map-more button passes the building's latitude as text with four decimals.
        assertEquals("20.0210", tap(R.id.detail_map_more, LactionPeripheryAct.class).getStringExtra("mapLat"));
        tap(R.id.btn_mortgage_calculator, CalculatorAct.class);
        assertEquals("椰海城", tap(R.id.fl_booking_house, CondoTourAct.class).getStringExtra("buildingName"));
        detail.pause().stop().restart().start().resume(); // back from the booking: it fetches the building again
        answered();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs queued main-looper tasks one at a time while the next task is due within a second,
        // capped at 1000 runs so a repeating task cannot hang the test. A task due a second or
        // more ahead, such as a timer, counts as settled.
        for (int i = 0; i < 1000 && main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() < 1000; i++) {
            main.runOneTask();
        }
        assertTrue("the screen settles", main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() >= 1000);
        // Online consultation opens a web page whose URL must carry the building id 101.
        assertTrue(tap(R.id.fl_online_consultation, NHouseBaseInfoAct.class).getStringExtra("weburl").contains("building=101"));

        act.findViewById(R.id.share).performClick();
        // The share action shows a dialog, and its moments entry shares to WechatMoments through
        // ShareSDK, whose last share carries the building's name as its title.
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_cof_layout).performClick();
        assertEquals("椰海城", ShareSDK.getPlatform(WechatMoments.NAME).getLastShare().getTitle());

        // The permission is granted first so the click starts an ACTION_CALL for the building's
        // number. Without it, no call intent would be expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        act.findViewById(R.id.fl_telephone_consultation).performClick();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001101", call.getDataString());

        // a same-area building loads in place
        same.getAdapter().getView(0, null, same).findViewById(R.id.guess_item_layout).performClick();
        // Waiting on the title is what proves the same-area building loaded in this activity,
        // since no new screen is read here.
        until(() -> "海甸湾".equals(text(R.id.nh_detail_title)));
        assertEquals("21000", text(R.id.nh_detail_price));
    }

    @Test
    public void priceAlertSendsACodeRefusesAWrongPhoneOrCodeAndKeepsTheAlert() throws Exception {
        // Opens the price-change alert dialog; the assertions below read it back as the latest
        // dialog.
        act.findViewById(R.id.fl_change_price).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PriceChangeAndOpeningPriceRemindDialog);
        assertEquals("变价通知", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        EditText phone = dialog.findViewById(R.id.et_iphone_dialog_price_change_and_opening_price);
        EditText code = dialog.findViewById(R.id.et_captcha_dialog_price_change_and_opening_price_remind);
        View send = dialog.findViewById(R.id.btn_achieve_captcha_dialog_price_change_and_opening_price_remind);
        View confirm = dialog.findViewById(R.id.btn_confirm_dialog_price_change_and_opening_price_remind);

        // Seven digits is too short, so the send button stays disabled and confirm shows the phone
        // prompt instead of submitting.
        phone.setText("1390000");
        assertFalse(send.isEnabled());
        confirm.performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // Eleven digits that still fail the format check: the rejection is shown only after the
        // send, so it is awaited.
        phone.setText("12345678901");
        send.performClick();
        until(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        phone.setText("13900001111");
        // The sent code is printed to System.out, so output is captured in UTF-8 while the send
        // runs. The finally block restores the real stream even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            send.performClick();
            until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        assertFalse(send.isEnabled());
        // The code is the first group of four digits after the phone number in the captured
        // output.
        Matcher sms = Pattern.compile("SMS to 13900001111: verification code (\\d{4})").matcher(log.toString("UTF-8"));
        assertTrue(sms.find());
        // Adds one modulo 10000 and pads to four digits, so the wrong code always differs from the
        // real one. For example, 0457 becomes 0458 and 9999 becomes 0000.
        code.setText(String.format("%04d", (Integer.parseInt(sms.group(1)) + 1) % 10000));
        confirm.performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave the dialog open so the user can retry.
        assertTrue(dialog.isShowing());

        code.setText(sms.group(1));
        confirm.performClick();
        until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the correct code submits, and a successful submit closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
