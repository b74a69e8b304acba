package com.mob;

import android.content.Context;

/** Stand-in for MobSDK (share SDK core; not served by any registry): keeps the context. */
public class MobSDK {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
