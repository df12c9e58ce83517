/*
 * Records a finished download as a fresh AlbumBean holding only the album's id and title plus the
 * article. The record is stored under the article's download key, so saving the same article again
 * overwrites it. data must be an ArticleBean, or the cast throws.
 */
package com.evtetor.utils;

import com.ralletro.flowapp.model.bean.AlbumBean;
import com.ralletro.flowapp.model.bean.ArticleBean;
import com.ralletro.flowapp.model.entity.ArticleCacheSupport;

/**
 * 下载记录：下载完成的文章连同它的专辑
 */
public class DownloadCacheUtils {

    /**
     * @param data 下载的文章
     * @param albumBean 文章所在专辑，可以为 null
     */
    public static void saveDownload(Object data, AlbumBean albumBean) {
        ArticleBean articleBean = (ArticleBean) data;
        AlbumBean download = new AlbumBean();
        if (albumBean != null) {
            download.albumId = albumBean.albumId;
            download.title = albumBean.title;
        }
        download.currentArticle = articleBean;
        ArticleCacheSupport.save(ArticleCacheSupport.computeKeyByCacheType(ArticleCacheSupport.CACHE_TYPE_DOWNLOAD, articleBean), download);
    }
}
