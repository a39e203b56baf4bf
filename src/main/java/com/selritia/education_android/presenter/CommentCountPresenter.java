/*
 * Asks CourseApi for the comments on one item only to learn how many there are, and hands that
 * number to the view. Code 1009 sends the user to login and closes the Activity. Other codes and
 * request failures only show a toast, so the view keeps whatever count it showed before. No paging
 * state is kept between calls.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CourseApi;
import com.selritia.education_android.contract.CommentCountContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.ShareComment;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

public class CommentCountPresenter extends BasePresenter {
    private CommentCountContract.CommentCountView view;
    private CourseApi api;

    public CommentCountPresenter(Context context, CommentCountContract.CommentCountView view) {
        super(context);
        this.view = view;
        // CourseApi is tied to this presenter's lifecycle provider, which exists only after
        // super(context).
        api = new CourseApi(getLifecycleProvider());
    }

    /**
     * Only the total count is read from the response, so page 1 with a page size of 2 is requested
     * and the list is ignored. Example: a total of 37 gives showCommentCount(37).
     */
    public void loadCommentCount(int id){
             // id is the first argument after the subscriber, followed by page 1 and page size 2.
             api.getShareComments(new ProgressSubscriber<BaseObjectResponse<PageResponse<ShareComment>>>(context,"",false) {
                 @Override
                 public void onNext(BaseObjectResponse<PageResponse<ShareComment>> response) {
                     handleResponse(response);
                 }

                 @Override
                 public void onError(Throwable e) {
                     super.onError(e);
                     AppUtil.showToast(context,e.getMessage());
                 }

                 public void handleResponse(BaseObjectResponse<PageResponse<ShareComment>> response){
                     if (response.getCode()== 200){
                        // getTotalCount counts all comments, not the rows in this page, so the
                        // page size of 2 does not cap the number. Example: 37 comments over 19
                        // pages still give 37.
                        view.showCommentCount(response.getData().getTotalCount());
                     }else if (response.getCode()== 1009){
                         // context must be an Activity, since it is finished after the login
                         // screen starts.
                         AppUtil.showToast(context,"登录失效，请重新登录");
                         AppUtil.startLoginActivity((Activity)context);
                         ((Activity)context).finish();
                     }else {
                         // Rejected requests leave the view untouched, so a count shown earlier
                         // stays on screen.
                         AppUtil.showToast(context,response.getMsg() );
                     }
                 }
             },id,1,2);
    }

}
