/*
 * Acts as the real application that Sophix starts; onCreate publishes the application context and
 * then initializes the patch query, Mob, the utility library, Baidu Map and the Tencent X5 SDKs,
 * in that order.
 */
package com.wf.wofangapp.application;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.mob.MobSDK;
import com.taobao.sophix.SophixManager;
import com.tencent.smtt.sdk.QbSdk;
import com.wishare.fmh.application.FMHApplication;

public class WoFangApplication extends FMHApplication {

    /**
     * Set in onCreate and read by DatabaseHelper, so database access before onCreate runs meets a
     * null context.
     */
    public static Context AppContext;

    @Override
    public void doCreate() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext = getApplicationContext();
        SophixManager.getInstance().queryAndLoadNewPatch();
        MobSDK.init(this);
        Utils.init(this);
        SDKInitializer.initialize(getApplicationContext());
        //腾讯X5内核
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(this, cb);
    }


}
