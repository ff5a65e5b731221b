// Stand-in for TurnLayoutManager of the unserved library cdflynn.android.library.turn, written from its callers
// (HiddenAppsActivity, AppDrawerAnimationActivity, NewsFullActivity): a LinearLayoutManager that bends its row of
// items along an arc of a circle of the given radius whose edge reaches peekDistance into the list at the
// middle, on the side the gravity names (start/end for vertical lists, top/bottom for horizontal ones). Radius 0
// keeps the line straight; rotate turns each item along the arc.
package cdflynn.android.library.turn;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TurnLayoutManager extends LinearLayoutManager {

    private final int gravity;
    private final int radius;
    private final int peekDistance;
    private final boolean rotate;

    public TurnLayoutManager(Context context, int gravity, int orientation, int radius, int peekDistance,
                             boolean rotate) {
        super(context, orientation, false);
        this.gravity = gravity;
        this.radius = radius;
        this.peekDistance = peekDistance;
        this.rotate = rotate;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        bend();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        bend();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        bend();
        return scrolled;
    }

    /** Moves each child across the list's direction to the arc at its centre. */
    private void bend() {
        boolean vertical = getOrientation() == VERTICAL;
        float middle = vertical ? getHeight() / 2f : getWidth() / 2f;
        // Vertical lists bend towards the end side for END/RIGHT, horizontal ones upwards for BOTTOM.
        boolean flip = vertical ? (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == (Gravity.RIGHT & Gravity.HORIZONTAL_GRAVITY_MASK)
                : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = 0;
            float angle = 0;
            if (radius > 0) {
                float along = (vertical ? (child.getTop() + child.getBottom()) : (child.getLeft() + child.getRight())) / 2f;
                float d = Math.min(Math.abs(along - middle), radius);
                offset = peekDistance - radius + (float) Math.sqrt((double) radius * radius - d * d);
                angle = (float) Math.toDegrees(Math.asin(d / radius)) * Math.signum(along - middle);
            }
            if (flip) {
                offset = -offset;
                angle = -angle;
            }
            if (vertical) {
                child.setTranslationX(offset);
            } else {
                child.setTranslationY(offset);
            }
            child.setRotation(rotate ? (vertical ? -angle : angle) : 0);
        }
    }
}
