/*
 * Dialog button handler that shows a toast explaining that recording and storage permissions are
 * needed, then starts speech recognition on the fragment anyway.
 */
package app.core;

import android.content.DialogInterface;

import com.jalvovia.ieltsfull.VocFragment;

public class PermissionDeniedDialogListener implements DialogInterface.OnClickListener {
    public final VocFragment fragment;

    public PermissionDeniedDialogListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.prefs.showToast("We need permissions to record and save your speaking voice!");
        fragment.startSpeechRecognition();
    }
}
