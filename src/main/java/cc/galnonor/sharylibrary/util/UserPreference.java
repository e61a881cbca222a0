/*
 * Static accessors over the private preferences file "user". The file is looked up through
 * BaseApp's context on every call, so BaseApp.onCreate must have run first. Writes use apply,
 * which updates memory at once and saves to disk in the background.
 */
package cc.galnonor.sharylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import cc.galnonor.sharylibrary.base.BaseApp;

/**
 * The signed-in user's saved values, in the application's shared preferences.
 */
public class UserPreference {

    private static SharedPreferences preferences() {
        return BaseApp.getAppContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
