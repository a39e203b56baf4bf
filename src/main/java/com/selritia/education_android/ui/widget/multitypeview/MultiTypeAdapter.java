/*
 * Keeps a list of TypeItems, one per data element, each made by the TypePool and carrying a view
 * type and the ItemViewBinder that creates and binds its views. Data enter through the constructor
 * or setData/setDataWithHeader. These rebuild items and then notify with the notifying flag
 * raised. An observer registered on the adapter itself catches notifications raised by other code,
 * for example after it edits the list returned by getData, and patches items to match. TypeItems
 * are cached per data value in dataToItem so a full rebuild can reuse them. Those no longer used
 * are released, which removes their fragments and drops pooled views of their type.
 */
package com.selritia.education_android.ui.widget.multitypeview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selritia.education_android.model.Bean.test.DataContent;
import com.selritia.education_android.ui.widget.multitypeview.data.SerializableData;
import com.selritia.education_android.ui.widget.multitypeview.provider.FragmentData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**管理TypeItem，由MultiTypeAdapter根据Data的变化去刷新TypeItem，
 * 再由MultiTypeAdapter的onBindViewHolder将TypeItem绑定到RecyclerView上，
 * 由ItemViewBinder的onCreateViewHolder/onBindViewHolder去创建/刷新VH。*/
public class MultiTypeAdapter<ITEM_DATA> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Supplies each data value's TypeItem through createItem, and the FragmentManager used when
   * items are released.
   */
  protected final TypePool registry;  //多布局匹配池
  /**
   * Must stay index for index with dataList: getItemCount reads dataList, while getItemViewType
   * and onBindViewHolder read this list.
   */
  protected List<TypeItem<ITEM_DATA>> items = new ArrayList<>();//多布局拼装后的缓存集合
  protected ArrayList<ITEM_DATA> dataList = new ArrayList<>();  //多布局数据集合
  /**
   * Caches the TypeItem built for each data value, matched by equals and hashCode; each rebuild
   * with recycling swaps in a new map.
   */
  protected HashMap<ITEM_DATA, TypeItem<ITEM_DATA>> dataToItem = new HashMap<>();
  /**
   * Filled by buildItems and range changes. onCreateViewHolder and the attach and detach
   * callbacks look binders up here by view type.
   */
  protected SparseArray<ItemViewBinder<ITEM_DATA>> typeBinders = new SparseArray<>();

  protected RecyclerView recyclerView;
  private LayoutInflater layoutInflater;
  /**
   * Raised around the adapter's own notify calls so dataObserver does not rebuild items that were
   * already built.
   */
  private boolean notifying; //是否为适配器自身发出的刷新通知

  public MultiTypeAdapter(@NonNull List<? extends ITEM_DATA> dataList, @NonNull TypePool registry) {
    this.registry = registry;//传入多布局配合池
    this.dataList.addAll(dataList);//拼装多布局数据的缓存集合
    items.addAll(this.buildItems(dataList, false));//拼装多布局的缓存集合

    // Registered on itself so that changes announced by other callers keep items in step with
    // dataList.
    registerAdapterDataObserver(dataObserver);
  }

  //填充数据
  public void setData(List<ITEM_DATA> data, boolean refresh) {
    setDataWithHeader(data, null, refresh);
  }

  /**
   * With refresh false the data are appended. With refresh true they replace the list, or, when
   * moreVirtualDatas is non-null, are put in front of the old data after those values are removed
   * from it.
   */
  public void setDataWithHeader(List<? extends ITEM_DATA> data, List<ITEM_DATA> moreVirtualDatas,boolean refresh) {

    if (!refresh) {//追加数据
      if (data != dataList) {
        dataList.addAll(data);
      }
      // Appending reuses cached TypeItems, so an appended value equal to one already present
      // shares its TypeItem.
      items.addAll(buildItems(data, false));

      notifying = true;
      // Start of the appended block: with 10 items and 3 new ones, items grows to 13 and positions
      // 10 to 12 are announced.
      notifyItemRangeInserted(items.size() - data.size(), data.size());
      notifying = false;
    } else {//刷新数据
      if (moreVirtualDatas != null) {//存在需去重的数据时，合并新旧数据

        prependItems(data, moreVirtualDatas);//复制、去重、填充数据
        notifying = true;
        notifyDataSetChanged();
        notifying = false;
      } else {//直接替换数据
        replaceItems(data);
        notifying = true;//直接刷新
        notifyDataSetChanged();
        notifying = false;
      }
    }
  }

  //用新数据替换全部数据
  private void replaceItems(List<? extends ITEM_DATA> data) {
    //仅当传入的list与dataList不是同一个对象时执行
    if (data != dataList) {
      dataList.clear();
      dataList.addAll(data);//把新的list赋值到dataList中
    }
    // Cleared so that only the binders of the new items remain for view-type lookup.
    typeBinders.clear();
    items.clear();
    // Rebuilds with recycling: TypeItems of values still present are reused, and the rest are
    // released.
    items.addAll(buildItems(data, true));
  }

  //把新数据插到已有数据前面
  private void prependItems(List<? extends ITEM_DATA> newData,List<ITEM_DATA> moreVirtualDatas) {
    if (newData != dataList) {
      //去重
      if (moreVirtualDatas.size() > 0)
        dataList.removeAll(moreVirtualDatas); //移除moreVirtualDatas中的所有元素

      //去掉第一个IsLast填充项
      for (int i = 0; i < dataList.size(); i++) {
        DataContent mData = new DataContent();
        mData = (DataContent) dataList.get(i);

        if (mData.getIsLast()==1) { //判断是否为IsLast填充项
          dataList.remove(i);//移除IsLast填充项
          break;
        }
      }
      //拼接合并
      ArrayList<ITEM_DATA> oldData = new ArrayList<>();
      oldData.addAll(dataList); //把dataList赋值到newDatas集合中
      dataList.clear();   //dataList置空
      // notifying is false here, so dataObserver.onChanged runs replaceItems on the emptied list.
      // Items become empty and every old TypeItem is released before the merged data are added.
      notifyDataSetChanged();
      // New values go first, then the surviving old ones: old [a, b] with new [c] gives [c, a, b].
      dataList.addAll(newData);  //传参进来的新数据集合
      dataList.addAll(oldData);

    }
    typeBinders.clear();
    items.clear();
    // Built from dataList, not newData, so items mirrors the merged list.
    items.addAll(buildItems(dataList, true));
  }

  @Override public int getItemViewType(int position) {
    return items.get(position).getViewType();
  }

  /**
   * The inflater is made once from the first parent's context and reused. The binder for viewType
   * must already be in typeBinders, which holds for any type that getItemViewType returned.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (layoutInflater == null) {
      layoutInflater = LayoutInflater.from(parent.getContext());
    }
    return typeBinders.get(viewType).onCreateViewHolder(layoutInflater, parent, viewType);
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);

    this.recyclerView = recyclerView;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Binds through the binder stored on the TypeItem, passing the data through
    // SerializableData.unwrap along with the adapter position.
    TypeItem typeItem = items.get(position);
    //把数据填充到ViewHolder中
    typeItem.binder.onBindViewHolder(holder,SerializableData.unwrap(typeItem.getData()),position);
  }

  /**
   * Restores the state of the adapter.
   *
   * @param outState a Bundle holding the saved ViewHolder state
   */
  protected void restoreState(MultiTypeView recyclerView, Bundle outState) {
    // Every item's binder gets the same Bundle together with that item's data.
    for (TypeItem<ITEM_DATA> item : items) {
      item.binder.restoreState(outState, item.data);
    }
    if (registry.getHost()==null){
      return;
    }
  }

  /**
   * Saves the state of the adapter.
   *
   * @param outState a Bundle to store the ViewHolder state
   */
  protected void saveState(MultiTypeView recyclerView, Bundle outState) {
    // All items write into one shared Bundle, so an entry with the same key written by a later
    // binder replaces an earlier one.
    for (TypeItem<ITEM_DATA> item : items) {
      item.binder.saveState(outState, item.data);
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
  }

  @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);

    // Looked up by view type; a holder whose type has no binder in typeBinders is skipped instead
    // of failing.
    ItemViewBinder<ITEM_DATA> viewBinder = typeBinders.get(holder.getItemViewType());
    if (viewBinder != null) {
      viewBinder.onViewAttachedToWindow(holder);
    }
  }

  @Override public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);

    ItemViewBinder<ITEM_DATA> viewBinder = typeBinders.get(holder.getItemViewType());
    if (viewBinder != null) {
      viewBinder.onViewDetachedFromWindow(holder);
    }
  }

  @Override public int getItemCount() {
    return dataList.size();
  }

  /**
   * Returns the live list, not a copy; callers that edit it must notify the adapter so that
   * dataObserver can update items.
   */
  public List<ITEM_DATA> getData() {
    return dataList;
  }

  /**
   * With recycleOldItems false, values already in dataToItem reuse their TypeItem, so two equal
   * values share one. With it true, the old map is consumed by remove, so a repeated value gets a
   * new TypeItem the second time, and whatever is left in the old map is released.
   */
  private List<TypeItem<ITEM_DATA>> buildItems(@NonNull List<? extends ITEM_DATA> items, boolean recycleOldItems) {
    HashMap<ITEM_DATA, TypeItem<ITEM_DATA>> oldItems = null;
    if (recycleOldItems) {
      oldItems = dataToItem;
      dataToItem = new HashMap<>();
    }

    List<TypeItem<ITEM_DATA>> buildItems = new ArrayList<>(items.size());
    for (ITEM_DATA data : items) {
      TypeItem<ITEM_DATA> typeItem = recycleOldItems ? oldItems.remove(data) : dataToItem.get(data);
      if (typeItem == null) {
        typeItem = registry.createItem(data);
      }
      dataToItem.put(data, typeItem);
      buildItems.add(typeItem);
      // Registers the binder for this view type; a later item of the same type overwrites it with
      // its own binder.
      typeBinders.put(typeItem.viewType, typeItem.binder);
    }

    if (recycleOldItems) {
      releaseItems(oldItems.values());
    }

    return buildItems;
  }

  @SuppressWarnings("unchecked")
  protected void releaseItems(Collection<TypeItem<ITEM_DATA>> oldItems) {
    FragmentManager fragmentManager = registry.getFragmentManager();
    // Without a FragmentManager from the pool nothing is released: no fragment removal and no
    // view-pool trimming.
    if (fragmentManager == null) {
      return;
    }
    FragmentTransaction commitTransaction = null;
    for (TypeItem<ITEM_DATA> typeItem : oldItems) {
      ITEM_DATA data = typeItem.data;
      Fragment fragment = null;
      if (data instanceof FragmentData) {
        FragmentData fragmentData = (FragmentData) data;
        fragment = fragmentData.getFragment();
        fragmentData.release();
      } else if (data instanceof Fragment) {
        fragment = (Fragment) data;
      }
      if (fragment != null) {
        // One transaction is opened lazily, shared by all removed fragments and committed once at
        // the end.
        if (commitTransaction == null) {
          commitTransaction = fragmentManager.beginTransaction();
        }
        commitTransaction.remove(fragment);
      }
      if (recyclerView != null) {
        ITEM_DATA itemData = (ITEM_DATA) SerializableData.unwrap(data);
        if (typeItem.binder.isRecyclable(itemData)) {
          RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
          // Lowering the limit to 0 discards pooled views of this type so views built for released
          // data are not reused; the limit is then set to 5.
          recycledViewPool.setMaxRecycledViews(typeItem.viewType, 0);
          recycledViewPool.setMaxRecycledViews(typeItem.viewType, 5);
        }
      }
    }
    if (commitTransaction != null) {
      // Commits synchronously and is allowed even after the host's state has been saved.
      commitTransaction.commitNowAllowingStateLoss();
    }
  }

  private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged() {
      super.onChanged();
      // Only outside notifications rebuild; dataList is passed itself, so it is not cleared and
      // only items and typeBinders are rebuilt.
      if (!notifying) {
        replaceItems(dataList);
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemRangeChanged(int positionStart, int itemCount) {
      super.onItemRangeChanged(positionStart, itemCount);
      if (!notifying) {
        // Old items in the range are keyed by data, so a value still anywhere in the range keeps
        // its TypeItem: [a, b] becoming [b, c] reuses b's item, creates one for c and releases
        // a's.
        LinkedHashMap<ITEM_DATA, TypeItem<ITEM_DATA>> oldItems = new LinkedHashMap<>();
        for (int i = positionStart, j = positionStart + itemCount; i < j; i++) {
          TypeItem<ITEM_DATA> typeItem = items.get(i);
          oldItems.put(typeItem.getData(), typeItem);
        }
        for (int i = positionStart, j = positionStart + itemCount; i < j; i++) {
          ITEM_DATA data = dataList.get(i);
          TypeItem<ITEM_DATA> typeItem = oldItems.remove(data);
          if (typeItem == null) {
            typeItem = registry.createItem(data);
          }
          items.set(i, typeItem);
          typeBinders.put(typeItem.viewType, typeItem.binder);
        }

        releaseItems(oldItems.values());
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemRangeInserted(int positionStart, int itemCount) {
      super.onItemRangeInserted(positionStart, itemCount);
      if (!notifying) {
        // dataList must already hold the inserted values at these positions when the notification
        // is sent.
        List<? extends ITEM_DATA> subItems = dataList.subList(positionStart, positionStart + itemCount);
        List<TypeItem<ITEM_DATA>> insertItems = buildItems((List<ITEM_DATA>) subItems, false);
        items.addAll(positionStart, insertItems);
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      super.onItemRangeRemoved(positionStart, itemCount);
      if (!notifying) {
        List<TypeItem<ITEM_DATA>> removeItems = items.subList(positionStart, positionStart + itemCount);
        // The items are released before they are removed from the list.
        releaseItems(removeItems);
        // Removal runs from the back of the range so earlier indices stay valid: positions 2 to 4
        // go as 4, then 3, then 2.
        int lastPosition = positionStart + itemCount - 1;
        for (int i = 0; i < itemCount; i++) {
          items.remove(lastPosition - i);
        }
      }
    }

    @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      super.onItemRangeMoved(fromPosition, toPosition, itemCount);
      if (!notifying) {
        int lastPosition = fromPosition + itemCount - 1;
        // Copied because a subList view would be invalidated by the removals that follow. The
        // moved items are taken out first, so toPosition counts from the list without them.
        ArrayList<TypeItem<ITEM_DATA>> arrayList = new ArrayList<TypeItem<ITEM_DATA>>(items.subList(fromPosition, fromPosition + itemCount));
        for (int i = 0; i < itemCount; i++) {
          items.remove(lastPosition - i);
        }
        items.addAll(toPosition, arrayList);
      }
    }
  };
}
