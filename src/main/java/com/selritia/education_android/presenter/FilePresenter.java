/*
 * Handles the profile screen's server calls: uploading a file, updating the avatar URL, phone and
 * nickname, binding WeChat and Alipay IDs, and fetching an Alipay sign. Every method uses the same
 * pattern. A ProgressSubscriber forwards onNext to a local handleResponse, and onError adds a
 * toast of the exception message after the base handling. Most methods pass the view the argument
 * they sent, not data from the reply, so the view shows the value the user entered once the server
 * accepts it. Only uploadFile and loadAlipaySign read data from the reply.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.UploadApi;
import com.selritia.education_android.api.UserApi;
import com.selritia.education_android.contract.ProfileContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.network.callback.UploadProgressListener;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.ALiResultBean;
import com.selritia.education_android.model.StringResponse;
import com.selritia.education_android.util.AppUtil;

import java.util.LinkedHashMap;

import okhttp3.RequestBody;

/**
 * Each method sends one request. A code of 200 hands the result to one of the view's profile
 * callbacks. Any other code shows the server's message. Code 1009 means the session has ended,
 * except in uploadFile, which has no 1009 branch.
 */
public class FilePresenter extends BasePresenter {

    private ProfileContract.ProfileView view;
    /**
     * Used only by uploadFile; every other method goes through profileService.
     */
    private UploadApi uploadService;
    private UserApi profileService;


    public FilePresenter(Context context, ProfileContract.ProfileView view) {
        super(context);

        this.view = view;
        // The services are built after super(context) has stored the context. The provider they
        // receive is null when the context does not implement LifecycleProvider.
        uploadService = new UploadApi(getLifecycleProvider());
        profileService = new UserApi(getLifecycleProvider());
    }

    /**
     * Only uploadFile and updateAvatar pass true as the subscriber's third argument; the other
     * methods pass false.
     */
    public void uploadFile(UploadProgressListener listener, LinkedHashMap<String, RequestBody> params) {
        uploadService.uploadFormDataForString(new ProgressSubscriber<StringResponse>(context, "正在上传···", true) {
            @Override
            public void onNext(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                AppUtil.showToast(context, e.getMessage());
            }

            public void handleResponse(StringResponse response) {

                if (response.getCode() == 200) {

                    // The reply's string data goes to showAvatarUploaded. Passing it to
                    // updateAvatar is left to the caller.
                    view.showAvatarUploaded(response.getData());

                } else {
                    // Without a 1009 branch, an ended session here only shows the server's
                    // message.
                    AppUtil.showToast(context, response.getMsg());
                }
            }
        }, listener, params);
    }

    /**
     * On success, the same URL that was sent is passed back to the view.
     */
    public void updateAvatar(String url) {
        profileService.updateAvatar(new ProgressSubscriber<BaseResponse>(context, "正在上传···", true) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                AppUtil.showToast(context, e.getMessage());
            }

            public void handleResponse(BaseResponse response) {

                if (response.getCode() == 200) {

                    view.showAvatar(url);

                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "请重新登录");
                    // The context is cast to Activity to start the login screen and finish the
                    // current one. A context that is not an Activity throws ClassCastException at
                    // this point.
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                }
            }
        }, url);
    }

    /**
     * The id is both sent to the server and captured by the subscriber, so on code 200 the view
     * receives the same id.
     */
    public void bindWechat(String id) {
        profileService.updateWechat(new ProgressSubscriber<BaseResponse>(context, "", false) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                AppUtil.showToast(context, e.getMessage());
            }

            public void handleResponse(BaseResponse response) {

                if (response.getCode() == 200) {

                    // The captured id is echoed back, not read from the reply.
                    view.showWechatBound(id);

                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "请重新登录");
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                }
            }
        }, id);
    }

    /**
     * Uses the same flow as bindWechat. On code 200 the phone string that was sent goes to
     * showPhone.
     */
    public void updatePhone(String phone) {
        profileService.updatePhone(new ProgressSubscriber<BaseResponse>(context, "", false) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                AppUtil.showToast(context, e.getMessage());
            }

            public void handleResponse(BaseResponse response) {

                if (response.getCode() == 200) {

                    view.showPhone(phone);

                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "请重新登录");
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                }
            }
        }, phone);
    }

    /**
     * Uses the same flow as updatePhone. On code 200 the nickname that was sent goes to
     * showNickname.
     */
    public void updateNickname(String nickname) {
        profileService.updateNickname(new ProgressSubscriber<BaseResponse>(context, "", false) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                AppUtil.showToast(context, e.getMessage());
            }

            public void handleResponse(BaseResponse response) {

                if (response.getCode() == 200) {

                    view.showNickname(nickname);

                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "请重新登录");
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                }
            }
        }, nickname);
    }

    /**
     * Takes no argument, so the view gets only what the server returns.
     */
    public void loadAlipaySign() {
        profileService.getAliResult(new ProgressSubscriber<BaseObjectResponse<ALiResultBean>>(context, "", false) {
            @Override
            public void onNext(BaseObjectResponse<ALiResultBean> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                AppUtil.showToast(context, e.getMessage());
            }

            public void handleResponse(BaseObjectResponse<ALiResultBean> response) {

                if (response.getCode() == 200) {

                    // Only getSign1 from the reply's data is used, and it is passed straight to
                    // startAlipayAuth.
                    view.startAlipayAuth(response.getData().getSign1());

                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "请重新登录");
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                }
            }
        });
    }

    /**
     * Uses the same flow as bindWechat. On code 200 the sent id goes to showAlipayBound.
     */
    public void bindAlipay(String id) {
        profileService.updateAlipayId(new ProgressSubscriber<BaseResponse>(context, "", false) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                AppUtil.showToast(context, e.getMessage());
            }

            public void handleResponse(BaseResponse response) {

                if (response.getCode() == 200) {

                    view.showAlipayBound(id);

                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "请重新登录");
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                }
            }
        }, id);
    }
}
