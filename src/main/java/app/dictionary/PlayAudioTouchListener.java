package app.dictionary;

import android.view.MotionEvent;
import android.view.View;

import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

/**
 * Plays the current word's audio on touch when online.
 */
public class PlayAudioTouchListener implements View.OnTouchListener {
    public final DictionaryDialogGlobe globe;

    public PlayAudioTouchListener(DictionaryDialogGlobe dialog) {
        this.globe = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the first press of a touch plays; its later events (move, up) do nothing.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // When offline, only a toast is shown and no audio is requested.
        if (!globe.preferences.isNetworkConnected()) {
            globe.preferences.showToast("Please check your internet!");
            // Returns false in every case so the view still gets its normal touch handling.
            return false;
        }
        // currentWord is read at touch time, so this plays whatever word the dialog shows now.
        globe.playAudio(globe.currentWord);
        // The pressed state is set by hand here, since returning false leaves the rest to the
        // view.
        view.setPressed(true);
        return false;
    }
}
