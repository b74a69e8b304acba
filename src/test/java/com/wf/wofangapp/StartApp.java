/*
 * A single test, run by hand, that starts one screen of the app under Robolectric and reports what
 * it shows. start() starts TestServer, picks the activity (the manifest launcher or -Dstart) and
 * copies -Dextra.* properties into the intent. open then sets the activity up and runs the main
 * looper for start.wait ms, and follow opens up to three further screens started along the way.
 * Taps from -Dstart.tap go through the same follow step. Last, the final screen's visible texts
 * are printed and its decor view is drawn to target/screen.png.
 */
package com.wf.wofangapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here (Robolectric): opens the manifest's launcher, or the activity
 * named by -Dstart=CLASS (relative to com.wf.wofangapp or fully qualified) with string extras
 * -Dextra.NAME=VALUE, lets the network answer, prints the screen's visible texts and writes
 * target/screen.png. The API server stand-in answers the network (TestServer).
 * Run: mvn -q test -Dtest=StartApp [-Dstart=act.calc.CalculatorAct]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        TestServer.start();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String name = System.getProperty("start", "");
        if (name.isEmpty()) {
            // The launcher search is limited to this app's package.
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_ALL);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest has no launcher yet: name a screen with -Dstart=CLASS");
            }
            // When several launchers match, the first one is used.
            name = found.get(0).activityInfo.name;
        } else if (!name.contains(".") || name.startsWith("act.")) {
            // "act.calc.CalculatorAct" and a dotless "SomeAct" get the package prefix; any other
            // dotted name is used as given.
            name = "com.wf.wofangapp." + name;
        }
        for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
            String key = e.getKey().toString();
            if (key.startsWith("extra.")) {
                // -Dextra.id=12 adds extra "id" with value "12"; every extra is a string.
                intent.putExtra(key.substring("extra.".length()), e.getValue().toString());
            }
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity shown = follow(open(cls, intent));
        // -Dstart.tap=TEXT[,TEXT...]: tap the views showing these texts in turn, as a user would
        for (String text : System.getProperty("start.tap", "").split(",")) {
            if (!text.isEmpty()) {
                tap(shown.getWindow().getDecorView(), text);
                shown = follow(shown);
            }
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("== " + shown.getClass().getName());
        printTexts(root, "");
        File png = new File("target/screen.png");
        // The bitmap takes the decor view's size as laid out during setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    /** Follows the screens opened by themselves (a launcher that hands on to the home screen). */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity shown) throws Exception {
        // Follows at most three hops, and stops at the first step with no recorded start or with
        // an intent that names no component.
        for (int hop = 0; hop < 3; hop++) {
            // getNextStartedActivity removes the intent it returns, so each start is followed only
            // once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            shown = open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        }
        return shown;
    }

    private static boolean tap(View v, String text) throws InterruptedException {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Takes the first view, depth first, whose whole text equals the given text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View row = v;
            // Climbs to the row directly inside the nearest AdapterView, so list entries get an
            // item click rather than a view click.
            while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            } else {
                // Otherwise clicks the nearest clickable ancestor, or the topmost view when none
                // is clickable.
                for (View clickable = v; ; clickable = (View) clickable.getParent()) {
                    if (clickable.isClickable() || !(clickable.getParent() instanceof View)) {
                        clickable.performClick();
                        break;
                    }
                }
            }
            // Runs what the click posted, such as recording a started activity for follow.
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Activity open(Class<? extends Activity> cls, Intent intent) throws InterruptedException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // For start.wait ms of real time (3000 by default) the main looper is idled every 50ms, so
        // answers posted from background threads get shown.
        long waitMs = Long.getLong("start.wait", 3000);
        for (long end = System.currentTimeMillis() + waitMs; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // let image fade-ins and other animations finish before the screen is drawn
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return controller.get();
    }

    private static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText();
            // An empty EditText is printed as its hint in brackets.
            if (text.length() == 0 && v instanceof EditText && t.getHint() != null) {
                text = "[" + t.getHint() + "]";
            }
            if (text.length() > 0) {
                // Newlines become spaces so each text prints on one line.
                System.out.println(indent + text.toString().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), indent);
            }
        }
    }
}
