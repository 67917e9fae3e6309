/*
 * On tap, passes a fixed package name to toaster.launchOrInstallApp and then dismisses the dialog
 * it was built with.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

import com.jalvovia.ieltsfull.testActivity;

// OnClickListener that opens English Grammar and dismisses the in-test dialog
public class DismissAndOpenAppListener implements View.OnClickListener {
    public final testActivity activity;
    public final Dialog dialog;
    public DismissAndOpenAppListener(testActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        activity.toaster.launchOrInstallApp("com.example.englishgrammar");
        // The dialog is dismissed after the launch call, so it closes whichever way that call
        // went.
        dialog.dismiss();
    }
}
