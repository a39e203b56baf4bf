/*
 * Connects a SubmitOrderActivity to its inflated layout. The constructor looks up each required
 * view under source by resource id, checks its type and stores it in the matching activity field.
 * It also attaches debouncing click listeners to the balance switch image, the address layout and
 * the submit button, and all three forward to the activity's onViewClicked. unbind reverses this
 * by clearing the activity's fields and detaching those three listeners, and it works only once
 * per binding: a second call throws IllegalStateException.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class SubmitOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SubmitOrderActivity target;

  /**
   * The three click-target views are kept here so unbind can still reach them to remove listeners;
   * the address layout has no matching activity field at all.
   */
  private View viewLayoutAddress;

  private View viewImgSwitchBalance;

  private View viewBtSubmitOrder;

  @UiThread
  public SubmitOrderActivity_ViewBinding(final SubmitOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws, naming the quoted field, when the id is missing
    // from source or the view has another class, so a layout mismatch fails here rather than as a
    // later null.
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_hint, "field 'tvAddress'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.tvGoodNumber = Utils.findRequiredViewAsType(source, R.id.tv_good_number, "field 'tvGoodNumber'", TextView.class);
    target.tvSubtotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_price, "field 'tvSubtotalPrice'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // The switch image is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and the same View receives the listener.
    view = Utils.findRequiredView(source, R.id.img_switch_balance, "field 'imgSwitchBalance' and method 'onViewClicked'");
    target.imgSwitchBalance = Utils.castView(view, R.id.img_switch_balance, "field 'imgSwitchBalance'", ImageView.class);
    viewImgSwitchBalance = view;
    // DebouncingOnClickListener collapses rapid repeat clicks, so a double tap reaches
    // onViewClicked once; the activity tells the three sources apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTotalPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_total_price_1, "field 'tvTotalPrice1'", TextView.class);
    target.tvTotalPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_total_price_2, "field 'tvTotalPrice2'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The address layout is only a click source, so it is found as an untyped View and never
    // assigned to the activity.
    view = Utils.findRequiredView(source, R.id.layout_address, "method 'onViewClicked'");
    viewLayoutAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit_order, "method 'onViewClicked'");
    viewBtSubmitOrder = view;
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
    SubmitOrderActivity target = this.target;
    // Copying target into a local lets the field be nulled first while the local is still used to
    // clear the activity's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.tvAddress = null;
    target.etRemark = null;
    target.tvGoodNumber = null;
    target.tvSubtotalPrice = null;
    target.tvBalance = null;
    target.imgSwitchBalance = null;
    target.tvTotalPrice1 = null;
    target.tvTotalPrice2 = null;
    target.recyclerView = null;

    // The anonymous listeners capture the activity, so detaching them lets the views drop that
    // reference.
    viewImgSwitchBalance.setOnClickListener(null);
    viewImgSwitchBalance = null;
    viewLayoutAddress.setOnClickListener(null);
    viewLayoutAddress = null;
    viewBtSubmitOrder.setOnClickListener(null);
    viewBtSubmitOrder = null;
  }
}
