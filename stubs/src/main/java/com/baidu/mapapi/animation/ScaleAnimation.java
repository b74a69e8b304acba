package com.baidu.mapapi.animation;

/** Stand-in for the Baidu map SDK (not served by any registry): a marker grows or shrinks through the given scales. */
public class ScaleAnimation extends Animation {
    private final float[] scales;

    public ScaleAnimation(float... scales) {
        this.scales = scales;
    }

    @Override
    public android.view.animation.Animation toViewAnimation() {
        float from = scales.length > 0 ? scales[0] : 1f;
        float to = scales.length > 0 ? scales[scales.length - 1] : 1f;
        android.view.animation.ScaleAnimation a = new android.view.animation.ScaleAnimation(from, to, from, to,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 1f);
        a.setDuration(duration);
        if (interpolator != null) {
            a.setInterpolator(interpolator);
        }
        return a;
    }
}
