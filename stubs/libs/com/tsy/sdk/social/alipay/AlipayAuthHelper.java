// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social, customised): the Alipay sign-in
// helper. Plain stand-in: for the server's auth string it hands back an auth code derived on the
// device (see LocalIdentity), on the main thread.
package com.tsy.sdk.social.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AlipayAuthHelper {

    /** Receives the auth code of a finished Alipay sign-in. */
    public interface OnAuthListener {
        void onAuthSuccess(String authCode);
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnAuthListener listener;

    public AlipayAuthHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnAuthListener(OnAuthListener listener) {
        this.listener = listener;
    }

    /** Signs in with the server's auth string. */
    public void auth(String authInfo) {
        final OnAuthListener current = listener;
        if (current == null) {
            return;
        }
        // authInfo is ignored, where the real helper hands it to Alipay's sign-in; here the code
        // depends only on this install.
        final String authCode = com.tsy.sdk.social.LocalIdentity.idFor(activity, "ALIPAY");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.onAuthSuccess(authCode);
            }
        });
    }
}
