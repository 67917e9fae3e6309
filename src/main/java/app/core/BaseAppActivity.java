/*
 * Base activity that records in the static MyApp.inForeground flag whether the app is in the
 * foreground: resume sets it and pause clears it. It also offers two checks, one for whether a
 * given service class is running and one for whether an active network is connected.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalvovia.ieltsfull.MyApp;

@SuppressLint({"HandlerLeak"})
public class BaseAppActivity extends AppCompatActivity {
    public void onPause() {
        super.onPause();
        MyApp.inForeground = false;
    }

    public void onResume() {
        super.onResume();
        // When one activity of this base opens another, the old one's pause runs before the new
        // one's resume, so the flag ends up true.
        MyApp.inForeground = true;
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        // Compares the class names of the running services the system reports; Integer.MAX_VALUE
        // places no limit on that list.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isNetworkAvailable() {
        boolean isNetworkConnected = false;

        try {
            ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // When there is no active network, getActiveNetworkInfo returns null, which counts as
            // not connected. Any exception during the lookup also leaves the result false.
            isNetworkConnected = activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
        }

        return isNetworkConnected;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
