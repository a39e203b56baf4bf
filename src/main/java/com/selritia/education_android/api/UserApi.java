/*
 * Handles account requests: login by password or by a parameter map, SMS codes, password update
 * and registration, profile field updates, member profiles, payment orders, charges and user
 * details. Each public method builds one request chain and returns nothing, so a result or an
 * error reaches the caller only through the ProgressSubscriber passed in. Four methods read the
 * current user from AppUtil synchronously before the request starts: getMemberProfiles, the two
 * member-profile order methods and getUserInfo. Those need AppUtil to hold a user by then, while
 * the rest read nothing from it. All four payment methods add a fixed channel literal, WXPay or
 * aliPay, as the last argument.
 */
package com.selritia.education_android.api;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseListResponse;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.ALiResultBean;
import com.selritia.education_android.model.Bean.AliPayBean;
import com.selritia.education_android.model.Bean.CertificationBean;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.model.Bean.MemberProfile;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.RetrofitManager;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Wraps the service-layer UserApi. login, loginWithParams, sendSms, updatePassword and register
 * use getRetrofit. All other methods use getAltRetrofit. Every chain runs on io, delivers on the
 * main thread and ends at ActivityEvent.DESTROY.
 */
public class UserApi extends BaseApi {

    public UserApi(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    /**
     * username and password go to login exactly as given; no trimming or empty check happens here.
     */
    public void login(ProgressSubscriber<BaseObjectResponse<User>> subscriber, String username, String password) {
        RetrofitManager.getInstance()
                .getRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .login(username, password)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * The map is forwarded whole to weChatLogin, and nothing is added or removed, so the caller
     * must supply every key that service method needs.
     */
    public void loginWithParams(ProgressSubscriber<BaseObjectResponse<User>> subscriber, Map<String, String> params) {
        RetrofitManager.getInstance()
                .getRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .weChatLogin(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void sendSms(ProgressSubscriber<BaseResponse> subscriber, String phone) {
        // Sends only phone to sendSmsCode, with no format check, and the reply is a plain
        // BaseResponse.
        RetrofitManager.getInstance()
                .getRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .sendSmsCode(phone)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Forwards phone, password and smsCode, in that order, to updatePassword. The argument
     * order must match the service method's parameters.
     */
    public void updatePassword(ProgressSubscriber<BaseResponse> subscriber, String phone, String password, String smsCode) {
        // All three parameters are Strings, so swapping two at a call site still compiles but
        // sends the values in the wrong positions.
        RetrofitManager.getInstance()
                .getRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .updatePassword(phone, password, smsCode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Forwards phone, password and smsCode, in that order, to register.
     */
    public void register(ProgressSubscriber<BaseResponse> subscriber, String phone, String password, String smsCode) {
        // Takes the same three String parameters as updatePassword, so swapped arguments go just
        // as unnoticed at compile time.
        RetrofitManager.getInstance()
                .getRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .register(phone, password, smsCode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void updateAvatar(ProgressSubscriber<BaseResponse> subscriber, String url) {
        // Only the url string is sent to updateAvatar; this method uploads no file itself.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .updateAvatar(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void updateWechat(ProgressSubscriber<BaseResponse> subscriber, String wechat) {
        // wechat is forwarded unchanged, and empty strings are not filtered out here.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .updateWechat(wechat)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void updatePhone(ProgressSubscriber<BaseResponse> subscriber, String phone) {
        // Only the new phone is sent; unlike register and updatePassword, no smsCode goes with it.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .updatePhone(phone)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Sends nickname to updateNickname.
     */
    public void updateNickname(ProgressSubscriber<BaseResponse> subscriber, String nickname) {
        // Nothing checks nickname before the request, so an empty value reaches updateNickname as
        // it is.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .updateNickname(nickname)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Sends alipayId to updateAlipayId.
     */
    public void updateAlipayId(ProgressSubscriber<BaseResponse> subscriber, String alipayId) {
        // alipayId is passed on as a plain String, with no format check applied.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .updateAlipayId(alipayId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getMemberProfiles(ProgressSubscriber<BaseListResponse<MemberProfile>> subscriber) {
        // This is the only method here whose reply is a BaseListResponse, so the subscriber gets a
        // list of MemberProfile rather than one object. The user code is read before the request
        // starts.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .listMemberProfiles(AppUtil.getUser().getCode())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void createWeChatOrder(ProgressSubscriber<BaseObjectResponse<Delivery>> subscriber, int memberId) {
        // Example: memberId 3 sends the user code, 3 and WXPay to payMemberProfile, and the reply
        // is parsed as Delivery.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .payMemberProfile(AppUtil.getUser().getCode(), memberId, "WXPay")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void createAliPayOrder(ProgressSubscriber<BaseObjectResponse<AliPayBean>> subscriber, int memberId) {
        // Works like createWeChatOrder but calls payMemberProfileAli with aliPay, and the reply
        // type is AliPayBean instead of Delivery.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .payMemberProfileAli(AppUtil.getUser().getCode(), memberId, "aliPay")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void createWeChatPayment(ProgressSubscriber<BaseObjectResponse<Delivery>> subscriber, int total) {
        // Sends only total and the WXPay literal to chargeMoney; unlike the member-profile orders,
        // no user code is attached. total is an int, so a fractional amount cannot be passed.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .chargeMoney(total, "WXPay")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void createAliPayPayment(ProgressSubscriber<BaseObjectResponse<AliPayBean>> subscriber, int total) {
        // The aliPay counterpart of createWeChatPayment: it calls chargeMoneyAli with the same int
        // total and gets an AliPayBean reply.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .chargeMoneyAli(total, "aliPay")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getUserInfo(ProgressSubscriber<BaseObjectResponse<User>> subscriber) {
        // Sends the user id rather than the code that the order methods use; both come from the
        // same AppUtil user, read when this method runs.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .getUserInfo(AppUtil.getUser().getId())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
    public void getCertification(ProgressSubscriber<BaseObjectResponse<CertificationBean>> subscriber) {
        // getCertificationDetails takes no arguments, so this method sends nothing that identifies
        // the user.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .getCertificationDetails()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
    public void getAliResult(ProgressSubscriber<BaseObjectResponse<ALiResultBean>> subscriber) {
        // Calls aliLogin with no arguments, reads no user data, and hands the ALiResultBean reply
        // to the subscriber.
        RetrofitManager.getInstance()
                .getAltRetrofit()
                .create(com.selritia.education_android.service.UserApi.class)
                .aliLogin()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
}
