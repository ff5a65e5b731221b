// Stand-in for FastScroller of the unserved library com.futuremind.recyclerviewfastscroll, written from its
// caller (AllSongsList): a vertical strip beside a RecyclerView with a handle that follows the list's scroll;
// dragging the strip scrolls the list to the same share of its items and shows a bubble with the adapter's
// section title (when the adapter is a SectionTitleProvider) while the finger is down.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The scroll listener moves the handle only while the bubble is hidden. During a drag,
 * onTouchEvent alone places the handle from the finger's share of the view's height and jumps the
 * list to the item at that share: 0.5 of 200 items gives position 100. Colours and text appearance
 * set as XML attributes are ignored in this stub, and only the setters change them.
 */
public class FastScroller extends FrameLayout {

    private final View handle;
    private final TextView bubble;
    private final GradientDrawable handleShape = new GradientDrawable();
    private final GradientDrawable bubbleShape = new GradientDrawable();
    private RecyclerView recyclerView;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleShape.setCornerRadius(3 * density);
        handleShape.setColor(0xff888888);
        handle = new View(context);
        handle.setBackground(handleShape);
        addView(handle, new LayoutParams((int) (6 * density), (int) (40 * density), Gravity.END));
        bubbleShape.setCornerRadius(24 * density);
        bubbleShape.setColor(0xff888888);
        bubble = new TextView(context);
        bubble.setBackground(bubbleShape);
        bubble.setGravity(Gravity.CENTER);
        bubble.setVisibility(INVISIBLE);
        addView(bubble, new LayoutParams((int) (48 * density), (int) (48 * density), Gravity.END));
        ((LayoutParams) bubble.getLayoutParams()).rightMargin = (int) (12 * density);
    }

    public void setBubbleColor(int color) {
        bubbleShape.setColor(color);
    }

    public void setHandleColor(int color) {
        handleShape.setColor(color);
    }

    public void setBubbleTextAppearance(int styleRes) {
        bubble.setTextAppearance(getContext(), styleRes);
    }

    public void setRecyclerView(RecyclerView list) {
        recyclerView = list;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (bubble.getVisibility() != VISIBLE) {
                    int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                    placeHandle(range <= 0 ? 0 : (float) rv.computeVerticalScrollOffset() / range);
                }
            }
        });
    }

    private void placeHandle(float share) {
        float y = share * (getHeight() - handle.getHeight());
        handle.setY(y);
        bubble.setY(Math.max(0, y + handle.getHeight() - bubble.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                float share = getHeight() == 0 ? 0 : Math.max(0, Math.min(1, event.getY() / getHeight()));
                placeHandle(share);
                int count = recyclerView.getAdapter().getItemCount();
                if (count > 0) {
                    int position = Math.min(count - 1, (int) (share * count));
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
                    } else {
                        recyclerView.scrollToPosition(position);
                    }
                    if (recyclerView.getAdapter() instanceof SectionTitleProvider) {
                        bubble.setText(((SectionTitleProvider) recyclerView.getAdapter()).getSectionTitle(position));
                        bubble.setVisibility(VISIBLE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                bubble.setVisibility(INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
