/*
 * Base for play pages whose source is a web page. It inflates a layout holding a WebView, enables
 * JavaScript and loads the address of the first video of the ArticleBean passed in the intent.
 */
package com.evtetor.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtetor.R;
import com.ralletro.flowapp.model.bean.ArticleBean;

/**
 * 网页视频源的播放页：全屏打开 current_video 文章第一个视频的网页
 */
public abstract class PlayVideoWebActivity extends FullScreenBaseActivity {

    private WebView mWebView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_play_video_web;
    }

    @Override
    public void initView() {
        super.initView();
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        super.initData();
        ArticleBean articleBean = (ArticleBean) getIntent().getSerializableExtra(PlayVideoActivity.KEY_CURRENT_VIDEO);
        mWebView.loadUrl(articleBean.getDownloadUrl());
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
