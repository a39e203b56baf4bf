/*
 * Loads share comments page by page through CourseApi and feeds them to ShareCommentView. It
 * shares a pageNo counter between setPageNo and the response handler. Each load requests page
 * pageNo with 10 items. On code 200 the handler replaces or appends the list and advances pageNo
 * while more pages remain. On code 1009 it sends the user to the login screen and finishes the
 * current Activity.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CourseApi;
import com.selritia.education_android.contract.ShareCommentContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.ShareComment;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

public class ShareCommentPresenter extends BasePresenter {
    private ShareCommentContract.ShareCommentView view;
    private CourseApi api;
    /**
     * This field is never initialized, so it starts at 0. Call setPageNo(1) before the first load
     * so that the list is replaced, because the handler only replaces the list when pageNo is 1.
     */
    private int pageNo;

    public ShareCommentPresenter(Context context, ShareCommentContract.ShareCommentView view) {
        super(context);
        this.view = view;
        api = new CourseApi(getLifecycleProvider());
    }

    public void loadShareComments(int id){
         api.getShareComments(new ProgressSubscriber<BaseObjectResponse<PageResponse<ShareComment>>>(context,"",false) {
             @Override
             public void onNext(BaseObjectResponse<PageResponse<ShareComment>> response) {
                 handleResponse(response);
             }

             @Override
             public void onError(Throwable e) {
                 super.onError(e);
                 view.showError("刷新失败");
             }

             public void handleResponse(BaseObjectResponse<PageResponse<ShareComment>> response){
                 // Sent for every response that arrives; only code 200 reads as a success.
                 view.showError(response.getCode() == 200 ? "刷新成功" : "刷新失败");
                 if (response.getCode()== 200){
                     // the first page replaces the list, later pages are appended
                     if (pageNo==1){
                         view.showComments(response.getData().getList(),true);

                     }else {
                         view.showComments(response.getData().getList(),false);
                     }
                     // For example, with pageNo 1 and totalPage 3, pageNo moves to 2 and
                     // refreshing stays on. At pageNo 3 it stays at 3 and refreshing is switched
                     // off.
                     if (pageNo<response.getData().getTotalPage()){
                         pageNo=pageNo+1;
                         view.setRefreshing(true);

                     }else {
                         view.setRefreshing(false);
                     }
                 }else if (response.getCode()== 1009){
                     AppUtil.showToast(context,"登录失效，请重新登录");
                     AppUtil.startLoginActivity((Activity)context);
                     ((Activity)context).finish();
                 }else {
                     AppUtil.showToast(context,response.getMsg() );
                     view.showLoading();
                 }
             }
         },id,pageNo, 10);
    }
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
