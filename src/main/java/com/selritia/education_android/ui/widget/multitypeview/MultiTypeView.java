/*
 * Extends RecyclerView with a vertical LinearLayoutManager created in its constructors. Any
 * MultiTypeAdapter given to setAdapter is wrapped in a WrapAdapter built from the header list, the
 * footer list, the footer flag and the animation flag. An observer registered on the inner adapter
 * forwards each change to the wrapper, with positions moved past the headers. Instance state is a
 * Bundle holding the adapter's saved item state and RecyclerView's own state. showFoot and
 * animeEnabled are read only when setAdapter builds the wrapper, so they must be set before it.
 */
package com.selritia.education_android.ui.widget.multitypeview;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**视图管理层：RecyclerView装饰者
 * 内部相关视图布置：header,footer,footerVisible
 * Item布局+数据集+Adapter*/
public class MultiTypeView extends RecyclerView {

  private MultiTypeAdapter<?> typeAdapter;//适配器
  private ArrayList<View> headerViews = new ArrayList<>();//头视图集合
  private ArrayList<View> footerViews = new ArrayList<>();//脚注视图集合
  private WrapAdapter wrapAdapter;
  /**
   * The only manager that getLayoutManager returns; calling setLayoutManager from outside does not
   * change it.
   */
  private LinearLayoutManager layoutManager;//线性布局管理器
  private boolean showFoot = false;//是否显示脚注视图
  private boolean animeEnabled = true;//是否启用动画


  public MultiTypeView(Context context) {
    super(context);
    initLayoutManager(context);//初始化管理器
  }

  public MultiTypeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initLayoutManager(context);//初始化管理器
  }

  public MultiTypeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initLayoutManager(context);//初始化管理器
  }
  //默认将滚动方向设置为垂直
  private void initLayoutManager(Context context) {
    layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    setLayoutManager(layoutManager);
  }

  @Override
  public LinearLayoutManager getLayoutManager() {
    return layoutManager;  //返回线性管理器
  }
  /*
  设置列表方向
   0：横向列表
   1：纵向列表
  */
  public void setOrientation(int orientation) {
    layoutManager.setOrientation(orientation);
  }

  public void setShowFoot(boolean showFooter) {
    this.showFoot = showFooter;
  }

  public void setAnime(boolean animeEnabled) {
    this.animeEnabled = animeEnabled;
  }

  @Override
  public void setAdapter(Adapter adapter) {
    if (adapter instanceof MultiTypeAdapter) {
      // A typed adapter set before stops forwarding to the wrapper, so none is registered twice.
      if (typeAdapter != null) {
        typeAdapter.unregisterAdapterDataObserver(adapterDataObserver);
      }
      typeAdapter = (MultiTypeAdapter<?>) adapter;
      // The header and footer lists themselves are passed in, along with the current values of
      // both flags.
      wrapAdapter = new WrapAdapter(headerViews, footerViews, typeAdapter, showFoot, animeEnabled); //装饰
      super.setAdapter(wrapAdapter);
      // The inner adapter's notifications are forwarded to wrapAdapter, shifted past the headers.
      typeAdapter.registerAdapterDataObserver(adapterDataObserver);//注册数据监听
    } else {
    	//其他类型的适配器
      super.setAdapter(adapter);
    }
  }

  public MultiTypeAdapter<?> getTypeAdapter() {
    return typeAdapter;
  }

  public void addHeaderView(View header) {
    // Only one header is kept: an existing one is dropped and the wrapper is refreshed, and it is
    // refreshed again once the new one is added.
    if (headerViews.size() > 0){
      headerViews.clear();
    	//数据更新后通知刷新ui布局
      if (wrapAdapter!=null){
        wrapAdapter.notifyDataSetChanged();
      }
    }
    headerViews.add(header);
    if (wrapAdapter != null) {
      wrapAdapter.notifyDataSetChanged();
    }
  }
  /**
   * Like addHeaderView it keeps one footer, but the wrapper is notified only when an old footer is
   * dropped, not after the new one is added.
   */
  public void addFooterView(View footer) {
    if (footerViews.size() > 0) {
      footerViews.clear();
      if (wrapAdapter!=null){
        wrapAdapter.notifyDataSetChanged();
      }
    }
    footerViews.add(footer);
  }

  public void removeFooterView(View footer) {
    // Refreshes only if the view was in the list.
    if (footerViews.remove(footer) && wrapAdapter != null) {
      wrapAdapter.notifyDataSetChanged();
    }
  }

  public View getHeaderView(){
    if (headerViews.size()==0)return null;
    return headerViews.get(0);
  }

  public View getFooterView(){
    if (footerViews.size()==0)return null;
    return footerViews.get(0);
  }

  //把MultiTypeAdapter的数据变化转发给wrapAdapter
  private final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
    @Override
    public void onChanged() {
      // These forwards rely on wrapAdapter existing, which setAdapter ensures by creating it
      // before registering this observer.
      wrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      // Shifted by the header count: with one header, inner position 4 becomes wrapper position 5.
      wrapAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
    }

    @Override public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
      wrapAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      wrapAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      wrapAdapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
    }

    @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      // Only one position is moved, with both ends shifted by the header count, and itemCount is
      // not passed on: with 2 headers, 0→3 becomes 2→5.
      wrapAdapter.notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
    }
  };

  @Override
  protected Parcelable onSaveInstanceState() {
    // The adapter's binders and RecyclerView's own state share one Bundle, the latter under the
    // key superParcelable.
    Bundle state = new Bundle();
    if (typeAdapter != null) {
      //状态保存传递
      typeAdapter.saveState(this, state);
    }
    state.putParcelable("superParcelable", super.onSaveInstanceState());
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Bundles come from onSaveInstanceState above, and an adapter must already be set for its
    // binders to get their state back. Any other Parcelable goes straight to RecyclerView.
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      if (typeAdapter != null) {
        //状态恢复传递
        typeAdapter.restoreState(this, bundle);
      }
      super.onRestoreInstanceState(bundle.getParcelable("superParcelable"));

    } else {
      super.onRestoreInstanceState(state);
    }
  }
}
