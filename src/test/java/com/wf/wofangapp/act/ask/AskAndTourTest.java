/*
 * Tests the question list of a building, asking a question, a question's answers with votes, and
 * the tour booking, all against the server started by TestServer. Each setUp swaps RxJava's
 * computation scheduler for a TestScheduler, and tearDown resets the plugins. The tap helper
 * clicks and then moves that clock one second, so a button that passes only one tap a second takes
 * the next one. waitFor idles the main looper between short sleeps until a condition holds. The
 * server is started once per JVM, so questions and answers posted in one test stay on it for later
 * ones.
 */
package com.wf.wofangapp.act.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;
import com.wf.wofangapp.act.channel.OnlineAskQuestAct;
import com.wf.wofangapp.analysis.ask.AskQuestionBean;
import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.act.home.CondoTourAct;
import com.wf.wofangapp.act.newhouse.NHOnlineAskAct;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.RxCaptcha;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** A building's questions, asking one, a question's answers and the tour booking through their screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AskAndTourTest {
    // the screens' buttons let one tap a second through (throttleFirst): the test moves that clock
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Every request for the computation scheduler now gets the test clock, so time there moves
        // only when tap moves it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Drops the scheduler handler so later tests in the same JVM get real schedulers again.
        RxJavaPlugins.reset();
    }

    /**
     * Polls up to 200 rounds of 25 ms, about five seconds. The condition is checked once more in
     * the assert, so success in the last round still passes.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Network answers come back as callbacks posted to the main looper; idle runs them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Moves the throttle window past one second, so the next tap on any throttled button goes
        // through.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        // Only the latest toast is kept, so each assertion sees just the newest message.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The contact dialog after a passed captcha: name and phone, then 确定. */
    private static void contact(String name, String phone) {
        // The latest dialog is the contact dialog that a commit with a passing captcha opened.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.name_in)).setText(name);
        ((EditText) d.findViewById(R.id.phone_in)).setText(phone);
        d.findViewById(R.id.ask_contant_yes).performClick();
    }

    @Test
    public void buildingQuestionsListedAndAskingAddsOne() throws Exception {
        ActivityController<NHOnlineAskAct> list = Robolectric.buildActivity(NHOnlineAskAct.class,
                new Intent().putExtra("buildingId", "101")).setup();
        ListView rows = list.get().findViewById(android.R.id.list);
        waitFor(() -> rows.getAdapter().getCount() == 3); // the pull header and two questions
        // Position 1 is the first question after the pull header.
        rows.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list.get()).getNextStartedActivity();
        assertEquals("3", detail.getStringExtra("askId")); // newest first

        // The ask button opens the question form with this building's id.
        tap(list.get(), R.id.nh_wo_yao_ask);
        Intent ask = shadowOf(list.get()).getNextStartedActivity();
        assertEquals("101", ask.getStringExtra("buildingId"));
        // Built from the captured intent, so the form carries buildingId 101.
        OnlineAskQuestAct form = Robolectric.buildActivity(OnlineAskQuestAct.class, ask).setup().get();
        type(form, R.id.online_ask_in, "椰海城有几种户型？");
        // The code is taken from RxCaptcha.build(), and the form accepts it in this test.
        type(form, R.id.code_edit, RxCaptcha.build().getCode());
        tap(form, R.id.bottom_commit);
        contact("林先生", "13812345678");
        // The form finishes itself once the question is posted.
        waitFor(form::isFinishing);
        assertEquals("提交成功！", toast());

        // Pausing and resuming makes the list fetch again: the header plus three questions, the
        // new one among them.
        list.pause().resume();
        waitFor(() -> rows.getAdapter().getCount() == 4);
        TextView title = rows.getAdapter().getView(1, null, rows).findViewById(R.id.online_ask_item_title);
        // A question asked from a building's list is titled with the building's name in brackets.
        assertEquals("[椰海城]椰海城有几种户型？", title.getText().toString());
    }

    @Test
    public void askingRefusesAWrongCaptchaOrPhoneThenGoesToTheNewList() throws Exception {
        // No extras, so this question has no building, which is what the last check depends on.
        OnlineAskQuestAct form = Robolectric.buildActivity(OnlineAskQuestAct.class).setup().get();
        type(form, R.id.online_ask_in, "海口二手房交易税费怎么算？");
        type(form, R.id.code_edit, "abcd");
        // A wrong captcha is refused before any contact dialog opens.
        tap(form, R.id.bottom_commit);
        assertEquals("请输入正确的验证码！", toast());

        type(form, R.id.code_edit, RxCaptcha.build().getCode());
        tap(form, R.id.bottom_commit);
        // A five-digit phone is refused and the dialog stays open, so the next contact call fills
        // the same dialog.
        contact("林先生", "12345");
        assertEquals("请输入正确的手机号码！", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        contact("林先生", "13812345678");
        waitFor(form::isFinishing);

        // Reads page 1 of the new questions straight from the server through the app's Retrofit
        // interface; blockingFirst waits for the reply.
        AskQuestionBean.AskSummaryBean.DataBean newest = RetrofitFactory.getRETROFIT().create(HomeActInterf.class)
                .getNewQuestData(1, "1").blockingFirst().getData().get(0);
        assertEquals("海口二手房交易税费怎么算？", newest.getTitle());
        assertEquals("购房咨询", newest.getSub_cate_text()); // no building
    }

    @Test
    public void detailListsAnswersTakesVotesAndAnAnswer() throws Exception {
        // Question 4 has six answers on the server, of which the first five are shown at first.
        ActivityController<AskQuestionDetailAct> c = Robolectric.buildActivity(AskQuestionDetailAct.class,
                new Intent().putExtra("askId", "4")).setup();
        AskQuestionDetailAct detail = c.get();
        ListView answers = detail.findViewById(R.id.answer_list);
        TextView title = detail.findViewById(R.id.question_title);
        waitFor(() -> "三亚湾海景公寓还有一线海景房吗？".equals(title.getText().toString()));
        assertEquals(5 + 2, answers.getAdapter().getCount()); // five answers between header and footer
        // See more shows the sixth answer.
        tap(detail, R.id.see_more_answer);
        assertEquals(6 + 2, answers.getAdapter().getCount());

        // getView with a null convertView builds a fresh row, which is bound to the first answer.
        View first = answers.getAdapter().getView(1, null, answers);
        ((CheckBox) first.findViewById(R.id.thumbs_up)).setChecked(true);
        // The row is built again to read the count, since the held row may not show the updated
        // vote; the count becomes 9 after the vote.
        waitFor(() -> "9".equals(((CheckBox) answers.getAdapter().getView(1, null, answers)
                .findViewById(R.id.thumbs_up)).getText().toString()));
        ((CheckBox) first.findViewById(R.id.thumbs_down)).setChecked(true);
        // A second vote on the same answer opens a dialog instead of counting.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您已经表态过了!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_src)).getText().toString());

        type(detail, R.id.edit_answer, "建议关注三期开盘。");
        // Posting the answer finishes the screen with a toast.
        tap(detail, R.id.answer_commit);
        waitFor(detail::isFinishing);
        assertEquals("回答成功", toast());
        // A fresh screen for question 4 shows whether the answer was saved on the server.
        AskQuestionDetailAct again = Robolectric.buildActivity(AskQuestionDetailAct.class,
                new Intent().putExtra("askId", "4")).setup().get();
        ListView list = again.findViewById(R.id.answer_list);
        waitFor(() -> list.getAdapter().getCount() == 5 + 2);
        tap(again, R.id.see_more_answer);
        // After see more, positions 1 to 7 are answers; 7 is the new one after the six earlier
        // answers.
        TextView last = list.getAdapter().getView(7, null, list).findViewById(R.id.answerer_content);
        assertEquals("建议关注三期开盘。", last.getText().toString());

        // a related question opens in the same screen
        ListView related = again.findViewById(R.id.content_question_list);
        // The related list has no header, so position 0 is its first question.
        related.performItemClick(null, 0, 0);
        TextView title2 = again.findViewById(R.id.question_title);
        waitFor(() -> "三亚湾海景公寓有没有地下车位？".equals(title2.getText().toString()));
    }

    @Test
    public void tourBookingChecksNamePhoneAndTheServersCaptcha() throws Exception {
        // The booking's captcha code is read from what gets printed to standard output while the
        // screen loads, so System.out is swapped for a buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        CondoTourAct tour;
        Matcher captcha;
        try {
            tour = Robolectric.buildActivity(CondoTourAct.class,
                    new Intent().putExtra("buildingId", "201").putExtra("buildingName", "三亚湾海景公寓")).setup().get();
            // Matches the word captcha, a token without spaces, a colon and four digits; group 1
            // is the code.
            Pattern code = Pattern.compile("captcha \\S+: (\\d{4})");
            waitFor(() -> code.matcher(log.toString()).find());
            captcha = code.matcher(log.toString());
            assertTrue(captcha.find());
        } finally {
            // Restored in finally, so a failed wait does not leave standard output redirected.
            System.setOut(out);
        }
        tap(tour, R.id.sign_up_now);
        // With every field empty the name hint comes first.
        assertEquals(tour.getString(R.string.condo_tour_name_hint), toast());
        type(tour, R.id.name, "林先生");
        // A seven-digit phone gets the phone warning, even though the code 12 is also too short.
        type(tour, R.id.phone, "1381234");
        type(tour, R.id.code, "12");
        tap(tour, R.id.sign_up_now);
        assertEquals(tour.getString(R.string.condo_tour_phone_warning), toast());

        type(tour, R.id.phone, "13812345678");
        type(tour, R.id.code, "abcd");
        tap(tour, R.id.sign_up_now);
        // The server rejects abcd, and the screen stays open.
        waitFor(() -> "图片验证码错误".equals(toast()));
        assertFalse(tour.isFinishing());

        // The four digits captured from standard output pass the server's check.
        type(tour, R.id.code, captcha.group(1));
        tap(tour, R.id.sign_up_now);
        waitFor(tour::isFinishing);
        assertEquals("报名成功，稍后会有工作人员与您联系", toast());
    }
}
