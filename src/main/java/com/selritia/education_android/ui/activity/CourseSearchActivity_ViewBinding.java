/*
 * Butter Knife binding for the search screen. The constructor looks up each required view in
 * source by id, casts it and stores it in the activity's fields. For the six clickable views it
 * attaches a DebouncingOnClickListener that forwards to onViewClicked, where the view id picks the
 * action. It keeps references to those views so unbind can detach their listeners. unbind works
 * once: it drops the activity reference, nulls the bound fields and clears every listener it set.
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

public class CourseSearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  private CourseSearchActivity target;

  /**
   * Each of these View fields exists only so unbind can remove the click listener set on that
   * view.
   */
  private View clearAllRecordsView;

  private View moreArrowView;

  private View clearSearchView;

  private View searchView;

  private View backView;

  private View moreArrow2View;

  @UiThread
  public CourseSearchActivity_ViewBinding(final CourseSearchActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView helpers throw when the id is missing from source and put the quoted
    // description in the message, so a layout without these ids fails at bind time.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_query, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_all_records, "field 'clearAllRecords' and method 'onViewClicked'");
    target.clearAllRecords = Utils.castView(view, R.id.clear_all_records, "field 'clearAllRecords'", ImageView.class);
    clearAllRecordsView = view;
    // The debouncing listener ignores further clicks until its re-enable runnable has run on the
    // main thread, so rapid repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_records, "field 'tagFlowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'moreArrow' and method 'onViewClicked'");
    target.moreArrow = Utils.castView(view, R.id.iv_arrow, "field 'moreArrow'", ImageView.class);
    moreArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_search, "field 'clearSearch' and method 'onViewClicked'");
    target.clearSearch = Utils.castView(view, R.id.iv_clear_search, "field 'clearSearch'", ImageView.class);
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.iv_search, "field 'search'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mHistoryContent = Utils.findRequiredViewAsType(source, R.id.ll_history_content, "field 'mHistoryContent'", LinearLayout.class);
    target.recyclerFrame = Utils.findRequiredViewAsType(source, R.id.recycler_frame, "field 'recyclerFrame'", FrameLayout.class);
    target.hotTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_records2, "field 'hotTagFlowLayout'", TagFlowLayout.class);
    // iv_back and iv_arrow2 get only a click listener, since the activity has no field for either.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow2, "method 'onViewClicked'");
    moreArrow2View = view;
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
    CourseSearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.clearAllRecords = null;
    target.tagFlowLayout = null;
    target.moreArrow = null;
    target.clearSearch = null;
    target.search = null;
    target.mHistoryContent = null;
    target.recyclerFrame = null;
    target.hotTagFlowLayout = null;

    // Detaching the listeners drops the views' hold on the anonymous listeners, which capture the
    // activity as target.
    clearAllRecordsView.setOnClickListener(null);
    clearAllRecordsView = null;
    moreArrowView.setOnClickListener(null);
    moreArrowView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
    moreArrow2View.setOnClickListener(null);
    moreArrow2View = null;
  }
}
