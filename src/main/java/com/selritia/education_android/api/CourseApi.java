/*
 * Handles course requests: course lists and details, share comments, payment orders, study
 * progress and hot searches. Every method creates the service proxy from the alternate Retrofit
 * instance, subscribes on io, delivers on the main thread and stops delivery once the lifecycle
 * provider emits DESTROY. Many calls first read the current user's code from AppUtil and pass it
 * as the first argument. getCourseHome, getCourseClassesFiltered, both progress savers and
 * getHotSearches do not. Because that code is read synchronously when the method runs, getUser
 * must return a user by then, or the getCode call throws before any request starts.
 */
package com.selritia.education_android.api;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selritia.education_android.http.ProgressSubscriber;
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
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.RetrofitManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The service interface has the same simple name as this class, so each create call names it with
 * its full package.
 */
public class CourseApi extends BaseApi {
    public CourseApi(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    public void getCourseManages(ProgressSubscriber<BaseObjectResponse<PageResponse<CourseManage>>> subscriber, int page, int pageSize, int listType) {
        // listType is passed as the fourth argument after the user code and paging; this class
        // puts no limit on its values.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.CourseApi.class)
                .listCourseUsers(AppUtil.getUser().getCode(), page, pageSize, listType)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getCourseHome(ProgressSubscriber<BaseObjectResponse<CourseHome>> subscriber, int page, int pageSize) {
        // Needs no user code; only page and pageSize are sent.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.CourseApi.class)
                .getCourseHome(page, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Has the same parameters as getCourseClassesByBlock but calls findCoursesByCategory.
     * Swapping the two changes which endpoint serves the results.
     */
    public void getCourseClassesByCategory(ProgressSubscriber<BaseObjectResponse<PageResponse<CourseClassBean>>> subscriber, int categoryId, int page, int pageSize, String keyword) {
        // The arguments go in this order: user code, categoryId, page, pageSize, keyword. keyword
        // is not checked, so null or empty strings pass through as they are.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.CourseApi.class)
                .findCoursesByCategory(AppUtil.getUser().getCode(), categoryId, page, pageSize, keyword)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Identical to getCourseClassesByCategory except that it calls findCoursesByBlock.
     */
    public void getCourseClassesByBlock(ProgressSubscriber<BaseObjectResponse<PageResponse<CourseClassBean>>> subscriber, int blockId, int page, int pageSize, String keyword) {
        // blockId takes the place that categoryId has in the sibling method, and every other
        // argument is forwarded in the same order.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.CourseApi.class)
                .findCoursesByBlock(AppUtil.getUser().getCode(), blockId, page, pageSize, keyword)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getCourseClassesFiltered(ProgressSubscriber<BaseObjectResponse<PageResponse<CourseClassBean>>> subscriber, int page, int pageSize, String keyword) {
        // Searches without a category, block or user code; only page, pageSize and keyword are
        // sent to findCourseClasses.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.CourseApi.class)
                .findCourseClasses(page, pageSize, keyword)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getCourseClassInfo(ProgressSubscriber<BaseObjectResponse<CourseClassInfo>> subscriber, int id)
    {
        // id is forwarded after the user code, which is read from AppUtil at call time.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.CourseApi.class)
                .getCourseClassInfo(AppUtil.getUser().getCode(), id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Filters share comments by classId for the current user code.
     */
    public void getShareComments(ProgressSubscriber<BaseObjectResponse<PageResponse<ShareComment>>> subscriber, int classId, int page, int pageSize) {
        // classId and the paging values follow the user code in the same order as this method's
        // parameters.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.CourseApi.class)
                .listShareComments(AppUtil.getUser().getCode(), classId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void requestWeChatPay(ProgressSubscriber<BaseObjectResponse<Delivery>> subscriber, int couserClassId)
    {
        // The fixed literal WXPay is sent as the third argument, and the reply is parsed as
        // Delivery. requestAliPay differs only in the service method, the literal and its
        // AliPayBean reply type.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.CourseApi.class)
                .payCourseClass(AppUtil.getUser().getCode(), couserClassId, "WXPay")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void requestAliPay(ProgressSubscriber<BaseObjectResponse<AliPayBean>> subscriber, int couserClassId)
    {
        // Calls payCourseClassAli with the literal aliPay. Its case differs from WXPay, and each
        // string is sent exactly as written.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.CourseApi.class)
                .payCourseClassAli(AppUtil.getUser().getCode(), couserClassId, "aliPay")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void saveStudyProgress(ProgressSubscriber<BaseResponse> subscriber, int type, int classId, int videoId, long studyTime)
    {
        // type, classId, videoId and studyTime are forwarded to recordStudy in that order.
        // studyTime stays a long with no conversion, and no user code is attached.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.CourseApi.class)
                .recordStudy(type, classId, videoId, studyTime)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void saveLessonProgress(ProgressSubscriber<BaseResponse> subscriber, int detailId, long studyTime)
    {
        // Only detailId and studyTime are sent to updateCertification; no user code is read or
        // attached here.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.CourseApi.class)
                .updateCertification(detailId, studyTime)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getHotSearches(ProgressSubscriber<BaseObjectResponse<PageResponse<HotSearch>>> subscriber, int page, int pageSize, int categoryId) {
        // categoryId comes last here, after page and pageSize, whereas in
        // getCourseClassesByCategory it comes before them.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.CourseApi.class)
                .listHotSearch(page, pageSize, categoryId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
}
