package com.blankj.utilcode.util;

/** Stand-in for blankj utilcode (only an AndroidX build is served): the members the app calls. */
public final class ConvertUtils {
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
