/*
 * Clears VocDetailActivity's playing state when playback ends, so the play button is deselected
 * and isPlaying is false again.
 */
package app.core;

import android.media.MediaPlayer;

import com.jalvovia.ieltsfull.VocDetailActivity;

// Completion listener that resets UI state when audio playback finishes
public class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VocDetailActivity activity;
    public AudioCompletionListener(VocDetailActivity activity) { this.activity = activity; }
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // With isPlaying false, PlayAudioClickListener's next tap may resume the loaded player
            // instead of returning early.
            activity.isPlaying = false;
            activity.playButton.setSelected(false);
        } catch (Exception ignored) {
        }
    }
}
