/*
 * Draws a text wheel from a WheelAdapter and turns it with touch. Gestures and Scroller animations
 * both feed pixel deltas into scrollItems, which keeps a current index plus a pixel offset. As the
 * offset passes half an item, scrollItems moves whole items into the index, and onDraw paints
 * items around the centre from those two values. After a drag or fling ends, settle animates the
 * remaining offset back to 0, and the settling and flinging flags tell computeScroll which
 * animation has finished.
 */
package com.selritia.education_android.ui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.selritia.education_android.ui.widget.wheel.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the current item sits between two lines in the middle, the neighbours
 * fade above and below. Dragging or flinging turns it; it always settles on a whole item, and each
 * change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private WheelAdapter<?> viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    private final int itemHeight;
    /**
     * How far (px) the items are drawn below their resting place while turning.
     */
    private float offset;
    /**
     * Scroller position already applied; the scroller reports positions from 0, so each frame
     * passes on only the change since the last one.
     */
    private int lastScrollY;
    /**
     * settling and flinging record which scroller run is active, so computeScroll knows whether to
     * zero the offset or start a settle when that run ends.
     */
    private boolean settling;
    private boolean flinging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        // Item height is fixed at 40dp, for example 120 px at density 3.
        itemHeight = (int) (40 * density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector report later scrolls and
                // flings.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so its negation turns the
                // wheel the way the finger moved.
                scrollItems(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                settling = false;
                flinging = true;
                // The bounds are so wide that the scroller never cuts the fling off; scrollItems
                // stops it at the ends instead.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setViewAdapter(WheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Stops any motion and puts the current item back into range without telling the
        // listeners; for example, item 7 with a 4-item adapter becomes 3, and with an empty
        // adapter it becomes 0.
        scroller.forceFinished(true);
        offset = 0;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at once (an index out of range is ignored) and reports the change.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        scroller.forceFinished(true);
        offset = 0;
        // Listeners hear of the change only when the index differs.
        changeCurrentItem(index);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        if (index != old) {
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onWheelChanged(this, old, index);
            }
        }
    }

    /**
     * Turns the wheel by dy px (down = towards the first item), stopping half an item past either
     * end.
     */
    private void scrollItems(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        offset += dy;
        // Trace with itemHeight 120, current 3, offset 0 and dy 70: offset 70 rounds to shift 1,
        // target is 2, and offset becomes 70 - 120 = -50, so item 2 is current and drawn 50 px
        // above centre.
        int shift = Math.round(offset / itemHeight);
        int target = Math.max(0, Math.min(count - 1, currentItem - shift));
        // Only the items actually moved into the index are taken out of the offset, so at a
        // clamped end the surplus stays and is capped by the limits below.
        offset -= (currentItem - target) * itemHeight;
        float limit = itemHeight / 2f;
        if (target == 0 && offset > limit) {
            offset = limit;
        } else if (target == count - 1 && offset < -limit) {
            offset = -limit;
        }
        changeCurrentItem(target);
        invalidate();
    }

    private void settle() {
        // Leftovers under a pixel are dropped instead of animated.
        if (Math.abs(offset) < 1) {
            offset = 0;
            invalidate();
            return;
        }
        settling = true;
        lastScrollY = 0;
        // Runs for 300 ms towards an offset of 0, and computeScroll feeds its deltas back through
        // scrollItems.
        scroller.startScroll(0, 0, 0, Math.round(-offset), 300);
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            settling = false;
            flinging = false;
            // Stops a parent such as a scrolling list from taking the drag away from the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // The detector runs first, so a fling started on this up leaves the scroller busy, and the
        // settle then waits for the fling to end in computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        // The up is always reported as handled.
        return handled || action == MotionEvent.ACTION_UP;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastScrollY);
            lastScrollY = y;
            postInvalidateOnAnimation();
        } else if (settling) {
            settling = false;
            // Zeroed once the settle ends so rounding in the integer steps cannot leave the wheel
            // slightly off.
            offset = 0;
            invalidate();
        } else if (flinging) {
            flinging = false;
            settle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits visibleItems rows plus padding; for example, 5 rows of 120 px with no
        // padding gives 600. Width comes from the parent's spec.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Baseline shift that centres the text's glyphs vertically on y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // One row more than fits is drawn on each side, so items sliding in from the edges appear;
        // for example, 5 visible items give k from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = currentItem + k;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + k * itemHeight + offset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
            // Alpha drops from 255 at the centre to 51 at the far rows; for example, one row away
            // with 5 visible gives distance 1 / 3.5 ≈ 0.29 and alpha 196.
            textPaint.setAlpha((int) (255 * (1f - distance * 0.8f)));
            CharSequence text = viewAdapter.getItemText(index);
            canvas.drawText(text == null ? "" : text.toString(), centerX, y + baseline, textPaint);
        }
    }
}
