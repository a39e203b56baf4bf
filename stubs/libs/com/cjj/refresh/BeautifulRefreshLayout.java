// Stand-in for the unserved BeautifulRefreshLayout library (com.cjj.refresh): pull-to-refresh over
// the support SwipeRefreshLayout (served), with the callers' listener, refreshing state, the
// ripple view that ends refreshing, and a hint text shown briefly after a refresh ends.
package com.cjj.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

public class BeautifulRefreshLayout extends SwipeRefreshLayout {

    private static final long HINT_MILLIS = 1500;

    /** Refresh listener: called when the user pulls to refresh. */
    public interface BuautifulRefreshListener {
        void onRefresh(BeautifulRefreshLayout refreshLayout);
    }

    /** The refresh indicator; finishRefreshing() ends the running refresh. */
    public class RippleView {
        public void finishRefreshing() {
            setRefreshing(false);
        }
    }

    private final RippleView rippleView = new RippleView();
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String hintText;
    private long hintUntil;

    public BeautifulRefreshLayout(Context context) {
        this(context, null);
    }

    public BeautifulRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintPaint.setColor(Color.DKGRAY);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    public void setBuautifulRefreshListener(final BuautifulRefreshListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(BeautifulRefreshLayout.this);
            }
        });
    }

    public RippleView getRippleView() {
        return rippleView;
    }

    public void setHiteText(String text) {
        hintText = text;
        hintUntil = System.currentTimeMillis() + HINT_MILLIS;
        invalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, HINT_MILLIS);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!TextUtils.isEmpty(hintText) && System.currentTimeMillis() < hintUntil) {
            canvas.drawText(hintText, getWidth() / 2f, hintPaint.getTextSize() * 1.5f, hintPaint);
        }
    }
}
