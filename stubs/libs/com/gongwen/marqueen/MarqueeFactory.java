// Stand-in for the unserved MarqueeView library (com.gongwen.marqueen): turns a data list into the
// item views a SimpleMarqueeView flips through.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected final Context context;
    private final List<T> views = new ArrayList<>();
    private SimpleMarqueeView<E> marqueeView;

    public MarqueeFactory(Context context) {
        this.context = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    /** Sets the data; one item view per entry. */
    public void setData(List<E> data) {
        views.clear();
        if (data != null) {
            for (E item : data) {
                views.add(generateMarqueeItemView(item));
            }
        }
        if (marqueeView != null) {
            marqueeView.showViews(views);
        }
    }

    void attach(SimpleMarqueeView<E> view) {
        this.marqueeView = view;
        view.showViews(views);
    }
}
