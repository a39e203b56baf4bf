/*
 * Fetches a page of hot-search entries through StoreApi and gives the view only their search
 * names, as plain strings. loadHotSearch sends the request, and its subscriber's handleResponse
 * does the conversion. Code 1009 instead toasts, opens the login screen and finishes the Activity.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.StoreApi;
import com.selritia.education_android.contract.StoreKeywordContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.HotSearch;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class HotSearchPresenter  extends BasePresenter{


    private StoreApi apiClient;
    private StoreKeywordContract.StoreKeywordView view;

    public HotSearchPresenter( Context context, StoreKeywordContract.StoreKeywordView view) {
        super(context);
        this.view = view;
        this.apiClient = new StoreApi(getLifecycleProvider());
    }

    public void loadHotSearch(){
        // The trailing arguments 1, 15 and 1 are fixed on every call; loadHotSearch takes no
        // paging input, so each call asks for the same request.
        apiClient.getHotSearchList(new ProgressSubscriber<BaseObjectResponse<PageResponse<HotSearch>>>(context,"",false){
            @Override
            public void onNext(BaseObjectResponse<PageResponse<HotSearch>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            private void handleResponse(BaseObjectResponse<PageResponse<HotSearch>> response){
                if(response.getCode() == 200){
                    // Server order is kept: entry n of the page becomes keywords entry n, and an
                    // empty page gives the view an empty list.
                    List<String> keywords = new ArrayList<>();
                    for(HotSearch hotSearch:response.getData().getList()){
                        keywords.add(hotSearch.getSearchName());
                    }
                    view.showKeywords(keywords);
                }else  if(response.getCode() == 1009){
                    AppUtil.showToast(context,"登录失效，请重新登录");
                    // context must be an Activity for this cast and the finish below.
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                }
            }

        },1,15, 1);
    }
}
