/*
 * Loads hot search entries from CourseApi and reduces each one to its search name. The view gets a
 * plain list of keyword strings in the order the response gave them. No state is kept between
 * calls, so each load replaces the whole keyword list.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CourseApi;
import com.selritia.education_android.contract.KeywordContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.HotSearch;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseHotSearchPresenter extends BasePresenter {
    private CourseApi api;

    private KeywordContract.KeywordView view;

    public CourseHotSearchPresenter(Context context, KeywordContract.KeywordView view) {
        super(context);
        this.view = view;
        // CourseApi is tied to the base class lifecycle provider, so it is created after
        // super(context).
        api = new CourseApi(getLifecycleProvider());
    }


    public void loadHotSearches() {
        api.getHotSearches(new ProgressSubscriber<BaseObjectResponse<PageResponse<HotSearch>>>(context, "", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context, e.getMessage());
            }

            @Override
            public void onNext(BaseObjectResponse<PageResponse<HotSearch>> response) {
                if (response.getCode() == 200) {
                    // A new list is built for every response, so an empty page still calls
                    // showKeywords with an empty list.
                    List<String> keywords = new ArrayList<>();
                    for (HotSearch hotSearch : response.getData().getList()) {
                        keywords.add(hotSearch.getSearchName());
                    }
                    view.showKeywords(keywords);
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "");
                    // This path uses AppUtil.toLogin rather than startLoginActivity. There is no
                    // branch for other codes, so they show nothing at all.
                    AppUtil.toLogin((Activity) context);
                    ((Activity) context).finish();
                }
            }
        }, 1, 15, 2);
    }
}
