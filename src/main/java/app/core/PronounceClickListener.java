package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocDetailActivity;

import java.io.File;

// OnClickListener for pronunciation icon; plays the local file if present, otherwise speaks the word
public class PronounceClickListener implements View.OnClickListener {
    public final VocDetailActivity activity;
    public PronounceClickListener(VocDetailActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        // The button is shown as pressed for both the spoken and file paths.
        activity.playButton.setPressed(true);
        // A null path is checked first so File is never built from null; the word is then spoken
        // instead.
        if (activity.audioFilePath == null || !new File(activity.audioFilePath).exists()) {
            activity.speakWord(activity.vocabulary.word);
        } else {
            activity.playAudio(activity.audioFilePath);
        }
    }
}
