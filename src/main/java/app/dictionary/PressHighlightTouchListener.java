package app.dictionary;

import android.view.MotionEvent;
import android.view.View;

import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

/**
 * Plays the current word's audio on touch when online.
 */
public class PressHighlightTouchListener implements View.OnTouchListener {
    public final DictionaryDialogGlobe globe;

    public PressHighlightTouchListener(DictionaryDialogGlobe dialog) {
        this.globe = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!globe.preferences.isNetworkConnected()) {
            globe.preferences.showToast("Please check your internet!");
            // Returns false in both cases so the view still gets its normal touch handling.
            return false;
        }
        // Runs for every touch event, not only the first press.
        globe.playAudio(globe.currentWord);
        view.setPressed(true);
        return false;
    }
}
