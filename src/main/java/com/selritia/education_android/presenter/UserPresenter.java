/*
 * Refreshes the stored user from the server when one is already stored. loadUserInfo sends a
 * user-info request only if AppUtil.getUser() is non-null. A 200 reply is saved with
 * AppUtil.saveUser before the outcome is signalled. A reply with any other code leads to no
 * action.
 */
package com.selritia.education_android.presenter;

import android.content.Context;

import com.selritia.education_android.api.UserApi;
import com.selritia.education_android.contract.LoadingContract;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.UserChangedEvent;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.util.AppUtil;

public class UserPresenter extends BasePresenter {

    /**
     * As a field initializer this runs after super(context) has returned.
     */
    private UserApi userApi = new UserApi(getLifecycleProvider());

    private LoadingContract.LoadingView view;

    public UserPresenter(Context context){
        super(context);
    }

    public void loadUserInfo(){
        // With no stored user, nothing is sent and nothing is signalled.
        if(AppUtil.getUser() != null){
            userApi.getUserInfo(new ProgressSubscriber<BaseObjectResponse<User>>(context,"",false){
                @Override
                public void onNext(BaseObjectResponse<User> response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppUtil.showToast(context,e.getMessage());
                }

                private void handleResponse(BaseObjectResponse<User> response){
                    if(response.getCode() == 200){
                        // Saving before either signal means the new user is already stored when
                        // the view or the event is notified.
                        AppUtil.saveUser(response.getData());
                        // With no view, an UserChangedEvent event is posted on RxBus instead of hiding
                        // the loading state.
                        if(view != null){
                            view.hideLoading();
                        }else{
                            RxBus.getInstance().post(new UserChangedEvent());
                        }
                    }
                }

            });
        }
    }
}
