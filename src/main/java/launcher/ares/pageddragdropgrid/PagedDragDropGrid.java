/*
 * Lays its children out left to right, starting a new row when the next child does not fit the
 * width, and on a long press enlarges the child and keeps it as dragged.
 */
package launcher.ares.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Grid of item views laid out in rows; a long press on one of its items starts dragging it. */
public class PagedDragDropGrid extends ViewGroup implements View.OnLongClickListener {
    View dragged;

    public PagedDragDropGrid(Context context) {
        super(context);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLongClick(View v) {
        // A view that is not a child returns false, leaving the long press unhandled.
        if (indexOfChild(v) == -1) {
            return false;
        }
        dragged = v;
        v.setScaleX(1.2f);
        v.setScaleY(1.2f);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // x > 0 lets a child wider than the grid sit alone on a row; at width 300 with
            // 120-wide children, the third wraps since 240 + 120 > 300.
            if (x > 0 && x + child.getMeasuredWidth() > r - l) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            // The next row starts below the tallest child of this one.
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
