/*
 * Turns an AdEntity into a GDT or TT banner view wrapped as an IAdView, and later tears down the
 * ad views held in a page container.
 */
package com.ralletro.flowapp.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTBannerView;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.Collections;

/**
 * 按广告位的联盟类型加载广告
 */
public class AdLoader {

    /**
     * 横幅广告（gdt_banner、tt_banner）交给监听；没有广告或其他类型回调 onNoAD
     */
    public static void load(Activity activity, AdEntity adEntity, AdListener<IAdView> listener) {
        // The listener is called synchronously, with exactly one onNoAD or one onADLoaded carrying
        // a single wrapped banner. The banner is created but not yet loaded, so the caller adds it
        // to a container and calls render().
        View banner = null;
        if (adEntity != null && "gdt_banner".equals(adEntity.adUnionType)) {
            banner = new UnifiedBannerView(activity, adEntity.adPosId);
        } else if (adEntity != null && "tt_banner".equals(adEntity.adUnionType)) {
            banner = new TTBannerView(activity, adEntity.adAppId, adEntity.adPosId);
        }
        if (banner == null) {
            listener.onNoAD();
        } else {
            listener.onADLoaded(Collections.<IAdView>singletonList(new BannerAdView(activity, banner)));
        }
    }

    /**
     * 移除并销毁容器中的广告
     */
    public static void destory(Activity activity, int containerId) {
        ViewGroup container = activity.findViewById(containerId);
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof IAdView) {
                ((IAdView) container.getChildAt(i)).destroy();
            }
        }
        // Each IAdView child is destroyed first so its SDK banner is released; then all children,
        // ad or not, are detached.
        container.removeAllViews();
    }
}
