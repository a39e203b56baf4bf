/*
 * Fetches pages of course classes from CourseApi in three ways: by category, by block id, or by
 * name alone. It then passes them to the list view in rows of two. All three requests share the
 * page field: callers set it with setPage, each request sends it with a page size of 10, and
 * handleCourseClassResponse advances it while more pages remain. Every response first calls
 * view.showError, then branches on its code. A 200 goes to the shared handler, 1009 opens login
 * and finishes the activity, and any other code toasts the server message and calls showLoading.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CourseApi;
import com.selritia.education_android.contract.CourseClassListContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.CourseClassBean;
import com.selritia.education_android.model.Bean.CourseClassList;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseClassPresenter extends BasePresenter {
    private CourseApi api;

    private CourseClassListContract.CourseClassListView view;

    /**
     * Page number sent with the next request. It holds 0 until setPage is called, and after each
     * successful page it grows by one while the server reports more pages, so repeated loads walk
     * forward through the results.
     */
    private int page;

    public CourseClassPresenter(Context context, CourseClassListContract.CourseClassListView view) {
        super(context);
        this.view = view;
        api = new CourseApi(getLifecycleProvider());
    }


    /**
     * Requests one page of classes in categoryId filtered by name, using the current page value at
     * call time and a page size of 10.
     */
    public void loadCourseClasses(int categoryId, String name) {
        api.getCourseClassesByCategory(new ProgressSubscriber<BaseObjectResponse<PageResponse<CourseClassBean>>>(context, "", false) {

            @Override
            public void onError(Throwable e) {
                // The ProgressSubscriber's own error handling runs first; the view is then told
                // through showError.
                super.onError(e);
                view.showError("");
            }

            @Override
            public void onNext(BaseObjectResponse<PageResponse<CourseClassBean>> response) {
                view.showError("");
                if (response.getCode() == 200) {
                    handleCourseClassResponse(response);
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "");
                    // The casts assume the presenter was built with an Activity context; any other
                    // Context throws ClassCastException on this branch.
                    AppUtil.toLogin((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                    view.showLoading();
                }
            }
        }, categoryId, page, 10, name);
    }

    /**
     * Same flow and response handling as loadCourseClasses, but the request is keyed by pid
     * through getCourseClassesByBlock.
     */
    public void fetchCourseClasses(int pid, String name) {
        api.getCourseClassesByBlock(new ProgressSubscriber<BaseObjectResponse<PageResponse<CourseClassBean>>>(context, "", false) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showError("");
            }

            @Override
            public void onNext(BaseObjectResponse<PageResponse<CourseClassBean>> response) {
                view.showError("");
                if (response.getCode() == 200) {
                    handleCourseClassResponse(response);
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "");
                    AppUtil.toLogin((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                    view.showLoading();
                }
            }
        }, pid, page, 10, name);
    }

    /**
     * Same flow without a category or block id: only page, page size 10 and name are sent.
     */
    public void loadCourseClassesByQuery(String name) {
        api.getCourseClassesFiltered(new ProgressSubscriber<BaseObjectResponse<PageResponse<CourseClassBean>>>(context, "", false) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showError("");
            }

            @Override
            public void onNext(BaseObjectResponse<PageResponse<CourseClassBean>> response) {

                view.showError("");
                if (response.getCode() == 200) {
                    handleCourseClassResponse(response);
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "");
                    AppUtil.toLogin((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                    view.showLoading();
                }
            }
        }, page, 10, name);
    }

    /**
     * Setting 1 before a fresh load makes the next result reach the view with the first-page flag
     * true.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Turns the page's flat course list into CourseClassList rows, hands them to the view, then
     * moves page forward if the server reports more pages. An empty list builds no rows, and the
     * view still receives the empty row list.
     */
    private void handleCourseClassResponse(BaseObjectResponse<PageResponse<CourseClassBean>> response) {
        List<CourseClassList> courseClassLists = new ArrayList<>();

        // Groups the courses into rows of two; an odd last course gets a row of its own.
        for (int i = 0; i < response.getData().getList().size(); i++) {
            // Odd indices close a pair with the previous item. For 5 courses, i=1 and i=3 build
            // rows [0,1] and [2,3], and i=4, the last index, makes row [4].
            if (i % 2 != 0) {
                CourseClassList courseClassList = new CourseClassList();
                List<CourseClassBean> courseClasses = new ArrayList<>();
                courseClasses.add(response.getData().getList().get(i - 1));
                courseClasses.add(response.getData().getList().get(i));
                courseClassList.setList(courseClasses);
                courseClassLists.add(courseClassList);
            } else {
                // An even index becomes a row only when it is the last item, so for an even-length
                // list this branch never adds anything.
                if (i == response.getData().getList().size() - 1) {
                    CourseClassList courseClassList = new CourseClassList();
                    List<CourseClassBean> courseClasses = new ArrayList<>();
                    courseClasses.add(response.getData().getList().get(i));
                    courseClassList.setList(courseClasses);
                    courseClassLists.add(courseClassList);
                }
            }
        }
        // The boolean tells the view whether this is the first page; only page 1 passes true.
        if (page == 1) {
            view.showCourseClasses(courseClassLists, true);
        } else {
            view.showCourseClasses(courseClassLists, false);
        }
        // With totalPage 3, the response for page 2 sets page to 3 and calls setRefreshing(true).
        // The response for page 3 leaves page at 3 and passes false.
        if (page < response.getData().getTotalPage()) {
            page++;
            view.setRefreshing(true);
        } else {
            view.setRefreshing(false);
        }
    }
}
