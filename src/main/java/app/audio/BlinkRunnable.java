/*
 * Blinks the record icon by animating the shared colorAnimator between two ARGB colours. Each run
 * swaps the direction through blinkState and reposts itself to the controller's handler every 500
 * ms, until RecordClickListener removes that callback.
 */
package app.audio;

import android.animation.ArgbEvaluator;

public class BlinkRunnable implements Runnable {
    public final AudioController controller;

    public BlinkRunnable(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {

        if (!controller.blinkState) {
            controller.colorAnimator.setIntValues(0xff1e88e5, 0xffcddc39);
        } else {
            controller.colorAnimator.setIntValues(0xffcddc39, 0xff1e88e5);
        }
        controller.blinkState = !controller.blinkState;

        // ArgbEvaluator blends each colour channel separately. Without it, the packed value would
        // be interpolated as one plain integer.
        controller.colorAnimator.setEvaluator(new ArgbEvaluator());
        // The shared animator keeps one listener: the previous run's is removed first.
        controller.colorAnimator.removeAllUpdateListeners();
        controller.colorAnimator.addUpdateListener(new ColorUpdateListener(controller));
        controller.colorAnimator.setDuration(300);
        controller.colorAnimator.start();

        // The 300 ms swing plus this 500 ms repost leave the colour still for about 200 ms in each
        // cycle.
        controller.handler.postDelayed(this, 500);

    }
}
