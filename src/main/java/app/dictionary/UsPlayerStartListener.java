/*
 * Starts US audio playback as soon as the player's asynchronous preparation completes.
 */
package app.dictionary;

import android.media.MediaPlayer;

public class UsPlayerStartListener implements MediaPlayer.OnPreparedListener {
    public UsPlayerStartListener(UsAudioClickListener usAudioClickListener) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
