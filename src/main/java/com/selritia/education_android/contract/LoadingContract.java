/*
 * Declares only hideLoading; no method to show the loading state is declared here.
 */
package com.selritia.education_android.contract;

/**
 * A screen with a loading state.
 */
public interface LoadingContract {

    interface LoadingView {
        void hideLoading();
    }
}
