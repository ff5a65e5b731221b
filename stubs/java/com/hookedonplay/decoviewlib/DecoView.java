// Stand-in for DecoView of the unserved library com.hookedonplay.decoviewlib, written from its caller
// (ArcPerformanceCentreMini): a ring gauge that draws each added series as an arc from the top, clockwise, as far
// as its value within its range, and moves a series to a new value when an event asks.
package com.hookedonplay.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    private final List<SeriesItem> series = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public DecoView(Context context) {
        this(context, null);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Returns the index events use to name the series. */
    public int addSeries(SeriesItem item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    public void addEvent(final DecoEvent event) {
        Runnable move = new Runnable() {
            @Override
            public void run() {
                move(series.get(event.index), event.endPosition, event.duration);
            }
        };
        if (event.delay > 0) {
            postDelayed(move, event.delay);
        } else {
            move.run();
        }
    }

    private void move(final SeriesItem item, final float end, long duration) {
        if (duration <= 0) {
            item.moveTo(1, end);
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(item.position(), end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                item.moveTo(animation.getAnimatedFraction(), (Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float stroke = Math.min(width, height) / 12;
        paint.setStrokeWidth(stroke);
        float size = Math.min(width, height) - stroke;
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        ring.set(left, top, left + size, top + size);
        for (SeriesItem item : series) {
            paint.setColor(item.color());
            canvas.drawArc(ring, -90, 360 * item.shownShare(), false, paint);
        }
    }
}
