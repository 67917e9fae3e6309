/*
 * When a speaking-test item's sound finishes, restores the item's sound icon and releases its
 * MediaPlayer; a released player can't be used again, so later playback needs a new instance.
 */
package app.player;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.view.SpeakingTestItemView;

public class SoundCompletionListener implements MediaPlayer.OnCompletionListener
{
	public final ImageView icon;
	public final SpeakingTestItemView view;
	
	public SoundCompletionListener(SpeakingTestItemView view, ImageView icon)
	{
		this.view = view;
		this.icon = icon;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		icon.setImageResource(R.drawable.ic_sound);
        view.mediaPlayer.release();
	}

}
