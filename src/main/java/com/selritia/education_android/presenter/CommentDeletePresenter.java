package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CircleApi;
import com.selritia.education_android.contract.ProfileContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.util.AppUtil;

/**
 * Sends a comment removal with its id and reason. On code 200 the view shows its empty state.
 */
public class CommentDeletePresenter extends BasePresenter {
    private ProfileContract.ProfileView view;
    private CircleApi api;

    public CommentDeletePresenter(Context context, ProfileContract.ProfileView view) {
        super(context);
        this.view = view;
        api = new CircleApi(getLifecycleProvider());
    }

    public void deleteComment(int id,String reason){
         api.cancelItem(new ProgressSubscriber<BaseResponse>(context,"",false) {
             @Override
             public void onNext(BaseResponse response) {
                 handleResponse(response);
             }

             @Override
             public void onError(Throwable e) {
                 super.onError(e);
                 AppUtil.showToast(context,e.getMessage());
             }
             public void handleResponse(BaseResponse response){
                 if (response.getCode()==200){
                     view.showEmpty();
                 }else if (response.getCode()== 1009){
                     // On an expired login the current Activity is finished after the login screen
                     // starts, so context must be an Activity.
                     AppUtil.showToast(context,"请重新登录");
                     AppUtil.startLoginActivity( (Activity) context);
                     ((Activity) context).finish();
                 }else {
                     AppUtil.showToast(context,response.getMsg());
                 }
             }

         },id,reason);
    }
}
