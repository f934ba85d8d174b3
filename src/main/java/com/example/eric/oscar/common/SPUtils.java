/*
 * Reads one string from the default shared preferences, the same store ServiceTest.login writes.
 */
package com.example.eric.oscar.common;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads the app's shared preferences, where the login keeps "sign" and "acct". */
public class SPUtils {
    public static String getString(Context context, String key) {
        // A missing key gives "" rather than null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
