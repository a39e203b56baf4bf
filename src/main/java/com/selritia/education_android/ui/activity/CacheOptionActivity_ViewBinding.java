/*
 * Binds CacheOptionActivity's views and routes clicks on the definition label, the show-cache
 * label and the back icon to its single onViewClicked, which tells them apart by view id. Each
 * clickable view is kept in a field so unbind can detach its listener, and unbind also nulls every
 * bound field.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class CacheOptionActivity_ViewBinding implements Unbinder {
  private CacheOptionActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View definitionView;

  private View showCacheView;

  private View backView;

  @UiThread
  public CacheOptionActivity_ViewBinding(final CacheOptionActivity target, View source) {
    this.target = target;

    View view;
    // The label is both a field and a click source, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_definition, "field 'tvDefinition' and method 'onViewClicked'");
    target.tvDefinition = Utils.castView(view, R.id.tv_definition, "field 'tvDefinition'", TextView.class);
    definitionView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous debounced
    // click has been handled, so a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    // Bound as a plain View, so no cast is needed.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.tv_show_cache, "field 'tvShowCache' and method 'onViewClicked'");
    target.tvShowCache = Utils.castView(view, R.id.tv_show_cache, "field 'tvShowCache'", TextView.class);
    showCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back icon has no field; only its click is bound, and the view is remembered in backView.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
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
    CacheOptionActivity target = this.target;
    // A second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDefinition = null;
    target.recyclerGrid = null;
    target.tvCache = null;
    target.viewLine = null;
    target.tvShowCache = null;

    // Removing listeners stops the views from calling back into the released activity.
    definitionView.setOnClickListener(null);
    definitionView = null;
    showCacheView.setOnClickListener(null);
    showCacheView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
