/*
 * Extends ScrollView so that a single optional listener is told about every scroll offset change,
 * receiving the view itself with the new and old x and y offsets.
 */
package com.wf.wofangapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SlideHolderScrollview extends ScrollView {

    public SlideHolderScrollview(Context context) {
        super(context);
    }

    public SlideHolderScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideHolderScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is held; setting a new one replaces the earlier one, and setting null
     * stops the reports.
     */
    private ScrollViewListener scrollViewListener = null;


    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs first, so the listener is called after ScrollView has processed
        // the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(SlideHolderScrollview scrollView, int x, int y,
                             int oldx, int oldy);
    }
}
