/*
 * Binds the episode grid, the total-time label and the episode list of the selections layout to
 * fields of a CourseSelectionsFragment, and clears them again in unbind. Each lookup fails with
 * its quoted description if the id is missing or the view has another type.
 */
package com.selritia.education_android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class CourseSelectionsFragment_ViewBinding implements Unbinder {
    private CourseSelectionsFragment target;

    @UiThread
    public CourseSelectionsFragment_ViewBinding(CourseSelectionsFragment target, View source) {
        this.target = target;

        target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.recyclerLinear = Utils.findRequiredViewAsType(source, R.id.recycler_linear, "field 'recyclerLinear'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseSelectionsFragment target = this.target;
        // Setting target to null first makes a second unbind throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerGrid = null;
        target.tvTotalTime = null;
        target.recyclerLinear = null;
    }
}
