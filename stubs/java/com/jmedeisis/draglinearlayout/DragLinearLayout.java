// Stand-in for DragLinearLayout of the unserved library com.jmedeisis.draglinearlayout, written from its callers
// (WidgetFragment2, CategoriesFragment): a vertical LinearLayout whose children are moved by dragging a handle;
// a child that passes the middle of its neighbour swaps places with it and the swap is reported.
package com.jmedeisis.draglinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DragLinearLayout extends LinearLayout {

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    private OnViewSwapListener swapListener;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        swapListener = listener;
    }

    /** Touching dragHandle drags child; a later call for the same handle replaces the child it drags. */
    public void setViewDraggable(final View child, View dragHandle) {
        dragHandle.setOnTouchListener(new OnTouchListener() {
            float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (child.getParent() != DragLinearLayout.this) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getRawY();
                        requestDisallowInterceptTouchEvent(true);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        child.setTranslationY(child.getTranslationY() + event.getRawY() - lastY);
                        lastY = event.getRawY();
                        swapIfPassed(child);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        child.setTranslationY(0);
                        requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                return false;
            }
        });
    }

    /** Swaps the dragged child with the neighbour whose middle it has passed; the neighbour is the view moved. */
    private void swapIfPassed(View dragged) {
        int position = indexOfChild(dragged);
        float middle = dragged.getTop() + dragged.getTranslationY() + dragged.getHeight() / 2f;
        int other = -1;
        if (position + 1 < getChildCount()) {
            View next = getChildAt(position + 1);
            if (middle > next.getTop() + next.getHeight() / 2f) {
                other = position + 1;
            }
        }
        if (other < 0 && position > 0) {
            View previous = getChildAt(position - 1);
            if (middle < previous.getTop() + previous.getHeight() / 2f) {
                other = position - 1;
            }
        }
        if (other < 0) {
            return;
        }
        View neighbour = getChildAt(other);
        // Both views take their new places at once (the next layout confirms them); the dragged one keeps its
        // place on screen, so its translation loses what its top gained.
        int draggedTop;
        int neighbourTop;
        if (other > position) {
            neighbourTop = dragged.getTop();
            draggedTop = neighbour.getBottom() - dragged.getHeight();
        } else {
            draggedTop = neighbour.getTop();
            neighbourTop = dragged.getBottom() - neighbour.getHeight();
        }
        removeViewAt(other);
        addView(neighbour, position);
        int shift = draggedTop - dragged.getTop();
        dragged.offsetTopAndBottom(shift);
        dragged.setTranslationY(dragged.getTranslationY() - shift);
        neighbour.offsetTopAndBottom(neighbourTop - neighbour.getTop());
        if (swapListener != null) {
            swapListener.onSwap(dragged, position, neighbour, other);
        }
    }
}
