package com.wishare.fmh.util.activity;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the in-house fmh library: a short toast of a text or a string resource. */
public class AbToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
