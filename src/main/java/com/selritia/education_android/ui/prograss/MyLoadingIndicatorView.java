/*
 * Draws a grey three-quarter circle with a round-capped stroke inside the padding and turns it a
 * little on every draw. While the view is visible, each draw advances the start angle and asks for
 * the next frame, so the animation drives itself with no timer.
 */
package com.selritia.education_android.ui.prograss;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc, turning while the view is shown.
 */
public class MyLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;

    public MyLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public MyLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Three density-independent pixels, so at density 2 the stroke is 6 px wide.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        if (getVisibility() == VISIBLE) {
            // Advances 8 degrees a frame and wraps within 0-359. For example, 356 becomes 4.
            angle = (angle + 8) % 360;
            postInvalidateOnAnimation();
        }
    }
}
