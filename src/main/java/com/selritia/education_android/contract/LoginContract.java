/*
 * Declares one callback that takes the login's int code and its message text.
 */
package com.selritia.education_android.contract;

/**
 * The login screen: the result code and message of a login.
 */
public interface LoginContract {

    interface LoginView {
        void showLoginResult(int code, String msg);
    }
}
