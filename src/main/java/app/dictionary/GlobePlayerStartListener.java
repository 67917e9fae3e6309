/*
 * Starts a media player once its asynchronous preparation finishes, so playback begins only when
 * the source is ready.
 */
package app.dictionary;

import android.media.MediaPlayer;

import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

public class GlobePlayerStartListener implements MediaPlayer.OnPreparedListener {
    public GlobePlayerStartListener(DictionaryDialogGlobe dialog) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
