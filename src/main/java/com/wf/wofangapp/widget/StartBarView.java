/*
 * Draws five stars in a row. Each star is first filled in the empty colour, then drawn again in
 * the mark colour through a clip rectangle as wide as the star's filled fraction. setStarMark
 * clamps the mark to 0..5 and setIntegerMark makes onDraw round it up; both trigger a redraw.
 * onMeasure asks for five star widths plus four gaps plus padding, and onDraw shrinks the stars
 * when the view is given less height than that.
 */
package com.wf.wofangapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.wf.wofangapp.R;

/**
 * Five rating stars: the marked part is drawn in the mark colour, the rest in the empty colour.
 * A mark of 3.5 fills three stars and half of the fourth, or four stars in integer mode.
 */
public class StartBarView extends View {
    private static final int STAR_COUNT = 5;

    /**
     * Kept within 0..5 by setStarMark; each whole unit fills one star.
     */
    private float starMark = 0f;
    private boolean integerMark = false;
    private int starSize;
    private int starPadding;
    private int markColor;
    private int emptyColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public StartBarView(Context context) {
        this(context, null);
    }

    public StartBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels, so at density 2 a star is 28px wide with
        // 6px gaps.
        starSize = (int) (14 * density);
        starPadding = (int) (3 * density);
        markColor = context.getResources().getColor(R.color.star_bar_mark);
        emptyColor = context.getResources().getColor(R.color.star_bar_empty);
    }

    public void setStarMark(float mark) {
        // Out-of-range marks are clamped, so -1 becomes 0 and 7 becomes 5.
        starMark = Math.max(0f, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 28px stars, 6px gaps and no padding, this is 5*28 + 4*6 = 164px.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starPadding;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the star shrinks to fit a shorter height; the gaps keep their full starPadding.
        int size = Math.min(starSize, getHeight() - getPaddingTop() - getPaddingBottom());
        // Integer mode rounds up, so 3.5 shows as 4 while an exact 3.0 stays 3.
        float mark = integerMark ? (float) Math.ceil(starMark) : starMark;
        int left = getPaddingLeft();
        // Centres the row of stars vertically inside the padded area.
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            starPath.reset();
            addStar(starPath, left + size / 2f, top + size / 2f, size / 2f);
            paint.setColor(emptyColor);
            canvas.drawPath(starPath, paint);
            // This is the fraction of star i to fill, clamped to 0..1. For mark 3.5, stars 0 to 2
            // get 1, star 3 gets 0.5 and star 4 gets 0.
            float fill = Math.max(0f, Math.min(1f, mark - i));
            if (fill > 0f) {
                // save and restore keep this clip from also cutting the stars drawn later.
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(markColor);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
            // Advances by the drawn size, which can be smaller than starSize, so shrunken stars
            // stay evenly spaced.
            left += size + starPadding;
        }
    }

    /**
     * Adds ten points 36 degrees apart, alternating between the outer radius and an inner radius
     * of 0.4 of it. Starting at -90 degrees puts the first tip straight above the centre, because
     * the canvas y axis points down.
     */
    private static void addStar(Path path, float cx, float cy, float outer) {
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
