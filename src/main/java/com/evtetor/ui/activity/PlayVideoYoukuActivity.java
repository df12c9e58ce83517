package com.evtetor.ui.activity;

/**
 * 优酷视频的播放页
 */
public class PlayVideoYoukuActivity extends PlayVideoWebActivity {
}
