// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social): the share listener.
package com.tsy.sdk.social.listener;

import com.tsy.sdk.social.PlatformType;

public interface ShareListener {
    /** Shared. */
    void onComplete(PlatformType platform);

    /** Share failed. */
    void onError(PlatformType platform, String message);

    /** Share cancelled. */
    void onCancel(PlatformType platform);
}
