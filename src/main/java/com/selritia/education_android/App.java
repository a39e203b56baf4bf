/*
 * Sets up process-wide state in onCreate, which Android runs before any activity, service or
 * receiver of the process is created.
 */
package com.selritia.education_android;

import android.app.Application;
import android.content.Context;

import com.selritia.education_android.util.SharedPrefsUtil;

/**
 * The application: keeps the application context for code that has no other one and opens the
 * preferences before any screen reads them.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SharedPrefsUtil.init(this);
    }

    /**
     * Returns null until onCreate has run, and afterwards the same application context to every
     * caller.
     */
    public static Context getContext() {
        return context;
    }
}
