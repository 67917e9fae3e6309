/*
 * Reacts to a MediaPlayer error in the detail screen by releasing the player, marking the audio as
 * not loaded and deselecting the play button, then logging the source label given at construction.
 */
package app.core;

import android.media.MediaPlayer;
import android.util.Log;

import com.jalvovia.ieltsfull.VocDetailActivity;

// OnErrorListener that cleans up the player and logs the error context
public class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final VocDetailActivity activity;
    public final String source;
    public MediaErrorListener(VocDetailActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.mediaPlayer.release();
        // Resetting audioLoaded makes the next network play in PlayAudioClickListener call
        // playAudio again rather than start on the released player.
        activity.audioLoaded = false;
        activity.playButton.setSelected(false);
        Log.e("play media", " play media error" + source);
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // completion listener.
        return false;
    }
}
