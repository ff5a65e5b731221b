// Stand-in for the gesture listener of the unserved library com.gaurav.gesto, written from its callers
// (HomeLayout, MainActivity): a touch listener that reports click, double click, long click and vertical swipes.
package com.gaurav.gesto;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * onTouch passes each event to a GestureDetector whose onDown returns true, which keeps the rest
 * of the gesture coming. A fling counts as a swipe only when its vertical travel is at least 60 dp
 * and no less than its horizontal travel.
 */
public abstract class OnGestureListener implements View.OnTouchListener {

    private final GestureDetector detector;

    public OnGestureListener(Context context) {
        final int minSwipe = (int) (60 * context.getResources().getDisplayMetrics().density);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onLongClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dy) < minSwipe || Math.abs(dy) < Math.abs(dx)) {
                    return false;
                }
                if (dy < 0) {
                    onSwipeTop();
                } else {
                    onSwipeBottom();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    public void onClick() {
    }

    public void onDoubleClick() {
    }

    public void onLongClick() {
    }
}
