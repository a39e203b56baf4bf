/*
 * Butter Knife binding for AddressActivity: the constructor finds each required view in the source
 * view, casts it and stores it in the activity's package-visible fields. The add-address row gets
 * a debouncing click listener that calls onViewClicked. unbind nulls those fields and detaches the
 * listener, and it may run only once per binding.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  private View layoutAddAddressView;

  @UiThread
  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is absent or the view
    // has another type.
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvAddAddress = Utils.findRequiredViewAsType(source, R.id.tv_add_address, "field 'tvAddAddress'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.layout_add_address, "field 'layoutAddAddress' and method 'onViewClicked'");
    target.layoutAddAddress = Utils.castView(view, R.id.layout_add_address, "field 'layoutAddAddress'", LinearLayout.class);
    // The view is kept here so unbind can remove its listener after the activity field has been
    // cleared.
    layoutAddAddressView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first one is handled, so
    // a fast double tap opens the edit screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.tvAddAddress = null;
    target.layoutAddAddress = null;

    // Detaching the listener releases the anonymous class that holds the activity.
    layoutAddAddressView.setOnClickListener(null);
    layoutAddAddressView = null;
  }
}
