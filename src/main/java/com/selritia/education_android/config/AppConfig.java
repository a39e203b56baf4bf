package com.selritia.education_android.config;

import android.os.Environment;

/**
 * App-wide settings: the app's folders on the storage and the login bookkeeping.
 */
public class AppConfig {

    /**
     * The folder of the app's files (the downloaded apk); ends with a separator.
     */
    public static String rootDir = Environment.getExternalStorageDirectory() + "/Education/";

    /**
     * The cache folder made at each login.
     */
    public static String cacheDir = rootDir + "cache/";

    /**
     * The preference key that says whether the login form is filled in again; the login writes it.
     */
    public static String rememberKey = "isAutoLogin";

    /**
     * The time of the last successful login.
     */
    public static long loginTime;
}
