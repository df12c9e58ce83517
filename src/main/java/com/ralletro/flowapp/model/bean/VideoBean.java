/*
 * One video source; videoSrc is what getDownloadUrl returns.
 */
package com.ralletro.flowapp.model.bean;

import java.io.Serializable;

/**
 * 文章的视频源
 */
public class VideoBean implements Serializable {
    /** mp4、html 等 */
    public String type;
    public String videoSrc;
}
