package app.core;

import com.jalvovia.ieltsfull.ResultActivity;

import d.d.a.a.r;
import d.d.a.a.r.c_2;

/**
 * Updates the result percentage text while the score arc animates.
 */
public class ResultScoreListener implements c_2 {
    public final ResultActivity activity;

    public ResultScoreListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(float x)
    {
    }

    @Override
    public void a(float x, float y)
    {
        float ratio;
        r arc=activity.arcSeries;

        // Normalises y between the arc bounds: e=0, f=200, y=150 gives 0.75, shown as "75%". Equal
        // bounds divide by zero.
        ratio = (y - arc.e) / (arc.f - arc.e);

        activity.resultText.setText(String.format("%.0f%%", ratio * 100f));

        return;
    }

}
