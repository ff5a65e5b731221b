// Stand-in for DragTopLayout of the unserved library github.chenupt.dragtoplayout, written from its callers
// (HomeLayout, AllAppsFragment, ClockWeatherFrag, HomeSearch, RecentSearchFragment): a layout of two children,
// a top panel and the content below it. Pulling down opens the panel from above and pushes the content down;
// pushing up from the content closes it; openTopView/closeTopView do the same from code (animated over 300 ms
// when asked; nothing happens when the panel is already there). With touch mode off, touches move neither.
// The listener hears each slide ratio (0 closed, 1 open) and each settled state change.
package github.chenupt.dragtoplayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragTopLayout extends FrameLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED
    }

    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        void onSliding(float ratio);

        /** Part of the listener the callers implement; this layout has no refresh gesture and never calls it. */
        void onRefresh();
    }

    private final int touchSlop;
    private PanelListener panelListener;
    private PanelState state = PanelState.COLLAPSED;
    private float ratio;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private float downRatio;
    private boolean dragging;
    private boolean touchMode = true;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragTopLayout listener(PanelListener listener) {
        panelListener = listener;
        return this;
    }

    public DragTopLayout setTouchMode(boolean shouldIntercept) {
        touchMode = shouldIntercept;
        return this;
    }

    public void openTopView(boolean anim) {
        moveTo(1, anim);
    }

    public void closeTopView(boolean anim) {
        moveTo(0, anim);
    }

    private void moveTo(float target, boolean anim) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (target == ratio) {
            return;
        }
        if (!anim) {
            slide(target);
            return;
        }
        animator = ValueAnimator.ofFloat(ratio, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slide((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void slide(float newRatio) {
        ratio = Math.max(0, Math.min(1, newRatio));
        place();
        if (panelListener != null) {
            panelListener.onSliding(ratio);
        }
        PanelState settled = ratio == 1 ? PanelState.EXPANDED : ratio == 0 ? PanelState.COLLAPSED : state;
        if (settled != state) {
            state = settled;
            if (panelListener != null) {
                panelListener.onPanelStateChanged(state);
            }
        }
    }

    private int topHeight() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }

    /** The top panel sits above the layout's top edge and both children move down by ratio of its height. */
    private void place() {
        float offset = ratio * topHeight();
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            View topView = getChildAt(0);
            topView.offsetTopAndBottom(-topView.getBottom() + getPaddingTop());
        }
        place();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRatio = ratio;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                boolean onContent = downY >= ratio * topHeight();
                if (touchMode && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)
                        && ((dy > 0 && ratio < 1) || (dy < 0 && ratio > 0 && onContent))) {
                    dragging = true;
                    downY = event.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRatio = ratio;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(event);
                    return true;
                }
                if (topHeight() > 0) {
                    slide(downRatio + (event.getY() - downY) / topHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    moveTo(ratio > 0.5f ? 1 : 0, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
