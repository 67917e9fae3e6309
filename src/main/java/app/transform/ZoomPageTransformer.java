package app.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Zoom page transformer for the word pager: the pages beside the centre one shrink and fade as
 * they slide away.
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.85f;
    public static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // position is the page's offset in page widths: 0 is centred, -1 one page left, 1 one page
        // right.
        if (position < -1) {
            // Far off-screen to the left.
            view.setAlpha(0f);
        } else if (position <= 1) {
            // Shrinks towards MIN_SCALE as the page moves one page width away from the centre.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // E.g. at position 0.1 the scale is 0.9 and the alpha about 0.67; from 0.15 on, the
            // scale stays at the 0.85 floor and the alpha at 0.5.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // The margins pull the shrunk page back toward the centre, from whichever side it is
            // on.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fades in step with the scale.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        } else {
            // Far off-screen to the right.
            view.setAlpha(0f);
        }
    }
}
