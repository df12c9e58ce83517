package com.ralletro.flowapp.ads;

/**
 * 一个广告位的广告：联盟、类型与联盟的应用id和广告位id
 */
public class AdEntity {
    /**
     * AdLoader reads this only for tt_banner. adPosId is used for both banner types.
     */
    public String adAppId;
    public String adPosId;
    /** 广告联盟：tx_gdt、bd_union、tt */
    public String adUnionID;
    /** union_ad 或 native_ad */
    public String adType;
    /** 联盟的广告形式，如 gdt_banner、tt_banner */
    public String adUnionType;
    /** 原生广告一次请求的条数 */
    public int count;
}
