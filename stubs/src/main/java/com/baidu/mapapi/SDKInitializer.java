package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK (not served by any registry): records that it was initialized. */
public class SDKInitializer {
    private static Context context;

    public static void initialize(Context c) {
        context = c;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
