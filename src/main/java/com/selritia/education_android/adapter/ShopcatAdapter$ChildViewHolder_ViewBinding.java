/*
 * Connects the ten view fields of a ShopcatAdapter.ChildViewHolder to the views with matching ids
 * inside a row view, and clears them again on unbind. The constructor does all lookups at once.
 * Utils.findRequiredViewAsType throws if an id is missing or its view has another type, and the
 * string argument names the field in that error. After unbind the holder's fields are null and a
 * second unbind throws IllegalStateException.
 */
package com.selritia.education_android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class ShopcatAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks bindings already cleared.
   */
  private ShopcatAdapter.ChildViewHolder target;

  @UiThread
  public ShopcatAdapter$ChildViewHolder_ViewBinding(ShopcatAdapter.ChildViewHolder target, View source) {
    this.target = target;

    target.singleCheckBox = Utils.findRequiredViewAsType(source, R.id.single_checkBox, "field 'singleCheckBox'", CheckBox.class);
    target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goods_image, "field 'goodsImage'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodsSize = Utils.findRequiredViewAsType(source, R.id.goods_size, "field 'goodsSize'", TextView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'", TextView.class);
    target.goodsBuyNum = Utils.findRequiredViewAsType(source, R.id.goods_buyNum, "field 'goodsBuyNum'", TextView.class);
    target.goodsData = Utils.findRequiredViewAsType(source, R.id.goods_data, "field 'goodsData'", RelativeLayout.class);
    target.reduceNum = Utils.findRequiredViewAsType(source, R.id.reduce_num, "field 'reduceNum'", TextView.class);
    target.increaseNum = Utils.findRequiredViewAsType(source, R.id.increase_num, "field 'increaseNum'", TextView.class);
    target.trashCan = Utils.findRequiredViewAsType(source, R.id.trash_can, "field 'trashCan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopcatAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind hits the check
    // above.
    this.target = null;

    target.singleCheckBox = null;
    target.goodsImage = null;
    target.goodsName = null;
    target.goodsSize = null;
    target.goodsPrice = null;
    target.goodsBuyNum = null;
    target.goodsData = null;
    target.reduceNum = null;
    target.increaseNum = null;
    target.trashCan = null;
  }
}
