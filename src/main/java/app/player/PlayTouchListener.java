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
		// Toggles once per tap, on the press; returning false leaves the event unconsumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			view.togglePlayback();
		return false;
	}
}
