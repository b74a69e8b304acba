/*
 * Shows a drawable through an image matrix built from two parts: baseMatrix fits the picture
 * centred in the view, and zoomMatrix holds the user's zoom and pan in view coordinates. Touches
 * go to a scale detector for pinches and a gesture detector for double taps and drags. Both update
 * scale and zoomMatrix, then apply() combines the two matrices. A new drawable or a size change
 * rebuilds baseMatrix, and a new drawable also clears the zoom.
 */
package com.wf.wofangapp.act.showpicture.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放的图片控件：双指缩放、双击放大/还原、放大后拖动
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Upper bound for pinch zoom only; zoomTo uses its argument as given.
     */
    private static final float MAX_SCALE = 3f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Zoom relative to the fitted picture, where 1 means none; every path that lands exactly on 1
     * resets zoomMatrix, so no leftover pan survives.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps into [1, MAX_SCALE] and posts only the ratio to the current scale: at
                // scale 2 a pinch factor of 2 gives target min(3, 4) = 3 and factor 1.5.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (scale == 1f) {
                    zoomMatrix.reset();
                }
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: at scale 2 a tap zooms out to 1 (factor 0.5, then reset); at 1
                // it zooms to 2 around the tapped point.
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) {
                    return false;
                }
                // dx and dy run from the current point back to the previous one, so negating them
                // moves the picture with the finger.
                zoomMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public float getScale() {
        return scale;
    }

    public void zoomTo(float newScale, float focusX, float focusY) {
        zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        if (scale == 1f) {
            zoomMatrix.reset();
        }
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches both detectors, so pinch tracking and tap or drag tracking run side
        // by side.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大时拦下滑动，不让翻页控件翻页
        getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // May run from the superclass constructor before the final fields are assigned, when
        // zoomMatrix is still null.
        if (zoomMatrix == null) {
            return;
        }
        scale = 1f;
        zoomMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** 图片居中等比放入控件 */
    private void fit() {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        // Nothing to fit before layout or for a drawable with no intrinsic size, such as a plain
        // colour.
        if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Largest scale that fits both sides: a 1080x1920 view and a 2000x1000 picture give s =
        // min(0.54, 1.92) = 0.54, a 1080x540 image moved down (1920 - 540) / 2 = 690.
        float s = Math.min(w * 1f / d.getIntrinsicWidth(), h * 1f / d.getIntrinsicHeight());
        baseMatrix.reset();
        baseMatrix.postScale(s, s);
        baseMatrix.postTranslate((w - d.getIntrinsicWidth() * s) / 2, (h - d.getIntrinsicHeight() * s) / 2);
        apply();
    }

    private void apply() {
        // Works on a copy, so baseMatrix keeps the plain fit and the zoom is applied after it.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }
}
