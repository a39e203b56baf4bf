// Stand-in for the unserved DUtil library (com.othershe.dutil, customised fork), under the callers'
// obfuscated names: the download callback, called on the main thread.
package com.othershe.dutil.a;

import java.io.File;

public interface a {
    /** onStart(saved bytes, total bytes, percentage) */
    void a(long currentSize, long totalSize, float percentage);

    /** onProgress(saved bytes, total bytes, percentage) */
    void b(long currentSize, long totalSize, float percentage);

    /** onPause */
    void a();

    /** onCancel: the record was deleted while downloading */
    void b();

    /** onFinish */
    void a(File file);

    /** onError */
    void a(String message);
}
