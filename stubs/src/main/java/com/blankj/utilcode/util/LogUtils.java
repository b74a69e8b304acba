package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

/** Stand-in for blankj utilcode (only an AndroidX build is served): the members the app calls. */
public final class LogUtils {
    public static void d(Object... contents) {
        Log.d("LogUtils", contents.length == 1 ? String.valueOf(contents[0]) : Arrays.toString(contents));
    }
}
