/*
 * Supplies a Retrofit for uploads whose client adds Basic auth and reports write progress to the
 * caller's listener, with Gson converting bodies and responses. One instance, and the listener it
 * was built with, live in static fields. A call with a different listener builds a new client and
 * replaces both, while callers still holding the earlier instance keep the old listener.
 */
package com.selritia.education_android.network.retrofit;

import com.selritia.education_android.config.UrlConfig;
import com.selritia.education_android.network.callback.UploadProgressListener;
import com.selritia.education_android.network.interceptor.BasicAuthInterceptor;
import com.selritia.education_android.network.interceptor.UploadProgressInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 上传请求，携带基础认证
 */
public class UploadRetrofitFactory {

    private static Retrofit uploadRetrofit;
    /**
     * Remembers which listener the current client was built with, so a later call can decide
     * whether to rebuild.
     */
    private static UploadProgressListener boundListener;

    /**
     * The client is built again whenever the listener changes, so each caller's listener gets the
     * progress of its own upload. Only the connectTimeout of the call that builds it takes effect.
     */
    public static Retrofit getUploadRetrofit(int connectTimeout,UploadProgressListener listener) {
        // Listeners are compared by reference. Reusing one listener object keeps the client, while
        // a fresh lambda or anonymous object on each call rebuilds it every time.
        if (uploadRetrofit == null || listener != boundListener) {
            boundListener = listener;
            //创建拦截器
            UploadProgressInterceptor uploadProgressInterceptor = new UploadProgressInterceptor(listener);
            BasicAuthInterceptor basicAuthInterceptor = new BasicAuthInterceptor();
            //创建OkHttpClient
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            builder.addInterceptor(basicAuthInterceptor);
            // Runs after the auth interceptor, so the body it wraps belongs to a request that
            // already carries the Authorization header.
            builder.addInterceptor(uploadProgressInterceptor);
            builder.retryOnConnectionFailure(true);
            //创建Retrofit
            uploadRetrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(UrlConfig.apiBaseUrl)
                    .build();
        }

        // If no rebuild happened, this call's connectTimeout has no effect, and the client built
        // earlier is returned.
        return uploadRetrofit;
    }
}
