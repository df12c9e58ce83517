/*
 * Looks up string resources through the application instance, so callers need no context.
 */
package com.ralletro.flowapp.utils;

import com.ralletro.flowapp.FlowApplication;

public class ResourceUtils {

    public static String getString(int resId) {
        return FlowApplication.getInstance().getString(resId);
    }
}
