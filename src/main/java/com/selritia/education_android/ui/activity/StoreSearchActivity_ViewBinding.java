/*
 * Connects StoreSearchActivity's fields to views found under the given root and routes clicks on
 * five views to the activity's onViewClicked; unbind() undoes both. Each id is looked up as
 * required, so a missing view or one of the wrong type throws with the quoted description naming
 * the field or method. Clicks pass through debouncing listeners, which drop a click that comes too
 * soon after another. The constructor runs once before the activity uses its fields, and unbind
 * runs once afterwards.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class StoreSearchActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null so a second call can be detected.
     */
    private StoreSearchActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can detach those listeners.
     */
    private View viewMoreArrow;
    private View viewClearAllRecords;
    private View viewSearch;
    private View viewBack;
    private View viewClearSearch;

    @UiThread
    public StoreSearchActivity_ViewBinding(final StoreSearchActivity target, View source) {
        this.target = target;

        View view;
        // Field-only binding, with no click handler attached.
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_query, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.clear_all_records, "field 'clearAllRecords' and method 'onViewClicked'");
        target.clearAllRecords = Utils.castView(view, R.id.clear_all_records, "field 'clearAllRecords'", ImageView.class);
        viewClearAllRecords = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_records, "field 'tagFlowLayout'", TagFlowLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'moreArrow' and method 'onViewClicked'");
        target.moreArrow = Utils.castView(view, R.id.iv_arrow, "field 'moreArrow'", ImageView.class);
        viewMoreArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_search, "field 'clearSearch' and method 'onViewClicked'");
        target.clearSearch = Utils.castView(view, R.id.iv_clear_search, "field 'clearSearch'", ImageView.class);
        viewClearSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'search' and method 'onViewClicked'");
        target.search = Utils.castView(view, R.id.iv_search, "field 'search'", TextView.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mHistoryContent = Utils.findRequiredViewAsType(source, R.id.ll_history_content, "field 'mHistoryContent'", LinearLayout.class);
        target.recyclerFrame = Utils.findRequiredViewAsType(source, R.id.recycler_frame, "field 'recyclerFrame'", FrameLayout.class);
        target.tagFlowLayout2 = Utils.findRequiredViewAsType(source, R.id.fl_search_records2, "field 'tagFlowLayout2'", TagFlowLayout.class);
        // iv_back has a click handler but no field on the activity, so only the listener is set.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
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
        StoreSearchActivity target = this.target;
        // A second unbind fails at once instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity stops holding its views.
        target.editText = null;
        target.clearAllRecords = null;
        target.tagFlowLayout = null;
        target.moreArrow = null;
        target.clearSearch = null;
        target.search = null;
        target.mHistoryContent = null;
        target.recyclerFrame = null;
        target.tagFlowLayout2 = null;

        // Each listener captures target, so detaching it stops a late click from reaching the
        // activity after unbind.
        viewClearAllRecords.setOnClickListener(null);
        viewClearAllRecords = null;
        viewMoreArrow.setOnClickListener(null);
        viewMoreArrow = null;
        viewClearSearch.setOnClickListener(null);
        viewClearSearch = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
