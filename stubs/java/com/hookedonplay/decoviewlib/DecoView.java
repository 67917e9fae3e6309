/*
 * Stand-in for the ring chart library the app used (DecoView, not served): a small working view
 * that draws each added series as an arc of a ring and runs the events added to it (show, move a
 * series to a value) after their delays, animating over their durations and telling the series'
 * listeners of the progress; only the members the app calls.
 */
package com.hookedonplay.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;

public class DecoView extends View {

    /** One added series and where it is drawn now. */
    private static class Series {
        final SeriesItem item;
        float position;
        boolean visible;
        float reveal = 1f;

        Series(SeriesItem item) {
            this.item = item;
            this.position = item.getInitialValue();
            this.visible = item.getInitialVisibility();
        }
    }

    private final ArrayList<Series> series = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int totalAngle = 360;
    private int startAngle = 270;

    public DecoView(Context context) {
        super(context);
        init();
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Adds a series and returns its index, for the events that move it. */
    public int addSeries(SeriesItem item) {
        series.add(new Series(item));
        invalidate();
        return series.size() - 1;
    }

    /** The ring spans totalAngle degrees, its start turned by rotateAngle degrees from the top. */
    public void configureAngles(int totalAngle, int rotateAngle) {
        if (totalAngle <= 0) {
            throw new IllegalArgumentException("Total angle of the arc must be > 0");
        }
        this.totalAngle = Math.min(totalAngle, 360);
        int start = this.totalAngle == 360 ? 270 : 90 + (360 - this.totalAngle) / 2;
        this.startAngle = ((start + rotateAngle) % 360 + 360) % 360;
        invalidate();
    }

    /** Runs the event after its delay. */
    public void addEvent(final DecoEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(event);
            }
        }, event.getDelay());
    }

    private void execute(DecoEvent event) {
        final ArrayList<Series> targets = new ArrayList<>();
        int index = event.getIndexPosition();
        if (index >= 0 && index < series.size()) {
            targets.add(series.get(index));
        } else if (index < 0) {
            targets.addAll(series);
        }
        if (targets.isEmpty()) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0L, event.getEffectDuration()));
        // Only move, show and hide events change anything in this stub. An event of any other
        // type, such as an effect or a colour change in DecoView, starts an animator with no
        // listener and leaves the series as they were.
        switch (event.getEventType()) {
            case EVENT_MOVE: {
                final float[] from = new float[targets.size()];
                for (int i = 0; i < targets.size(); i++) {
                    from[i] = targets.get(i).position;
                    targets.get(i).visible = true;
                }
                final float to = event.getEndPosition();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = animation.getAnimatedFraction();
                        for (int i = 0; i < targets.size(); i++) {
                            Series s = targets.get(i);
                            float value = from[i] + (clamp(s.item, to) - from[i]) * fraction;
                            s.position = value;
                            for (SeriesItem.SeriesItemListener l : s.item.getListeners()) {
                                l.onSeriesItemAnimationProgress(fraction, value);
                            }
                        }
                        invalidate();
                    }
                });
                break;
            }
            case EVENT_SHOW:
            case EVENT_HIDE: {
                final boolean show = event.getEventType() == DecoEvent.EventType.EVENT_SHOW;
                for (Series s : targets) {
                    s.visible = true;
                }
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = animation.getAnimatedFraction();
                        for (Series s : targets) {
                            s.reveal = show ? fraction : 1f - fraction;
                            if (!show && fraction >= 1f) {
                                s.visible = false;
                                s.reveal = 1f;
                            }
                            for (SeriesItem.SeriesItemListener l : s.item.getListeners()) {
                                l.onSeriesItemDisplayProgress(fraction);
                            }
                        }
                        invalidate();
                    }
                });
                break;
            }
        }
        animator.start();
    }

    private static float clamp(SeriesItem item, float value) {
        return Math.max(item.getMinValue(), Math.min(item.getMaxValue(), value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (Series s : series) {
            if (!s.visible) {
                continue;
            }
            SeriesItem item = s.item;
            float width = item.getLineWidth() > 0 ? item.getLineWidth() : size / 10f;
            float inset = width / 2f;
            bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
            float ratio = (s.position - item.getMinValue()) / (item.getMaxValue() - item.getMinValue());
            float sweep = totalAngle * ratio * s.reveal;
            if (sweep <= 0f) {
                continue;
            }
            paint.setColor(item.getColor());
            paint.setStrokeWidth(width);
            canvas.drawArc(bounds, startAngle, sweep, false, paint);
        }
    }
}
