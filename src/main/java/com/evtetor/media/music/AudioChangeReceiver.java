/*
 * Broadcast receiver whose onReceive is empty, so every intent delivered to it is ignored.
 */
package com.evtetor.media.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
