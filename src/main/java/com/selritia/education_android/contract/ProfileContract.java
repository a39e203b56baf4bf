package com.selritia.education_android.contract;

/**
 * The publish screen.
 */
public interface ProfileContract {

    interface ProfileView {
        void showEmpty();
    }
}
