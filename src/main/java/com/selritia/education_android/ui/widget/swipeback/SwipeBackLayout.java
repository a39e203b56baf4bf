/*
 * Wraps an activity's content view in a FrameLayout whose ViewDragHelper lets the user drag the
 * content sideways from the left edge. attachToActivity moves the decor view's child into this
 * layout. Touch events go to the helper, whose callback records the content's left position and
 * drag fraction. onLayout places the content at that position, drawChild shades the uncovered
 * strip, and computeScroll runs the settle animation after release. When the fraction reaches 1,
 * the activity is finished with no transition.
 */
package com.selritia.education_android.ui.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content so that dragging it from the tracked screen edge slides it away;
 * released past a third of the width (or flung) it leaves the screen and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Edge flag for the left edge (the only one tracked here).
     */
    private static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    /**
     * Fraction of the width beyond which a release with no sideways velocity slides the content
     * fully away.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    /**
     * Kept here as well as in the helper because the callback checks the edge touch and the drag
     * range against it.
     */
    private int edgeFlags;
    /**
     * Current x of the content in px, read by onLayout so a relayout mid-drag keeps the content in
     * place.
     */
    private int contentLeft;
    /**
     * Content left divided by width: 0 when resting and 1 when fully off-screen.
     */
    private float scrollPercent;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        float density = getResources().getDisplayMetrics().density;
        // Flings slower than 400dp per second count as no velocity, so those releases fall back to
        // the threshold test.
        dragHelper.setMinVelocity(400 * density);
        setEdgeTrackingEnabled(EDGE_LEFT);
    }

    /**
     * Which edges start a drag (ViewDragHelper EDGE_* flags; 1 = left).
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Moves the window's content into this layout and puts the layout in its place; the content
     * takes the theme's window background, as the window itself is see-through.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // There is no content yet, or this layout is already the decor's child, so there is
        // nothing to wrap and a repeated call does nothing.
        if (decorChild == null || decorChild == this) {
            return;
        }
        TypedArray attributes = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = attributes.getResourceId(0, 0);
        attributes.recycle();
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // The child must leave the decor before it can be added here, since a view has only one
        // parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        try {
            // The exception is swallowed and the touch is left to the children.
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        // Once enabled, every event is consumed, so the helper sees the full drag after it
        // intercepted.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Only the content is laid out here, at its dragged x and the top, with its measured
            // size.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // The shade fades as the drag goes on; for example, at half the width alpha is 0x99 *
            // 0.5 = 76 of 255. It covers only the strip left of the content and is drawn only
            // while the helper is dragging or settling.
            int alpha = (int) (0x99 * (1 - scrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // Steps the settle started in onViewReleased and keeps asking for frames until it ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        /**
         * Set on the first touch that hits a tracked edge and cleared on release, so a capture
         * needs the gesture to have begun at the edge.
         */
        private boolean edgeTouched;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edge = dragHelper.isEdgeTouched(edgeFlags, pointerId);
            if (edge) {
                edgeTouched = true;
            }
            return child == contentView && edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat horizontal movement as a drag, and 1 is
            // enough; the method returns 0 when the left edge is not tracked.
            return (edgeFlags & EDGE_LEFT) != 0 ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between its resting place and one full width to the right; for
            // example, with width 1080 a left of -20 becomes 0 and 1200 becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = Math.abs((float) left / contentView.getWidth());
            invalidate();
            // Reached when the content is a full width across. The isFinishing check stops later
            // position updates from the same settle from finishing twice, and the zero transition
            // avoids a second slide animation.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward velocity slides the content out and any leftward one brings it back,
            // whatever the distance. With no velocity it slides out only past the threshold, for
            // example at 40% of the width.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? width : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
            edgeTouched = false;
        }
    }
}
