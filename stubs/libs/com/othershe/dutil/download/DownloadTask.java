// Stand-in for the unserved DUtil library (com.othershe.dutil, customised fork): one download the
// manager (com.othershe.dutil.download.DownloadManger) runs.
package com.othershe.dutil.download;

import com.othershe.dutil.data.DownloadData;

public class DownloadTask {

    final DownloadData data;
    volatile com.othershe.dutil.callback.DownloadCallback callback;
    boolean running;
    boolean pauseRequested;

    DownloadTask(DownloadData data) {
        this.data = data;
    }

    /** state, one of Consts */
    public int getCurrentState() {
        return data.getStatus();
    }
}
