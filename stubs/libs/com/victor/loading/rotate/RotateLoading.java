// Stand-in for the unserved RotateLoading library (com.victor.loading): a spinner view drawing two
// rotating arcs while started; it draws nothing once stopped.
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RotateLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean started;
    private float angle;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Color and stroke width are fixed here and attrs goes only to View, whereas the
        // RotateLoading library reads its loading color and width from layout attributes.
        paint.setColor(Color.rgb(0xFF, 0x8F, 0x00));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    public boolean isStart() {
        return started;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) {
            return;
        }
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 90, false, paint);
        canvas.drawArc(bounds, angle + 180, 90, false, paint);
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }
}
