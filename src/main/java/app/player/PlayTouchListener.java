package app.player;

import android.view.MotionEvent;
import android.view.View;

public class PlayTouchListener implements View.OnTouchListener
{
	public final AudioPlayerView view;
	
	public PlayTouchListener(AudioPlayerView view)
	{
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Toggles on every touch event, down and up alike; returning false leaves the event
		// unconsumed.
		view.togglePlayback();
		return false;
	}
}
