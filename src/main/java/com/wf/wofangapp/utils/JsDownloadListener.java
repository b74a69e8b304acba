/*
 * Callbacks a download uses to report its length, progress, completion or a failure message.
 */
package com.wf.wofangapp.utils;

public interface JsDownloadListener {
    void onStartDownload(long length);
    void   onProgress(int progress);
    void   onFinishDownload();
    void   onFail(String errorInfo);
}
