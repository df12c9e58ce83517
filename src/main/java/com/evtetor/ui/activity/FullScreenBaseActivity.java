/*
 * Base for full-screen pages: it sets the window's fullscreen flag before super.onCreate, ahead of
 * anything the base activity does with the window.
 */
package com.evtetor.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.ralletro.flowapp.ui.base.BaseActivity;

/**
 * 全屏页面基类
 */
public abstract class FullScreenBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
