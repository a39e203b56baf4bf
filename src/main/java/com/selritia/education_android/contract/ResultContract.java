package com.selritia.education_android.contract;

/**
 * The register screen.
 */
public interface ResultContract {

    interface ResultView {
        void showSuccess(int code, String msg);
        void showFailure(int code, String msg);
    }
}
