/*
 * Recommendation card whose raw JSON items are parsed on demand. getItemList re-serializes each
 * element, converts it to an ArticleBean and caches the new list it builds on every call.
 * getCardItemBeans returns that cache, which is null until getItemList has run.
 */
package com.ralletro.flowapp.model.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralletro.flowapp.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐卡片：items 为服务端原样下发的条目，getItemList() 解析后由 getCardItemBeans() 取得
 */
public class CardBean {
    public String title;
    public JsonArray items;
    private transient List<ArticleBean> mCardItemBeans;

    public List<ArticleBean> getItemList() {
        mCardItemBeans = new ArrayList<>();
        if (items != null) {
            for (JsonElement item : items) {
                mCardItemBeans.add(GsonUtil.GsonToBean(item.toString(), ArticleBean.class));
            }
        }
        return mCardItemBeans;
    }

    public List<ArticleBean> getCardItemBeans() {
        return mCardItemBeans;
    }
}
