// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social): a plain sign-in/share stand-in.
// Sign-in hands back a local identity (openId derived on the device, see LocalIdentity); a share
// completes. Results come on the main thread.
package com.tsy.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.social.listener.AuthListener;
import com.tsy.sdk.social.listener.ShareListener;
import com.tsy.sdk.social.share_media.ShareWebMedia;

import java.util.Locale;

public class SocialApi {

    private static SocialApi instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SocialApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SocialApi get(Context context) {
        if (instance == null) {
            instance = new SocialApi(context);
        }
        return instance;
    }

    /** Signs in on the platform and hands back its user. */
    public void doOauthVerify(Activity activity, final PlatformType platform, final AuthListener listener) {
        // The activity is unused and onComplete is the only answer, where the real SDK runs the
        // platform's own sign-in.
        String openId = LocalIdentity.idFor(context, platform.name());
        final UserInfo user = new UserInfo(platform.name().toLowerCase(Locale.US) + "_" + openId.substring(0, 8), "", 0, openId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, user);
            }
        });
    }

    /** No platform app is involved, so there is nothing to read. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Shares the web page on the platform. */
    public void doShare(Activity activity, final PlatformType platform, ShareWebMedia media,
                        final ShareListener listener) {
        // The activity and media are ignored, so every share completes, where the real SDK passes
        // the page to the platform.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform);
            }
        });
    }
}
