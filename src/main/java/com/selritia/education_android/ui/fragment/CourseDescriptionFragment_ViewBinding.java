/*
 * Binds the views of a course description layout to fields of a CourseDescriptionFragment and
 * routes clicks on the download, collect and share images to the fragment's onViewClicked. The
 * constructor looks up each view by id in the given source view. It keeps the three clickable
 * views in this object so unbind can detach their listeners later. unbind clears the fragment's
 * fields and these references, and it can be called only once per binding.
 */
package com.selritia.education_android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class CourseDescriptionFragment_ViewBinding implements Unbinder {
    private CourseDescriptionFragment target;

    /**
     * Kept only so unbind can remove the click listener; the fragment also holds this view as
     * imgDownload.
     */
    private View viewImgDownload;

    private View viewImgCollect;

    /**
     * The share image has no fragment field, so this reference is the only handle unbind has on
     * it.
     */
    private View viewImgShare;

    @UiThread
    public CourseDescriptionFragment_ViewBinding(final CourseDescriptionFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted description if the id is absent or the view has
        // another type, so the layout must contain every one of these views.
        target.tvHeadlineContent = Utils.findRequiredViewAsType(source, R.id.tv_headline_content, "field 'tvHeadlineContent'", TextView.class);
        target.vipLayout = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'vipLayout'", LinearLayout.class);
        target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
        target.tvNumberEpisode = Utils.findRequiredViewAsType(source, R.id.tv_number_episode, "field 'tvNumberEpisode'", TextView.class);
        target.tvBrowseNumber = Utils.findRequiredViewAsType(source, R.id.tv_browse_number, "field 'tvBrowseNumber'", TextView.class);
        target.tvHotComments = Utils.findRequiredViewAsType(source, R.id.tv_hot_comments, "field 'tvHotComments'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_download, "field 'imgDownload' and method 'onViewClicked'");
        target.imgDownload = Utils.castView(view, R.id.img_download, "field 'imgDownload'", ImageView.class);
        viewImgDownload = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked, which
        // receives the clicked view so one handler can serve all three images.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_collect, "field 'imgCollect' and method 'onViewClicked'");
        target.imgCollect = Utils.castView(view, R.id.img_collect, "field 'imgCollect'", ImageView.class);
        viewImgCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
        viewImgShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseDescriptionFragment target = this.target;
        // Clearing target first makes a second call fail here instead of touching fields that were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadlineContent = null;
        target.vipLayout = null;
        target.tvVip = null;
        target.tvNumberEpisode = null;
        target.tvBrowseNumber = null;
        target.tvHotComments = null;
        target.imgDownload = null;
        target.imgCollect = null;
        target.tvVideoName = null;

        // Listeners are removed so these views stop holding the fragment through the anonymous
        // listeners.
        viewImgDownload.setOnClickListener(null);
        viewImgDownload = null;
        viewImgCollect.setOnClickListener(null);
        viewImgCollect = null;
        viewImgShare.setOnClickListener(null);
        viewImgShare = null;
    }
}
