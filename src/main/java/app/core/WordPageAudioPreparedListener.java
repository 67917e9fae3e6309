/*
 * Starts playback once the player has finished preparing. It starts the fragment's stored player,
 * not the one passed in.
 */
package app.core;

import android.media.MediaPlayer;

import com.jalvovia.ieltsfull.VocFragment;

public class WordPageAudioPreparedListener implements MediaPlayer.OnPreparedListener {
   public final VocFragment fragment;

    public WordPageAudioPreparedListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        fragment.mediaPlayer.start();
    }
}
