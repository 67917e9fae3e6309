/*
 * Applies each frame value of a ValueAnimator as the background color of one view, so the animator
 * must produce Integer color values.
 */
package app.dictionary;

import android.animation.ValueAnimator;
import android.view.View;

public class ColorAnimListener implements ValueAnimator.AnimatorUpdateListener{
    public final View view;

    public ColorAnimListener(LanguageSelectedListener languageSelectedListener, View view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        view.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
