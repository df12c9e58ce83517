/*
 * Progress snapshot. getProgress gives 100 on success; otherwise it gives downloaded*100/total in
 * long arithmetic, e.g. 30 of 120 bytes is 25, and 0 while the total is unknown.
 */
package com.ralletro.flowapp.download;

import android.app.DownloadManager;

/**
 * 下载状态：status 为 DownloadManager 的状态（16 为失败）
 */
public class DownloadStatus {
    public int status;
    public long downloadedBytes;
    public long totalBytes;

    /** 百分比 */
    public int getProgress() {
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            return 100;
        }
        return totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
    }
}
