// Stand-in for SeriesItem of the unserved library com.hookedonplay.decoviewlib, written from its caller
// (ArcPerformanceCentreMini): one arc of a DecoView, its colour, its range and start value, and the listeners
// that hear its moves.
package com.hookedonplay.decoviewlib.charts;

import java.util.ArrayList;
import java.util.List;

public class SeriesItem {

    public interface SeriesItemListener {
        /** percent: share of the move done (0..1); position: the value now shown. */
        void onSeriesItemAnimationProgress(float percent, float position);

        /** percent: the value now shown as a share of the range (0..1). */
        void onSeriesItemDisplayProgress(float percent);
    }

    public static class Builder {
        private final int color;
        private float min = 0;
        private float max = 100;
        private float initial = 0;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float min, float max, float initial) {
            this.min = min;
            this.max = max;
            this.initial = initial;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(color, min, max, initial);
        }
    }

    private final int color;
    private final float min;
    private final float max;
    private float position;
    private final List<SeriesItemListener> listeners = new ArrayList<>();

    private SeriesItem(int color, float min, float max, float initial) {
        this.color = color;
        this.min = min;
        this.max = max;
        this.position = initial;
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) {
        listeners.add(listener);
    }

    public float getMinValue() {
        return min;
    }

    public float getMaxValue() {
        return max;
    }

    /** Used by DecoView. */
    public int color() {
        return color;
    }

    /** Used by DecoView: the value shown as a share of the range, 0..1. */
    public float shownShare() {
        return max == min ? 0 : Math.max(0, Math.min(1, (position - min) / (max - min)));
    }

    /** Used by DecoView: shows position, a share percent of the way through the current move. */
    public void moveTo(float percent, float newPosition) {
        position = newPosition;
        for (SeriesItemListener listener : listeners) {
            listener.onSeriesItemAnimationProgress(percent, position);
            listener.onSeriesItemDisplayProgress(shownShare());
        }
    }

    /** Used by DecoView. */
    public float position() {
        return position;
    }
}
