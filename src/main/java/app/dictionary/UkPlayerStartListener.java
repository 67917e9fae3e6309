/*
 * Starts UK audio playback as soon as the player's asynchronous preparation completes.
 */
package app.dictionary;

import android.media.MediaPlayer;

public class UkPlayerStartListener implements MediaPlayer.OnPreparedListener {
    public UkPlayerStartListener(UkAudioClickListener ukAudioClickListener) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
