package app.core;

import android.widget.ScrollView;

// Runnable that scrolls the ScrollView to the bottom
public class ScrollDownTask implements Runnable {
    public final PostScrollTask scrollTask;
    /**
     * Holds the posting task only to reach its activity's ScrollView.
     */
    public ScrollDownTask(PostScrollTask task) { this.scrollTask = task; }
    @Override
    public void run() {
        // Runs after PostScrollTask has queued it on the ScrollView, so the scroll sees the view's
        // laid-out height.
        scrollTask.activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
