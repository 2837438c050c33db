// Stand-in for the pin lock view's indicator: a row of dots drawn in code, one filled per entered
// digit. Type 0 (fixed) also draws the empty dots of the digits still to come; other types draw
// only the filled ones.
package com.pinlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {
    private static final int FIXED = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float diameter;
    private final float spacing;
    private int indicatorType = FIXED;
    private int pinLength = 4;
    private int filled;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot size, spacing and colour are fixed here and no layout attribute is read, whereas the
        // library takes them from attributes.
        float density = context.getResources().getDisplayMetrics().density;
        diameter = 14 * density;
        spacing = 12 * density;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * density);
    }

    public void setIndicatorType(int indicatorType) {
        this.indicatorType = indicatorType;
        invalidate();
    }

    void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        requestLayout();
        invalidate();
    }

    void setFilled(int filled) {
        this.filled = filled;
        invalidate();
    }

    private int dotCount() {
        return indicatorType == FIXED ? pinLength : filled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(pinLength * diameter + (pinLength - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(diameter + paint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = dotCount();
        float rowWidth = count * diameter + Math.max(count - 1, 0) * spacing;
        float x = (getWidth() - rowWidth) / 2 + diameter / 2;
        float y = getHeight() / 2f;
        float radius = (diameter - paint.getStrokeWidth()) / 2;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(x + i * (diameter + spacing), y, radius, paint);
        }
    }
}
