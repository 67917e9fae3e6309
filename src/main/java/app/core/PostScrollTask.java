package app.core;

import com.jalvovia.ieltsfull.VocDetailActivity;

// Runnable that posts a scroll-to-bottom action on the activity's ScrollView
public class PostScrollTask implements Runnable {
    public final VocDetailActivity activity;
    /**
     * The activity must have its scrollView set before run is called.
     */
    public PostScrollTask(VocDetailActivity activity) { this.activity = activity; }
    @Override
    public void run() {
        // Posting defers the scroll until the view's pending layout pass has run.
        activity.scrollView.post(new ScrollDownTask(this));
    }
}
