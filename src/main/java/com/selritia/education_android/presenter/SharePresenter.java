/*
 * Runs paged refreshes of one share's info, plus praise and comment requests, each through
 * CircleApi into an anonymous ProgressSubscriber. Each handleResponse branches on the code: 200
 * updates the view, and 1009 shows a toast, opens login and finishes the current Activity. Other
 * codes show the server message and call showRequestFailed. The page field is the only state
 * shared across calls; refresh reads and advances it, and setPage lets the caller reset it.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CircleApi;
import com.selritia.education_android.contract.ShareContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.ShareInfo;
import com.selritia.education_android.util.AppUtil;

public class SharePresenter extends BasePresenter {

    private ShareContract.ShareView view;
    private CircleApi shareApi;
    /**
     * The next page to request, starting at 1; only a successful refresh advances it, and only
     * setPage can set it lower.
     */
    private int page = 1;

    public SharePresenter(Context context, ShareContract.ShareView view) {
        super(context);
        this.view = view;
        shareApi = new CircleApi(getLifecycleProvider());
    }

    /**
     * Requests the current page with a page size of 10. With totalPage 3, the first call sends
     * page 1, shows it with true and moves page to 2. The third call sends page 3, keeps page at 3
     * and calls setRefreshing(false), so later calls fetch page 3 again.
     */
    public void refresh(int shareId){
        shareApi.getShareInfo(new ProgressSubscriber<BaseObjectResponse<ShareInfo>>(context,"",false) {
            @Override
            public void onNext(BaseObjectResponse<ShareInfo> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network error leaves page unchanged, so the next refresh asks for the same
                // page again.
                view.showError("刷新失败");
                AppUtil.showToast(context,e.getMessage());
            }

            public void handleResponse(BaseObjectResponse<ShareInfo> response) {
                // Every response gives showError one of two fixed strings, chosen by whether the
                // code is 200, before the branch below runs.
                view.showError(response.getCode() == 200 ? "刷新成功" : "刷新失败");
                //处理返回结果
                if (response.getCode() == 200) {
                    if (page == 1){
                        view.showShareInfo(response.getData(),true);
                    }else {
                        view.showShareInfo(response.getData(),false);
                    }

                    // On code 200, getData() must be non-null, since totalPage is read from it.
                    if (page < response.getData().getTotalPage()) {
                        page++;
                        view.setRefreshing(true);
                    }else {
                        view.setRefreshing(false);
                    }
                } else if(response.getCode() == 1009){
                    AppUtil.showToast(context,"请重新登录");
                    // Unlike MemberPresenter, this path also finishes the current Activity after
                    // starting login.
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity)context).finish();
                }else {
                    AppUtil.showToast(context,response.getMsg());
                    // showRequestFailed runs only on the generic failure path. A network error goes
                    // through onError and leaves it as it is.
                    view.showRequestFailed();
                }
            }
        },shareId,page,10);
    }

    /**
     * Sets the page the next refresh will request; passing 1 makes the next successful load show
     * with true.
     */
    public void setPage(int newPage) {
        page = newPage;
    }

    public void praiseShare(int id) {
        shareApi.praiseShare(new ProgressSubscriber<BaseResponse>(context,"",false) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            public void handleResponse(BaseResponse response) {

                //处理返回结果
                if (response.getCode() == 200) {
                    // Success on praise only calls showPraiseToggled; the list is not reloaded here.
                    view.showPraiseToggled();
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context,"请重新登录");
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity)context).finish();
                } else {
                    AppUtil.showToast(context,response.getMsg());
                    view.showRequestFailed();
                }
            }
        }, id);
    }

    public void submitComment(int id,String comment){
        shareApi.commentOnShare(new ProgressSubscriber<BaseResponse>(context,"提交中...",false) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            public void handleResponse(BaseResponse response) {

                //处理返回结果
                if (response.getCode() == 200) {
                    // showCommentSubmitted follows a successful submit and showRequestFailed any
                    // non-1009 failure code.
                    view.showCommentSubmitted();
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context,"请重新登录");
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity)context).finish();
                } else {
                    AppUtil.showToast(context,response.getMsg());
                    view.showRequestFailed();
                }
            }
        }, id,comment);
    }
}
