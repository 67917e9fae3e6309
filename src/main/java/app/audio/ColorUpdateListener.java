/*
 * Applies the colour of each animation frame to the record button icon. The animated value is an
 * Integer because the animator is given int values.
 */
package app.audio;

import android.animation.ValueAnimator;

public class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AudioController controller;

    public ColorUpdateListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        controller.recordButton.getIcon().color((int) valueAnimator.getAnimatedValue());
    }
}
