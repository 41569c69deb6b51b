/*
 * Static wrappers over the default SharedPreferences. The field is filled when the class first
 * loads, so InterfaceCall.context must be set before first use. Missing keys read as "" or -1.
 */
package main.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import main.InterfaceCall;

public class PreferenceHelper {
    public static SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(InterfaceCall.context);

    public static String getString(String k) {
        return preferences.getString(k, "");
    }

    public static void putInt(String s, int i) {
        preferences.edit().putInt(s, i).apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, whereas putInt and remove use the asynchronous apply.
        editor.commit();
    }

    public static int getInt(String k) {
        return preferences.getInt(k, -1);
    }

    public static void remove(String k) {
        preferences.edit().remove(k).apply();
    }
}
