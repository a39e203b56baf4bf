/*
 * Butter Knife binding for AddressEditActivity: the constructor finds the required views, stores
 * the form views in the activity's fields, and routes the region, save and default-row clicks to
 * onViewClicked(View), which branches on the view id. The save and default rows are kept only
 * here, for their listeners, and are not stored on the activity. unbind nulls the activity fields,
 * detaches all three listeners and may run only once.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class AddressEditActivity_ViewBinding implements Unbinder {
  private AddressEditActivity target;

  private View tvRegionView;

  private View layoutSaveAddressView;

  private View layoutDefaultView;

  @UiThread
  public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    // tv_region is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_region, "field 'tvRegion' and method 'onViewClicked'");
    target.tvRegion = Utils.castView(view, R.id.tv_region, "field 'tvRegion'", TextView.class);
    tvRegionView = view;
    // The debounce stops a quick second tap from running onViewClicked twice, for example opening
    // the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    // Looked up only for the click handler; the description names just the method because no field
    // is bound.
    view = Utils.findRequiredView(source, R.id.layout_save_address, "method 'onViewClicked'");
    layoutSaveAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The default row toggles checkBox through onViewClicked.
    view = Utils.findRequiredView(source, R.id.layout_default, "method 'onViewClicked'");
    layoutDefaultView = view;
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
    AddressEditActivity target = this.target;
    // A repeated unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.editName = null;
    target.editPhone = null;
    target.tvRegion = null;
    target.editAddress = null;
    target.checkBox = null;

    // All three listeners are removed so none of them keeps a reference to the cleared activity.
    tvRegionView.setOnClickListener(null);
    tvRegionView = null;
    layoutSaveAddressView.setOnClickListener(null);
    layoutSaveAddressView = null;
    layoutDefaultView.setOnClickListener(null);
    layoutDefaultView = null;
  }
}
