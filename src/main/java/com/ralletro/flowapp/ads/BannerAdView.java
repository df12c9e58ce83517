/*
 * Frame wrapper that holds one SDK banner view. It forwards render and destroy to the matching SDK
 * call, choosing by the banner's runtime class.
 */
package com.ralletro.flowapp.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTBannerView;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * 广点通或头条的横幅广告
 */
public class BannerAdView extends FrameLayout implements IAdView {
    private final View mBanner;

    public BannerAdView(Context context, View banner) {
        super(context);
        mBanner = banner;
        addView(banner);
    }

    @Override
    public void render() {
        // Any banner that is not a UnifiedBannerView is cast to TTBannerView, so only those two
        // types may be passed to the constructor.
        if (mBanner instanceof UnifiedBannerView) {
            ((UnifiedBannerView) mBanner).loadAD();
        } else {
            ((TTBannerView) mBanner).loadAd();
        }
    }

    @Override
    public void destroy() {
        if (mBanner instanceof UnifiedBannerView) {
            ((UnifiedBannerView) mBanner).destroy();
        } else {
            ((TTBannerView) mBanner).destroy();
        }
        removeAllViews();
    }
}
