/*
 * Puts the test screen's play button back to its audio-off icon when playback completes,
 * swallowing any exception so it never leaves the completion callback.
 */
package app.core;

import android.media.MediaPlayer;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.testActivity;

// Completion listener that resets the play icon in test screen
public class AudioCompletionIconListener implements MediaPlayer.OnCompletionListener {
    public final testActivity activity;
    public AudioCompletionIconListener(testActivity activity) { this.activity = activity; }
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            activity.playButton.setImageResource(R.drawable.ic_audio_off);
        } catch (Exception ignored) {
        }
    }
}
