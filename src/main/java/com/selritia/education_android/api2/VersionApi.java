/*
 * Declares a version-check POST and a GET that downloads from a URL given at call time.
 */
package com.selritia.education_android.api2;

import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.Version;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface VersionApi {

    @POST("education-operation/course/versions/checkVersion")
    Observable<BaseObjectResponse<Version>> checkVersion();

    //Streaming 流式输出
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
