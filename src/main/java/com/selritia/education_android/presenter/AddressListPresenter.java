/*
 * Fetches the user's address list through StoreApi and routes the result by server code. Code 200
 * passes the rows to the view. Code 1009 sends the user to login and finishes the screen. Any
 * other code shows the server message in a toast. A failed request toasts the exception message
 * after ProgressSubscriber's own error handling has run.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.StoreApi;
import com.selritia.education_android.contract.AddressContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.AddressBean;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

/**
 * Loads the whole address list in one request and keeps no paging state.
 */
public class AddressListPresenter extends BasePresenter {

    private AddressContract.AddressView view;
    private StoreApi shopService;


    public AddressListPresenter(Context context, AddressContract.AddressView view) {
        super(context);

        this.view = view;
        // StoreApi is built with this presenter's lifecycle provider, so it can only be created
        // after super(context) has run.
        shopService = new StoreApi(getLifecycleProvider());
    }

    /**
     * Asks for page 1 with a size of 1000. Any addresses past the first 1000 are never fetched.
     */
    public void loadAddresses() {
        shopService.getAddressList(new ProgressSubscriber<BaseObjectResponse<PageResponse<AddressBean>>>(context, "", false) {
            @Override
            public void onNext(BaseObjectResponse<PageResponse<AddressBean>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs before the toast, so ProgressSubscriber's own failure
                // handling is not skipped.
                super.onError(e);

                AppUtil.showToast(context, e.getMessage());
            }

            public void handleResponse(BaseObjectResponse<PageResponse<AddressBean>> response) {
                if (response.getCode() == 200) {
                    // Only the list reaches the view, not the page metadata.
                    view.showAddresses(response.getData().getList());
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "请重新登录");
                    // Code 1009 closes this screen, so the context has to be an Activity.
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                }
            }
        },1,1000);
    }

}
