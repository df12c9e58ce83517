/*
 * Stand-in for ExoMedia's VideoView (ExoMedia is not served here): hands playback to the platform's
 * android.widget.VideoView. A start() before the source is prepared is not remembered; the
 * OnPreparedListener decides whether a prepared video starts.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.exception.NativeMediaPlaybackException;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends RelativeLayout {
    private final android.widget.VideoView mVideoView;
    private final ImageView mPreview;
    private VideoControls mControls;
    private boolean mPrepared;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new android.widget.VideoView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(mVideoView, params);
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mPreview.setVisibility(View.GONE);
                if (mControls != null) {
                    mControls.finishLoading();
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                return mOnErrorListener != null && mOnErrorListener.onError(new NativeMediaPlaybackException(what, extra));
            }
        });
    }

    public void setControls(VideoControls controls) {
        if (mControls != null) {
            removeView(mControls);
        }
        mControls = controls;
        if (controls != null) {
            controls.setVideoView(this);
            addView(controls);
        }
    }

    public void setPreviewImage(int resId) {
        mPreview.setImageResource(resId);
        mPreview.setVisibility(View.VISIBLE);
    }

    /** A null uri stops playback and clears the source. */
    public void setVideoURI(Uri uri) {
        mPrepared = false;
        if (uri == null) {
            mVideoView.stopPlayback();
        } else if (mControls != null) {
            mControls.showLoading(true);
        }
        mVideoView.setVideoURI(uri);
    }

    public void start() {
        if (mPrepared) {
            mVideoView.start();
        }
    }

    public void pause() {
        mVideoView.pause();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void stopPlayback() {
        mPrepared = false;
        mVideoView.stopPlayback();
    }

    /**
     * This only stops playback; ExoMedia's release() frees the underlying player.
     */
    public void release() {
        stopPlayback();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
