package com.taobao.sophix.listener;

/** Stand-in for the Sophix hot-fix SDK: told how a patch query or load ended. */
public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
