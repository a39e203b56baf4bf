// Stand-in for the unserved othershe BaseAdapter library (com.othershe.baseadapter): the listener of
// clicks on a child view of an item.
package com.othershe.baseadapter.interfaces;

import com.othershe.baseadapter.ViewHolder;

public interface OnItemChildClickListener<T> {
    void onItemChildClick(ViewHolder holder, T data, int position);
}
