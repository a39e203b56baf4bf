/*
 * Shows a paged list of course classes, optionally topped by a header with an image, a search box
 * and a filter button. initViews reads the category id, header flag, header image URL, keyword and
 * list type from the arguments, then loads the first page. loadData picks one of three presenter
 * queries by list type, and the presenter answers through showCourseClasses, showError,
 * showLoading and setRefreshing. The keyword in likeName is shared by the initial arguments,
 * onSearchKeyword and the header's search button, and each change reloads from page 1.
 */
package com.selritia.education_android.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selritia.education_android.R;
import com.selritia.education_android.contract.CourseClassListContract;
import com.selritia.education_android.presenter.CourseClassPresenter;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.FilterDrawerEvent;
import com.selritia.education_android.util.ImageTransforms;
import com.selritia.education_android.model.Bean.CourseClassList;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.item.CourseClassListBinder;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;

import java.util.List;

/**
 *
 * 课程列表
 */
public class CourseListFragment extends BaseLoadMoreFragment implements CourseClassListContract.CourseClassListView {

    private int courseId;
    private String likeName = "";
    private String headerUrl = "";
    private CourseClassPresenter presenter;
    private boolean showHead = false;
    /**
     * Chooses the query in loadData: 0, 1 or 2; any other value leaves loadData without a request.
     */
    private int listType = 0;

    /**
     * Replaces the current keyword and restarts from the first page, so earlier results are
     * replaced.
     */
    public void onSearchKeyword(String keyword) {
        likeName = keyword;
        loadData(true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getArguments must not be null here; missing keys fall back to the defaults given, such
        // as an id of 0 and an empty keyword.
        courseId = getArguments().getInt("id", 0);
        showHead = getArguments().getBoolean("showHead", false);
        headerUrl = getArguments().getString("headerUrl", "");
        likeName = getArguments().getString("likeName", "");
        listType = getArguments().getInt("type", 0);
        // Relies on initSubViews having already created presenter, since loadData calls it.
        loadData(true);
    }

    @Override
    public void showCourseClasses(List<CourseClassList> list, boolean refresh) {
        // The header is built only when a refreshed first page arrives; later pages append to the
        // list without adding another header.
        if (refresh && showHead) {
            buildHeader();
        }
        setListData(list, refresh);
    }

    private void buildHeader() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_course, getRecyclerView(), false);
        ImageView imgHeader = headerView.findViewById(R.id.img_header);
        EditText etSearch = headerView.findViewById(R.id.et_search);
        TextView tvSearch = headerView.findViewById(R.id.tv_search);
        ImageView imgFiltrate = headerView.findViewById(R.id.img_filtrate);

        // The header image is drawn with rounded corners, with the app logo as a placeholder while
        // it loads.
        Glide.with(getContext())
                .load(headerUrl)
                .transform(new BitmapTransformation[]{new ImageTransforms.RoundCornerTransform(getContext())})
                .placeholder(R.mipmap.app_logo)
                .into(imgHeader);
        tvSearch.setOnClickListener(view -> {
            // The typed text becomes the shared keyword, so later load-more pages keep using it.
            likeName = etSearch.getText().toString();
            loadData(true);
        });
        // Only posts an enabled FilterDrawerEvent on the bus; whoever subscribes to it reacts to
        // it.
        imgFiltrate.setOnClickListener(view -> {
            FilterDrawerEvent event = new FilterDrawerEvent();
            event.setEnabled(true);
            RxBus.getInstance().post(event);
        });
        addHeaderView(headerView);
    }

    @Override
    protected int getLoadingType() {
        return 0;
    }

    @Override
    public void showError(String msg) {
        stopRefreshing(msg);
    }

    @Override
    public void showLoading() {
        updateEmptyHint();
    }

    @Override
    protected void initSubViews() {
        presenter = new CourseClassPresenter(getContext(), this);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only the visible fragment updates its footer. While refreshing, load-more stays on and
        // the footer is removed; once done, load-more is turned off and a no-more-data footer is
        // shown.
        if (getUserVisibleHint()) {
            setLoadMoreEnabled(refreshing);
            if (refreshing) {
                removeFooterView();
            } else {
                showNoMoreData();
            }
        }
    }

    @Override
    protected TypePool createTypePool() {
        TypePool pool = new TypePool();
        pool.register(CourseClassList.class, new CourseClassListBinder(getContext()));
        return pool;
    }

    @Override
    protected void loadData(boolean refresh) {
        // Load-more is re-enabled on every request, undoing an earlier end-of-data state.
        setLoadMoreEnabled(true);
        if (refresh) {
            // Only a refresh resets paging; a plain load-more keeps the presenter's current page.
            presenter.setPage(1);
        }
        if (listType == 0) {
            presenter.loadCourseClasses(courseId, likeName);
        } else if (listType == 1) {
            presenter.fetchCourseClasses(courseId, likeName);
        } else if (listType == 2) {
            // Type 2 searches by keyword alone, so courseId is not sent.
            presenter.loadCourseClassesByQuery(likeName);
        }
    }

}
