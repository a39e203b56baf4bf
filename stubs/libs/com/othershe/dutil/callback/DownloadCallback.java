// Stand-in for the unserved DUtil library (com.othershe.dutil, customised fork): the download
// callback, called on the main thread.
package com.othershe.dutil.callback;

import java.io.File;

public interface DownloadCallback {
    /** Saved bytes, total bytes, percentage. */
    void onStart(long currentSize, long totalSize, float percentage);

    /** Saved bytes, total bytes, percentage. */
    void onProgress(long currentSize, long totalSize, float percentage);

    void onPause();

    /** The record was deleted while downloading. */
    void onCancel();

    void onFinish(File file);

    void onError(String message);
}
