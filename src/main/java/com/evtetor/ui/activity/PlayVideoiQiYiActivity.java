package com.evtetor.ui.activity;

/**
 * 爱奇艺视频的播放页
 */
public class PlayVideoiQiYiActivity extends PlayVideoWebActivity {
}
