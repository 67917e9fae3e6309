package app.player;

import android.content.DialogInterface;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	public final DeleteFileTouchListener owner;

	public DeleteConfirmListener(DeleteFileTouchListener deleteFileTouchListener) {
		owner = deleteFileTouchListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Despite the class name, Yes only starts a new download; no file is deleted here.
		owner.view.download();
	}

}
