/*
 * Wrappers over android.util.Log at verbose, debug and warn levels. The tag is passed through
 * unchanged, so a null tag still reaches Log.
 */
package com.selritia.education_android.util;

import android.util.Log;

/**
 * Log统一管理类，消息为 null 时不输出。
 */
public class LogUtil {

    public static void verbose(String tag, String info) {
        if (info == null) {
            return;
        }
        Log.v(tag, info);
    }

    public static void debug(String tag, String info) {
        if (info == null) {
            return;
        }
        Log.d(tag, info);
    }

    public static void warn(String tag, String info) {
        if (info == null) {
            return;
        }
        Log.w(tag, info);
    }

}
