/*
 * Per-app configuration holding third-party keys plus ad data. FlowApplication reads getAdPosIds
 * at start and stores the fetched ads through setAdList.
 */
package com.ralletro.flowapp.model;

import com.ralletro.flowapp.ads.AdEntity;
import com.ralletro.flowapp.model.bean.AdBean;

import java.util.List;

/**
 * 每个应用的配置模型：第三方平台的Key与广告位
 */
public interface IAppModel {

    String getUmengAppkey();

    String getUmengPushSecret();

    String getAppId();

    String getConfigWxAppKey();

    String getConfigWxAppSecret();

    String getConfigQQAppKey();

    String getConfigQQAppSecret();

    void setAdList(List<AdBean> beans);

    List<AdBean> getAdList();

    /** 需要向服务端请求广告的广告位id */
    List<Long> getAdPosIds();

    /** 广告位名称对应的广告，没有则为null */
    AdEntity getAdEntity(String adKey);
}
