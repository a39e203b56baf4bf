/*
 * Declares one callback that hands the view the Version object it received.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.Version;

/**
 * The settings screen: the latest version.
 */
public interface VersionContract {

    interface VersionView {
        void showVersion(Version version);
    }
}
