/*
 * Declares a view interface with one no-argument callback for a finished publish.
 */
package com.selritia.education_android.contract;

/**
 * The publish screen.
 */
public interface CirclePublishContract {

    interface CirclePublishView {
        void showPublished();
    }
}
