// Stand-in for the unserved othershe BaseAdapter library (com.othershe.baseadapter), under the
// callers' obfuscated name of its item child click listener.
package com.othershe.baseadapter.a;

import com.othershe.baseadapter.ViewHolder;

public interface a<T> {
    void a(ViewHolder holder, T data, int position);
}
