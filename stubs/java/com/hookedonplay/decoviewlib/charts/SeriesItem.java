/*
 * Stand-in for the ring chart library the app used (DecoView, not served): one series of the
 * chart, its range and line, and the listeners told of its animation, with only the members the
 * app calls.
 */
package com.hookedonplay.decoviewlib.charts;

import java.util.ArrayList;

public class SeriesItem {

    /** Told of a series' progress while DecoView animates it. */
    public interface SeriesItemListener {
        void onSeriesItemAnimationProgress(float percentComplete, float currentPosition);

        void onSeriesItemDisplayProgress(float percentComplete);
    }

    public static class Builder {
        private final int color;
        private float lineWidth = 30f;
        private float minValue = 0f;
        private float maxValue = 100f;
        private float initialValue = 0f;
        private boolean initialVisibility = true;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            if (minValue >= maxValue) {
                throw new IllegalArgumentException("minimum value must be less than maximum value");
            }
            if (initialValue < minValue || initialValue > maxValue) {
                throw new IllegalArgumentException("initial value must be in the range of min .. max");
            }
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setInitialVisibility(boolean visibility) {
            this.initialVisibility = visibility;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }

    private final int color;
    private final float lineWidth;
    private final float minValue;
    private final float maxValue;
    private final float initialValue;
    private final boolean initialVisibility;
    private final ArrayList<SeriesItemListener> listeners = new ArrayList<>();

    private SeriesItem(Builder builder) {
        color = builder.color;
        lineWidth = builder.lineWidth;
        minValue = builder.minValue;
        maxValue = builder.maxValue;
        initialValue = builder.initialValue;
        initialVisibility = builder.initialVisibility;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getInitialValue() {
        return initialValue;
    }

    public boolean getInitialVisibility() {
        return initialVisibility;
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public ArrayList<SeriesItemListener> getListeners() {
        return listeners;
    }
}
