package com.ralletro.flowapp.model.bean;

/**
 * 服务端下发的广告
 */
public class AdBean {
    /** 广告联盟的应用id */
    public String appKey;
    /** 广告联盟的广告位id */
    public String adId;
    /** 广告主：1 广点通，2 百度，3 头条 */
    public int advertiser;
    /** 应用内的广告位id */
    public int posId;
}
