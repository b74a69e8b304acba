package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Baidu mobstat SDK (not served by any registry): records page views in the log. */
public class StatService {
    public static void onPageStart(Context context, String pageName) {
        Log.i("StatService", "page start: " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i("StatService", "page end: " + pageName);
    }
}
