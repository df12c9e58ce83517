/*
 * Album with its article list and the article currently playing.
 */
package com.ralletro.flowapp.model.bean;

import java.util.List;

/**
 * 专辑：一组文章，currentArticle 为正在播放的一篇
 */
public class AlbumBean {
    public String albumId;
    public String title;
    public List<ArticleBean> artilces;
    public ArticleBean currentArticle;
}
