package com.selritia.education_android.contract;

/**
 * The withdrawal screen.
 */
public interface MessageContract {

    interface MessageView {
        void showEmpty();
    }
}
