/*
 * Declares Retrofit endpoints that send multipart form bodies and return RxJava observables of the
 * parsed server reply. Each body is built from a caller-supplied map of part names to request
 * bodies, and a LinkedHashMap iterates in insertion order.
 */
package com.selritia.education_android.api2;

import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.StringResponse;

import java.util.LinkedHashMap;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface CertificationApi {

    @Multipart //save
    @POST("education-operation/education/courseentErpriseCertification/save") //保存课程认证文件
    Observable<BaseObjectResponse> saveCertification(@PartMap LinkedHashMap<String, RequestBody> map);

    /**
     * Unlike the two certification calls, this upload yields a StringResponse rather than a
     * BaseObjectResponse.
     */
    @Multipart
    @POST("education-operation/education/EConfig/upload")
    Observable<StringResponse> uploadConfig(@PartMap LinkedHashMap<String, RequestBody> map);

    @Multipart
    @POST("education-operation/education/courseentErpriseCertification/update") //修改课程认证文件
    Observable<BaseObjectResponse> updateCertificationFiles(@PartMap LinkedHashMap<String, RequestBody> map);
}
