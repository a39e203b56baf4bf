/*
 * Callback taking the bytes read so far, the total length and an end-of-stream flag.
 */
package com.selritia.education_android.network.callback;

/**
 * 下载进度回调接口
 */

public interface DownloadProgressListener {

    void onProgress(long currentRead, long contentLength, boolean done);

}
