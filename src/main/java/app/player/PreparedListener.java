/*
 * Receives the player's prepared notification for AudioPlayerView. It marks the state prepared,
 * resets the seek bar to its 0 to maxProgress scale and starts progress updates. When autoPlay is
 * set, it starts playback through togglePlayback.
 */
package app.player;

import android.media.MediaPlayer;

public class PreparedListener implements MediaPlayer.OnPreparedListener 
{
	public final AudioPlayerView view;
	public final boolean autoPlay;
	public PreparedListener(AudioPlayerView view, boolean autoPlay)
	{
		this.view = view;
		this.autoPlay = autoPlay;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// prepared
		view.playState = 2;
		// reset progress and max
		view.seekBar.setProgress(0);
		view.seekBar.setMax(view.maxProgress);
		// schedule progress update
		view.scheduleProgress(); 
		if(autoPlay)
			view.togglePlayback();

	}
}
