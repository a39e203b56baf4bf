// Stand-in for the unserved DUtil library (com.othershe.dutil, customised fork): formats a byte
// count for display.
package com.othershe.dutil.utils;

import java.util.Locale;

public class Utils {

    /** B, KB, MB or GB with two decimals. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
