/*
 * Fragment base that hosts an AgentWebX5 (Tencent X5) web view in ll_fragment_container, with no
 * progress indicator, and starts at about:blank unless a subclass overrides getUrl. Callers then
 * navigate with loadUrl and read getCurrentUrl. getWebViewClient is a hook for subclasses; the
 * default client keeps the default URL handling and does nothing when a page starts. The web view
 * is destroyed in onDestroyView.
 */
package com.ralletro.flowapp.ui.base;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.just.agentwebX5.AgentWebX5;
import com.just.agentwebX5.DefaultWebClient;
import com.ralletro.flowapp.R;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * <p>基于AgentX5的WebFragment基类,可根据实际继承进行拓展
 */
public class BaseX5WebFragment extends BaseFragment {

    /**
     * Default start page returned by getUrl.
     */
    public static final String ABOUT_BLANK = "about:blank";
    protected ViewGroup mWebContainer;
    protected AgentWebX5 mAgentWeb;

    @Override
    protected int getContentViewId() {
        return R.layout.segment_base_web;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mWebContainer = rootView.findViewById(R.id.ll_fragment_container);
        // Needs mWebContainer found first, since it is the web view's parent. The version check
        // below has an empty body.
        initAgentWeb();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        }
    }

    @Override
    protected void loadData() {

    }

    protected void initAgentWeb() {
        mAgentWeb = AgentWebX5.with(this)
                .setAgentWebParent(mWebContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWebx5的父控件，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams,第一个参数和第二个参数应该对应。
                .closeDefaultIndicator()
                .setWebChromeClient(mWebChromeClient) // 腾讯X5 WebClient
                .setWebViewClient(getWebViewClient()) // 腾讯X5 WebViewClient
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用
                .interceptUnkownScheme()
                .setSecurityType(AgentWebX5.SecurityType.strict) // 设置安全类型
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings。
                .go(getUrl());
    }

    /**
     * Called once, during initAgentWeb; override to choose the first page.
     */
    public String getUrl() {
        return ABOUT_BLANK;
    }

    /**
     * Needs initView to have run, since mAgentWeb is created there.
     */
    public void loadUrl(String url) {
        mAgentWeb.getLoader().loadUrl(url);
    }

    /**
     * Returns the URL the web view currently reports; before any loadUrl this is the start page.
     */
    public String getCurrentUrl() {
        return mAgentWeb.getWebCreator().get().getUrl();
    }

    /**
     * Called once, while initAgentWeb builds the web view; override to supply a different client.
     */
    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(webView, request);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
        };
    }

    /**
     * Progress and title events are not shown anywhere.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    public void onDestroyView() {
        // The web view is destroyed before the fragment view is torn down.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

}
