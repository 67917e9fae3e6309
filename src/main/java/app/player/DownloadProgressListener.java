package app.player;

import android.util.Log;

import d.f.b.G;

public class DownloadProgressListener implements G 
{
	public DownloadProgressListener(AudioPlayerView audioPlayerView) {}

	@Override
	public void a(long downloaded, long total) {
		// Log only; progress is shown through the ProgressBar attached to the request.
		Log.v("download", "download "+downloaded+"/"+total);
	}

}
