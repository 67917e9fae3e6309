/*
 * After UK audio playback completes, restores the idle sound icon on the tapped image view and
 * releases the player so its resources are freed.
 */
package app.dictionary;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.jalvovia.ieltsfull.R;

public class UkIconResetListener implements MediaPlayer.OnCompletionListener {
    public final ImageView icon;

    public UkIconResetListener(UkAudioClickListener ukAudioClickListener, ImageView icon) {
        this.icon = icon;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        icon.setImageResource(R.drawable.ic_sound);
        mp.release();
    }
}
