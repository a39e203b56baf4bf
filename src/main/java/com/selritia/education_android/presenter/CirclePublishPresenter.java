/*
 * Sends one publish request through CircleApi and branches on the server code. Only the success
 * branch reaches the view, so failures leave the screen as it was and show only a toast.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CircleApi;
import com.selritia.education_android.contract.CirclePublishContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.util.AppUtil;

/**
 * Publishes a post with its category id and content; code 200 tells the view it is published.
 */
public class CirclePublishPresenter extends BasePresenter {
    private CirclePublishContract.CirclePublishView view;
    private CircleApi api;

    public CirclePublishPresenter(Context context, CirclePublishContract.CirclePublishView view) {
        super(context);
        this.view = view;
        // CircleApi takes the lifecycle provider from the base class, so it is created after
        // super(context).
        api = new CircleApi(getLifecycleProvider());
    }

    /**
     * categoryId and content are passed to publishShare unchanged; no check for empty content is
     * made here.
     */
    public void publish(int categoryId,String content){
         api.publishShare(new ProgressSubscriber<BaseResponse>(context,"",false) {
             @Override
             public void onNext(BaseResponse response) {
                 handleResponse(response);
             }

             @Override
             public void onError(Throwable e) {
                 super.onError(e);
                 // A transport failure toasts the exception text after ProgressSubscriber's own
                 // handling, and the view is not notified.
                 AppUtil.showToast(context,e.getMessage());
             }
             public void handleResponse(BaseResponse response){
                 if (response.getCode()==200){
                     view.showPublished();
                 }else if (response.getCode()== 1009){
                     // On an expired login the current Activity is finished after the login screen
                     // starts, so context must be an Activity.
                     AppUtil.showToast(context,"请重新登录");
                     AppUtil.startLoginActivity( (Activity) context);
                     ((Activity) context).finish();
                 }else {
                     // Any code other than 200 or 1009 ends here, so the view never learns that
                     // publishing failed.
                     AppUtil.showToast(context,response.getMsg());
                 }
             }

         },categoryId,content);
    }
}
