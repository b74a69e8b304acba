/*
 * Robolectric tests of the listing detail screen, the viewing-booking form and the viewing
 * records, each opened with open() and the extras the lists send. detail() builds the detail
 * intent for Haikou and waits for the title, so callers only read loaded data. The sale test walks
 * the recommended-agent rotation and the picture banner, then every link on the page, checking
 * each started intent's target and extras. The rent test checks the rent variant of the same
 * views. The booking test triggers the form's refusals one after another. It reads the SMS code
 * from stdout, then confirms that a fresh SeeRecordAct counts the booking.
 */
package com.wf.wofangapp.act.secondhouse;

import static com.wf.wofangapp.EsScreens.open;
import static com.wf.wofangapp.EsScreens.started;
import static com.wf.wofangapp.EsScreens.text;
import static com.wf.wofangapp.EsScreens.texts;
import static com.wf.wofangapp.EsScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.EsScreens;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.agent.FxAgentDetailAct;
import com.wf.wofangapp.act.community.CommunityDetailAct;
import com.wf.wofangapp.act.newhouse.LactionPeripheryAct;
import com.wf.wofangapp.act.showpicture.EsShowPictureAct;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The listing detail, booking a viewing and the viewing records, opened as the lists open them. */
@RunWith(RobolectricTestRunner.class)
public class ListingDetailTest {

    @Before
    public void start() throws Exception {
        EsScreens.start();
    }

    /**
     * The tests pair category "1" with type "sale" and "2" with "rent"; the city is always 200/海口.
     */
    private static FXEsBuildingDetailAct detail(String id, String category, String type) throws Exception {
        FXEsBuildingDetailAct act = open(FXEsBuildingDetailAct.class, new Intent().putExtra("category", category)
                .putExtra("buildingId", id).putExtra("type", type).putExtra("cityId", "200").putExtra("cityName", "海口"));
        // A non-empty title marks the end of the load; every later read depends on it.
        until(() -> text(act, R.id.es_detail_title).length() > 0);
        return act;
    }

    /**
     * Clicks the view and returns what started() reports, so each link check takes one line.
     */
    private static Intent click(android.app.Activity act, int id) {
        act.findViewById(id).performClick();
        return started();
    }

    @Test
    public void saleDetailPagesAgentsAndOpensPicturesRecordsAgentCommunityMapCallAndBooking() throws Exception {
        FXEsBuildingDetailAct act = detail("1001", "1", "sale");
        assertEquals("滨海花园 两房 精装修", text(act, R.id.es_detail_title));
        assertEquals("120", text(act, R.id.es_detail_sale_price));
        // Matches 120万 over the 89㎡ shown on the home-page row: 1,200,000 / 89 ≈ 13483.
        assertEquals("13483元/㎡", text(act, R.id.es_unit_price));
        assertEquals("1/3", text(act, R.id.banner_page));
        ListView agents = act.findViewById(R.id.recommend_agent_list);
        assertTrue(texts(agents).containsAll(java.util.Arrays.asList("王海峰", "李晓梅", "陈志强")));
        act.findViewById(R.id.change_agent).performClick();
        // The main looper is idled after each change, so any work the click posted has run before
        // the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // If the agents run 王海峰, 李晓梅, 陈志强, 赵丽, 孙建国, the sets shown are 1-3, then 4, 5, 1, then 2,
        // 3, 4.
        assertTrue(texts(agents).toString(), texts(agents).containsAll(java.util.Arrays.asList("赵丽", "孙建国", "王海峰")));
        act.findViewById(R.id.change_agent).performClick(); // goes on after the one borrowed from the head
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(agents).toString(), texts(agents).containsAll(java.util.Arrays.asList("李晓梅", "陈志强", "赵丽")));
        assertFalse(texts(agents).contains("王海峰"));

        MZBannerView banner = act.findViewById(R.id.detail_banner);
        // The banner's first child is cast to ViewPager; the cast fails if the banner's layout
        // puts something else first.
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        ((ViewPager) pager).setCurrentItem(1);
        // Moving the pager to item 1 must update the page counter from 1/3 to 2/3.
        assertEquals("2/3", text(act, R.id.banner_page)); // of the shown 室内图 group
        pager.getChildAt(0).performClick();
        Intent pictures = started();
        assertEquals(EsShowPictureAct.class.getName(), pictures.getComponent().getClassName());
        EsShowPictureAct viewer = open(EsShowPictureAct.class, pictures);
        // The viewer's tabs show each picture group with its count, and the viewer starts at 1/3.
        assertTrue(texts(viewer.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("室内图(3)", "户型图(1)", "1/3")));

        // The records link is checked only for the building id, not for its target class.
        assertEquals("1001", click(act, R.id.es_see_record_layout).getStringExtra("buildingId"));
        Intent agent = click(act, R.id.agent_base_info_Layout);
        assertEquals(FxAgentDetailAct.class.getName(), agent.getComponent().getClassName());
        assertEquals("801", agent.getStringExtra("agentId"));
        Intent community = click(act, R.id.es_community_layout);
        assertEquals(CommunityDetailAct.class.getName(), community.getComponent().getClassName());
        assertEquals("1", community.getStringExtra("communityId"));
        Intent map = click(act, R.id.detail_map_more);
        assertEquals(LactionPeripheryAct.class.getName(), map.getComponent().getClassName());
        assertEquals("20.0312", map.getStringExtra("mapLat"));
        // CALL_PHONE is granted to the application before the call link is clicked, and the dial
        // intent's tel: data is then checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("tel:13876000801", click(act, R.id.es_call_agent).getData().toString());
        Intent booking = click(act, R.id.see_now);
        // A sale listing books with type sale_open; the rent test expects lease_open from the same
        // button.
        assertEquals("sale_open", booking.getStringExtra("type"));
        assertEquals("1001", booking.getStringExtra("buildingId"));
    }

    @Test
    public void rentDetailShowsRentAndHowItIsPaid() throws Exception {
        FXEsBuildingDetailAct act = detail("1003", "2", "rent");
        assertEquals("租金", text(act, R.id.sale_text));
        // In the rent layout the price view holds the amount and a separate unit view holds "元/月",
        // so the two are joined before comparing.
        assertEquals("3200元/月", text(act, R.id.es_detail_sale_price) + text(act, R.id.es_detail_sale_price_unit));
        assertEquals("押二付三", text(act, R.id.es_unit_price));
        assertEquals("lease_open", click(act, R.id.see_now).getStringExtra("type"));
    }

    @Test
    public void bookingNeedsNamePhoneAndTheSmsCodeAndThenCountsInTheRecords() throws Exception {
        SeeRecordAct before = open(SeeRecordAct.class, new Intent().putExtra("buildingId", "1006"));
        ListView records = ((PullToRefreshListView) before.findViewById(R.id.record_list)).getRefreshableView();
        // Listing 1006 must start with no records, so the count of one later comes from this
        // booking alone.
        until(() -> before.findViewById(R.id.no_record).getVisibility() == View.VISIBLE);

        SubscribeSeeHouseAct act = open(SubscribeSeeHouseAct.class, new Intent().putExtra("buildingId", "1006").putExtra("type", "sale_open"));
        // Sign-up is tapped with each field still missing in turn; the toast names the first field
        // that is missing.
        act.findViewById(R.id.subscribe_sign_up_now).performClick();
        assertEquals("请填写您的称呼！", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.subscribe_name)).setText("张先生");
        act.findViewById(R.id.subscribe_sign_up_now).performClick();
        assertEquals("请填写您的联系方式！", ShadowToast.getTextOfLatestToast());
        EditText phone = act.findViewById(R.id.subscribe_phone);
        // A seven-digit number is refused when the code is requested, and the refusal toast is
        // waited for because it does not appear at once.
        phone.setText("1380000");
        act.findViewById(R.id.send_msg).performClick();
        until(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        phone.setText("13800001111");
        // The SMS code is read from what is printed to System.out during the send; finally
        // restores stdout even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush and UTF-8 make the whole line, Chinese included, readable through
        // log.toString("UTF-8").
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            act.findViewById(R.id.send_msg).performClick();
            until(() -> "短信已发送成功，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        Matcher sms = Pattern.compile("SMS to 13800001111: verification code (\\d{4})").matcher(log.toString("UTF-8"));
        assertTrue(sms.find());
        EditText code = act.findViewById(R.id.subscribe_code);
        // A wrong code, one more than the real one, wrapped at 10000 and padded: 0417 gives 0418,
        // and 9999 gives 0000.
        code.setText(String.format("%04d", (Integer.parseInt(sms.group(1)) + 1) % 10000));
        act.findViewById(R.id.subscribe_sign_up_now).performClick();
        // With a code filled in, the next thing refused is the missing viewing time.
        assertEquals("请选择看房时间！", ShadowToast.getTextOfLatestToast());

        RecyclerView days = act.findViewById(R.id.subscribe_time_recy);
        // Child 2 of the day list stands for the day two days from today, which the expected text
        // below assumes.
        days.getChildAt(2).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming without touching the time is expected to give 00:00.
        clickButton(picker.getWindow().getDecorView(), "确定");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        // Locale.US keeps the digits ASCII whatever the JVM's default locale is.
        String at = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " 00:00";
        assertEquals(at, text(act, R.id.subscribe_time_detail));
        act.findViewById(R.id.subscribe_sign_up_now).performClick();
        // The wrong code is refused only once all other fields pass.
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(sms.group(1));
        act.findViewById(R.id.subscribe_sign_up_now).performClick();
        until(() -> "预约成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful booking finishes the form.
        assertTrue(act.isFinishing());

        SeeRecordAct after = open(SeeRecordAct.class, new Intent().putExtra("buildingId", "1006"));
        ListView list = ((PullToRefreshListView) after.findViewById(R.id.record_list)).getRefreshableView();
        // For one booking the list must hold two rows, so its count runs one above the number of
        // records.
        until(() -> list.getCount() == 1 + 1);
        assertEquals("1", text(after, R.id.see_count_for_all));
        assertEquals("1", text(after, R.id.see_count_for_week));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList(at, "陈志强", "1次")));
    }

    /**
     * Depth-first search of the view tree for a Button with exactly that label. It clicks the
     * first match and stops; if nothing matches it returns false, the dialog stays open and the
     * date check fails.
     */
    private static boolean clickButton(View v, String label) {
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
            return v.performClick();
        }
        // The instanceof test is part of the loop condition, so a leaf view ends the loop before
        // any cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickButton(((ViewGroup) v).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }
}
