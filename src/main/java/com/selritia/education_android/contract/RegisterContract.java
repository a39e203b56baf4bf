/*
 * Declares two callbacks, each taking an int code and a message: the register result and the code
 * sending.
 */
package com.selritia.education_android.contract;

/**
 * The register screen.
 */
public interface RegisterContract {

    interface RegisterView {
        void showResult(int code, String msg);
        void showCodeSent(int code, String msg);
    }
}
