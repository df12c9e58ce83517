/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package com.ralletro.flowapp.utils;

import android.widget.Toast;

import com.ralletro.flowapp.FlowApplication;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(FlowApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
