/*
 * Collects helpers that work through one Activity: reading and writing int, long and boolean
 * values in the app's private SharedPreferences file, checking connectivity, opening or installing
 * another app, showing a custom toast and building pressed/unpressed icon drawables. Static
 * helpers capitalize text, pick a storage directory and post a like vote over HTTP, which hands
 * the reply to LikeResponseHandler. Each instance preference method reloads the preferences from
 * the held activity before it reads or writes, so the result does not depend on earlier calls.
 */
package app.audio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.helper.Config;

import java.io.File;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.utils.Utils;

import app.database.VocabularyDatabase;

public class AppHelper {

    /**
     * Static, so every AppHelper instance shares it. Each preference method below reassigns it
     * from its own activity before reading it.
     */
    public static SharedPreferences prefs;

    /**
     * Static and reassigned by each write method. It is used only within that call, right after
     * prefs.edit().
     */
    public static SharedPreferences.Editor editor;

    /**
     * Supplies the context for every instance method. The connectivity checks catch a null
     * activity and return false; the other methods throw.
     */
    public Activity activity;

    public AppHelper(Activity context) {
        activity = context;
    }

    /**
     * Upper-cases only the first character and leaves the rest as it is, so "word list" becomes
     * "Word list". An empty or null input throws inside the try and yields "".
     */
    public static String capitalize(String s) {
        try {
            StringBuilder sb = new StringBuilder(s);
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            return sb.toString();
        } catch (Exception err) {
            return "";
        }
    }

    /**
     * Posts the vote as the body parameters type=_like, id and like to the address held in
     * Config.apiKey. The reply arrives asynchronously at a LikeResponseHandler built from
     * likeStore and id.
     */
    public static void sendLike(Activity activity,long id, int vote, VocabularyDatabase likeStore){
        LoadBuilder<Builders.Any.B> call = Ion.with(activity);
        // This cast refers to the same builder object, which gives access to setBodyParameter. No
        // new request is created.
        Builders.Any.B request = (Builders.Any.B) call;

        call.load(Config.apiKey);
        request.setBodyParameter("type","_like");
        request.setBodyParameter("id",Long.toString(id));
        request.setBodyParameter("like",Integer.toString(vote));


        // Asks for the body as a String wrapped in a Response, which is the type
        // LikeResponseHandler casts its result to.
        request.asString().withResponse().setCallback(new LikeResponseHandler(likeStore, id));

    }

    /**
     * Returns the app-specific external files directory when external storage is mounted, and the
     * internal files directory otherwise. A null context gives null.
     */
    public static String getStorageDir(Context context){
        if(context == null) return  null;

        File result;

        if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ){
            result = context.getExternalFilesDir(null);
        } else {
            result = context.getFilesDir();
        }

        return result.toString();
    }

    /**
     * Returns true only when an active network exists and reports connected. Any exception is
     * logged and yields false.
     */
    public boolean isNetworkConnected() {
        boolean connected = false;

        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                connected = true;
            }

            return connected;
        } catch (Exception e) {
            Log.v("error", e.toString());
            return false;
        }

    }


    /**
     * Asks for the Wi-Fi network info specifically. If that lookup returns null or throws, the
     * exception is swallowed and false is returned.
     */
    public boolean isWifiConnected() {
        boolean result = false;
        try {

            ConnectivityManager conManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            result = mWifi.isConnected();
        } catch (Exception err) {

        }

        return result;
    }

    /**
     * Static form of isNetworkConnected for callers that have no AppHelper. A null context throws
     * inside and yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            Log.v("error", e.toString());
            return false;
        }

    }

    /**
     * Reads from the preferences file named after the package, which is the same file Prefs uses.
     * A missing key returns defaultValue.
     */
    public int getIntPref(String property, int defaultValue) {
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(property, defaultValue);
    }

    public int getIntPrefOrZero(String property) {
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(property, 0);
    }

    public boolean getBooleanPref(String property, boolean defaultValue) {
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean(property, defaultValue);
    }

    /**
     * commit() writes synchronously before returning. Its success flag is ignored.
     */
    public void putIntPref(String property, int number) {
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(property, number);
        editor.commit();
    }

    /**
     * A null value throws NullPointerException when it is unboxed for putLong.
     */
    public void putLongPref(String property, Long value) {
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putLong(property, value);
        editor.commit();
    }

    public Long getLongPrefOrZero(String property) {
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getLong(property, 0);
    }

    /**
     * Keeps the text after the last '/' and drops a trailing '#...' part, so "a/b/img.png#top"
     * gives "img.png". With no '/' the whole string is used. A name that starts with '#' is kept
     * whole, because the index must be above 0.
     */
    public String stripFragment(String url) {
        String imgName = url.substring(url.lastIndexOf('/') + 1, url.length());
        if (imgName.lastIndexOf("#") > 0)
            imgName = imgName.substring(0, imgName.lastIndexOf("#"));
        return imgName;
    }

    /**
     * Starts the package's launch intent when it has one. Otherwise it opens the store page
     * through the market scheme, and falls back to the web store page when no app handles that
     * scheme.
     */
    public void launchOrInstallApp(String packageName) {
        boolean isAppInstalled = activity.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        if (isAppInstalled) {
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            activity.startActivity(launchIntent);
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    /**
     * Inflates the custom toast layout and puts the message into its R.id.text view. The toast is
     * shown for the long duration, centred horizontally.
     */
    public void showToast(String message) {

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View customToastroot = layoutInflater.inflate(R.layout.toast, activity.findViewById(R.id.toast_layout_root));

        TextView text = customToastroot.findViewById(R.id.text);
        text.setText(message);

        Toast customtoast = new Toast(activity.getApplicationContext());
        customtoast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.setView(customToastroot);
        customtoast.show();
    }


    /**
     * Builds a two-state drawable. The pressed state uses resourceColor and every other state uses
     * resourceId; both are sized at size dp converted to pixels, with 1 dp of padding.
     */
    public StateListDrawable buildSelectorDrawableWithColor(IIcon icon, int size, int resourceId, int resourceColor) {

        IconicsDrawable iconicsDrawable = new IconicsDrawable(activity, icon);
        iconicsDrawable.sizePx(Utils.convertDpToPx(activity,size));

        iconicsDrawable.color(resourceColor);
        iconicsDrawable.paddingDp(1);

        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry must be added first. StateListDrawable picks the first entry that
        // matches, and the empty state array below matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed},
                iconicsDrawable);

        int[] STATE_UNPRESSED = new int[]{};
        // The clone keeps the size and padding, so only the colour differs between the two states.
        IconicsDrawable iconicsDrawableUnpressed = iconicsDrawable.clone();
        iconicsDrawableUnpressed.color(resourceId);
        drawable.addState(STATE_UNPRESSED, iconicsDrawableUnpressed);

        return drawable;
    }

    public StateListDrawable buildSelectorDrawable(IIcon icon, int size, int resourceId) {

        IconicsDrawable iconicsDrawable = new IconicsDrawable(activity, icon);
        iconicsDrawable.sizePx(Utils.convertDpToPx(activity,size));


        // The pressed colour comes from R.color.accent; otherwise this matches
        // buildSelectorDrawableWithColor.
        iconicsDrawable.color(activity.getResources().getColor(R.color.accent));
        iconicsDrawable.paddingDp(1);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                iconicsDrawable);


        int[] STATE_UNPRESSED = new int[]{};
        IconicsDrawable iconicsDrawableUnpressed = iconicsDrawable.clone();
        iconicsDrawableUnpressed.color(resourceId);
        drawable.addState(STATE_UNPRESSED, iconicsDrawableUnpressed);

        return drawable;
    }


    public void putBooleanPref(String property, boolean value) {
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean(property, value);
        editor.commit();
    }
}
