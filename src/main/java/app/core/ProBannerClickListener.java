/*
 * Passes a fixed package name to toaster.launchOrInstallApp when the view is tapped, ignoring the
 * view itself.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocDetailActivity;

// OnClickListener that opens the IELTS Vocabularies Pro app
public class ProBannerClickListener implements View.OnClickListener {
    public final VocDetailActivity activity;
    public ProBannerClickListener(VocDetailActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.toaster.launchOrInstallApp("com.jalvovia.ieltsfull.ieltsvocabulariespro");
    }
}
