package com.selritia.education_android.network.retrofit;

import com.selritia.education_android.config.UrlConfig;
import com.selritia.education_android.network.converter.ScalarConverterFactory;
import com.selritia.education_android.network.interceptor.BasicAuthInterceptor;
import com.selritia.education_android.network.interceptor.CodeAuthInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 分组  基础认证  机构账号 code
 */

public class ApiClients {

    /**
     * These are two separate clients. The plain one sends only Basic auth, and the code one also
     * sends the user's code header.
     */
    private static Retrofit plainRetrofit;
    private static Retrofit codeRetrofit;

    /**
     * The client is built once. Only the first call's connectTimeout, in seconds,
     * takes effect, and later values are ignored.
     */
    public static Retrofit getPlainRetrofit(int connectTimeout) {
        if (plainRetrofit == null) {
            //创建拦截器
            BasicAuthInterceptor basicAuthInterceptor = new BasicAuthInterceptor();

            //创建OkHttpClient
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);

            //设置拦截器
            builder.addInterceptor(basicAuthInterceptor);
            //创建Retrofit
            plainRetrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(ScalarConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(UrlConfig.apiBaseUrl).build();
        }

        return plainRetrofit;
    }

    /**
     * This is the same as getPlainRetrofit but uses CodeAuthInterceptor. Retrofit uses the first
     * converter factory that accepts a type, so the scalar one is registered before Gson's, which
     * accepts every type.
     */
    public static Retrofit getCodeRetrofit(int connectTimeout) {
        if (codeRetrofit == null) {
            //创建拦截器
            CodeAuthInterceptor  mCodeAuthInterceptor = new  CodeAuthInterceptor();

            //创建OkHttpClient
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);

            //设置拦截器
            builder.addInterceptor(mCodeAuthInterceptor);
            //创建Retrofit
            codeRetrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(ScalarConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(UrlConfig.apiBaseUrl).build();
        }

        return codeRetrofit;
    }

}
