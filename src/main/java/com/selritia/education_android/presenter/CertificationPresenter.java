/*
 * Sends certification files and form data to the server and loads the saved certification,
 * reporting each outcome to the view. Each method passes a ProgressSubscriber to a service call,
 * and its onNext hands the response to a local handleResponse. Code 200 picks a view callback, and
 * any other code shows the server's message as a toast. Both services are built once in the
 * constructor and shared by every call.
 */
package com.selritia.education_android.presenter;

import android.content.Context;

import com.selritia.education_android.api.UploadApi;
import com.selritia.education_android.api.UserApi;
import com.selritia.education_android.contract.CertificationContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.network.callback.UploadProgressListener;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.CertificationBean;
import com.selritia.education_android.util.AppUtil;

import java.util.LinkedHashMap;

import okhttp3.RequestBody;

/**
 * Upload failures reach the view through showUploadFailed, but a non-200 response from either
 * upload method only shows a toast.
 */
public class CertificationPresenter extends BasePresenter {

    private UploadApi uploadService;
    private CertificationContract.CertificationView view;
    private UserApi profileService;


    public CertificationPresenter(Context context, CertificationContract.CertificationView view) {
        super(context);

        this.view = view;
        // getLifecycleProvider runs before any setFragment or setActivity call can happen. So both
        // services get the context itself when it implements LifecycleProvider, and null
        // otherwise.
        uploadService = new UploadApi(getLifecycleProvider());
        profileService = new UserApi(getLifecycleProvider());
    }

    /**
     * Sends the files through uploadFiles. The listener receives upload progress, and the
     * subscriber turns the reply into showUploaded or a toast.
     */
    public void uploadCertification(UploadProgressListener listener, LinkedHashMap<String, RequestBody> params) {
        uploadService.uploadFiles(new ProgressSubscriber<BaseObjectResponse>(context, "正在上传···", false) {
            @Override
            public void onNext(BaseObjectResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber's error handling runs first. Then the toast appears and
                // showUploadFailed is called.
                super.onError(e);

                AppUtil.showToast(context, e.getMessage());
                // This runs only after a failed request, once the base handling and the toast with
                // the exception message are done.
                view.showUploadFailed();
            }

            public void handleResponse(BaseObjectResponse response) {
                if (response.getCode() == 200) {
                    view.showUploaded();
                } else {
                    // A non-200 code leaves the view without a failure callback; only the server's
                    // message is shown.
                    AppUtil.showToast(context, response.getMsg());
                }
            }
        }, listener, params);
    }

    /**
     * Matches uploadCertification except for two things: it calls uploadFormData, and on code 200
     * it calls showUpdated instead of showUploaded.
     */
    public void submitCertification(UploadProgressListener listener, LinkedHashMap<String, RequestBody> params) {
        uploadService.uploadFormData(new ProgressSubscriber<BaseObjectResponse>(context, "正在上传···", false) {
            @Override
            public void onNext(BaseObjectResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                AppUtil.showToast(context, e.getMessage());
                view.showUploadFailed();
            }

            public void handleResponse(BaseObjectResponse response) {
                if (response.getCode() == 200) {
                    view.showUpdated();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                }
            }
        }, listener, params);
    }

    /**
     * Takes no arguments and passes an empty progress text. Its onError adds nothing to the base
     * subscriber's handling, so a failed request shows no toast from here and the view is not
     * told.
     */
    public void loadCertification() {
        profileService.getCertification(new ProgressSubscriber<BaseObjectResponse<CertificationBean>>(context, "", false) {
            @Override
            public void onNext(BaseObjectResponse<CertificationBean> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }

            public void handleResponse(BaseObjectResponse<CertificationBean> response) {

                if (response.getCode() == 200) {

                    // The response data is passed to the view unchanged.
                    view.showCertification(response.getData());

                } else  {
                    AppUtil.showToast(context, response.getMsg());
                }
            }
        });
    }
}
