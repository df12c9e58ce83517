/*
 * Extends the shared application base for the children's song apps. It tracks the most recently
 * resumed activity and uses it as the host for the parental-control dialog. onCreate registers a
 * lifecycle callback whose only active hook, onActivityResumed, replaces a weak reference.
 * showParetalControlDialog reads that reference to build an AlertDialog on whatever page is in
 * front.
 */
package com.evtetor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.ralletro.flowapp.FlowApplication;

import java.lang.ref.WeakReference;

/**
 * 儿歌应用的Application基类：记录当前页面，家长控制提示
 */
public abstract class KidApplication extends FlowApplication {

    /** 家长控制：禁止观看的时间段 */
    public static final int PARETAL_CONTROL_MODE_TIME_INTERVAL = 1;

    /*-----------------------------成员变量--------------------------*/
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);

    /**
     * Works only when the running Application is a KidApplication subclass; otherwise the cast
     * throws ClassCastException.
     */
    public static KidApplication getInstance() {
        return (KidApplication) FlowApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Held weakly so a finished activity can still be collected. It is never cleared
                // on pause or destroy, so it keeps pointing at the last resumed page while that
                // page is still reachable.
                mCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 在当前页面上提示家长控制
     *
     * @param mode 控制方式，现只有 PARETAL_CONTROL_MODE_TIME_INTERVAL
     */
    public void showParetalControlDialog(int mode) {
        Activity activity = mCurrentActivity.get();
        // Either nothing has been resumed yet or the last page has been collected, so there is no
        // window for the dialog and it is skipped.
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setTitle(R.string.paretal_control_title)
                .setMessage(R.string.paretal_control_time_interval)
                .setPositiveButton(R.string.paretal_control_confirm, null)
                .show();
    }
}
