package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for blankj utilcode (only an AndroidX build is served): holds the application for the
 * other util stand-ins, and follows which activity is on top.
 */
public final class Utils {
    private static Application app;
    private static Activity topActivity;

    public static void init(Application application) {
        app = application;
        // the process's application hears the activities (under the Sophix stand-in that is not the given one)
        ((Application) app.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { topActivity = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { topActivity = a; }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { if (a == topActivity) topActivity = null; }
        });
    }

    /** The activity the user sees last, for the stand-ins that act through one. */
    static Activity getTopActivity() {
        return topActivity;
    }

    public static Application getApp() {
        return app;
    }
}
