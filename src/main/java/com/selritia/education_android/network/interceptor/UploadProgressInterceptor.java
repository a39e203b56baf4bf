/*
 * Replaces a request's body with a progress-reporting wrapper, so the listener sees bytes as they
 * are written to the network. Requests without a body go on untouched.
 */
package com.selritia.education_android.network.interceptor;

import com.selritia.education_android.network.callback.UploadProgressListener;
import com.selritia.education_android.network.upload.UploadRequestBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传进度拦截
 */

public class UploadProgressInterceptor implements Interceptor {

    private UploadProgressListener listener;

    public UploadProgressInterceptor(UploadProgressListener listener){
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //拦截
        Request request = chain.request();
        // A request with no body, such as a GET, has nothing to count, so it goes on as it is.
        if (request.body() == null){
            return chain.proceed(request);
        }

        //替换源请求体，获取上传进度
        Request newRequest = request.newBuilder()
                .method(request.method(),
                        new UploadRequestBody(request.body(), listener))
                .build();
        // The rebuilt request keeps the original method, URL and headers; only the body object
        // differs.
        return chain.proceed(newRequest);
    }
}
