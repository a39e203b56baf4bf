/*
 * Static helpers shared across screens: opening the login screen, gating activity launches,
 * reading package version info, keeping the signed-in User as JSON through SharedPrefsUtil,
 * showing toasts, building plain-text OkHttp bodies, placing phone calls behind the CALL_PHONE
 * runtime permission, and checking running services. Shared state is two static fields: a launch
 * gate flipped by startActivityOnce, and an index with a plain getter and setter. saveUser and
 * getUser build Gson with the same settings, so a stored user reads back field for field.
 * SharedPrefsUtil.init must have run before either of them.
 */
package com.selritia.education_android.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.ui.activity.LoginActivity;

import java.lang.reflect.Modifier;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AppUtil {

    /**
     * Gate for startActivityOnce. It is false for the 500 ms after a launch and shared by every
     * caller, because it is static.
     */
    private static boolean canStartActivity = true;
    private static int currentIndex = 0;

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static void setCurrentIndex(int currentIndex) {
        AppUtil.currentIndex = currentIndex;
    }


    public static void startLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static void toLogin(Activity activity) {
        startLoginActivity(activity);
    }


    public static boolean isNotOppoDevice() {
        return !Build.MANUFACTURER.equals("OPPO") && !Build.MANUFACTURER.contains("OPPO");
    }

    public static boolean isWifiConnected(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }


    /**
     * Launches only if no launch went through this method in the last 500 ms. A call inside that
     * window is dropped, not queued. new Handler() binds to the calling thread's Looper, so this
     * must run on a thread that has one, such as the main thread.
     */
    public static void startActivityOnce(Context context, Intent intent) {
        if (canStartActivity) {
            canStartActivity = false;
            context.startActivity(intent);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canStartActivity = true;
                }
            }, 500);
        }
    }



    /**
     * Returns null when the package lookup throws NameNotFoundException, so callers must allow for
     * null.
     */
    public static String getVersionName(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        String versionName = null;
        try {
            PackageInfo pinfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup fails, which callers can tell apart from a real code.
     */
    public static int getVersionCode(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Skips final, transient and static fields and writes nulls explicitly. It replaces any user
     * already stored under "user_info".
     */
    public static void saveUser(User user) {
        SharedPrefsUtil.putString("user_info", new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create().toJson(user));
    }

    /**
     * Removes the stored user only when the argument is non-null. Nothing else about the argument
     * is used.
     */
    public static void clearUser(User user) {
        if (user != null) {
            SharedPrefsUtil.remove("user_info");
        }
    }

    /**
     * Returns null when nothing is stored, because the empty default fails the isEmpty check.
     * Otherwise it parses with the same Gson settings that saveUser used.
     */
    public static User getUser() {
        String data = SharedPrefsUtil.getString("user_info", "");
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            return new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create().fromJson(data, User.class);
        }
    }


    /**
     * Messages longer than 20 characters get LENGTH_LONG. For example, 25 characters is long,
     * while exactly 20 is short. Null or empty messages fall through to short.
     */
    public static void showToast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg) && msg.length() > 20) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Trims leading and trailing whitespace before wrapping the text. If anything throws, the
     * exception is printed and the untrimmed text is sent.
     */
    public static RequestBody buildTextBody(String text) {
        try {
            text = new String(text.getBytes(), "utf-8").trim();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    /**
     * On API 23 and above without CALL_PHONE, this only requests the permission with request code
     * 1 and does not dial, so the caller must call again once it is granted. On that path the
     * context must be an Activity, or the cast throws.
     */
    public static void callPhone(Context context, String phoneNumber) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0以上
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                dialNumber(context, phoneNumber);
            }
        } else {
            dialNumber(context, phoneNumber);
        }
    }

    /**
     * ACTION_CALL places the call directly without the dialer, which is why callPhone checks
     * CALL_PHONE before reaching here.
     */
    private static void dialNumber(Context context, String phoneNumber) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("" + phoneNumber);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * Compares against each service's fully qualified class name. Only the first 30 services
     * returned by getRunningServices are examined. A null or empty name returns false without
     * querying.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        if ("".equals(serviceName) || serviceName == null)
            return false;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
