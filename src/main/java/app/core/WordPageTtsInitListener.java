/*
 * Once the text-to-speech engine is ready, sets US English and speaks the page's word, replacing
 * any queued speech. It reads the engine from the fragment, so the fragment's tts field must be
 * set before initialisation completes.
 */
package app.core;

import android.speech.tts.TextToSpeech;

import com.jalvovia.ieltsfull.VocFragment;

import java.util.Locale;

public class WordPageTtsInitListener implements TextToSpeech.OnInitListener {
    public final VocFragment fragment;

    public WordPageTtsInitListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInit(int status) {
        this.fragment.tts.setLanguage(Locale.US);
        this.fragment.tts.speak(this.fragment.vocabulary.word, TextToSpeech.QUEUE_FLUSH, null);
    }
}
