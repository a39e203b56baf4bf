/*
 * Adds a code header taken from the current user, plus a fixed Basic Authorization header, to each
 * request before it proceeds.
 */
package com.selritia.education_android.network.interceptor;

import com.selritia.education_android.util.AppUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 机构账号code认证拦截
 */

public class CodeAuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // AppUtil.getUser() is called on every request, not once, so each request carries whatever
        // code it returns at that moment. Both headers are appended next to any existing ones.
        Headers headers = request.headers()
                .newBuilder()
                .add("code",AppUtil.getUser().getCode())
                .add("Authorization", "Basic <BASE64_CLIENT_CREDENTIALS>")
                .build();
        return chain.proceed(request.newBuilder().headers(headers).build());

    }
}
