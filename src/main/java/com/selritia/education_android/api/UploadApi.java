package com.selritia.education_android.api;

import com.trello.rxlifecycle.a_2;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.network.callback.UploadProgressListener;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.StringResponse;
import com.selritia.education_android.network.RetrofitManager;
import com.selritia.education_android.api2.CertificationApi;

import java.util.LinkedHashMap;

import okhttp3.z;

/**
 * Uploads go through getRetrofitWithHeaders with the caller's listener and through
 * CertificationApi. They do not use the clients that StoreApi uses.
 */
public class UploadApi extends BaseApi {
    public UploadApi(a_2 lifecycleProvider) {
        super(lifecycleProvider);
    }

    /**
     * LinkedHashMap keeps entries in insertion order, and putting the same key twice keeps only
     * the last body. The listener is handed over again on every call.
     */
    public void uploadFiles(ProgressSubscriber<BaseObjectResponse> subscriber, UploadProgressListener listener, LinkedHashMap<String, z> fileList) {
        RetrofitManager.getInstance().getRetrofitWithHeaders(listener)
                .create(CertificationApi.class)
                .uploadFiles(fileList)
                .b(rx.f.a.b())
                .c(rx.f.a.b())
                .a(rx.a.b.a.a())
                .a(lifecycleProvider.a(ActivityEvent.DESTROY))
                .b(subscriber);
    }

    public void uploadFormData(ProgressSubscriber<BaseObjectResponse> subscriber, UploadProgressListener listener, LinkedHashMap<String, z> fileList) {
        RetrofitManager.getInstance().getRetrofitWithHeaders(listener)
                .create(CertificationApi.class)
                .uploadFormData(fileList)
                .b(rx.f.a.b())
                .c(rx.f.a.b())
                .a(rx.a.b.a.a())
                .a(lifecycleProvider.a(ActivityEvent.DESTROY))
                .b(subscriber);
    }

    /**
     * This matches uploadFormData except that the result is read as a StringResponse instead of a
     * BaseObjectResponse.
     */
    public void uploadFormDataForString(ProgressSubscriber<StringResponse> subscriber, UploadProgressListener listener, LinkedHashMap<String, z> fileList) {
        RetrofitManager.getInstance().getRetrofitWithHeaders(listener)
                .create(CertificationApi.class)
                .uploadFormDataForString(fileList)
                .b(rx.f.a.b())
                .c(rx.f.a.b())
                .a(rx.a.b.a.a())
                .a(lifecycleProvider.a(ActivityEvent.DESTROY))
                .b(subscriber);
    }
}
