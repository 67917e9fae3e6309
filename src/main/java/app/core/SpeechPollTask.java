package app.core;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.testActivity;

// Polling Runnable that listens for when speech finishes and updates the icon
public class SpeechPollTask implements Runnable {
    public final testActivity activity;
    public SpeechPollTask(testActivity activity) { this.activity = activity; }
    @Override
    public void run() {
        // Once speech has stopped, the icon goes back to the off state.
        if (!activity.tts.isSpeaking()) {
            activity.playButton.setImageResource(R.drawable.ic_audio_off);
            // This removal runs before the repost below, so the poll still reschedules itself.
            activity.handler.removeCallbacks(this);
        }
        // Reposts every 500 ms in both branches, so the poll keeps running.
        activity.handler.postDelayed(this, 500);
    }
}
