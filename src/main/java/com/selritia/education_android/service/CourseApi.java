/*
 * Retrofit interface for the course home page, course search and lookup, study and certification
 * progress, class payment and share comments. Every call is a POST whose arguments go only in the
 * URL query. Each returns an RxJava Observable of BaseResponse or BaseObjectResponse, and the list
 * calls wrap their items in PageResponse and take page and limit. Many calls send a code string
 * alongside the numeric ids.
 */
package com.selritia.education_android.service;

import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.AliPayBean;
import com.selritia.education_android.model.Bean.CourseClassBean;
import com.selritia.education_android.model.Bean.CourseClassInfo;
import com.selritia.education_android.model.Bean.CourseHome;
import com.selritia.education_android.model.Bean.CourseManage;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.model.Bean.HotSearch;
import com.selritia.education_android.model.Bean.ShareComment;
import com.selritia.education_android.model.PageResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

//课程相关 APIs
public interface CourseApi {

    /**
     * Same path and parameters as StoreApi.listHotSearchProducts.
     */
    @POST("education-operation/mall/hotSearch/list")
    Observable<BaseObjectResponse<PageResponse<HotSearch>>> listHotSearch(@Query("page") int page, @Query("limit") int limit, @Query("type") int type);

    /**
     * The home page is paged like the lists, with only page and limit and no code.
     */
    @POST("education-operation/course/index")
    Observable<BaseObjectResponse<CourseHome>> getCourseHome(@Query("page") int page,@Query("limit") int limit);

    /**
     * All three ids go as separate int query values, and duration is a long written in decimal
     * form. Only a BaseResponse comes back, with no payload type.
     */
    @POST("education-operation/education/courseClass/record")
    Observable<BaseResponse> recordStudy(@Query("userClassType") int userClassType,@Query("classId") int classId,@Query("videoId") int videoId,@Query("duration") long duration);

    /**
     * Retrofit drops a null search from the query, so the search filter is sent only when one is
     * given.
     */
    @POST("education-operation/education/courseClass/findClass")
    Observable<BaseObjectResponse<PageResponse<CourseClassBean>>> findCourseClasses(@Query("page") int page,@Query("limit") int limit,@Query("search") String search);

    /**
     * Takes the same long duration as recordStudy but posts to the certification path, with only
     * classId and no video or type.
     */
    @POST("education-operation/course/certification/updateCertification")
    Observable<BaseResponse> updateCertification(@Query("classId") int classId,@Query("duration") long duration);

    /**
     * A null code is left out of the query entirely rather than sent empty.
     */
    @POST("education-operation/education/courseClass/classInfo")
    Observable<BaseObjectResponse<CourseClassInfo>> getCourseClassInfo(@Query("code") String code, @Query("classId") int classId);

    /**
     * type is sent as a plain int next to page and limit; a null code is left out of the query.
     */
    @POST("education-operation/education/courseClassUsers/list")
    Observable<BaseObjectResponse<PageResponse<CourseManage>>> listCourseUsers(@Query("code") String code,@Query("page") int page,@Query("limit") int limit,@Query("type") int type);

    //ByCategory
    @POST("education-operation/education/courseClass/findByCate")
    Observable<BaseObjectResponse<PageResponse<CourseClassBean>>> findCoursesByCategory(@Query("code") String code,@Query("categorieId") int categorieId,@Query("page") int page,@Query("limit") int limit,@Query("likeName") String likeName);

    /**
     * A null code or likeName is omitted from the query, so the filter is not applied.
     */
    @POST("education-operation/education/courseClass/findByBlock")
    Observable<BaseObjectResponse<PageResponse<CourseClassBean>>> findCoursesByBlock(@Query("code") String code,@Query("blockId") int blockId,@Query("page") int page,@Query("limit") int limit,@Query("likeName") String likeName);

    /**
     * payType is forwarded as given, with no check on its value here. The reply is parsed as
     * Delivery.
     */
    @POST("education-operation/education/courseClass/payment")
    Observable<BaseObjectResponse<Delivery>> payCourseClass(@Query("code") String code,@Query("classId") int classId,@Query("payType") String payType);

    /**
     * Same path and parameters as payCourseClass; only the parsed body type differs, so the caller
     * must choose by payType.
     */
    @POST("education-operation/education/courseClass/payment") //alipay
    Observable<BaseObjectResponse<AliPayBean>> payCourseClassAli(@Query("code") String code,@Query("classId") int classId,@Query("payType") String payType);

    /**
     * Comments are paged and scoped to one class by classId, with code sent alongside.
     */
    @POST("education-operation/course/share/commentList")
    Observable<BaseObjectResponse<PageResponse<ShareComment>>> listShareComments(@Query("code") String code,@Query("classId") int classId,@Query("page") int page,@Query("limit") int limit);

}
