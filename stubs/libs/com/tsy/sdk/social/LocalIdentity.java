// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social): the local identity a sign-in
// hands back in place of the platform's account. Ids are derived from a random id kept for this
// install, so the same platform gives the same openId every time.
package com.tsy.sdk.social;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.Charset;
import java.util.UUID;

public final class LocalIdentity {

    private static final String PREFS = "tsy_social_stand_in";
    private static final String KEY_INSTALL_ID = "install_id";

    private LocalIdentity() {
    }

    public static synchronized String idFor(Context context, String scope) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String installId = prefs.getString(KEY_INSTALL_ID, null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALL_ID, installId).apply();
        }
        return UUID.nameUUIDFromBytes((scope + ":" + installId).getBytes(Charset.forName("UTF-8")))
                .toString().replace("-", "");
    }
}
