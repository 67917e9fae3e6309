/*
 * Calls testActivity.resetProgress when a dialog button is tapped, whichever button it is and
 * whichever dialog sent it.
 */
package app.core;

import android.content.DialogInterface;

import com.jalvovia.ieltsfull.testActivity;

// Dialog button listener that resets the test progress
public class ResetProgressDialogListener implements DialogInterface.OnClickListener {
    public final testActivity activity;
    public ResetProgressDialogListener(testActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetProgress();
    }
}
