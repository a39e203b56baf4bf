// Stand-in for the unserved DUtil library (com.othershe.dutil, customised fork): the download
// states a DownloadData (e()) and a download task (b()) report.
package com.othershe.dutil.data;

public final class Consts {

    /** Recorded, not started yet. */
    public static final int NONE = 4096;
    /** Connecting. */
    public static final int START = 4097;
    /** Receiving data. */
    public static final int PROGRESS = 4098;
    /** Paused; resume continues from the bytes already saved. */
    public static final int PAUSE = 4099;
    /** Its record was deleted while it ran. */
    public static final int CANCEL = 4100;
    /** Failed; resume tries again. */
    public static final int ERROR = 4101;
    /** The whole file is saved. */
    public static final int FINISH = 4102;

    private Consts() {
    }
}
