/*
 * Binds MoneyRechargeActivity's four view fields and sends clicks on payment_type and tv_recharge
 * to its onViewClicked method through debouncing click listeners. The two clickable views are kept
 * in fields so that unbind can detach their listeners. unbind also nulls the activity's fields and
 * throws if it is called a second time.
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

public class MoneyRechargeActivity_ViewBinding implements Unbinder {
  private MoneyRechargeActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewPaymentType;

  private View viewRecharge;

  @UiThread
  public MoneyRechargeActivity_ViewBinding(final MoneyRechargeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    // payment_type is looked up once and serves both as the paymentType field and as a click
    // target.
    view = Utils.findRequiredView(source, R.id.payment_type, "field 'paymentType' and method 'onViewClicked'");
    target.paymentType = Utils.castView(view, R.id.payment_type, "field 'paymentType'", TextView.class);
    viewPaymentType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_recharge gets only a click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
    viewRecharge = view;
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
    MoneyRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.edMoney = null;
    target.paymentType = null;

    // Detaching the listeners means these views no longer call into the unbound activity.
    viewPaymentType.setOnClickListener(null);
    viewPaymentType = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
  }
}
