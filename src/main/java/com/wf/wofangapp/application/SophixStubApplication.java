/*
 * Serves as the Android entry application that starts the Sophix hot-patch SDK before the real
 * application runs. attachBaseContext installs MultiDex and then configures and initializes
 * SophixManager. The @SophixEntry annotation on the nested stub names WoFangApplication as the
 * application Sophix hands control to. Patch load results reach only the listener, which logs
 * them.
 */
package com.wf.wofangapp.application;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //需要在application的attachBaseContext进行hookapplication
        MultiDex.install(this);
        // Initialization runs here, in attachBaseContext and after MultiDex.install, so classes in
        // secondary dex files can already be loaded when Sophix starts.
        initSophix();
    }

    private void initSophix() {
        // This is the fallback version reported to Sophix if the package lookup below throws; the
        // exception is swallowed, so a failed lookup still initializes with this value.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        SophixManager.getInstance()
                .setContext(this)
                .setAppVersion(appVersion)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    // The listener only logs; codes not tested here produce no output, and nothing
                    // is restarted or saved.
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // code 为 Sophix 的补丁状态码
                        if (code == 1) {
                            Log.i(TAG, "sophix load patch success!");
                        } else if (code == 12) {
                            // 如果需要在后台重启，建议此处用SharePreference保存状态，等待下次重启生效
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                        } else if (code == 9) {
                            Log.i(TAG, "查询阶段（补丁下载成功）" + info);
                        } else if (code == 7){
                            Log.i(TAG, "查询阶段（补丁不是最新的）" + info);
                        } else if (code == 15){
                            Log.i(TAG, "查询阶段（appid异常）" + info);
                        } else if (code == 16){
                            Log.i(TAG, "查询阶段（签名异常）" + info);
                        } else if (code == 10){
                            Log.i(TAG, "补丁文件损坏下载失败" + info);
                        }
                    }
                }).initialize();
    }

    @Keep
    @SophixEntry(WoFangApplication.class)
    static class RealApplicationStub {
    }


}
