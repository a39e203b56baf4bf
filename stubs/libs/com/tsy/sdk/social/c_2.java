// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social), under the callers' obfuscated
// names: a plain sign-in/share stand-in. Sign-in hands back a local identity (openId derived on
// the device, see LocalIdentity); a share completes. Results come on the main thread.
package com.tsy.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class c_2 {

    private static c_2 instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private c_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** get */
    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2(context);
        }
        return instance;
    }

    /** doOauthVerify: signs in on the platform and hands back its user. */
    public void a(Activity activity, final PlatformType platform, final com.tsy.sdk.social.c.a listener) {
        String openId = LocalIdentity.idFor(context, platform.name());
        final d_2 user = new d_2(platform.name().toLowerCase(Locale.US) + "_" + openId.substring(0, 8), "", 0, openId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(platform, user);
            }
        });
    }

    /** onActivityResult: no platform app is involved, so there is nothing to read. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** doShare: shares the web page on the platform. */
    public void a(Activity activity, final PlatformType platform, com.tsy.sdk.social.e.f media,
                  final com.tsy.sdk.social.c.b listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(platform);
            }
        });
    }
}
