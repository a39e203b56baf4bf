// Stand-in for the unserved MarqueeView library (com.gongwen.marqueen), under the callers'
// obfuscated name of its simple factory: one single-line TextView per data entry.
package com.gongwen.marqueen;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class b<E> extends MarqueeFactory<TextView, E> {

    public b(Context context) {
        super(context);
    }

    @Override
    protected TextView generateMarqueeItemView(E data) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(String.valueOf(data));
        return textView;
    }
}
