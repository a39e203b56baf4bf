/*
 * Sends login requests through UserApi and, on success, stores the returned user and login state
 * before reporting to the view. login sends an account and password. After a 200 it also saves
 * both, sets the push alias to the user's uuid and calls RetrofitManager.getInstance.
 * loginWithParams sends a caller-built map and saves blank account fields. In both, a non-200 code
 * sets AppConfig.loginTime to 1000L, and each response's code and message reach
 * view.showLoginResult whatever the branch. A failed request only toasts the error.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.selritia.education_android.api.UserApi;
import com.selritia.education_android.config.AppConfig;
import com.selritia.education_android.contract.LoginContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.FileUtils;
import com.selritia.education_android.util.RetrofitManager;
import com.selritia.education_android.util.SharedPrefsUtil;

import java.util.Map;

public class LoginPresenter extends BasePresenter {
    private LoginContract.LoginView view;

    private UserApi api;

    public LoginPresenter(LoginContract.LoginView view, Context context) {
        super(context);
        this.view = view;
        api = new UserApi(getLifecycleProvider());
    }

    public void login(final String account, final String password) {
        api.login(new ProgressSubscriber<BaseObjectResponse<User>>(context, "", true) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context, e.getMessage());
            }
            @Override
            public void onNext(BaseObjectResponse<User> response) {
                if (response.getCode() == 200) {
                    User user = response.getData();
                    // The logged-in flag is set before saveUser so that the stored user carries
                    // it.
                    user.setLogin(true);
                    AppUtil.saveUser(user);
                    SharedPrefsUtil.putString("number", account);
                    SharedPrefsUtil.putString("", password);
                    SharedPrefsUtil.putBoolean("isAutoLogin", true);
                    // Records the success moment in milliseconds; the failure branches store the
                    // fixed value 1000L instead.
                    AppConfig.loginTime = System.currentTimeMillis();
                    FileUtils.createDir(AppConfig.cacheDir + "", false);

                    // Registers the user's uuid, as a string, as the JPush alias, with 0 as the
                    // sequence argument.
                    JPushInterface.setAlias(context, 0, "" + user.getUuid());

                    // The returned instance is not kept; the call runs only for getInstance's own
                    // effects, after the user has been saved.
                    RetrofitManager.getInstance();
                } else if (response.getCode() == 1009) {
                    // Here 1009 only opens login, with no toast and no finish, and still falls
                    // through to showLoginResult.
                    AppUtil.toLogin((Activity) context);
                } else {
                    AppConfig.loginTime = 1000L;
                }
                // Reached for every response code, so the view decides what to show for failures
                // as well as success.
                view.showLoginResult(response.getCode(), response.getMsg());
            }
        }, account, password);
    }

    /**
     * Same success handling as login, but the request body is the given map and the saved account
     * fields are blank. No push alias or RetrofitManager call is made, and 1009 is handled like
     * any other non-200 code.
     */
    public void loginWithParams(Map<String, String> params) {
        api.loginWithParams(new ProgressSubscriber<BaseObjectResponse<User>>(context, "", true) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context, e.getMessage());
            }

            @Override
            public void onNext(BaseObjectResponse<User> response) {

                if (response.getCode() == 200) {
                    User user = response.getData();
                    user.setLogin(true);
                    AppUtil.saveUser(user);
                    SharedPrefsUtil.putString("number", "");
                    SharedPrefsUtil.putString("", "");
                    SharedPrefsUtil.putBoolean("isAutoLogin", true);
                    AppConfig.loginTime = System.currentTimeMillis();
                    FileUtils.createDir(AppConfig.cacheDir + "", false);
                } else {
                    AppConfig.loginTime = 1000L;
                }
                view.showLoginResult(response.getCode(), response.getMsg());
            }
        }, params);
    }
}
