/*
 * Lets the request run unchanged, then swaps the response body for one that reports download
 * progress while the caller reads it.
 */
package com.selritia.education_android.network.interceptor;

import com.selritia.education_android.network.callback.DownloadProgressListener;
import com.selritia.education_android.network.download.DownloadResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 下载进度拦截
 * 响应结果解析时回调下载进度
 */
public class DownloadProgressInterceptor implements Interceptor {

    private DownloadProgressListener listener;

    public DownloadProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // No progress fires here. Callbacks start only when the returned body is consumed, and the
        // wrapper keeps the original content type and length.
        return response.newBuilder()
                .body(new DownloadResponseBody(response.body(), listener))
                .build();
    }
}
