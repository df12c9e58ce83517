/*
 * Serializable article, so it can travel in intent extras. getDownloadUrl returns the first
 * VideoBean's videoSrc, or null when ListUtils.notEmpty rejects the list.
 */
package com.ralletro.flowapp.model.bean;

import com.ralletro.flowapp.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 文章：儿歌、故事、动画等，视频文章的 articleType 为 video
 */
public class ArticleBean implements Serializable {
    public String articleId;
    public String title;
    public String posterUrl;
    public String articleType;
    public String channelId;
    public String categoryId;
    public List<VideoBean> videos;

    /** 第一个视频的地址，没有视频为 null */
    public String getDownloadUrl() {
        return ListUtils.notEmpty(videos) ? videos.get(0).videoSrc : null;
    }
}
