/*
 * Stand-in for AndroidUtilCode's Utils (the library is served only as an androidx build): keeps the
 * application that the other utilities use.
 */
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
