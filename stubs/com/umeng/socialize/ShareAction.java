/*
 * Stand-in for the Umeng share SDK's ShareAction (share services are not rebuilt): open() shows the
 * platform's share chooser with the title, the description and the link.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private UMWeb mWeb;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public void open() {
        String text = mWeb.getDescription() == null ? mWeb.toUrl() : mWeb.getDescription() + "\n" + mWeb.toUrl();
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text);
        mActivity.startActivity(Intent.createChooser(send, mWeb.getTitle()));
    }
}
