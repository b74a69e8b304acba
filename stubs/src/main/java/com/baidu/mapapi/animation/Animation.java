package com.baidu.mapapi.animation;

import android.view.animation.Interpolator;

/** Stand-in for the Baidu map SDK (not served by any registry): a marker animation's timing. */
public abstract class Animation {
    long duration = 300;
    Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** The same animation for a marker's view on screen. */
    public abstract android.view.animation.Animation toViewAnimation();
}
