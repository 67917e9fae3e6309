/*
 * Progress callback for the lesson download that only logs bytes received against the total, at
 * verbose level.
 */
package app.player;

import android.util.Log;

import com.koushikdutta.ion.ProgressCallback;

public class DownloadProgressListener implements ProgressCallback 
{
	public DownloadProgressListener(AudioPlayerView audioPlayerView) {}

	@Override
	public void onProgress(long downloaded, long total) {
		Log.v("download", "download "+downloaded+"/"+total);
	}

}
