package app.core;

import android.content.DialogInterface;

import com.jalvovia.ieltsfull.testActivity;

// Finishes the test screen when the dialog button is tapped
public class FinishActivityListener implements DialogInterface.OnClickListener {
    public final testActivity activity;
    /**
     * Keeps the activity so the dialog button can finish it.
     */
    public FinishActivityListener(testActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the test screen whichever dialog button was tapped.
        activity.finish();
    }
}
