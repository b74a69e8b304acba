package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Stand-in for blankj utilcode (only an AndroidX build is served): holds the application for the
 * other util stand-ins.
 */
public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
