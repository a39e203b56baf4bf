/*
 * Loads member profiles and starts payment orders for a member, and hands the results to a
 * MemberContract.MemberView. Each request goes through one UserApi and reports to an anonymous
 * ProgressSubscriber. Its onNext routes the response to a handleResponse that branches on the
 * response code: 200 goes to the view, 1009 opens the login activity, and any other code shows the
 * server's message as a toast. A transport error runs the parent's onError first, then shows the
 * exception message as a toast.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.UserApi;
import com.selritia.education_android.contract.MemberContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseListResponse;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.AliPayBean;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.model.Bean.MemberProfile;
import com.selritia.education_android.util.AppUtil;

public class MemberPresenter extends BasePresenter {

    private MemberContract.MemberView view;
    private UserApi userApi;

    public MemberPresenter(Context context,MemberContract.MemberView view) {
        super(context);
        this.view = view;
        // Built once for each presenter from the lifecycle provider that BasePresenter supplies;
        // every request below uses this same instance.
        userApi = new UserApi(getLifecycleProvider());
    }

    /**
     * Takes no arguments; on code 200 the whole list from the response is passed to showMembers.
     */
    public void loadMemberProfiles(){
        userApi.getMemberProfiles(new ProgressSubscriber<BaseListResponse<MemberProfile>>(context,"",false) {
            @Override
            public void onNext(BaseListResponse<MemberProfile> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            public void handleResponse(BaseListResponse<MemberProfile> response) {

                //处理返回结果
                if (response.getCode() == 200) {
                    view.showMembers(response.getData());
                } else if (response.getCode() == 1009) {
                    // The cast requires the presenter's context to be an Activity; any other
                    // Context throws ClassCastException here.
                    AppUtil.startLoginActivity((Activity) context);
                } else {
                    AppUtil.showToast(context,response.getMsg());
                }
            }
        });
    }

    /**
     * Picks the order endpoint by an exact, case-sensitive match on payType, either "WXPay" or
     * "aliPay". Any other value, such as "wxpay", only shows a toast and sends no request. A null
     * payType throws NullPointerException at the first equals.
     */
    public void pay(int memberId,String payType){
        if (payType.equals("WXPay")){
            userApi.createWeChatOrder(new ProgressSubscriber<BaseObjectResponse<Delivery>>(context,"",false) {
                @Override
                public void onNext(BaseObjectResponse<Delivery> response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppUtil.showToast(context,e.getMessage());
                }

                public void handleResponse(BaseObjectResponse<Delivery> response) {

                    //处理返回结果
                    if (response.getCode() == 200) {
                        // On code 200 the Delivery data is handed to showDelivery unchanged.
                        view.showDelivery(response.getData());
                    } else if (response.getCode() == 1009) {
                        AppUtil.startLoginActivity((Activity) context);
                    } else {
                        AppUtil.showToast(context,response.getMsg());
                    }
                }
            }, memberId);
        }else if (payType.equals("aliPay")){
            userApi.createAliPayOrder(new ProgressSubscriber<BaseObjectResponse<AliPayBean>>(context,"",false) {
                @Override
                public void onNext(BaseObjectResponse<AliPayBean> response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppUtil.showToast(context,e.getMessage());
                }

                public void handleResponse(BaseObjectResponse<AliPayBean> response) {

                    //处理返回结果
                    if (response.getCode() == 200) {
                        view.showError(response.getData().getAliPayKey());
                    } else if (response.getCode() == 1009) {
                        AppUtil.startLoginActivity((Activity) context);
                    } else {
                        AppUtil.showToast(context,response.getMsg());
                    }
                }
            }, memberId);
        }else {
            AppUtil.showToast(context,"未选择支付方式");
        }
    }
}
