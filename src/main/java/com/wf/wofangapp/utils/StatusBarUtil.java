/*
 * Two ways to style the status bar. setColor paints it one solid colour, darkened by an alpha.
 * setTranslucentForImageView lets the content lay out under the bar, tints the bar with black at
 * the given opacity, and pushes one chosen view down by the bar's height so the bar does not cover
 * it. Both first turn on system bar background drawing, which setStatusBarColor needs before it
 * takes effect.
 */
package com.wf.wofangapp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar, or lays the screen under a see-through status bar.
 */
public class StatusBarUtil {
    /**
     * Default darkening strength out of 255. In darken, 112 scales each colour channel by about
     * 0.56.
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    /** alpha 0 keeps the colour as it is, 255 makes it black. */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A window with FLAG_TRANSLUCENT_STATUS ignores setStatusBarColor, so the flag is cleared
        // before the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(darken(color, alpha));
    }

    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the content draw under the status bar, and LAYOUT_STABLE keeps
        // the insets steady when the bars show or hide.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Here alpha is the opacity of the black tint: 0 is fully see-through.
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        if (needOffsetView != null) {
            // The view's parent must supply MarginLayoutParams, or this cast throws. The bar
            // height is added to the existing top margin.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
        }
    }

    public static void setTranslucentForImageViewInFragment(Activity activity, int alpha, View needOffsetView) {
        setTranslucentForImageView(activity, alpha, needOffsetView);
    }

    private static int getStatusBarHeight(Activity activity) {
        // Looks up the platform dimension status_bar_height. If the resource is missing, this
        // returns 0 and the view is not moved.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int darken(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // Every channel is scaled by a and the result is made opaque. For example, with alpha 112,
        // a ≈ 0.561, so a red of 200 becomes 112.
        float a = 1 - alpha / 255f;
        return Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
    }
}
