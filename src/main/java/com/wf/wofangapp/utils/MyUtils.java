/*
 * Independent static helpers that share no state; each works on the Context or view it is given.
 * Failures are printed or caught and become false, null or no change instead of being thrown.
 */
package com.wf.wofangapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.TabLayout;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.regex.Pattern;

/**
 * Small view helpers shared by the screens.
 */
public class MyUtils {

    /**
     * 校验手机是否安装了该应用（如地图应用）
     */
    public static boolean checkMapAppsIsExist(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, so
            // reaching the next line means it is.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 从 assets 读取图片，读不到返回 null
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // try-with-resources closes the stream on both paths. decodeStream also returns null for
        // data it cannot decode, so null can mean either failure.
        try (InputStream is = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Narrows the tab indicator by giving each tab view a left and right margin of dp; runs once
     * the tabs are laid out.
     */
    public static void resetTabIndicatorWidth(final TabLayout tabLayout, final int dp) {
        // post runs the work after the pending layout pass, once the tabs exist as children of the
        // strip.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads a private support-library field by name. If it is absent,
                    // NoSuchFieldException is printed and the tabs stay as they were.
                    Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
                    field.setAccessible(true);
                    LinearLayout strip = (LinearLayout) field.get(tabLayout);
                    // At density 3, dp 10 gives 30 pixels on each side; the cast drops any
                    // fraction.
                    int margin = (int) (dp * tabLayout.getResources().getDisplayMetrics().density);
                    for (int i = 0; i < strip.getChildCount(); i++) {
                        View tab = strip.getChildAt(i);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tab.setLayoutParams(params);
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static final Pattern SPACE_OR_SPECIAL = Pattern.compile("[\\s`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]");

    /** Keeps spaces and special characters out of the field; what else it holds stays. */
    public static void setEditTextInhibitInputSpaChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" rejects the whole inserted chunk if any character in it matches, so
                // pasting "a b" inserts nothing; null keeps the input as typed.
                return SPACE_OR_SPECIAL.matcher(source.subSequence(start, end)).find() ? "" : null;
            }
        };
        // setFilters replaces any filters the field already had, such as a maximum length.
        editText.setFilters(new InputFilter[]{filter});
    }
}
