/*
 * Context-based twin of AppHelper's preference helpers. It reads and writes int and long values in
 * the same package-named private preferences file, and also has a capitalize helper.
 */
package app.audio;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    public static SharedPreferences prefs;

    public static SharedPreferences.Editor editor;

    public Context context;

    public Prefs(Context context) {
        this.context = context;
    }

    /**
     * Lower-cases the whole string, then upper-cases its first character, so "hELLO wORLD" gives
     * "Hello world". Empty or null input yields "".
     */
    public static String capitalize(String s) {
        try {
            StringBuilder sb = new StringBuilder(s.toLowerCase());
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            return sb.toString();
        } catch (Exception err) {
            return "";
        }
    }

    public int getIntPref(String property, int defaultValue) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(property, defaultValue);
    }
    /**
     * commit() writes synchronously. A null value throws when it is unboxed.
     */
    public void putLongPref(String property, Long value) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putLong(property, value);
        editor.commit();
    }
    /**
     * A missing key returns 0.
     */
    public Long getLongPref(String property) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getLong(property, 0);
    }

    public void putIntPref(String property, int number) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(property, number);
        editor.commit();
    }

}
