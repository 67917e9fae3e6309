package app.core;

import com.jalvovia.ieltsfull.ResultActivity;

import com.hookedonplay.decoviewlib.charts.SeriesItem;

/**
 * Updates the result percentage text while the score arc animates.
 */
public class ResultScoreListener implements SeriesItem.SeriesItemListener {
    public final ResultActivity activity;

    public ResultScoreListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeriesItemDisplayProgress(float x)
    {
    }

    @Override
    public void onSeriesItemAnimationProgress(float x, float y)
    {
        float ratio;
        SeriesItem arc=activity.arcSeries;

        // Normalises y between the arc bounds: e=0, f=200, y=150 gives 0.75, shown as "75%". Equal
        // bounds divide by zero.
        ratio = (y - arc.getMinValue()) / (arc.getMaxValue() - arc.getMinValue());

        activity.resultText.setText(String.format("%.0f%%", ratio * 100f));

        return;
    }

}
