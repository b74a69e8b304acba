package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;

/**
 * Stand-in for the Sophix hot-fix SDK's stub application (not served by any registry). As the real
 * one does, it creates the application class named by the {@link SophixEntry} on one of its nested
 * classes, attaches it to this application's context and runs its onCreate.
 */
public class SophixApplication extends Application {
    private Application realApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        Class<?> entry = findEntry();
        if (entry == null) {
            return;
        }
        try {
            realApplication = (Application) entry.newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(realApplication, getBaseContext());
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + entry.getName(), e);
        }
        realApplication.onCreate();
    }

    private Class<?> findEntry() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> nested : c.getDeclaredClasses()) {
                SophixEntry e = nested.getAnnotation(SophixEntry.class);
                if (e != null) {
                    return e.value();
                }
            }
        }
        return null;
    }

    public Application getRealApplication() {
        return realApplication;
    }
}
