/*
 * Appends a fixed Basic Authorization header to every outgoing request before passing it down the
 * chain.
 */
package com.selritia.education_android.network.interceptor;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求基础认证
 */

public class BasicAuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        //添加请求头header
        Request request = chain.request();
        // add appends rather than replaces, so a request that already has Authorization is sent
        // with two such headers.
        Headers headers = request.headers()
                .newBuilder()
                .add("Authorization", "Basic <BASE64_CLIENT_CREDENTIALS>")
                .build();
        return chain.proceed(request.newBuilder().headers(headers).build());
    }
}
