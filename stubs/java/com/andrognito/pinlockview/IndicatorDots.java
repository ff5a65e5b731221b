// Stand-in for IndicatorDots of the unserved library com.andrognito.pinlockview, written from its callers
// (PinLocker, CreateMasterKey): a row of dots, as many as the PIN length, the first ones filled for the digits entered.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private int pinLength = 4;
    private int filled;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = 14 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dotSize / 8);
    }

    void setPinLength(int length) {
        pinLength = length;
        requestLayout();
    }

    /** Fills the first count dots. */
    void updateDot(int count) {
        filled = count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (dotSize * (2 * pinLength - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dotSize / 2 - paint.getStrokeWidth();
        float y = getPaddingTop() + dotSize / 2;
        for (int i = 0; i < pinLength; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(getPaddingLeft() + dotSize * (2 * i) + dotSize / 2, y, radius, paint);
        }
    }
}
