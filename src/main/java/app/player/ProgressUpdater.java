package app.player;

import android.view.View;

public class ProgressUpdater implements Runnable {
	
	public final AudioPlayerView player;
	
	public ProgressUpdater(AudioPlayerView player)
	{
		this.player = player;
	}
	
	@Override
	public void run() {
		
		// Get duration which will be needed to calculate 
		// progress % 
		long duration = player.player.getDuration();
		
		// Get current time 
		long currentTime = player.player.getCurrentPosition();
				
		player.durationView.setText(player.timeFormatter.format(duration));
		
		player.currentTimeView.setText(player.timeFormatter.format(currentTime));
			
		// A duration of 0 gives NaN or infinity, and the int cast then yields 0 or
		// Integer.MAX_VALUE; e.g. 30 s of 120 s with max 1000 gives 250.
		double progressFactor = (double)currentTime/duration;
		
		// Converts double to int for SeekBar progress 
		int progress = (int)(progressFactor*player.maxProgress);
		
		// Update progress of seekbar 
		player.seekBar.setProgress(progress);
		
		// re-schedule progress update
		player.handler.postDelayed(this, player.progressInterval);

		player.currentTimeView.setVisibility(View.VISIBLE);
		player.durationView.setVisibility(View.VISIBLE);
	}
}
