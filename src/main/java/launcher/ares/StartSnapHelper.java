/*
 * Snaps a RecyclerView so the item nearest its start edge lines up with the start padding, instead
 * of centring it as the LinearSnapHelper base does. For a LinearLayoutManager, findSnapView picks
 * the first visible item when at least half of it shows, otherwise the next item, and picks none
 * once the last item is fully visible. calculateDistanceToFinalSnap then returns the scroll needed
 * to bring that item's decorated start to the padded start. Orientation helpers are created lazily
 * and cached per direction.
 */
package launcher.ares;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StartSnapHelper extends LinearSnapHelper {

    private OrientationHelper mVerticalHelper;
    private OrientationHelper mHorizontalHelper;

    @Override
    public void attachToRecyclerView (RecyclerView recyclerView) throws IllegalStateException
    {
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {

        // Each axis that the layout manager cannot scroll gets 0, so a horizontal list never snaps
        // vertically.
        int[] out = new int[2];

        if(layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if(layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {

        if(layoutManager instanceof LinearLayoutManager) {

            if(layoutManager.canScrollHorizontally()) {

                return getStartView(layoutManager, getHorizontalHelper(layoutManager));

            } else {

                return getStartView(layoutManager, getVerticalHelper(layoutManager));
            }

        } else {

            return super.findSnapView(layoutManager);
        }
    }

    /**
     * A positive result scrolls forward. A decorated start at 40 with a start padding of 16 gives
     * 24.
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private View getStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {

        if(layoutManager instanceof LinearLayoutManager) {

            int firstChild = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();

            boolean isLastItem = ((LinearLayoutManager)layoutManager)
                    .findLastCompletelyVisibleItemPosition()
                    == layoutManager.getItemCount() - 1;

            // Returning null skips snapping, both when nothing is laid out and when the last item
            // is already fully visible, so the list can rest at its end.
            if(firstChild == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            }

            View child = layoutManager.findViewByPosition(firstChild);

            // Keeps the first item when at least half of it is still on screen. For an item 200
            // pixels wide, an end at 120 keeps it (120 ≥ 100), while an end at 80 snaps to the
            // next item.
            if(helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                    && helper.getDecoratedEnd(child) > 0) {
                return child;

            } else {

                if (((LinearLayoutManager)layoutManager)
                        .findLastCompletelyVisibleItemPosition()
                        == layoutManager.getItemCount() - 1) {

                    return null;

                } else {
                    return layoutManager.findViewByPosition(firstChild + 1);
                }
            }

        } else {

            return super.findSnapView(layoutManager);
        }
    }

    /**
     * The helper is built once and reused, so it stays bound to the first layout manager passed
     * in.
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
