/*
 * Sends maps of RequestBody parts to three CertificationApi endpoints and delivers each reply to a
 * ProgressSubscriber on the Android main thread. Each method passes the caller's
 * UploadProgressListener to getUploadRetrofit and builds a CertificationApi proxy from that
 * client. It then runs the same IO-to-main pipeline, bound to the activity's DESTROY event, as the
 * store requests.
 */
package com.selritia.education_android.api;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.network.callback.UploadProgressListener;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.StringResponse;
import com.selritia.education_android.util.RetrofitManager;
import com.selritia.education_android.api2.CertificationApi;

import java.util.LinkedHashMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uploads go through getUploadRetrofit with the caller's listener and through
 * CertificationApi. They do not use the clients that StoreApi uses.
 */
public class UploadApi extends BaseApi {
    /**
     * Same lifecycle contract as StoreApi: every upload from this instance ends when that activity
     * is destroyed.
     */
    public UploadApi(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    /**
     * The map is handed over as built. A LinkedHashMap iterates in insertion order, so entries
     * reach saveCertification in the order the caller added them.
     */
    public void uploadFiles(ProgressSubscriber<BaseObjectResponse> subscriber, UploadProgressListener listener, LinkedHashMap<String, RequestBody> fileList) {
        RetrofitManager.getInstance().getUploadRetrofit(listener)
                .create(CertificationApi.class)
                .saveCertification(fileList)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Takes the same inputs as uploadFiles but sends them to updateCertificationFiles.
     */
    public void uploadFormData(ProgressSubscriber<BaseObjectResponse> subscriber, UploadProgressListener listener, LinkedHashMap<String, RequestBody> fileList) {
        RetrofitManager.getInstance().getUploadRetrofit(listener)
                .create(CertificationApi.class)
                .updateCertificationFiles(fileList)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Only this upload parses its reply as StringResponse, and it targets uploadConfig.
     */
    public void uploadFormDataForString(ProgressSubscriber<StringResponse> subscriber, UploadProgressListener listener, LinkedHashMap<String, RequestBody> fileList) {
        RetrofitManager.getInstance().getUploadRetrofit(listener)
                .create(CertificationApi.class)
                .uploadConfig(fileList)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
}
