/*
 * Callers set the data, colours, minimum angle and title, then call startDraw, which only
 * invalidates the view; all drawing happens in onDraw. onDraw sizes the ring to the smaller of the
 * padded width and height, centred on the view. It draws one wedge per entry, clockwise from the
 * top, using angles(). It then covers the middle with a white disk to form the ring and writes the
 * title lines inside it.
 */
package com.wf.wofangapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ring chart: one slice per entry of the data map (in its order, coloured by the colour list at
 * the same index), each at least minAngle degrees, with a title in the hole.
 */
public class PieChatView extends View {
    private LinkedHashMap<String, Float> dataMap = new LinkedHashMap<>();
    private List<Integer> colors = new ArrayList<>();
    private int minAngle;
    private String centerTitle = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChatView(Context context) {
        super(context);
    }

    public PieChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setDataMap(LinkedHashMap dataMap) {
        this.dataMap = dataMap;
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors = colors;
    }

    public void setMinAngle(int minAngle) {
        this.minAngle = minAngle;
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
    }

    public void startDraw() {
        invalidate();
    }

    /** Slice angles: small values are raised to minAngle, the rest share what is left. */
    private float[] angles() {
        int n = dataMap.size();
        float[] angles = new float[n];
        float total = 0;
        for (Float v : dataMap.values()) {
            total += v;
        }
        // For an empty map or a total of 0 or less, every angle stays 0. No wedges appear, but the
        // hole and title are still drawn.
        if (n == 0 || total <= 0) {
            return angles;
        }
        float fixed = 0, restValue = 0;
        int i = 0;
        for (Float v : dataMap.values()) {
            // A value whose share falls below minAngle degrees is set to exactly minAngle.
            if (v / total * 360 < minAngle) {
                angles[i] = minAngle;
                fixed += minAngle;
            } else {
                restValue += v;
            }
            i++;
        }
        i = 0;
        for (Float v : dataMap.values()) {
            // The other values share the remaining degrees in proportion. For example, values 1, 9
            // and 90 with minAngle 10: 1 would get 3.6° and is raised to 10. Then 9 gets 9/99 ×
            // 350 ≈ 31.8° and 90 gets ≈ 318.2°, for 360 in all.
            if (angles[i] == 0 && restValue > 0) {
                angles[i] = v / restValue * (360 - fixed);
            }
            i++;
        }
        return angles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float[] angles = angles();
        // -90 starts at 12 o'clock, because drawArc measures 0° at 3 o'clock and runs clockwise.
        float start = -90;
        int i = 0;
        for (Map.Entry<String, Float> e : dataMap.entrySet()) {
            // Entries beyond the end of the colour list are drawn grey.
            paint.setColor(i < colors.size() ? colors.get(i) : Color.GRAY);
            canvas.drawArc(oval, start, angles[i], true, paint);
            start += angles[i];
            i++;
        }
        paint.setColor(Color.WHITE);
        // This disk makes the ring's hole, with a radius of 0.6 r.
        canvas.drawCircle(cx, cy, r * 0.6f, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r * 0.16f);
        String[] lines = centerTitle.split("\n");
        // Moves the first baseline up by half a text size for each extra line, then down by a
        // third of the text size so the text sits near the centre. For example, 2 lines at size 16
        // start at cy − 8 + 5.3.
        float y = cy - (lines.length - 1) * paint.getTextSize() / 2 + paint.getTextSize() / 3;
        for (String line : lines) {
            canvas.drawText(line, cx, y, paint);
            y += paint.getTextSize() * 1.2f;
        }
    }
}
