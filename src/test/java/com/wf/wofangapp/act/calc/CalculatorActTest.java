/*
 * Fills each of the calculator's three pages, submits, and checks the figures on the result screen
 * that the submit opens, with the server started before each test. The page helper finds a page's
 * view by fragment class, and pick opens a field's picker dialog and taps the entry equal to the
 * value. Follow takes the started intent, checks its target and builds that activity. waitFor
 * idles the main looper until a condition holds or the time runs out, and settle always waits the
 * full 800 ms so the pages can fetch their options.
 */
package com.wf.wofangapp.act.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The calculator's three forms against the server stand-in. The hand-checked loan: 120000
 * over 10 years (120 months) at 4.9%: equal principal pays 1000 + 120000 * 4.9% / 12 = 1490.00
 * first, 1000 + 1000 * 4.9% / 12 = 1004.08 last, interest 490 * 121 / 2 = 29645.00 in all.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorActTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void commercialLoanByAreaAndPriceShowsItsScheduleMonthByMonth() {
        CalculatorAct calc = open();
        View form = page(calc, BusinessFra.class);
        // Clicked before area and price are typed; the expected loan of 120000 is 40% of 100 ×
        // 3000.
        form.findViewById(R.id.layout_img_no_choose_s).performClick();
        ((EditText) form.findViewById(R.id.edit_are)).setText("100");
        ((EditText) form.findViewById(R.id.edit_price)).setText("3000");
        pick(form, R.id.eidt_anjie, "4");   // 40% loan: 300000 x 0.4, not the 180000 paid down
        pick(form, R.id.eidt_limit, "10");
        pick(form, R.id.edit_interest, "4.9");
        form.findViewById(R.id.text_finish).performClick();

        final Activity result = follow(calc, MoneyAct.class);
        waitFor(() -> text(result, R.id.text_monthly).length() > 0);
        // First month of equal principal: 120000 / 120 = 1000 principal plus 490 interest.
        assertEquals("1490.00", text(result, R.id.text_monthly));
        assertEquals("29645.00", text(result, R.id.total_interest));
        assertEquals("120000.0", text(result, R.id.text_dai_total));
        // Loan plus interest: 120000 + 29645 = 149645.
        assertEquals("149645.0", text(result, R.id.text_total_mony));

        result.findViewById(R.id.text_finish).performClick();
        ListView months = (ListView) follow(result, MonthDetails.class).findViewById(R.id.month_list);
        // One row per month over ten years.
        assertEquals(120, months.getAdapter().getCount());
        // Columns are month, payment, principal, interest and balance left: 1490 = 1000 + 490, and
        // 120000 − 1000 = 119000.
        assertEquals("1月份 1490.00 1000.00 490.00 119000.00", row(months, 0));
        // The last month pays interest on the final 1000 only, 4.08, leaving 0.
        assertEquals("120月份 1004.08 1000.00 4.08 0.00", row(months, 119));
    }

    @Test
    public void providentFundLoanWithEqualInstallments() {
        CalculatorAct calc = open();
        View form = page(calc, CombinationFra.class);
        // The option clicked before the amount is typed; the figures expected below are equal
        // installments.
        form.findViewById(R.id.layout_img_no_choose).performClick();
        ((EditText) form.findViewById(R.id.edit_amount)).setText("120000");
        pick(form, R.id.eidt_limit, "10");
        pick(form, R.id.edit_interest, "3.25");
        form.findViewById(R.id.text_finish).performClick();

        final Activity result = follow(calc, MoneyAct.class);
        waitFor(() -> text(result, R.id.text_monthly).length() > 0);
        // 120000 * r / (1 - (1 + r)^-120), r = 3.25% / 12
        assertEquals("1172.63", text(result, R.id.text_monthly));
        // The interest comes from the unrounded payment 1172.6283: × 120 = 140715.40, minus 120000
        // = 20715.40, whereas the rounded 1172.63 would give 20715.60.
        assertEquals("20715.40", text(result, R.id.total_interest));
        assertEquals("月供参考：1172.63元/月", text(result, R.id.month_supply));
    }

    @Test
    public void combinedLoanShowsBothPartsAndTheirSum() {
        CalculatorAct calc = open();
        ((ViewPager) calc.findViewById(R.id.calc_viewpager)).setCurrentItem(2);
        settle();
        View form = page(calc, AccumulationFra.class);
        ((EditText) form.findViewById(R.id.edit_amount)).setText("120000");
        ((EditText) form.findViewById(R.id.edit_amount_s)).setText("120000");
        pick(form, R.id.eidt_limit, "10");
        pick(form, R.id.edit_interest, "3.25");
        pick(form, R.id.edit_interest_s, "4.9");
        form.findViewById(R.id.text_finish).performClick();

        final Activity result = follow(calc, CombinationAct.class);
        waitFor(() -> text(result, R.id.text_zong_month).length() > 0);
        // equal principal: provident 1000 + 325 first, interest 325 * 121 / 2; commercial as above
        assertEquals("1325.00", text(result, R.id.text_g_month));
        assertEquals("19662.50", text(result, R.id.text_g_lixi));
        assertEquals("1490.00", text(result, R.id.text_s_month));
        // Both first months together: 1325 + 1490 = 2815.
        assertEquals("2815.00", text(result, R.id.text_zong_month));
        // Both interests together: 19662.50 + 29645.00 = 49307.50.
        assertEquals("49307.50", text(result, R.id.text_zong_lixi));
        // The two amounts, 120000 each.
        assertEquals("240000.0", text(result, R.id.text_dai_to));
    }

    @Test
    public void anEmptyAmountIsRefused() {
        CalculatorAct calc = open();
        View form = page(calc, BusinessFra.class);
        pick(form, R.id.eidt_limit, "10");
        pick(form, R.id.edit_interest, "4.9");
        form.findViewById(R.id.text_finish).performClick();
        // With the area and price left empty, the form refuses with a toast.
        assertEquals("填写内容不完整，请重填", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the refusal happens before any result screen opens.
        assertNull(shadowOf(calc).getNextStartedActivity());
    }

    private static CalculatorAct open() {
        CalculatorAct calc = Robolectric.buildActivity(CalculatorAct.class).setup().get();
        // The pages fetch their picker options over the network, so every test waits before it
        // touches them.
        settle();
        return calc;
    }

    /** The root view of the calculator's page of that class. */
    private static View page(CalculatorAct calc, Class<? extends Fragment> cls) {
        // Goes through every fragment the manager holds; the first one of the class wins.
        for (Fragment f : calc.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /** Opens the field's picker and taps the entry value. */
    private static void pick(View form, int field, String value) {
        form.findViewById(field).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.client_list_img_del);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared to the value with equals, so this match needs the adapter to hold
            // strings.
            if (value.equals(adapter.getItem(i))) {
                // Clicks by position without a view, the same as a tap on that entry.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + value);
    }

    private static Activity follow(Activity from, Class<? extends Activity> cls) {
        // getNextStartedActivity removes the intent, so each call sees the next screen started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int i) {
        // Each row is a group of text views; their texts are joined with single spaces in child
        // order.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
        StringBuilder s = new StringBuilder();
        for (int c = 0; c < row.getChildCount(); c++) {
            s.append(c == 0 ? "" : " ").append(((TextView) row.getChildAt(c)).getText());
        }
        return s.toString();
    }

    /** Lets the pages fetch their options. */
    private static void settle() {
        // The condition is never true, so this always waits the full 800 ms.
        waitFor(() -> false, 800);
    }

    private static void waitFor(BooleanSupplier done) {
        waitFor(done, 3000);
    }

    /** Runs the main looper while the network answers, until the condition holds or ms have passed. */
    private static void waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        // The condition is checked before the clock, so one that already holds returns without
        // idling.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
