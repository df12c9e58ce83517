/*
 * Stores history, favorite and download records in preferences. Each saved object is turned into
 * JSON and wrapped in a CacheDataEntity with its key. The wrapper is then serialized again under
 * "sp_key_cache_" plus that key. Keys come from computeKeyByCacheType, so an album and an article
 * with the same id never collide.
 */
package com.ralletro.flowapp.model.entity;

import com.ralletro.flowapp.model.bean.AlbumBean;
import com.ralletro.flowapp.model.bean.ArticleBean;
import com.ralletro.flowapp.utils.GsonUtil;
import com.ralletro.flowapp.utils.PreUtils;

/**
 * 播放历史、收藏与下载的缓存，按专辑（没有专辑时按文章）保存在偏好设置中
 */
public class ArticleCacheSupport {
    public static final int CACHE_TYPE_HISTORY = 1;
    public static final int CACHE_TYPE_FAVORITE = 2;
    public static final int CACHE_TYPE_DOWNLOAD = 3;
    private static final String SP_KEY_PREFIX = "sp_key_cache_";

    public static String computeKeyByCacheType(int cacheType, AlbumBean albumBean) {
        // E.g. CACHE_TYPE_FAVORITE with album id a1 gives "2_album_a1", stored as
        // "sp_key_cache_2_album_a1".
        return cacheType + "_album_" + albumBean.albumId;
    }

    public static String computeKeyByCacheType(int cacheType, ArticleBean articleBean) {
        return cacheType + "_article_" + articleBean.articleId;
    }

    /** 没有缓存为 null */
    public static CacheDataEntity find(String category) {
        // Callers read the saved object back with getData() and, for albums, parseAlbumBean.
        return GsonUtil.GsonToBean(PreUtils.getString(SP_KEY_PREFIX + category, ""), CacheDataEntity.class);
    }

    public static void save(String category, Object data) {
        CacheDataEntity entity = new CacheDataEntity(category, GsonUtil.GsonString(data));
        // Overwrites any earlier entry for the same key.
        PreUtils.putString(SP_KEY_PREFIX + category, GsonUtil.GsonString(entity));
    }

    public static AlbumBean parseAlbumBean(String data) {
        return GsonUtil.GsonToBean(data, AlbumBean.class);
    }

    public static void saveHistory(AlbumBean albumBean) {
        save(computeKeyByCacheType(CACHE_TYPE_HISTORY, albumBean), albumBean);
    }

    public static void saveHistory(ArticleBean articleBean) {
        save(computeKeyByCacheType(CACHE_TYPE_HISTORY, articleBean), articleBean);
    }

    public static boolean existFavorite(AlbumBean albumBean) {
        return find(computeKeyByCacheType(CACHE_TYPE_FAVORITE, albumBean)) != null;
    }

    /** 已收藏则取消，否则收藏 */
    public static void switchFavorite(AlbumBean albumBean) {
        String category = computeKeyByCacheType(CACHE_TYPE_FAVORITE, albumBean);
        if (existFavorite(albumBean)) {
            // Clears by writing an empty string under the same key rather than removing it.
            PreUtils.putString(SP_KEY_PREFIX + category, "");
        } else {
            save(category, albumBean);
        }
    }
}
