/*
 * Singleton around the system DownloadManager that tracks downloads by their source URL.
 * enqueueRequest and attachListener register a completion callback or a progress listener in two
 * URL-keyed maps and start a main-thread poll. Every 500 ms the poll queries each registered URL,
 * reports progress, fires completion and drops finished entries, stopping once both maps are
 * empty. existFile and getUri run the same query once to find a successfully downloaded local
 * file.
 */
package com.ralletro.flowapp.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ralletro.flowapp.FlowApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 基于系统 DownloadManager 的下载：按地址找回下载的文件，轮询进度
 */
public class DownloadUtils {
    private static final long POLL_INTERVAL = 500;
    private static DownloadUtils sInstance;

    /*-----------------------------成员变量--------------------------*/
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by URL, so registering a second callback or listener for the same URL replaces the
     * first.
     */
    private final Map<String, DownloadCallback> mCallbacks = new HashMap<>();
    private final Map<String, DownloadListener> mListeners = new HashMap<>();

    public static synchronized DownloadUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadUtils();
        }
        return sInstance;
    }

    /*-----------------------------公共方法--------------------------*/
    public void enqueueRequest(Context context, DownloadCallback callback) {
        Uri uri = Uri.parse(callback.getUrl());
        // The file is named after the URL's last path segment, e.g. .../song.mp4 is saved as
        // song.mp4 in the app's external Movies directory.
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(uri.getLastPathSegment())
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES, uri.getLastPathSegment());
        getDownloadManager().enqueue(request);
        // Completion is detected only by polling, which this call starts.
        mCallbacks.put(callback.getUrl(), callback);
        poll();
    }

    public void attachListener(String url, DownloadListener listener) {
        mListeners.put(url, listener);
        poll();
    }

    /** 已下载完成 */
    public boolean existFile(String url) {
        return getUri(FlowApplication.getInstance(), url) != null;
    }

    /** 下载完成的本地文件，没有为 null */
    public Uri getUri(Context context, String url) {
        DownloadStatus status = new DownloadStatus();
        String localUri = query(url, status);
        // Both a successful status and a local URI are required; pending, running or failed
        // downloads give null.
        return status.status == DownloadManager.STATUS_SUCCESSFUL && localUri != null ? Uri.parse(localUri) : null;
    }

    /*-----------------------------私有方法--------------------------*/
    private DownloadManager getDownloadManager() {
        return (DownloadManager) FlowApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * 查询地址的下载，填入状态，返回本地文件地址；有完成的下载时取完成的那个
     */
    private String query(String url, DownloadStatus status) {
        String localUri = null;
        // Queries every download the manager reports, then filters here by exact match on the URI
        // string.
        Cursor cursor = getDownloadManager().query(new DownloadManager.Query());
        try {
            // Stops at the first successful match; otherwise the last matching row wins, e.g. rows
            // failed, successful, running give the successful one. With no match, status stays 0
            // and null is returned.
            while (cursor.moveToNext() && status.status != DownloadManager.STATUS_SUCCESSFUL) {
                if (url.equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)))) {
                    status.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    status.downloadedBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    status.totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                }
            }
        } finally {
            cursor.close();
        }
        return localUri;
    }

    private void poll() {
        // Removing first keeps at most one pending run, so repeated calls push the next poll back
        // to 500 ms after the latest call.
        mHandler.removeCallbacks(mPollRunnable);
        mHandler.postDelayed(mPollRunnable, POLL_INTERVAL);
    }

    /**
     * 轮询进行中的下载：进度交给监听，完成时回调 onComplete，完成或失败后不再轮询
     */
    private final Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            // Copies the keys because entries are removed from both maps inside the loop.
            Set<String> urls = new HashSet<>(mListeners.keySet());
            urls.addAll(mCallbacks.keySet());
            for (String url : urls) {
                DownloadStatus status = new DownloadStatus();
                query(url, status);
                DownloadListener listener = mListeners.get(url);
                if (listener != null) {
                    listener.fetchProgress(status);
                }
                // A URL not found yet keeps status 0 and stays registered. Only success or failure
                // ends tracking, and a failure drops the callback without calling it.
                if (status.status == DownloadManager.STATUS_SUCCESSFUL || status.status == DownloadManager.STATUS_FAILED) {
                    mListeners.remove(url);
                    DownloadCallback callback = mCallbacks.remove(url);
                    if (callback != null && status.status == DownloadManager.STATUS_SUCCESSFUL) {
                        callback.onComplete();
                    }
                }
            }
            // Reschedules itself while anything is tracked, so polling stops on its own once both
            // maps are empty.
            if (!mListeners.isEmpty() || !mCallbacks.isEmpty()) {
                mHandler.postDelayed(this, POLL_INTERVAL);
            }
        }
    };
}
