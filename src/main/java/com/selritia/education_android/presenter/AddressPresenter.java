/*
 * Sends requests to add, update and delete addresses through StoreApi and turns each server reply
 * into a call on the account view. Each public method builds its own anonymous ProgressSubscriber,
 * and its onNext hands the reply to a private handleResponse, so the three reply paths run side by
 * side. Code 200 calls the matching view method. Code 1009 shows a re-login toast, opens the login
 * screen and finishes the current Activity. Any other code toasts the server message.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.StoreApi;
import com.selritia.education_android.contract.AccountContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.util.AppUtil;

public class AddressPresenter extends BasePresenter {

    /**
     * Created once in the constructor from getLifecycleProvider() and shared by all three
     * requests.
     */
    private StoreApi apiClient;
    private AccountContract.AccountView view;

    public AddressPresenter(Context context, AccountContract.AccountView view){
        super(context);
        this.view = view;
        this.apiClient = new StoreApi(getLifecycleProvider());
    }

    /**
     * 添加地址
     * @param name
     * @param tel
     * @param area_code
     * @param address
     * @param is_default
     */
    public void saveAddress(String name, String tel, String area_code, String address, int is_default) {
        // The values after the subscriber are forwarded in the same order as the parameters, and
        // is_default goes through as an int, unchanged.
        apiClient.addAddress(new ProgressSubscriber<BaseResponse>(context,"",false){

            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                // The base handler runs before the toast, so ProgressSubscriber's own failure
                // handling still happens. The toast shows the throwable's message, which
                // getMessage may return as null.
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            private void handleResponse(BaseResponse response){
                // Only 200 counts as success, so the view hears nothing for any other code.
                if(response.getCode() == 200){
                    view.showAddressAdded();
                }else  if(response.getCode() == 1009){
                    AppUtil.showToast(context,"请重新登录");
                    // This cast needs context to be an Activity; a plain Context reaching this
                    // branch throws ClassCastException. The finish that follows closes the current
                    // screen after the login screen is started.
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                }else{
                    AppUtil.showToast(context,response.getMsg());
                }
            }

        }, name,tel,area_code,address,is_default);
    }

    /**
     * 修改地址
     * @param id
     * @param name
     * @param tel
     * @param area_code
     * @param address
     * @param is_default
     */
    public void updateAddress(int id, String name, String tel, String area_code, String address, int is_default) {
        // The id chooses which address is changed, and the other fields are sent exactly as given.
        apiClient.updateAddress(new ProgressSubscriber<BaseResponse>(context,"",false){

            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            private void handleResponse(BaseResponse response){
                if(response.getCode() == 200){
                    view.showAddressUpdated();
                }else  if(response.getCode() == 1009){
                    AppUtil.showToast(context,"请重新登录");
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                }else{
                    AppUtil.showToast(context,response.getMsg());
                }
            }

        }, id,name,tel,area_code,address,is_default);
    }

    /**
     * 删除地址
     * @param id
     */
    public void deleteAddress(int id) {
        // Only the id is sent, and success is reported through showAddressDeleted.
        apiClient.deleteAddress(new ProgressSubscriber<BaseResponse>(context,"",false){

            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            private void handleResponse(BaseResponse response){
                if(response.getCode() == 200){
                    view.showAddressDeleted();
                }else  if(response.getCode() == 1009){
                    AppUtil.showToast(context,"请重新登录");
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                }else{
                    AppUtil.showToast(context,response.getMsg());
                }
            }

        }, id);
    }
}
