/*
 * Turns each brokerage request, covering commission pages, withdrawal records, withdrawal
 * applications and the user's encrypt data, into one call that a screen can make. Every method
 * creates the service proxy from the alternate Retrofit instance, subscribes on the io scheduler,
 * delivers on the Android main thread and stops delivery once the shared lifecycle provider emits
 * DESTROY. The methods return nothing, so the ProgressSubscriber passed in is the only way to get
 * results or errors and the only handle for unsubscribing early. The provider given to the
 * constructor must not be null, because every chain calls bindUntilEvent on it.
 */
package com.selritia.education_android.api;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.BrokerageInfo;
import com.selritia.education_android.model.Bean.Commission;
import com.selritia.education_android.model.Bean.UserEncrypt;
import com.selritia.education_android.model.Bean.Withdraw;
import com.selritia.education_android.model.Bean.WithdrawRecords;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.RetrofitManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The simple name BrokerageApi refers to this class, so the service interface it wraps has to be
 * written with its full package name in every create call.
 */
public class BrokerageApi extends BaseApi {

    public BrokerageApi(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    public void getBrokerageInfo(ProgressSubscriber<BaseObjectResponse<BrokerageInfo>> subscriber) {
        // create runs again on each invocation, so no proxy is cached here. The request is made
        // only when subscribe runs, on io, and unsubscribeOn(io) keeps cancellation of a running
        // call off the main thread.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.BrokerageApi.class)
                .getBrokerageInfo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getCommissions(ProgressSubscriber<BaseObjectResponse<PageResponse<Commission>>> subscriber, int page, int pageSize) {
        // page and pageSize go to listCommissions unchanged; no range check is done here.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.BrokerageApi.class)
                .listCommissions(page, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getWithdrawRecords(ProgressSubscriber<BaseObjectResponse<WithdrawRecords>> subscriber) {
        // Calls getWithdrawGold, not the paged listWithdrawRecords, and delivers a single
        // WithdrawRecords object.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.BrokerageApi.class)
                .getWithdrawGold()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getWithdraws(ProgressSubscriber<BaseObjectResponse<PageResponse<Withdraw>>> subscriber, int page, int pageSize) {
        // This is the paged counterpart of getWithdrawRecords: each call fetches one page of
        // Withdraw entries from listWithdrawRecords.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.BrokerageApi.class)
                .listWithdrawRecords(page, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * sum is a float, so cent amounts may not be exact; 0.1f is stored as about 0.100000001. The
     * amountProvider, the payout channel, is forwarded to saveWithdraw as given.
     */
    public void applyWithdraw(ProgressSubscriber<BaseResponse> subscriber, float sum, String amountProvider) {
        // Neither value is checked here, so a zero or negative sum is sent as is.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.BrokerageApi.class)
                .saveWithdraw(sum, amountProvider)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getUserEncrypt(ProgressSubscriber<BaseObjectResponse<UserEncrypt>> subscriber) {
        // The user id is read from AppUtil when this method runs, before the request is
        // subscribed, so it belongs to whichever user AppUtil holds at call time.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.BrokerageApi.class)
                .getUserEncrypt(AppUtil.getUser().getId())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
}
