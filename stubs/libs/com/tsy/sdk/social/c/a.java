// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social), under the callers' obfuscated
// name of its sign-in listener.
package com.tsy.sdk.social.c;

import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.d_2;

public interface a {
    /** Signed in. */
    void a(PlatformType platform, d_2 user);

    /** Sign-in failed. */
    void a(PlatformType platform, String message);

    /** Sign-in cancelled. */
    void a(PlatformType platform);
}
