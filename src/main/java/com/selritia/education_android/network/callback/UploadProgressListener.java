/*
 * Callback taking the bytes written so far and the total body length.
 */
package com.selritia.education_android.network.callback;

/**
 * 上传进度回调接口
 */

public interface UploadProgressListener {

    void onProgress(long currentWrite, long contentLength);

}
