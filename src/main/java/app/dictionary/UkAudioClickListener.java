package app.dictionary;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

import java.io.IOException;

/**
 * Plays the audio URL in ukAudioUrl, which the lookup handlers fill from the UK audio field.
 */
public class UkAudioClickListener implements View.OnClickListener {
    public final DictionaryDialogGlobe globe;

    public UkAudioClickListener(DictionaryDialogGlobe dialog) {
        this.globe = dialog;
    }

    @Override
    public void onClick(View view) {
        // Checks connectivity before creating a player, so offline taps allocate nothing.
        if (!globe.preferences.isNetworkConnected()) {
            globe.preferences.showToast("Please connect to internet for the audio!");
            return;
        }
        ImageView img = (ImageView) view;
        MediaPlayer mp = new MediaPlayer();
        img.setImageResource(R.drawable.ic_sound_active);
        try {
            mp.setDataSource(globe.ukAudioUrl);
            // Listeners are set after prepareAsync; preparation completes later on a callback, so
            // they are in place before it fires.
            mp.prepareAsync();
            mp.setOnPreparedListener(new UkPlayerStartListener(UkAudioClickListener.this));
            mp.setOnCompletionListener(new UkIconResetListener(UkAudioClickListener.this, img));
        } catch (IOException e) {
            e.printStackTrace();
            // A source that can't be set gives no sound: the player is freed and the icon reset.
            mp.release();
            img.setImageResource(R.drawable.ic_sound);
        }
    }
}
