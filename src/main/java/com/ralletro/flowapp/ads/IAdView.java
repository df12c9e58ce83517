package com.ralletro.flowapp.ads;

/**
 * 广告联盟的广告视图，加到容器后调用 render() 展示
 */
public interface IAdView {
    /**
     * Call after the view has been added to its container.
     */
    void render();

    /**
     * AdLoader.destory calls this before removing the view.
     */
    void destroy();
}
