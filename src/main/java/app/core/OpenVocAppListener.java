package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocDetailActivity;

// OnClickListener that opens the IELTS Vocabularies Pro app
public class OpenVocAppListener implements View.OnClickListener {
    public final VocDetailActivity activity;
    /**
     * Keeps the activity to reach its toaster.
     */
    public OpenVocAppListener(VocDetailActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        // launchOrInstallApp is given the package name of the Vocabularies Pro app.
        activity.toaster.launchOrInstallApp("com.jalvovia.ieltsfull.ieltsvocabulariespro");
    }
}
