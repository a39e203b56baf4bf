/*
 * Supplies a Retrofit for downloads whose client adds Basic auth and reports read progress to the
 * caller's listener. One instance, and the listener it was built with, are kept in static fields.
 * A call with a different listener replaces both, while callers still holding the earlier instance
 * keep the old listener. No converter factory is added, so responses go only through Retrofit's
 * built-in converters, such as raw ResponseBody.
 */
package com.selritia.education_android.network.retrofit;

import com.selritia.education_android.config.UrlConfig;
import com.selritia.education_android.network.callback.DownloadProgressListener;
import com.selritia.education_android.network.interceptor.BasicAuthInterceptor;
import com.selritia.education_android.network.interceptor.DownloadProgressInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 下载请求，携带基础认证
 */

public class DownloadRetrofitFactory {

    private static Retrofit downloadRetrofit;
    /**
     * Remembers the listener used for the current client, so the next call can tell whether a
     * rebuild is needed.
     */
    private static DownloadProgressListener boundListener;

    /**
     * The client is built again whenever the listener changes, so each caller's listener gets the
     * progress of its own download. Only the connectTimeout of the call that builds it takes effect.
     */
    public static Retrofit getDownloadRetrofit(int connectTimeout,DownloadProgressListener listener) {
        // Listeners are compared by reference. Passing the same object reuses the client, but a
        // new lambda or anonymous listener on each call rebuilds it every time.
        if (downloadRetrofit == null || listener != boundListener) {
            boundListener = listener;
            //创建拦截器
            DownloadProgressInterceptor downloadProgressInterceptor = new DownloadProgressInterceptor(listener);
            BasicAuthInterceptor basicAuthInterceptor = new BasicAuthInterceptor();
            //创建OkHttpClient
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            builder.addInterceptor(basicAuthInterceptor);
            // Added after the auth interceptor, so the progress wrapper is applied to the response
            // of a request that already carries Authorization.
            builder.addInterceptor(downloadProgressInterceptor);
            builder.retryOnConnectionFailure(true);
            //创建Retrofit
            downloadRetrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(UrlConfig.apiBaseUrl)
                    .build();
        }

        // When nothing was rebuilt, this call's connectTimeout is ignored.
        return downloadRetrofit;
    }
}
