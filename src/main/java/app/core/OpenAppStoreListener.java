/*
 * Click handler on the vocabulary detail screen that asks the activity's helper to launch the app
 * with the given package name, or to offer to install it.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocDetailActivity;

public class OpenAppStoreListener implements android.view.View.OnClickListener {
   public final VocDetailActivity activity;

   public OpenAppStoreListener(VocDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.helper.launchOrInstallApp("com.jalvovia.ieltsfull.ieltsvocabulariespro");
    }
}
