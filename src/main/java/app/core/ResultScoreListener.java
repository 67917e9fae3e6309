/*
 * Chart series listener that updates the result screen's text with a percentage while the score
 * arc animates. Display-progress events are ignored.
 */
package app.core;

import com.jalvovia.ieltsfull.ResultActivity;

import com.hookedonplay.decoviewlib.charts.SeriesItem;

public class ResultScoreListener implements SeriesItem.SeriesItemListener {
    public final ResultActivity activity;

    public ResultScoreListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeriesItemDisplayProgress(float percentComplete)
    {
    }

    @Override
    public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition)
    {
        float ratio;
        SeriesItem arc=activity.arcSeries;

        // Normalises the position between the arc bounds: 0 to 200, 150 gives 0.75, "75%". Equal
        // bounds divide by zero.
        ratio = (currentPosition - arc.getMinValue()) / (arc.getMaxValue() - arc.getMinValue());

        // "%.0f%%" rounds to a whole number, so a ratio of 0.756 shows as "76%".
        activity.resultText.setText(String.format("%.0f%%", ratio * 100f));

        return;
    }

}
