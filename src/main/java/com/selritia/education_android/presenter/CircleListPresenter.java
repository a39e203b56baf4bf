/*
 * Drives a paged list of circle posts, plus liking and commenting on a post, all through
 * CircleApi. pageNo is the only state: refreshCircle reads it when the request is built and
 * advances it when the response is handled, and setPageNo resets it for a fresh load. Every
 * handler splits on the server code the same way. Code 200 updates the view and 1009 opens login
 * and finishes the Activity. Any other code toasts the message and calls showRequestFailed.
 * Transport failures go to showError for the list, and to a toast for likes and comments.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CircleApi;
import com.selritia.education_android.contract.CircleListContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.CircleItemBean;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

public class CircleListPresenter extends BasePresenter {
    private CircleListContract.CircleListView view;
    private CircleApi api;
    /**
     * Next page to request. It starts at 1 and advances only after a 200 response while pages
     * remain.
     */
    private int pageNo=1;

    public CircleListPresenter(Context context, CircleListContract.CircleListView view) {
        super(context);
        this.view = view;
        // CircleApi needs the lifecycle provider from the base class, so it is built after
        // super(context).
        api = new CircleApi(getLifecycleProvider());
    }

    /**
     * Requests page pageNo with 10 items. pageNo moves on only when the response arrives, so a
     * second call made before that asks for the same page again. Example: with totalPage 3,
     * successive loads fetch pages 1, 2 and 3. The third leaves pageNo at 3 and sets refreshing to
     * false.
     */
    public void refreshCircle(){
         // pageNo is read twice: once here, as the page argument after the subscriber, and again
         // in handleResponse when the reply arrives. If setPageNo(1) runs while page 3 is in
         // flight, the reply for page 3 sees pageNo 1 and replaces the list instead of appending.
         api.getCircleItems(new ProgressSubscriber<BaseObjectResponse<PageResponse<CircleItemBean>>>(context,"",false) {
             @Override
             public void onNext(BaseObjectResponse<PageResponse<CircleItemBean>> response) {
                 handleResponse(response);
             }

             @Override
             public void onError(Throwable e) {
                 super.onError(e);
                 // A failed request also reports through showError, so the view gets one showError
                 // call on either path.
                 view.showError("刷新失败");
             }

             public void handleResponse(BaseObjectResponse<PageResponse<CircleItemBean>> response){
                 // This message goes to the view for every response that arrives; only code 200
                 // reads as a success.
                 view.showError(response.getCode() == 200 ? "刷新成功" : "刷新失败");
                 if (response.getCode()== 200){
                     // the first page replaces the list, later pages are appended
                     if (pageNo==1){
                         view.showCircleItems(response.getData().getList(),true);
                     }else {
                         view.showCircleItems(response.getData().getList(),false);
                     }
                     // setRefreshing(true) marks that more pages remain.
                     if (pageNo<response.getData().getTotalPage()){
                         pageNo=pageNo+1;
                         view.setRefreshing(true);

                     }
                     else {
                         // With an empty result and totalPage 0, the check 1 < 0 is false, so
                         // refreshing is turned off and pageNo stays at 1.
                         view.setRefreshing(false);
                     }
                     }else if (response.getCode()== 1009){
                     // Besides opening the login screen, this finishes the current Activity, so
                     // context must be an Activity.
                     AppUtil.showToast(context,"登录失效，请重新登录");
                     AppUtil.startLoginActivity( (Activity) context);
                     ((Activity) context).finish();
                 }else {
                     AppUtil.showToast(context,response.getMsg());
                     // Besides the toast, the view is told through showRequestFailed, which
                     // transport errors never reach.
                     view.showRequestFailed();
                 }
             }
         },pageNo,10);
    }
    /**
     * Call with 1 to restart from the first page and replace the list.
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
    /**
     * On code 200, position goes to view.showPraiseToggled exactly as the caller passed it. The response
     * supplies no count.
     */
    public void likeCircleItem(int id, final int position){
        // id goes to praiseShare after the subscriber. position is captured by the callback, which
        // is why it is declared final.
        api.praiseShare(new ProgressSubscriber<BaseResponse>(context,"",false) {
            @Override
            public void onNext(BaseResponse response) {
                 handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Transport failures only toast the exception text; unlike non-200 codes, they do
                // not call showRequestFailed.
                AppUtil.showToast(context,e.getMessage());

            }

            public void handleResponse(BaseResponse response){
                if (response.getCode()==200){
                    view.showPraiseToggled(position);
                }else if (response.getCode()== 1009){
                    AppUtil.showToast(context,"请重新登录");
                    AppUtil.startLoginActivity( (Activity) context);
                    ((Activity) context).finish();
                }else {
                    AppUtil.showToast(context,response.getMsg());
                    view.showRequestFailed();
                }
            }
        },id);
    }
    /**
     * Sends the comment text for post id with a progress message while it runs. Code 200 calls
     * showCommentSubmitted with no data, so no comment comes back to the view from here.
     */
    public void submitCircleComment(int id,String comment){
        api.commentOnShare(new ProgressSubscriber<BaseResponse>(context,"提交中...",false) {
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
                    view.showCommentSubmitted();
                }else if (response.getCode()== 1009){
                    AppUtil.showToast(context,"请重新登录");
                    AppUtil.startLoginActivity( (Activity) context);
                    ((Activity) context).finish();
                }else {
                    AppUtil.showToast(context,response.getMsg());
                    view.showRequestFailed();
                }
            }
        },id,comment);
    }
}
