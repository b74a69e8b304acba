/*
 * Sets the window background. When sliding is on, it also attaches a touch listener that moves the
 * first child of the content view right with the finger. A drag counts only if it starts in the
 * left tenth of the view; on release it either finishes the activity or snaps the view back.
 */
package com.wf.wofangapp.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swipe-back: with slidable set, dragging from the left edge to past a third of the width closes
 * the screen. The colour is the window background shown behind the screen.
 */
public class SlidrUtils {
    public static void setSlidr(final Activity activity, boolean slidable, int color) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        if (!slidable) {
            return;
        }
        // Must run after setContentView; before that, the content view has no child and nothing is
        // attached.
        final View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (content == null) {
            return;
        }
        // Replaces any touch listener already set on that view.
        content.setOnTouchListener(new View.OnTouchListener() {
            private float downX = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start is tested in view-relative x but tracked in raw screen x, so
                        // the measured distance stays correct while the view itself moves. With a
                        // width of 1080, a press must start left of x 108.
                        downX = event.getX() < v.getWidth() / 10f ? event.getRawX() : -1;
                        return downX >= 0;
                    case MotionEvent.ACTION_MOVE:
                        if (downX >= 0) {
                            // Clamped at 0, so dragging left of the start never moves the view out
                            // of place.
                            v.setTranslationX(Math.max(0, event.getRawX() - downX));
                        }
                        return downX >= 0;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        boolean tracking = downX >= 0;
                        // With a width of 1080, the finger must end more than 360 pixels right of
                        // where it went down; a cancel at that distance also finishes the
                        // activity.
                        if (tracking && event.getRawX() - downX > v.getWidth() / 3f) {
                            activity.finish();
                        } else {
                            v.setTranslationX(0);
                        }
                        downX = -1;
                        // Returns false for touches that did not start at the edge, leaving them
                        // to the view's own handling.
                        return tracking;
                }
                return false;
            }
        });
    }
}
