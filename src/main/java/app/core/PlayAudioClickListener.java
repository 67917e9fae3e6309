/*
 * Plays the word's audio when the play button is tapped, preferring a local file at audioFilePath,
 * then network streaming, then a toast when offline. It shares audioLoaded and isPlaying with the
 * activity and its player listeners.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocDetailActivity;
import com.jalvovia.ieltsfull.helper.Config;

import java.io.File;

// OnClickListener for the play icon; plays the local file or streams it from the network
public class PlayAudioClickListener implements View.OnClickListener {
    public final VocDetailActivity activity;
    public PlayAudioClickListener(VocDetailActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.playButton.setPressed(true);
        // A local file is played without any network check.
        if (new File(activity.audioFilePath).exists()) {
            activity.playAudio(activity.audioFilePath);
        } else if (activity.toaster.isNetworkConnected()) {
            // The first online tap streams Config.ieltsKey plus the word's audio; later taps
            // resume the existing player unless isPlaying shows it is already running.
            if (!activity.audioLoaded) {
                activity.audioLoaded = true;
                activity.playAudio(Config.ieltsKey + activity.vocabulary.audio);
            } else {
                if (!activity.toaster.isNetworkConnected() || activity.isPlaying) { return; }
                activity.mediaPlayer.start();
            }
            // Reached after both online paths but not after the early return.
            activity.isPlaying = true;
        } else {
            activity.toaster.showToast("please connect to internet to listen to this audio!");
            activity.playButton.setPressed(false);
        }
    }
}
