/*
 * Extends LinearSnapHelper so a horizontal list can snap and keep a fixed-width item centred.
 * attachToRecyclerView(recyclerView, listener) stores the listener and queues a one-time pre-draw
 * callback, then attaches the snap helper. On the first pre-draw the padding (measured width −
 * itemWidth) / 2 goes to the listener, so a 1080 px list with 400 px items gives 340.
 */
package launcher.ares;

import android.content.Context;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearSnapHelper extends LinearSnapHelper {

    public static final String TAG = CenterLinearSnapHelper.class.getSimpleName();
    private OnPaddingComputationListener listener;
    private float itemWidth;
    private Context context;

    public CenterLinearSnapHelper(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * The listener is stored before calculatePadding runs, because the queued pre-draw callback
     * reads this field when it fires.
     */
    public void attachToRecyclerView(final RecyclerView recyclerView, OnPaddingComputationListener listener) throws IllegalStateException {
        this.listener = listener;
        calculatePadding(recyclerView);
        attachToRecyclerView(recyclerView);
    }

    public float getItemWidth() {
        return this.itemWidth;
    }

    private void calculatePadding(final RecyclerView recyclerView) {
        // With a null RecyclerView no callback is registered, so the listener is never called.
        if (recyclerView == null) {
            return;
        }

        recyclerView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing itself first makes the callback run once; returning true lets
                        // the current frame draw.
                        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                        int recyclerViewWidth = recyclerView.getMeasuredWidth();

                        float calculatedPadding = (recyclerViewWidth - itemWidth) / 2;
                        listener.onPadding(calculatedPadding, recyclerViewWidth);
                        return true;
                    }
                });
    }

    /**
     * Receives the centring padding in pixels, which can be a fraction or negative when items are
     * wider than the list, along with the measured list width.
     */
    public interface OnPaddingComputationListener {
        void onPadding(float padding, int recyclerWidth);
    }
}
