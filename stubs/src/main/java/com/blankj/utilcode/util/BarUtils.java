package com.blankj.utilcode.util;

import android.content.res.Resources;

/** Stand-in for blankj utilcode (only an AndroidX build is served): the members the app calls. */
public final class BarUtils {
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
