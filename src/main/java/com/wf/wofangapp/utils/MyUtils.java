package com.wf.wofangapp.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * Small view helpers shared by the screens.
 */
public class MyUtils {

    /**
     * Narrows the tab indicator by giving each tab view a left and right margin of dp; runs once
     * the tabs are laid out.
     */
    public static void resetTabIndicatorWidth(final TabLayout tabLayout, final int dp) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
                    field.setAccessible(true);
                    LinearLayout strip = (LinearLayout) field.get(tabLayout);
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
}
