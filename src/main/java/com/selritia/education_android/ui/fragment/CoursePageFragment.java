/*
 * Shows the course home page: a header with a banner carousel, four category shortcuts and a list
 * of course blocks, above a paged list of recommended courses. loadData asks CourseHomePresenter
 * for the home data, which comes back through showCourseHome. On a refresh it stores that data,
 * rebuilds the header from it, then hands the page list to the base list. Paid-course and
 * collect-toggle events on the bus both trigger a reload from page 1, and the two subscriptions
 * are released in onDestroy.
 */
package com.selritia.education_android.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.CoursPageAdapter;
import com.selritia.education_android.contract.CourseHomeContract;
import com.selritia.education_android.presenter.CourseHomePresenter;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.CollectToggleEvent;
import com.selritia.education_android.eventbus.event.CoursePaidEvent;
import com.selritia.education_android.util.ImageTransforms;
import com.selritia.education_android.model.Bean.CourseHome;
import com.selritia.education_android.model.Bean.CourseRecommend;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.activity.CourseListActivity;
import com.selritia.education_android.ui.item.CourseRecommendBinder;
import com.selritia.education_android.ui.widget.GlideImageLoader;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 *
 * 课程列表页面
 */
public class CoursePageFragment extends BaseLoadMoreFragment implements CourseHomeContract.CourseHomeView {

    private CourseHomePresenter presenter;
    /**
     * Latest home data; buildHeader and the category click handlers read it, so clicks after a
     * reload see the new categories.
     */
    private CourseHome courseHome;
    /**
     * reloadSubscription listens for collect toggles and refreshSubscription for paid courses;
     * both are kept only to unsubscribe in onDestroy.
     */
    private Subscription reloadSubscription;
    private Subscription refreshSubscription;

    @Override
    protected void initSubViews() {
        presenter = new CourseHomePresenter(getContext(), this);
    }

    @Override
    protected TypePool createTypePool() {
        TypePool pool = new TypePool();
        pool.register(CourseRecommend.class, new CourseRecommendBinder(getContext()));
        return pool;
    }

    @Override
    protected int getLoadingType() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Any CoursePaidEvent reloads the page from page 1; the event's contents are not read.
        refreshSubscription = RxBus.getInstance().toObservable(CoursePaidEvent.class).subscribe(new RxBusSubscriber<CoursePaidEvent>() {
            @Override
            protected void handleEvent(CoursePaidEvent event) throws Exception {
                CoursePageFragment.this.loadData(true);
            }
        });
        reloadSubscription = RxBus.getInstance().toObservable(CollectToggleEvent.class).subscribe(new RxBusSubscriber<CollectToggleEvent>() {
            @Override
            protected void handleEvent(CollectToggleEvent event) throws Exception {
                // A collect toggle likewise reloads from page 1, ignoring the event's fields.
                CoursePageFragment.this.loadData(true);
            }
        });
    }


    @Override
    protected void loadData(boolean refresh) {
        // A refresh resets the presenter to page 1; otherwise the presenter's current page is
        // kept.
        if (refresh) {
            presenter.setPage(1);
        }
        presenter.loadCourseHome();
    }

    @Override
    public void showCourseHome(CourseHome courseHome, boolean refresh) {
        // Stored before buildHeader, which returns early while courseHome is null.
        this.courseHome = courseHome;
        // The header is built before the type-3 blocks are removed below, so it can still read the
        // type-3 block's name; later pages do not rebuild it.
        if (refresh) {
            buildHeader();
        }
        // Removing at i shifts the next block into slot i, so i is stepped back to check that slot
        // too. For block types [1, 3, 3, 2] the loop removes both 3s and leaves [1, 2].
        for (int i = 0; i < this.courseHome.getCourseBlock().size(); i++) {
            if (this.courseHome.getCourseBlock().get(i).getBlockType() == 3) {
                this.courseHome.getCourseBlock().remove(i);
                i--;
            }
        }
        // Only the page list feeds the main list; the blocks go to the header's own RecyclerView.
        setListData(courseHome.getPageUtil().getList(), refresh);
    }

    private void buildHeader() {
        if (courseHome == null) {
            return;
        }
        List<String> imagePathList = new ArrayList<>();
        // Banner image paths are collected in the order of the banners list.
        for (int i = 0; i < courseHome.getBanners().size(); i++) {
            imagePathList.add(courseHome.getBanners().get(i).getBannerImage());
        }

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_course_page, getRecyclerView(), false);
        TextView tv1 = headerView.findViewById(R.id.tv_1);
        TextView tv2 = headerView.findViewById(R.id.tv_2);
        TextView tv3 = headerView.findViewById(R.id.tv_3);
        TextView tv4 = headerView.findViewById(R.id.tv_4);
        ImageView img1 = headerView.findViewById(R.id.img_1);
        ImageView img2 = headerView.findViewById(R.id.img_2);
        ImageView img3 = headerView.findViewById(R.id.img_3);
        ImageView img4 = headerView.findViewById(R.id.img_4);
        LinearLayout layout_1 = headerView.findViewById(R.id.layout_1);
        LinearLayout layout_2 = headerView.findViewById(R.id.layout_2);
        LinearLayout layout_3 = headerView.findViewById(R.id.layout_3);
        LinearLayout layout_4 = headerView.findViewById(R.id.layout_4);

        RecyclerView recyclerView = headerView.findViewById(R.id.recycler_view);
        TextView tvBlockName = headerView.findViewById(R.id.tv_block_name);
        // If several blocks have type 3, the last one's name is shown.
        for (int i = 0; i < courseHome.getCourseBlock().size(); i++) {
            if (courseHome.getCourseBlock().get(i).getBlockType() == 3) {
                tvBlockName.setText(courseHome.getCourseBlock().get(i).getBlockName());
            }
        }

        // Each of the four slots is filled only if that category exists and is not null; with two
        // categories, slots 3 and 4 keep their layout defaults. Icons are cropped to circles.
        if (courseHome.getCategories() != null && courseHome.getCategories().size() > 0 && courseHome.getCategories().get(0) != null) {
            tv1.setText(courseHome.getCategories().get(0).getCategoriesName());
            com.bumptech.glide.Glide.with(getContext())
                    .load(courseHome.getCategories().get(0).getCategoriesIcon())
                    .transform(new BitmapTransformation[]{new ImageTransforms.CircleTransform(context)})
                    .into(img1);
        }
        if (courseHome.getCategories() != null && courseHome.getCategories().size() > 1 && courseHome.getCategories().get(1) != null) {
            tv2.setText(courseHome.getCategories().get(1).getCategoriesName());
            com.bumptech.glide.Glide.with(getContext())
                    .load(courseHome.getCategories().get(1).getCategoriesIcon())
                    .transform(new BitmapTransformation[]{new ImageTransforms.CircleTransform(context)})
                    .into(img2);
        }
        if (courseHome.getCategories() != null && courseHome.getCategories().size() > 2 && courseHome.getCategories().get(2) != null) {
            tv3.setText(courseHome.getCategories().get(2).getCategoriesName());
            com.bumptech.glide.Glide.with(getContext())
                    .load(courseHome.getCategories().get(2).getCategoriesIcon())
                    .transform(new BitmapTransformation[]{new ImageTransforms.CircleTransform(context)})
                    .into(img3);
        }
        if (courseHome.getCategories() != null && courseHome.getCategories().size() > 3 && courseHome.getCategories().get(3) != null) {
            tv4.setText(courseHome.getCategories().get(3).getCategoriesName());
            com.bumptech.glide.Glide.with(getContext())
                    .load(courseHome.getCategories().get(3).getCategoriesIcon())
                    .transform(new BitmapTransformation[]{new ImageTransforms.CircleTransform(context)})
                    .into(img4);
        }

        // The intent carries the category's name, id, header image URL and a type of 0. A slot
        // without a category still starts CourseListActivity, only with no extras.
        layout_1.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), CourseListActivity.class);
            if (courseHome.getCategories() != null && courseHome.getCategories().size() > 0 && courseHome.getCategories().get(0) != null) {
                intent.putExtra("name", courseHome.getCategories().get(0).getCategoriesName());
                intent.putExtra("id",courseHome.getCategories().get(0).getId());
                intent.putExtra("headerUrl", courseHome.getCategories().get(0).getCategoriesImage());
                intent.putExtra("type", 0);
            }
            startActivity(intent);
        });
        // Slots 2 to 4 repeat this with category indexes 1 to 3.
        layout_2.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), CourseListActivity.class);
            if (courseHome.getCategories() != null && courseHome.getCategories().size() > 1 && courseHome.getCategories().get(1) != null) {
                intent.putExtra("name", courseHome.getCategories().get(1).getCategoriesName());
                intent.putExtra("id",courseHome.getCategories().get(1).getId());
                intent.putExtra("headerUrl", courseHome.getCategories().get(1).getCategoriesImage());
                intent.putExtra("type", 0);
            }
            startActivity(intent);
        });
        layout_3.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), CourseListActivity.class);
            if (courseHome.getCategories() != null && courseHome.getCategories().size() > 2 && courseHome.getCategories().get(2) != null) {
                intent.putExtra("name", courseHome.getCategories().get(2).getCategoriesName());
                intent.putExtra("id",courseHome.getCategories().get(2).getId());
                intent.putExtra("headerUrl", courseHome.getCategories().get(2).getCategoriesImage());
                intent.putExtra("type", 0);
            }
            startActivity(intent);
        });
        layout_4.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), CourseListActivity.class);
            if (courseHome.getCategories() != null && courseHome.getCategories().size() > 3 && courseHome.getCategories().get(3) != null) {
                intent.putExtra("name", courseHome.getCategories().get(3).getCategoriesName());
                intent.putExtra("id",courseHome.getCategories().get(3).getId());
                intent.putExtra("headerUrl", courseHome.getCategories().get(3).getCategoriesImage());
                intent.putExtra("type", 0);
            }
            startActivity(intent);
        });

        Banner banner = headerView.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imagePathList);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置轮播时间
        banner.setDelayTime(2000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // This block list sits inside the header; nested scrolling is off so the outer list does
        // the scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the block list from courseHome as it stands at this point.
        recyclerView.setAdapter(new CoursPageAdapter(courseHome.getCourseBlock(), getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        addHeaderView(headerView);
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
    public void setRefreshing(boolean refreshing) {
        // Only the visible fragment reacts: load-more follows the flag, and the footer is removed
        // while refreshing or replaced by a no-more-data hint afterwards.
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
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are null if initViews never ran; unsubscribing stops bus events from
        // reloading a destroyed fragment.
        if (reloadSubscription != null) {
            reloadSubscription.unsubscribe();
        }
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
    }
}
