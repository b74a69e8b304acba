/*
 * Empty SDK hooks: Stetho setup does nothing, and the interceptor hook returns its builder
 * unchanged.
 */
package com.wf.wofangapp;

import android.content.Context;

import okhttp3.OkHttpClient;

public class SdkManager {

    public static void initStetho(Context mContext) {
    }

    public static OkHttpClient.Builder initInterceptor(OkHttpClient.Builder builder) {
        return builder;
    }
}
