/*
 * Subclasses supply only a layout id and override whichever of the three public hooks they need,
 * since each hook does nothing by default.
 */
package com.ralletro.flowapp.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 页面基类：设置布局后依次调用 initView、initData、initListener
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the hooks, so findViewById calls inside initView and later hooks find the
        // inflated layout.
        setContentView(getContentViewId());
        initView();
        initData();
        initListener();
    }

    protected abstract int getContentViewId();

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }
}
