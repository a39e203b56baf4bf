// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social, customised): the sign-in listener.
package com.tsy.sdk.social.listener;

import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.UserInfo;

public interface AuthListener {
    /** Signed in. */
    void onComplete(PlatformType platform, UserInfo user);

    /** Sign-in failed. */
    void onError(PlatformType platform, String message);

    /** Sign-in cancelled. */
    void onCancel(PlatformType platform);
}
