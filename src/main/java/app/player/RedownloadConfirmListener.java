package app.player;

import android.content.DialogInterface;

/**
 * Yes button of DownloadTouchListener's dialog; it reaches the player through its owner.
 */
public class RedownloadConfirmListener implements DialogInterface.OnClickListener {
	
	public final DownloadTouchListener owner;

	public RedownloadConfirmListener(DownloadTouchListener downloadTouchListener) {
		owner = downloadTouchListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Yes only starts a new download; no file is deleted here.
		owner.view.download();
	}

}
