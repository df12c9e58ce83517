/*
 * Pairs Umeng page tracking with session tracking, so each screen reports its page name and its
 * resume or pause in one call; page start comes before resume, and page end before pause.
 */
package com.ralletro.flowapp.utils;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面统计
 */
public class AnalyticsUtil {

    public static void resumeAndPageStart(Activity activity, String pageName) {
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(activity);
    }

    public static void pauseAndPageEnd(Activity activity, String pageName) {
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(activity);
    }
}
