/*
 * Connects CartActivity's annotated fields and its click handler to views in the inflated layout,
 * and later releases them. The constructor looks up each view by ID, casts it to the field's type
 * and attaches debouncing click listeners that all call onViewClicked. unbind clears those fields
 * and listeners and accepts only one call.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class CartActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null and uses it to detect a second call.
   */
  private CartActivity target;

  private View viewAllCheckBox;

  private View viewGoPay;

  private View viewRedact;

  @UiThread
  public CartActivity_ViewBinding(final CartActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // all_checkBox is both a bound field and a click source, so it is looked up once, then cast,
    // and the plain View is kept for unbind.
    view = Utils.findRequiredView(source, R.id.all_checkBox, "field 'allCheckBox' and method 'onViewClicked'");
    target.allCheckBox = Utils.castView(view, R.id.all_checkBox, "field 'allCheckBox'", CheckBox.class);
    viewAllCheckBox = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.orderInfo = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'orderInfo'", LinearLayout.class);
    target.delGoods = Utils.findRequiredViewAsType(source, R.id.del_goods, "field 'delGoods'", TextView.class);
    target.shareInfo = Utils.findRequiredViewAsType(source, R.id.share_info, "field 'shareInfo'", LinearLayout.class);
    target.llCart = Utils.findRequiredViewAsType(source, R.id.ll_cart, "field 'llCart'", LinearLayout.class);
    target.totalNumber = Utils.findRequiredViewAsType(source, R.id.total_number, "field 'totalNumber'", TextView.class);
    // go_pay and tv_redact have no fields. Only their View is kept, so that unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.go_pay, "method 'onViewClicked'");
    viewGoPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_redact, "method 'onViewClicked'");
    viewRedact = view;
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
    CartActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws here instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.allCheckBox = null;
    target.recyclerView = null;
    target.totalPrice = null;
    target.orderInfo = null;
    target.delGoods = null;
    target.shareInfo = null;
    target.llCart = null;
    target.totalNumber = null;

    // The listeners are detached before the references are dropped, so the views no longer hold a
    // callback into the activity.
    viewAllCheckBox.setOnClickListener(null);
    viewAllCheckBox = null;
    viewGoPay.setOnClickListener(null);
    viewGoPay = null;
    viewRedact.setOnClickListener(null);
    viewRedact = null;
  }
}
