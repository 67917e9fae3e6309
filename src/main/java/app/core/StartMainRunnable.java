/*
 * Runnable that opens IELTSActivity from the splash screen, then finishes the splash activity so
 * Back does not return to it.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import com.jalvovia.ieltsfull.IELTSActivity;
import com.jalvovia.ieltsfull.SplashActivity;

public class StartMainRunnable implements Runnable {
    public final SplashActivity activity;

    public StartMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.startActivity(new Intent(this.activity, IELTSActivity.class));
        activity.finish();
    }
}
