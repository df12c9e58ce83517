/*
 * Wrapper persisted by ArticleCacheSupport. data holds the saved object's JSON, which the reader
 * must parse again, e.g. with parseAlbumBean.
 */
package com.ralletro.flowapp.model.entity;

/**
 * 一条缓存：category 为 ArticleCacheSupport.computeKeyByCacheType 算出的键，data 为 JSON
 */
public class CacheDataEntity {
    public String category;
    private String data;

    public CacheDataEntity(String category, String data) {
        this.category = category;
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
