/*
 * Connects a CommissionWithdrawActivity's view fields to widgets inside a given root view and
 * sends clicks to its handler, then undoes this on unbind. The constructor looks up each widget by
 * id, failing if one is missing, and stores it in the activity's fields. Clicks on the payment
 * type and recharge views both go to the activity's onViewClicked. unbind may run only once; a
 * second call throws.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class CommissionWithdrawActivity_ViewBinding implements Unbinder {
  private CommissionWithdrawActivity target;

  /**
   * This and rechargeView are held only so unbind can detach their click listeners.
   */
  private View paymentTypeView;

  private View rechargeView;

  @UiThread
  public CommissionWithdrawActivity_ViewBinding(CommissionWithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.payment_type, "field 'paymentType' and method 'onViewClicked'");
    target.paymentType = Utils.castView(view, R.id.payment_type, "field 'paymentType'", TextView.class);
    paymentTypeView = view;
    // The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCommission = Utils.findRequiredViewAsType(source, R.id.tv_commission, "field 'tvCommission'", TextView.class);
    // No field is bound here, only the click handler; onViewClicked gets the clicked view to tell
    // the two sources apart.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommissionWithdrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.edMoney = null;
    target.paymentType = null;
    target.tvCommission = null;

    // Removing the listeners stops these views from holding on to the activity.
    paymentTypeView.setOnClickListener(null);
    paymentTypeView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
