package app.player;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.jalvovia.ieltsfull.R;

import java.io.File;

/**
 * Touch handler of the player's download button: asks before downloading again over an existing
 * file, otherwise downloads at once.
 */
public class DownloadTouchListener implements View.OnTouchListener 
{
	public final AudioPlayerView view;
	
	public DownloadTouchListener(AudioPlayerView view)
	{
		this.view = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Acts once per tap, on the press.
		if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
		// filePath must be set, which prepareAudio does, before this runs.
		File f = new File(view.filePath);
		// File exists
        if (f.exists()) {
        	// With an existing file the user must confirm first; with none the download starts at
        	// once.
        	new AlertDialog.Builder(view.context, AlertDialog.THEME_HOLO_LIGHT)
            .setTitle("File exist, delete and re-download?")
            .setIcon(R.drawable.ic_launcher)
            .setMessage("Do you really want to delete the old file and download the file again, this may take about 1 minute.")
            .setPositiveButton("Yes", new RedownloadConfirmListener(this))
            .setNegativeButton("No", new NoopDialogListener(this))
            .show();
        }
        else
        {
        	// No file exists yet, so there is nothing to confirm.
        	view.download();
        }
		// Returning false leaves the touch to the view, so its own click handling still runs.
		return false;
	}
}
