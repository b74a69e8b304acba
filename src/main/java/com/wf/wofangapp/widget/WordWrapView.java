/*
 * Flows its children into rows. onMeasure and onLayout both walk the visible (non-GONE) children
 * in order, placing each one after the previous with a spacing gap. A new row starts when the
 * child's right edge plus the right padding would pass the width. Each row is as tall as its
 * tallest child, and rows are separated by the same spacing. The two passes use the same wrap rule
 * so that layout reproduces the rows that measuring counted, though onLayout wraps against its
 * actual width r - l.
 */
package com.wf.wofangapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right with a small gap and starts a new line when the next child
 * does not fit the width.
 */
public class WordWrapView extends ViewGroup {
    /**
     * This gap is used both between children in a row and between rows; it is 5dp.
     */
    private int spacing;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit the children never wrap and all stay on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int right = getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild hands each child the parent's specs with this view's padding taken off.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x check keeps the first child of a row on that row even when it is wider than
            // the limit, so a wide child overflows instead of leaving an empty row.
            if (x > getPaddingLeft() && x + w + right > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // usedWidth is taken before the gap is added, so a trailing gap is not counted. With
            // no padding, spacing 10 and width 100, children 40 and 30 end at 40 and 80. A third
            // child of 20 would end at 110, so it wraps.
            x += w;
            usedWidth = Math.max(usedWidth, x + right);
            x += spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // With no visible children the height is just the vertical padding.
        int height = y + lineHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping uses the width actually assigned, which can differ from the measured width.
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
