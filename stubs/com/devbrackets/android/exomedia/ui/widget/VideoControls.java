/*
 * Stand-in for ExoMedia's controls base (ExoMedia is not served here): a layer over the video view
 * that the view tells when loading starts and ends.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class VideoControls extends RelativeLayout {
    protected VideoView videoView;

    public VideoControls(Context context) {
        super(context);
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    /** @param initialLoad true when a new source starts loading */
    public abstract void showLoading(boolean initialLoad);

    public abstract void finishLoading();
}
