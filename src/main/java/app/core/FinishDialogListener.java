/*
 * On tap, finishes the test screen and then cancels the dialog that holds the tapped view.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

import com.jalvovia.ieltsfull.testActivity;

// OnClickListener that finishes the test screen and dismisses the dialog
public class FinishDialogListener implements View.OnClickListener {
    public final testActivity activity;
    public final Dialog dialog;
    public FinishDialogListener(testActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
        // cancel, unlike dismiss, also notifies any OnCancelListener set on the dialog.
        dialog.cancel();
    }
}
