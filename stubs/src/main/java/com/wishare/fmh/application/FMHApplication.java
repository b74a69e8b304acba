package com.wishare.fmh.application;

import android.support.multidex.MultiDexApplication;

/** Stand-in for the in-house fmh library: an application that runs doCreate() from onCreate(). */
public abstract class FMHApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        doCreate();
    }

    public abstract void doCreate();
}
