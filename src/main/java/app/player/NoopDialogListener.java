/*
 * Click handler for the dialog's No button; it adds no action, so the dialog just closes.
 */
package app.player;

import android.content.DialogInterface;

public class NoopDialogListener implements DialogInterface.OnClickListener {

	public NoopDialogListener(DownloadTouchListener downloadTouchListener) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
