/*
 * Forwards share list, share detail, praise, comment and publish requests to the ShareApi
 * interface from the api2 package. Each method creates the proxy from the alternate Retrofit
 * instance, subscribes on io, delivers on the main thread and stops delivery once the lifecycle
 * provider emits DESTROY. publishShare is the only method that branches: it uses classId to pick
 * one of two endpoints before it builds the chain. Nothing is returned, so results and errors
 * reach the caller only through the ProgressSubscriber.
 */
package com.selritia.education_android.api;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.CircleItemBean;
import com.selritia.education_android.model.Bean.MyComment;
import com.selritia.education_android.model.Bean.ShareInfo;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.api2.ShareApi;
import com.selritia.education_android.util.RetrofitManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The wrapped interface, ShareApi, has a different simple name from this class, so it is imported
 * rather than written with its full package as in BrokerageApi and CourseApi.
 */
public class CircleApi extends BaseApi {
    public CircleApi(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    public void getCircleItems(ProgressSubscriber<BaseObjectResponse<PageResponse<CircleItemBean>>> subscriber, int page, int pageSize) {
        // Lists shares one page at a time; page and pageSize go to listShares unchanged.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(ShareApi.class)
                .listShares(page, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getShareInfo(ProgressSubscriber<BaseObjectResponse<ShareInfo>> subscriber, int shareId, int page, int pageSize) {
        // shareId, page and pageSize are forwarded to getShareInfo in the same order as this
        // method's parameters.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(ShareApi.class)
                .getShareInfo(shareId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void praiseShare(ProgressSubscriber<BaseResponse> subscriber, int shareId) {
        // Only the shareId is sent, and the reply is a plain BaseResponse, so the subscriber
        // learns the outcome from that base object alone.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(ShareApi.class)
                .praiseShare(shareId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void commentOnShare(ProgressSubscriber<BaseResponse> subscriber, int shareId, String content) {
        // content is forwarded as given; nothing here rejects an empty or null string.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(ShareApi.class)
                .commentOnShare(shareId, content)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Any classId other than -1 is sent to publishClassShare together with the content.
     */
    public void publishShare(ProgressSubscriber<BaseResponse> subscriber, int classId, String content) {
        // A classId of -1 publishes the share without a class
        if (classId != -1) {
            // Example: a classId of 12, or even 0, takes this path, and both classId and content
            // are sent. The two branches build identical chains apart from the service call, so
            // any change to threading or lifecycle has to be made in both.
            RetrofitManager.getInstance()
                    .getAltRetrofit()
                    .create(ShareApi.class)
                    .publishClassShare(classId, content)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(subscriber);
        } else {
            // Reached only with classId -1; that value is not sent, and only the content reaches
            // publishShare.
            RetrofitManager.getInstance()
                    .getAltRetrofit()
                    .create(ShareApi.class)
                    .publishShare(content)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(subscriber);
        }
    }

    public void getMyCircleItems(ProgressSubscriber<BaseObjectResponse<PageResponse<CircleItemBean>>> subscriber, int page, int pageSize) {
        // Has the same shape as getCircleItems but calls listOwnerShares, with page and pageSize
        // forwarded unchanged.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(ShareApi.class)
                .listOwnerShares(page, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getMyComments(ProgressSubscriber<BaseObjectResponse<PageResponse<MyComment>>> subscriber, int page, int pageSize) {
        // Pages of MyComment items come from listMyComments; only page and pageSize are sent.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(ShareApi.class)
                .listMyComments(page, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
}
