/*
 * Sends the password-reset, SMS-code and registration requests through UserApi and decides what
 * each outcome shows. Password reset always updates saved login settings and hands every code to
 * the view. The SMS and registration calls pass only code 200 to the view and turn other codes
 * into toasts. Request failures in all three toast the exception message after
 * ProgressSubscriber's own handling. None of these treats code 1009 on its own, so no login
 * redirect happens here.
 */
package com.selritia.education_android.presenter;

import android.content.Context;

import com.selritia.education_android.api.UserApi;
import com.selritia.education_android.contract.RegisterContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.SharedPrefsUtil;

/**
 * Presenter for binding, SMS codes and registration. The server code is reported to the view
 * rather than checked here, except where noted.
 */
public class RegisterPresenter extends BasePresenter {

    private RegisterContract.RegisterView view;
    private UserApi userApi;

    /**
     * The view comes before the context, the reverse of the other presenters' constructors in this
     * package.
     */
    public RegisterPresenter(RegisterContract.RegisterView view,Context context) {
        super(context);
        this.view = view;
        // UserApi needs the lifecycle provider from the base class, so it is created after
        // super(context).
        userApi = new UserApi(getLifecycleProvider());
    }

    public void updatePassword(String number, String password,String code) {
        // number, password and code follow the subscriber in the same order as this method's
        // parameters.
        userApi.updatePassword(new ProgressSubscriber<BaseResponse>(context,"请稍等...",true) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            // Runs for every server code, not only 200. Auto-login is switched off, the saved
            // password cleared and the number stored before the view sees the result, so the view
            // must check the code itself.
            public void handleResponse(BaseResponse response) {
                // Example: a reset rejected for a wrong code still leaves auto-login off and pwd
                // empty, so the stored password is gone whatever the result.
                SharedPrefsUtil.putBoolean("isAutoLogin", false);
                SharedPrefsUtil.putString("pwd", "");
                // The number is stored as typed, even when the server rejects it.
                SharedPrefsUtil.putString("number",number);
                view.showResult(response.getCode(),response.getMsg());
            }
        }, number,password,code);
    }

    public void sendCode(String phone) {
        userApi.sendSms(new ProgressSubscriber<BaseResponse>(context,"",false) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            // Only code 200 reaches the view; any other code appears only as a toast.
            public void handleResponse(BaseResponse response) {
                //处理返回结果
                if (response.getCode() == 200) {
                    // The code passed here is always 200, since this branch runs only on that
                    // code.
                    view.showCodeSent(response.getCode(),response.getMsg());
                } else {
                    AppUtil.showToast(context,response.getMsg());
                }
            }
        }, phone);
    }

    public void register(String number, String password,String code) {
        // Unlike sendCode, this request shows a progress message and passes true to the
        // subscriber.
        userApi.register(new ProgressSubscriber<BaseResponse>(context,"注册中...",true) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            public void handleResponse(BaseResponse response) {
                //处理返回结果
                if (response.getCode() == 200) {
                    // code is always 200 here, so showResult from register never carries a
                    // failure, unlike the same call from updatePassword.
                    view.showResult(response.getCode(),response.getMsg());
                } else {
                    AppUtil.showToast(context,response.getMsg());
                }
            }
        }, number,password,code);
    }
}
