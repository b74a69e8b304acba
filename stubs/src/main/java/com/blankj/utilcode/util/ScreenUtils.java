package com.blankj.utilcode.util;

/** Stand-in for blankj utilcode (only an AndroidX build is served): the members the app calls. */
public final class ScreenUtils {
    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }
}
