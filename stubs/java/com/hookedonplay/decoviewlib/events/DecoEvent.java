/*
 * Stand-in for the ring chart library the app used (DecoView, not served): an event that shows
 * the chart's series or moves one series to a new value, after a delay and over a duration, with
 * only the members the app calls.
 */
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {

    public enum EventType {
        EVENT_MOVE,
        EVENT_SHOW,
        EVENT_HIDE
    }

    public static class Builder {
        private final EventType type;
        private final float endPosition;
        private int index = -1;
        private long delay = 0;
        private long duration = 2000;

        /** Shows (showView true) or hides every series, or the one given by setIndex. */
        public Builder(EventType type, boolean showView) {
            this.type = showView ? type : EventType.EVENT_HIDE;
            this.endPosition = 0f;
        }

        /** Moves the series given by setIndex to endPosition. */
        public Builder(float endPosition) {
            this.type = EventType.EVENT_MOVE;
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

    private final EventType type;
    private final float endPosition;
    private final int index;
    private final long delay;
    private final long duration;

    private DecoEvent(Builder builder) {
        type = builder.type;
        endPosition = builder.endPosition;
        index = builder.index;
        delay = builder.delay;
        duration = builder.duration;
    }

    public EventType getEventType() {
        return type;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public int getIndexPosition() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    public long getEffectDuration() {
        return duration;
    }
}
