package com.ralletro.flowapp.model.entity;

/**
 * 一条缓存：category 为 ArticleCacheSupport.computeKeyByCacheType 算出的键，data 为 JSON
 */
public class CacheDataEntity {
    public String category;
    public int cacheType;
    public long time;
    private String data;

    public CacheDataEntity(String category, int cacheType, String data) {
        this.category = category;
        this.cacheType = cacheType;
        this.data = data;
        this.time = System.currentTimeMillis();
    }

    public String getData() {
        return data;
    }
}
