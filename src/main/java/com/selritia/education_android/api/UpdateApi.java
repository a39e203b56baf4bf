package com.selritia.education_android.api;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.network.callback.DownloadProgressListener;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.Version;
import com.selritia.education_android.api2.VersionApi;
import com.selritia.education_android.util.FileUtils;
import com.selritia.education_android.util.RetrofitManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdateApi extends BaseApi {
    public UpdateApi(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    /**
     * This is the only method that returns its Subscription, so the caller can cancel a download
     * directly. The Retrofit instance comes from getDownloadRetrofit(listener), which is what
     * links this download to the progress listener.
     */
    public Subscription downloadFile(Subscriber<InputStream> subscriber, DownloadProgressListener listener, final File file, String fileUrl) {
        return RetrofitManager.getInstance()
                .getDownloadRetrofit(listener)
                .create(VersionApi.class)
                .downloadFile(fileUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody responseBody) {
                        // The stream is read later on the computation scheduler, not on the io
                        // thread that produced it.
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())
                // Write the downloaded stream to the target file before delivering on the main thread
                .doOnNext(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        // An IOException ends the chain in the subscriber's onError, so a partial
                        // or missing file is never delivered as downloaded.
                        try {
                            FileUtils.writeFile(inputStream, file);
                        } catch (IOException e) {
                            throw Exceptions.propagate(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Uses plain getRetrofit rather than the alt instance the other APIs use.
     */
    public void checkVersion(ProgressSubscriber<BaseObjectResponse<Version>> subscriber) {
        RetrofitManager.getInstance()
                .getRetrofit()
                .create(VersionApi.class)
                .checkVersion()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
}
