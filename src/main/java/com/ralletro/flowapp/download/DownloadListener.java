/*
 * Receives each polled DownloadStatus for an address on the main thread.
 */
package com.ralletro.flowapp.download;

/**
 * 下载进度，轮询时回调
 */
public interface DownloadListener {
    void fetchProgress(DownloadStatus downloadStatus);
}
