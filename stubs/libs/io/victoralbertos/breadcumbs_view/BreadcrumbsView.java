// Stand-in for the unserved BreadcrumbsView library (io.victoralbertos.breadcumbs_view): a row of
// step dots joined by lines; the steps up to the current one are drawn filled.
package io.victoralbertos.breadcumbs_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BreadcrumbsView extends View {

    /**
     * Three steps and fixed colours are always used here, and any AttributeSet passed in is
     * ignored, whereas the library's view reads its number of steps and dot colours from XML
     * attributes.
     */
    private static final int STEPS = 3;

    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentStep;

    public BreadcrumbsView(Context context) {
        this(context, null);
    }

    public BreadcrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(Color.rgb(0xFF, 0x8F, 0x00));
        donePaint.setStrokeWidth(4);
        todoPaint.setColor(Color.rgb(0xBD, 0xBD, 0xBD));
        todoPaint.setStrokeWidth(4);
    }

    public void setCurrentStep(int step) {
        currentStep = Math.max(0, Math.min(step, STEPS - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float cy = getHeight() / 2f;
        float step = (getWidth() - 2 * radius) / (STEPS - 1);
        for (int i = 0; i < STEPS; i++) {
            float cx = radius + i * step;
            if (i > 0) {
                canvas.drawLine(cx - step + radius, cy, cx - radius, cy, i <= currentStep ? donePaint : todoPaint);
            }
            canvas.drawCircle(cx, cy, radius, i <= currentStep ? donePaint : todoPaint);
        }
    }
}
