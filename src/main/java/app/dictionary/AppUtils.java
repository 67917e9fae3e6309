/*
 * Wraps an Activity to read and write its private shared preferences, report whether a network is
 * connected, show a custom centred toast and pick a storage directory. Each preference call
 * fetches the preferences file named after the app package again and stores it in the static prefs
 * field, so every instance shares and overwrites that field.
 */
package app.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovia.ieltsfull.R;

import java.io.File;

public class AppUtils {

    /**
     * Static and shared by every instance; each getter and putInt reassigns it before use, so no
     * call relies on an earlier one having set it.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public Activity activity;


    /**
     * Returns null for a null context; otherwise the app's external files directory when external
     * storage is mounted, else the internal files directory, as a path string.
     */
    public static String getStorageDirectory(Context context) {
        if (context == null) {
            return null;
        }

        String state = Environment.getExternalStorageState();

        File dir;

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            dir = context.getExternalFilesDir(null);
        } else {
            dir = context.getFilesDir();
        }

        return dir.toString();
    }

    public AppUtils(Activity ctx) {
        this.activity = ctx;

    }

    public int getInt(String key, int defaultValue) {
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Gives null when the key has no value; getStringWithDefault takes another fallback.
     */
    public String getString(String key) {
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public String getStringWithDefault(String key, String defaultValue) {
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    /**
     * True only when an active network exists and reports itself connected; any exception while
     * asking is logged and yields false.
     */
    public boolean isNetworkConnected() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                status = true;
            }
        } catch (Exception ex) {
            Log.v("error", ex.toString());
        }
        return status;
    }

    public void showToast(final String msg) {
        // inflate the toast layout
        LayoutInflater inflater = activity.getLayoutInflater();
        // The toast layout is inflated against the activity's toast_layout_root view, and the
        // message goes into the R.id.text view found under the result.
        View layout = inflater.inflate(R.layout.toast, activity.findViewById(R.id.toast_layout_root));

        // set a message
        TextView text = layout.findViewById(R.id.text);
        text.setText(msg);

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public void putInt(String key, int value) {
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt(key, value);
        // commit writes to disk synchronously on the calling thread, and its success flag is not
        // checked.
        prefsEditor.commit();
    }
}
