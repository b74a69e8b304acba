package com.wf.wofangapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wf.wofangapp.act.home.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the second-hand, rent, community, agent and map screen tests share. */
public final class EsScreens {

    private EsScreens() {
    }

    /** Starts the server stand-in and the app's start, which loads the configs and hands on to the next screen. */
    public static void start() throws Exception {
        TestServer.start();
        until(open(WelcomeActivity.class, new Intent())::isFinishing);
        started();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the server's answer has shown. */
    public static void until(BooleanSupplier shown) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !shown.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Runs the main looper until no request is on its way and no answer waits to be shown. The home
     * screen's parts are shared instances, so a test closes its home screen only once it has settled:
     * an answer arriving later would reach the next test's screen through them.
     */
    public static void settle() throws InterruptedException {
        quiet(true);
    }

    /** Waits, without running the main looper, until no request is on its way: its answer then waits there. */
    public static void answered() throws InterruptedException {
        quiet(false);
    }

    /** Waits until no request has been on its way for three looks in a row, running the main looper between them if asked. */
    private static void quiet(boolean runLooper) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 3; Thread.sleep(50)) {
            assertTrue("requests still on their way", System.currentTimeMillis() < end);
            if (runLooper) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            quiet = busy() ? 0 : quiet + 1;
        }
    }

    /** Whether a network or Rx thread is at work rather than waiting for a task. */
    private static boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            boolean network = t.getName().startsWith("OkHttp") || t.getName().startsWith("Rx");
            if (network && t.getState() != Thread.State.WAITING && t.getState() != Thread.State.TIMED_WAITING) {
                return true;
            }
        }
        return false;
    }

    public static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The visible texts under v. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The screen the app opened last, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
