/*
 * Completion callback for the download started by AudioPlayerView.download. When the written file
 * exists, it hides the progress bar, shows the finished icon and, if nothing is playing, prepares
 * the player from filePath. It then clears the downloading flag so another download can start.
 */
package app.player;

import android.util.Log;
import android.widget.ProgressBar;

import com.jalvovia.ieltsfull.R;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;

public class DownloadCallback implements FutureCallback 
{
	public final AudioPlayerView view;

	public DownloadCallback(AudioPlayerView view)
	{
		this.view = view;
	}
	
	@Override
	public void onCompleted(Exception e, Object result) {
		File file = (File) result;
        try {
            if(file.exists()){
                view.progressBar.setVisibility(ProgressBar.GONE);
                view.icon.setImageResource(R.drawable.ic_download_complete);
                
                if((view.player!=null) && (!(view.player.isPlaying())))
                {
                    // Reset first because setDataSource is allowed only on an idle player.
                    view.player.reset();
                    view.player.setDataSource(view.filePath);
                    view.player.prepareAsync();
                }
            }
        }catch (Exception ex){
        	view.progressBar.setVisibility(ProgressBar.GONE);
            Log.e("error", "download audio"+ ex.toString());
        }
        view.downloading = false;
	}
}
