package com.blankj.utilcode.util;

/** Stand-in for blankj utilcode (only an AndroidX build is served). */
public final class TimeUtils {
    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
