package com.evtetor;

import com.ralletro.flowapp.FlowApplication;

/**
 * 儿歌应用的Application基类
 */
public abstract class KidApplication extends FlowApplication {

    public static KidApplication getInstance() {
        return (KidApplication) FlowApplication.getInstance();
    }
}
