// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social), under the callers' obfuscated
// name of its share listener.
package com.tsy.sdk.social.c;

import com.tsy.sdk.social.PlatformType;

public interface b {
    /** Shared. */
    void a(PlatformType platform);

    /** Share failed. */
    void a(PlatformType platform, String message);

    /** Share cancelled. */
    void b(PlatformType platform);
}
