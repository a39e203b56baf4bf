/*
 * Shows the episode picker for a course class: a five-column grid and a vertical list of its
 * videos, both marking the current episode, plus the total running time. loadData reads the class
 * and the starting episode from the arguments and builds both adapters. A bus subscription set up
 * in initViews keeps the selection of both adapters in step with incoming RangeState events, and
 * onDestroy releases it.
 */
package com.selritia.education_android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.R;
import com.selritia.education_android.adapter.SelectionsGridAdapter;
import com.selritia.education_android.adapter.SelectionsLinearAdapter;
import com.selritia.education_android.eventbus.event.RangeState;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.util.DensityUtils;
import com.selritia.education_android.util.StringUtil;
import com.selritia.education_android.model.Bean.CourseClassInfo;
import com.selritia.education_android.ui.BaseNormalFragment;
import com.selritia.education_android.ui.widget.SpaceItemDecoration;

import rx.Subscription;

public class CourseSelectionsFragment extends BaseNormalFragment {
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.recycler_linear)
    RecyclerView recyclerLinear;

    private CourseClassInfo classInfo;
    private SelectionsGridAdapter gridAdapter;
    private SelectionsLinearAdapter linearAdapter;
    private Subscription subscription;
    /**
     * Index of the current episode; -1 means none was passed.
     */
    private int  episodePosition = -1;

    @Override
    protected void loadData(boolean refresh) {
        long totalTime = 0;
        // Arguments must be present; classInfo is read back as a serialized CourseClassInfo.
        Bundle bundle = getArguments();
        episodePosition = bundle.getInt("positionEpisode", -1);
        classInfo = (CourseClassInfo) bundle.getSerializable("classInfo");
        // Without an episode index nothing is built, so both adapters stay null and bus events
        // only update episodePosition.
        if (episodePosition == -1) {
            return;
        }
        // Sums every video's duration in whatever unit getVideoDuration returns;
        // StringUtil.formatElapsed turns the sum into text below.
        for (int i = 0; i < classInfo.getVideos().size(); i++) {
            totalTime = totalTime + classInfo.getVideos().get(i).getVideoDuration();
        }
        recyclerGrid.setLayoutManager(new GridLayoutManager(getContext(), 5));
        gridAdapter = new SelectionsGridAdapter(getContext(), classInfo.getVideos(), episodePosition);
        ViewGroup.LayoutParams layoutParamsGrid = recyclerGrid.getLayoutParams();
        // Grid has 5 columns; at most three rows of 75dp are shown
        if (Math.ceil(classInfo.getVideos().size() / 5.0) > 3) {
            layoutParamsGrid.height = DensityUtils.dpToPx(getContext(), 225);
        } else {
            // Fewer rows shrink the grid: 7 videos need ceil(7 / 5.0) = 2 rows, so 150dp; 16
            // videos need 4 rows and take the 225dp cap above.
            layoutParamsGrid.height = DensityUtils.dpToPx(getContext(), (float) (75 * Math.ceil(classInfo.getVideos().size() / 5.0)));
        }
        recyclerGrid.setLayoutParams(layoutParamsGrid);
        recyclerGrid.setAdapter(gridAdapter);
        recyclerGrid.addItemDecoration(new SpaceItemDecoration(40, 5));
        // Nested scrolling is off so this list scrolls with its parent rather than on its own.
        recyclerLinear.setNestedScrollingEnabled(false);
        recyclerLinear.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both adapters share the same video list and start with the same selected index.
        linearAdapter = new SelectionsLinearAdapter(getContext(), classInfo.getVideos(), episodePosition);
        recyclerLinear.setAdapter(linearAdapter);
        // The formatted duration is inserted into the course_total_time string resource.
        String strTotalTime = String.format(getResources().getString(R.string.course_total_time), StringUtil.formatElapsed(totalTime));
        tvTotalTime.setText(strTotalTime);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_selections;
    }

    @Override
    protected void initViews() {
        // Only events with mode 1 move the selection; their offset becomes the new episode index.
        // Both adapters get the same index to stay in step.
        subscription = RxBus.getInstance().toObservable(RangeState.class).subscribe(new RxBusSubscriber<RangeState>() {
            @Override
            protected void handleEvent(RangeState rangeState) throws Exception {
                if (rangeState.getMode() == 1) {
                    episodePosition = rangeState.getOffset();
                    if (gridAdapter != null) {
                        gridAdapter.setSelectedIndex(episodePosition);
                        // A full redraw is used because both the old and the new selected items
                        // change.
                        gridAdapter.notifyDataSetChanged();
                    }
                    if (linearAdapter != null) {
                        linearAdapter.setSelectedIndex(episodePosition);
                        linearAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching the adapters after the fragment is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

}
