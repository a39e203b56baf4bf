/*
 * Runtime-permission helpers. checkAndRequestPermissions requests only the permissions not yet
 * granted. The Activity's onRequestPermissionsResult then passes its results to
 * handlePermissionResult, which folds them into one pass/fail flag for a callback. The same
 * requestCode ties each request to its result.
 */
package com.selritia.education_android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Receives the request code, and true only when every result in the array was granted.
     */
    public interface PermissionCallback {
        void onPermissionResult(int requestCode, boolean passOrFail);
    }


    /**
     * An empty grantResults array yields true, because no element fails. A null array or a null
     * callback means the callback is never invoked.
     */
    public static void handlePermissionResult(PermissionCallback callback, int requestCode, int[] grantResults) {
        if (grantResults == null) {
            return;
        }

        boolean ok = true;
        Log.e(null, "grantResults.length=" + grantResults.length);
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                ok = false;
                break;
            }
        }

        if (callback == null) {
            return;
        }
        callback.onPermissionResult(requestCode, ok);
    }


    /**
     * Returns true when there is nothing to ask: no permissions, API below 23, all already
     * granted, or an exception was caught. Returns false after firing a request, whose answer
     * arrives later in the Activity's onRequestPermissionsResult. On that path the context must be
     * an Activity.
     */
    public static boolean checkAndRequestPermissions(Context context, String[] permissions, int requestCode) {
        try {
            Log.e(null, "Android api=" + android.os.Build.VERSION.SDK_INT);

            if (permissions == null || permissions.length == 0) {
                return true;
            }

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                return true;
            }

            List<String> missingPermissions = new ArrayList<>();
            for (String permission : permissions) {
                int hasPermission = context.checkSelfPermission(permission);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }

            if (missingPermissions.size() == 0) {
                return true;
            }

            // Copies the missing names into an array, because requestPermissions takes a String[].
            int i = 0;
            String[] missingArray = new String[missingPermissions.size()];
            for (String s : missingPermissions) {
                missingArray[i++] = s;
            }
            ((Activity) context).requestPermissions(missingArray, requestCode);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
