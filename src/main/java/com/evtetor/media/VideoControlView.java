/*
 * Player control layer that adds tap-to-toggle bars and a loading spinner on top of the ExoMedia
 * VideoControls base. Taps on the inflated main container flip a shared visibility flag. That flag
 * shows or hides the top and bottom bars, which live on the host page and are handed in through
 * setExternalControlView. An optional listener hears each change. setExternalControlView must run
 * before the first tap, since the toggle dereferences both bars.
 */
package com.evtetor.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.evtetor.R;

/**
 * 播放器控制层：点击播放区域显示或隐藏页面上的顶部与底部控制栏，加载中显示进度
 */
public class VideoControlView extends VideoControls {

    public interface OnControlerStateListener {
        void onShow();

        void onHide();
    }

    /*-----------------------------成员变量--------------------------*/
    public View mMainContainer;
    private View mLoading;
    private View mContainerTop;
    private View mContainerBottom;
    private OnControlerStateListener mOnControlerStateListener;
    /**
     * Starts true, so the first tap on the main container hides the bars.
     */
    private boolean mVisible = true;

    public VideoControlView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_control_view, this);
        mMainContainer = findViewById(R.id.main_container);
        mLoading = findViewById(R.id.pb_loading);
        mMainContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlInteractiveContainerVisiable(!mVisible);
            }
        });
    }

    /**
     * 页面上的控制栏与提示层，确认按钮关闭提示层
     */
    public void setExternalControlView(View containerTop, View containerBottom, final View hint, View confirm) {
        mContainerTop = containerTop;
        mContainerBottom = containerBottom;
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hint.setVisibility(View.GONE);
            }
        });
    }

    public void setOnControlerStateListener(OnControlerStateListener listener) {
        mOnControlerStateListener = listener;
    }

    /**
     * Stores the new state before touching the views, so the next tap always inverts what was last
     * requested. The listener, if set, is told only after both bars have changed.
     */
    public void setControlInteractiveContainerVisiable(boolean visible) {
        mVisible = visible;
        mContainerTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        mContainerBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (mOnControlerStateListener != null) {
            if (visible) {
                mOnControlerStateListener.onShow();
            } else {
                mOnControlerStateListener.onHide();
            }
        }
    }

    /** 播放下一个，显示加载 */
    public void playNext() {
        showLoading(false);
    }

    @Override
    public void showLoading(boolean initialLoad) {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoading() {
        mLoading.setVisibility(View.GONE);
    }
}
