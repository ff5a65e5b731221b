// Stand-in for DecoEvent of the unserved library com.hookedonplay.decoviewlib, written from its caller
// (ArcPerformanceCentreMini): a move of one series of a DecoView to a value, after a delay, over a duration
// (none set: at once).
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {

    public static class Builder {
        private final float endPosition;
        private int index;
        private long delay;
        private long duration;

        public Builder(float endPosition) {
            this.endPosition = endPosition;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }

    public final float endPosition;
    public final int index;
    public final long delay;
    public final long duration;

    private DecoEvent(Builder builder) {
        endPosition = builder.endPosition;
        index = builder.index;
        delay = builder.delay;
        duration = builder.duration;
    }
}
