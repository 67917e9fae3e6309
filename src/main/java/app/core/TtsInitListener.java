package app.core;

import android.speech.tts.TextToSpeech;

import com.jalvovia.ieltsfull.testActivity;

import java.util.Locale;

// OnInitListener that speaks the current vocabulary word when TTS is initialized
public class TtsInitListener implements TextToSpeech.OnInitListener {
    public final testActivity activity;
    /**
     * The activity's tts and currentVocab must be set before onInit fires.
     */
    public TtsInitListener(testActivity activity) { this.activity = activity; }
    @Override
    public void onInit(int status) {
        // Speaks regardless of status, so a failed init still calls speak; QUEUE_FLUSH drops any
        // earlier queued speech. The language is set here, once the engine can take it.
        activity.tts.setLanguage(Locale.US);
        activity.tts.speak(activity.currentVocab.word, TextToSpeech.QUEUE_FLUSH, null);
    }
}
