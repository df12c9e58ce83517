/*
 * Pairs a download address with caller data. DownloadUtils keys it by the address and calls
 * onComplete after that download succeeds.
 */
package com.ralletro.flowapp.download;

/**
 * 一个下载任务：地址与附带的数据，下载完成时回调 onComplete
 */
public class DownloadCallback {
    private final String mUrl;
    private final Object mData;

    public DownloadCallback(String url, Object data) {
        mUrl = url;
        mData = data;
    }

    public String getUrl() {
        return mUrl;
    }

    public Object getData() {
        return mData;
    }

    /** 下载完成，只回调一次 */
    public void onComplete() {
    }
}
