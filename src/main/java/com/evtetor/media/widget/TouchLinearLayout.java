/*
 * Bar container that runs the normal LinearLayout touch handling and then always reports the event
 * as consumed, so touches on a bar never reach the player view beneath.
 */
package com.evtetor.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 播放器上的控制栏：触摸不会落到下面的播放区域
 */
public class TouchLinearLayout extends LinearLayout {

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
