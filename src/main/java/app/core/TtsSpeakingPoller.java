/*
 * Runnable that checks every 500 ms whether the fragment's text-to-speech engine has stopped
 * speaking and, if so, shows the audio-off icon.
 */
package app.core;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.VocFragment;

public class TtsSpeakingPoller implements Runnable {
    public final VocFragment fragment;

    public TtsSpeakingPoller(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (!fragment.tts.isSpeaking()) {
            fragment.playIcon.setImageResource(R.drawable.ic_audio_off);
        }
        // Reposts itself every time it runs, so it keeps running until its callbacks are removed
        // from the handler.
        fragment.handler.postDelayed(this, 500L);
    }
}
