/*
 * Declares Retrofit calls for the share feed: publishing, paging through shares, reading one
 * share, commenting, praising, and listing comments. Every parameter goes as a URL query on a
 * POST, even text content. Each call returns an RxJava observable that sends nothing until it is
 * subscribed.
 */
package com.selritia.education_android.api2;

import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.CircleItemBean;
import com.selritia.education_android.model.Bean.MyComment;
import com.selritia.education_android.model.Bean.ShareInfo;
import com.selritia.education_android.model.PageResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ShareApi {

    @POST("education-operation/course/share/publish")
    Observable<BaseResponse> publishShare(@Query("shareContent") String shareContent);

    /**
     * Paged lists take page and limit as query values and wrap the rows in a PageResponse inside
     * the base envelope.
     */
    @POST("education-operation/course/share/list")
    Observable<BaseObjectResponse<PageResponse<CircleItemBean>>> listShares(@Query("page") int page, @Query("limit") int limit);

    /**
     * Fetches one share by id, with page and limit sent alongside to size the returned data.
     */
    @POST("education-operation/course/share/shareInfo")
    Observable<BaseObjectResponse<ShareInfo>> getShareInfo(@Query("shareId") int shareId, @Query("page") int page, @Query("limit") int limit);

    @POST("education-operation/course/share/comment")
    Observable<BaseResponse> commentOnShare(@Query("shareId") int shareId, @Query("commentContent") String commentContent);

    //添加点赞
    @POST("education-operation/course/share/praise")
    Observable<BaseResponse> praiseShare(@Query("shareId") int shareId);

    //my posts
    @POST("education-operation/course/share/owerList")
    Observable<BaseObjectResponse<PageResponse<CircleItemBean>>> listOwnerShares(@Query("page") int page,@Query("limit") int limit);

    //LIST MY COMMENT
    @POST("education-operation/course/share/ouComment")
    Observable<BaseObjectResponse<PageResponse<MyComment>>> listMyComments(@Query("page") int page, @Query("limit") int limit);

    /**
     * Posts to the same path as publishShare, adding a classId query alongside the content.
     */
    @POST("education-operation/course/share/publish")
    Observable<BaseResponse> publishClassShare(@Query("classId") int classId, @Query("shareContent") String shareContent);
}
