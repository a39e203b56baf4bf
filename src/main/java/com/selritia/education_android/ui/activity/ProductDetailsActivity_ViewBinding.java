/*
 * Wires ProductDetailsActivity to the views inside source. The constructor looks up seventeen
 * views by resource id and stores each in an activity field. It then attaches click listeners to
 * seven other views, all of which forward to the activity's single onViewClicked handler. The
 * binder keeps its own references to those seven clickable views so that unbind can detach their
 * listeners later. unbind may run only once; it nulls every field it set and removes every
 * listener it added.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;
import com.selritia.education_android.ui.view.FixationScrollView;
import com.selritia.education_android.ui.widget.MyViewPager;
import com.youth.banner.Banner;

public class ProductDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Target activity; unbind sets it to null, and a null here is how a second unbind call is
   * detected.
   */
  private ProductDetailsActivity activity;
  /**
   * Clickable views are kept only so unbind can clear their listeners; none of them is exposed as
   * an activity field.
   */
  private View shareView;
  private View specificationView;
  private View deliveryView;
  private View storeHomeView;
  private View cartView;
  private View addCartView;
  private View purchaseView;

  /**
   * Each required lookup fails at once with an exception quoting the field or method description.
   * That happens if the id is absent from source or, for the typed lookups, if the view is of
   * another class, so a layout change surfaces here rather than as a later null.
   */
  @UiThread public ProductDetailsActivity_ViewBinding(final ProductDetailsActivity activity, View source) {
        this.activity = activity;

        activity.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        activity.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
        activity.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
        activity.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvCurrentPrice'", TextView.class);
        activity.tvOutPrice = Utils.findRequiredViewAsType(source, R.id.tv_out_price, "field 'tvOutPrice'", TextView.class);
        activity.tvShippingFee = Utils.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tvShippingFee'", TextView.class);
        activity.tvNumberPayment = Utils.findRequiredViewAsType(source, R.id.tv_number_payment, "field 'tvNumberPayment'", TextView.class);
        activity.tvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpecification'", TextView.class);
        activity.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tvDelivery'", TextView.class);
        activity.tabSelector = Utils.findRequiredViewAsType(source, R.id.tab_selector, "field 'tabSelector'", TabLayout.class);
        // The viewPager field is bound to id vp_news, so renaming either side needs the other kept
        // in step.
        activity.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'viewPager'", MyViewPager.class);
        activity.scv = Utils.findRequiredViewAsType(source, R.id.scv, "field 'scv'", FixationScrollView.class);
        activity.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.tabSelector2 = Utils.findRequiredViewAsType(source, R.id.tab_selector2, "field 'tabSelector2'", TabLayout.class);
        activity.tvCornerMark = Utils.findRequiredViewAsType(source, R.id.tv_corner_marks, "field 'tvCornerMark'", TextView.class);
        activity.experienceLayout = Utils.findRequiredViewAsType(source, R.id.experience_layout, "field 'experienceLayout'", LinearLayout.class);
        // Seven click targets follow. Each listener passes the tapped view through unchanged, so
        // onViewClicked receives the view itself and has to distinguish the seven sources.
        View view;
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
    shareView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its re-enable runs on the
    // main thread, so a quick double tap on share reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_specification, "method 'onViewClicked'");
    specificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_delivery, "method 'onViewClicked'");
    deliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store_home, "method 'onViewClicked'");
    storeHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cart, "method 'onViewClicked'");
    cartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_cart, "method 'onViewClicked'");
    addCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_purchase, "method 'onViewClicked'");
    purchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    }

    /**
     * A second call throws IllegalStateException because activity has already been cleared.
     */
    @CallSuper @Override public void unbind() {
    ProductDetailsActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above rejects any later call.
    this.activity = null;

        activity.banner = null;
    activity.tvStoreName = null;
    activity.tvOriginalPrice = null;
    activity.tvCurrentPrice = null;
    activity.tvOutPrice = null;
    activity.tvShippingFee = null;
    activity.tvNumberPayment = null;
    activity.tvSpecification = null;
    activity.tvDelivery = null;
    activity.tabSelector = null;
    activity.viewPager = null;
    activity.scv = null;
    activity.toolbarText = null;
    activity.toolbar = null;
    activity.tabSelector2 = null;
    activity.tvCornerMark = null;
    activity.experienceLayout = null;

        // Each listener is an anonymous class holding the activity, so detaching it stops the view
        // from keeping the activity reachable; the view reference is then dropped too.
        shareView.setOnClickListener(null);
    shareView = null;
    specificationView.setOnClickListener(null);
    specificationView = null;
    deliveryView.setOnClickListener(null);
    deliveryView = null;
    storeHomeView.setOnClickListener(null);
    storeHomeView = null;
    cartView.setOnClickListener(null);
    cartView = null;
    addCartView.setOnClickListener(null);
    addCartView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;
    }
}
