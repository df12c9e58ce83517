/*
 * Fields naming the album, article and current video for resuming playback.
 */
package com.ralletro.flowapp.model.bean;

/**
 * 视频播放页的续播状态
 */
public class VideoRePalyBean {
    /** 列表来自偏好设置 */
    public boolean videoList;
    public String albumId;
    public String articleId;
    public ArticleBean currentVideo;
}
