/*
 * Lazily created singleton that hands out Retrofit instances from ApiClients and the download and
 * upload factories, passing the argument 60 to each. The download and upload variants also forward
 * a progress listener. Whether repeated calls reuse one Retrofit or build a new one is decided by
 * those factories, not here.
 */
package com.selritia.education_android.util;

import com.selritia.education_android.network.callback.DownloadProgressListener;
import com.selritia.education_android.network.callback.UploadProgressListener;
import com.selritia.education_android.network.retrofit.ApiClients;
import com.selritia.education_android.network.retrofit.DownloadRetrofitFactory;
import com.selritia.education_android.network.retrofit.UploadRetrofitFactory;

import retrofit2.Retrofit;

public class RetrofitManager {
    private static RetrofitManager instance = null;

    private RetrofitManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return ApiClients.getPlainRetrofit(60);
    }

    public Retrofit getAltRetrofit() {
        return ApiClients.getCodeRetrofit(60);
    }

    public Retrofit getDownloadRetrofit(DownloadProgressListener progressListener) {
        return DownloadRetrofitFactory.getDownloadRetrofit(60, progressListener);
    }

    public Retrofit getUploadRetrofit(UploadProgressListener progressListener) {
        return UploadRetrofitFactory.getUploadRetrofit(60, progressListener);
    }
}
