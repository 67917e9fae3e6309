/*
 * Click handler that pronounces a vocabulary word. A local audio file is played if one exists;
 * otherwise text-to-speech speaks the word. The first use creates the engine and a poller that
 * runs every 500 ms to reset the play icon once speech stops. Later clicks reuse the engine.
 */
package app.core;

import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.VocFragment;

import java.io.File;

public class SpeakClickListener implements View.OnClickListener {
    public final VocFragment fragment;

    public SpeakClickListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.playIcon.setImageResource(R.drawable.ic_audio_on);
        // An IllegalStateException while playing the file falls through to text-to-speech.
        try {
            if (fragment.audioPath != null && new File(fragment.audioPath).exists()) {
                fragment.playAudio(fragment.audioPath);
                return;
            }
        } catch (IllegalStateException ex) {
        }

        if (fragment.tts == null) {
            // The engine is created lazily; its language is set and the word is spoken in its init
            // callback.
            fragment.tts = new TextToSpeech(fragment.getContext(), new WordPageTtsInitListener(fragment));
            fragment.handler = new Handler();
            fragment.handler.postDelayed(new TtsSpeakingPoller(fragment), 500L);
        } else {
            // QUEUE_FLUSH drops any speech still queued, so each click starts the word from the
            // beginning.
            fragment.tts.speak(fragment.vocabulary.word, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
}
