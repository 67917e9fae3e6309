/*
 * Keeps the vocabulary slideshow running. Each run schedules the fragment's autoAdvanceTask again
 * after autoAdvanceDelay ms, then moves the slideshow to the next page.
 */
package app.core;

public class AutoAdvanceRunnable implements Runnable {
    public final VocPagerFragment slideshow;
    public AutoAdvanceRunnable(VocPagerFragment slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public void run() {
        slideshow.handler.postDelayed(slideshow.autoAdvanceTask , slideshow.autoAdvanceDelay);
        slideshow.showNextPage();
    }
}
