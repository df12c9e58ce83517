/*
 * Tints the status bar with a color darkened toward black in proportion to an alpha, on Lollipop
 * and later only.
 */
package com.ralletro.flowapp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * 设置状态栏颜色
     *
     * @param statusBarAlpha 状态栏透明度 0~255，越大颜色越深，0 为原色
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // Older versions have no setter for the status bar color, so the call does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The window paints the bar background itself only when this flag is set and the
            // translucent flag is cleared.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
        }
    }

    private static int calculateStatusColor(int color, int alpha) {
        // Each channel is scaled by 1 - alpha/255 and then rounded. For example, red 200 at alpha
        // 51 gives a = 0.8 and 160. Color.rgb returns an opaque color.
        float a = 1 - alpha / 255f;
        return Color.rgb((int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5),
                (int) (Color.blue(color) * a + 0.5));
    }
}
