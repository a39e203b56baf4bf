package com.selritia.education_android.contract;

/**
 * The register screen.
 */
public interface ResultContract {

    interface ResultView {
        void showSuccess(int code, String msg);
        void showCodeSent(int code, String msg);
    }
}
