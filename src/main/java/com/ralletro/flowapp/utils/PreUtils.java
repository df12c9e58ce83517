/*
 * Reads and writes string and boolean values in one private preferences file. The file is fetched
 * from the application instance on every call, so callers pass no context.
 */
package com.ralletro.flowapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralletro.flowapp.FlowApplication;

/**
 * 应用的偏好设置，重启后仍在
 */
public class PreUtils {
    private static final String SP_NAME = "flowapp";

    private static SharedPreferences sp() {
        return FlowApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() commits in the background, but the new value is visible to the next get at once;
        // the same holds for putBoolean.
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
