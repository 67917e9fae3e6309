/*
 * When playback ends, puts the idle sound icon back on the image view and releases the player,
 * which cannot be used again afterwards.
 */
package app.dictionary;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

public class GlobeIconResetListener implements MediaPlayer.OnCompletionListener {
    public final ImageView icon;

    public GlobeIconResetListener(DictionaryDialogGlobe dialog, ImageView icon) {
        this.icon = icon;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        icon.setImageResource(R.drawable.ic_sound);
        mp.release();
    }
}
