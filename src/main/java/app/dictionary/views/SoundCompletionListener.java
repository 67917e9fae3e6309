/*
 * When playback finishes, restores the idle sound icon and releases the owning item view's media
 * player; that player must not be used after release.
 */
package app.dictionary.views;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.jalvovia.ieltsfull.R;

public class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VocabularyItemView owner;
    public final ImageView icon;

    public SoundCompletionListener(VocabularyItemView owner, ImageView icon) {
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        icon.setImageResource(R.drawable.ic_sound);
        owner.mediaPlayer.release();
    }
}
