package com.wf.wofangapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dot indicator. The home page keeps a field of this type but draws its dots as ImageViews.
 */
public class PageIndicatorView extends View {

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
