/*
 * Turns an ad list into per-placement AdEntity objects: a fixed table maps three placement keys to
 * position ids, setAdList stores the list and rebuilds the key-to-entity map from it, and
 * getAdEntity reads that map. The constructor fills the table first, since parsing and getAdPosIds
 * both read it. The other getters return fixed configuration strings.
 */
package com.evtetor.xb.model;

import com.ralletro.flowapp.ads.AdEntity;
import com.ralletro.flowapp.model.BaseAppModel;
import com.ralletro.flowapp.model.IAppModel;
import com.ralletro.flowapp.model.bean.AdBean;
import com.ralletro.flowapp.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppModel extends BaseAppModel implements IAppModel{

    /*-----------------------------成员变量--------------------------*/
    private Map<String, Long> mAdPosMap;
    private List<AdBean> mAdList;
    /**
     * Placement key to entity, rebuilt on each setAdList; stays null until the first call, which
     * getAdEntity checks for.
     */
    private Map<String,AdEntity> mAdEntityMap;
    /*-----------------------------构造方法--------------------------*/
    public AppModel() {
        super();
        // Must run before any parse or getAdPosIds call, since both dereference the position table
        // without a null check.
        initAdPosMap();
    }

    @Override
    public String getUmengAppkey() {
        return "YOUR_UMENG_APPKEY";
    }
    @Override
    public String getUmengPushSecret() {
        return "YOUR_UMENG_PUSH_SECRET";
    }
    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }
    @Override
    public String getConfigWxAppKey() {
        return "YOUR_WX_APP_KEY";
    }

    @Override
    public String getConfigWxAppSecret() {
        return "YOUR_WX_APP_SECRET";
    }
    @Override
    public String getConfigQQAppKey() {
        return "YOUR_QQ_APP_KEY";
    }

    @Override
    public String getConfigQQAppSecret() {
        return "YOUR_QQ_APP_SECRET";
    }

    @Override
    public void setAdList(List<AdBean> beans) {
        mAdList = beans;
        // A null or empty list yields an empty map rather than a null one.
        parseAdEntityMap();
    }


    @Override
    public List<AdBean> getAdList() {
        return mAdList;
    }

    @Override
    public List<Long> getAdPosIds() {
        // Values come out in HashMap iteration order, which is unspecified, so callers should not
        // rely on the list's order.
        List<Long> posList = new ArrayList<>();
        for (Map.Entry<String, Long> p: mAdPosMap.entrySet()){
            posList.add(p.getValue());
        }
        return posList;
    }
    @Override
    public AdEntity getAdEntity(String adKey) {
        // Returns null before the first setAdList, or when no ad in the latest list matched the
        // placement key.
        return mAdEntityMap == null? null : mAdEntityMap.get(adKey);
    }


    /**
     * An override must still put all three keys, because parseAdEntityMap calls intValue on each
     * lookup and would throw on a missing one.
     */
    protected void initAdPosMap() {
        mAdPosMap = new HashMap<>();
        mAdPosMap.put("splash_ad", 10137L);
        mAdPosMap.put("article_ad", 0L);
        mAdPosMap.put("video_ad", 10138L);
    }


    protected void parseAdEntityMap() {
        mAdEntityMap = new HashMap<>();
        if (!ListUtils.notEmpty(mAdList)){
            return;
        }
        // Ads later in the list overwrite earlier ones for the same placement; an advertiser value
        // other than 1, 2 or 3 leaves its entity unstored.
        for (AdBean ad: mAdList){
            AdEntity adEntity = new AdEntity();
            adEntity.adAppId = ad.appKey;
            adEntity.adPosId = ad.adId;
            if (ad.advertiser == 1){
                adEntity.adUnionID = "tx_gdt";
                // The three position ids are distinct, so each ad matches at most one placement,
                // and a posId of 0 selects article_ad.
                if (ad.posId == mAdPosMap.get("splash_ad").intValue()){
                    adEntity.adType = "union_ad";
                    adEntity.adUnionType = "gdt_splash";
                    mAdEntityMap.put("splash_ad",adEntity);
                }
                if (ad.posId == mAdPosMap.get("article_ad").intValue()){
                    adEntity.adType = "native_ad";
                    adEntity.count = 10;
                    mAdEntityMap.put("article_ad",adEntity);
                }
                if (ad.posId == mAdPosMap.get("video_ad").intValue()){
                    adEntity.adType = "union_ad";
                    adEntity.adUnionType = "gdt_banner";
                    mAdEntityMap.put("video_ad",adEntity);
                }
            }else if(ad.advertiser == 2){
                adEntity.adUnionID = "bd_union";
                if (ad.posId == mAdPosMap.get("splash_ad").intValue()){
                    adEntity.adType = "union_ad";
                    adEntity.adUnionType = "bd_splash";
                    mAdEntityMap.put("splash_ad", adEntity);
                }
                if (ad.posId == mAdPosMap.get("article_ad").intValue()){
                    adEntity.adType = "native_ad";
                    mAdEntityMap.put("article_ad",adEntity);
                }
                if (ad.posId == mAdPosMap.get("video_ad").intValue()){
                    adEntity.adType = "union_ad";
                    adEntity.adUnionType = "gdt_banner";
                    mAdEntityMap.put("video_ad",adEntity);
                }
            }else if (ad.advertiser == 3){
                adEntity.adUnionID = "tt";
                if (ad.posId == mAdPosMap.get("splash_ad").intValue()){
                    adEntity.adType = "union_ad";
                    adEntity.adUnionType = "tt_splash";
                    mAdEntityMap.put("splash_ad",adEntity);
                }
                if (ad.posId == mAdPosMap.get("article_ad").intValue()){
                    adEntity.adType = "native_ad";
                    adEntity.count = 10;
                    mAdEntityMap.put("article_ad",adEntity);
                }
                // Example: advertiser 3 with posId 10138 gets adUnionID tt, adType union_ad and
                // adUnionType tt_banner, and is stored under video_ad.
                if (ad.posId == mAdPosMap.get("video_ad").intValue()){
                    adEntity.adType = "union_ad";
                    adEntity.adUnionType = "tt_banner";
                    mAdEntityMap.put("video_ad",adEntity);
                }
            }
        }
    }

}
