/*
 * Base activity that hosts an AgentWebX5 (Tencent X5) web view loading the url intent extra, under
 * a bar with back, close and refresh buttons and a title. The web view client tracks one load at a
 * time: onPageStarted clears isError and posts a WebPageEvent, onReceivedError sets it, and
 * onPageFinished shows either the state view's retry screen or the web container, shows close only
 * when there is back history, and loads any script from getInjectJs. The retry button reloads
 * getUrl. Resume, pause and destroy are forwarded to the AgentWeb lifecycle. Subclasses customize
 * the page through getUrl and getInjectJs.
 */
package com.ralletro.flowapp.ui.base;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.nukc.stateview.StateView;
import com.just.agentwebX5.AgentWebX5;
import com.just.agentwebX5.ChromeClientCallbackManager;
import com.just.agentwebX5.DefaultWebClient;
import com.ralletro.flowapp.R;
import com.ralletro.flowapp.listener.event.WebPageEvent;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>基于AgentX5的WebActivity基类
 *
 */
public abstract class BaseX5WebActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView mBtnBack;
    protected ImageView mBtnClose;
    protected ImageView mBtnRefresh;
    protected ViewGroup mContainer;
    protected TextView mTitleTextView;
    /**
     * Set by onReceivedError and read in onPageFinished to choose between the retry view and the
     * content. Each page load clears it when it starts, so one failure shows retry only for that
     * load.
     */
    private boolean isError = false;

    /**
     * Created in initView. The lifecycle methods check it for null, but onClick and onKeyDown
     * assume it exists.
     */
    protected AgentWebX5 mAgentWeb;

    @Override
    protected int getContentViewId() {
        return R.layout.common_base_web;
    }

    @Override
    protected View getStateViewRoot() {
        // Retry and content states replace the fl_page_content area.
        return findViewById(R.id.fl_page_content);
    }

    @Override
    public void initView() {
        super.initView();
        mContainer = findViewById(R.id.ll_fragment_container);
        mBtnBack = findViewById(R.id.iv_back);
        mBtnClose = findViewById(R.id.iv_close);
        mBtnRefresh = findViewById(R.id.iv_refresh);
        // Stays hidden until onPageFinished finds back history.
        mBtnClose.setVisibility(View.GONE);
        mTitleTextView = findViewById(R.id.tv_nav_title);
        // Must follow the lookup of mContainer, which becomes the web view's parent; loading of
        // getUrl starts here.
        initAgentWeb();
    }

    protected void initAgentWeb() {
        mAgentWeb = AgentWebX5.with(this)//传入Activity
                .setAgentWebParent(mContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWebx5的父控件，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams,第一个参数和第二个参数应该对应。
                .useDefaultIndicator()
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setReceivedTitleCallback(mCallback)
                .setWebChromeClient(mWebChromeClient) // 腾讯X5 WebClient
                .setWebViewClient(mWebViewClient) // 腾讯X5 WebViewClient
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用
                .interceptUnkownScheme()
                .setSecutityType(AgentWebX5.SecurityType.strict) // 设置安全类型
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings。
                .go(getUrl());
    }

    @Override
    public void initListener() {
        super.initListener();
        mBtnBack.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Cleared here as well as in onPageStarted, so the retry load starts with no stale
                // error.
                isError = false;
                //加载失败后，重新加载
                mAgentWeb.getLoader().loadUrl(getUrl());
            }
        });
    }

    /**
     * 获取JS
     */
    protected String getInjectJs() {
        // Null or empty means nothing is injected. Any other string is passed to loadUrl after
        // every page finishes, so it has to be loadable as a URL, for example a javascript: URL.
        return null;
    }

    /**
     * 获取跳转Url
     */
    public String getUrl() {
        // A missing or empty extra gives "" instead of null.
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) url = "";
        return url;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.iv_back){
            //如果不是第一页，则返回上一页，否则关闭当前页面
            if (mAgentWeb.getWebCreator().get().canGoBack()) {
                mAgentWeb.back();
            }else {
                finish();
            }
        }
        if(id == R.id.iv_close){
            finish();
        }
        if(id == R.id.iv_refresh){
            mAgentWeb.getWebCreator().get().reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, for example so back can navigate web history; unhandled
        // keys go to the default handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Null check covers a resume before initView has created the web view.
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }


    /**
     * Field initializers run at construction, before initView, so this client exists when
     * initAgentWeb passes it on.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isError = false;
            // 1: 页面开始加载
            EventBus.getDefault().post(new WebPageEvent(1, url));
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            isError = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isError) {
                mStateView.showRetry();
                mContainer.setVisibility(View.GONE);
            } else {
                mStateView.showContent();
                mContainer.setVisibility(View.VISIBLE);
            }
            // Close is offered only when back would navigate inside the web view instead of
            // closing the screen.
            if (mAgentWeb.getWebCreator().get().canGoBack()) {
                mBtnClose.setVisibility(View.VISIBLE);
            } else {
                mBtnClose.setVisibility(View.GONE);
            }
            // Runs after every finished page, including error pages.
            String injectJs = getInjectJs();
            if (!TextUtils.isEmpty(injectJs)) {
                mAgentWeb.getLoader().loadUrl(injectJs);
            }
        }
    };

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles longer than 10 characters are cut to 10 and get "..." appended, so a
            // 14-character title is shown as its first 10 characters followed by "...".
            if (mTitleTextView != null && !TextUtils.isEmpty(title)
                    && title.length() > 10) {
                title = title.substring(0, 10).concat("...");
            }
            mTitleTextView.setText(title);
        }
    };

    /**
     * Sets the title without truncation.
     */
    private ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mTitleTextView != null) {
                mTitleTextView.setText(title);
            }
        }
    };

}
