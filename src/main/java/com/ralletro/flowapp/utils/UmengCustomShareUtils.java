/*
 * Builds a Umeng web-link share with a title and a thumbnail taken from a drawable resource, then
 * opens the share panel for the activity.
 */
package com.ralletro.flowapp.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享
 */
public class UmengCustomShareUtils {
    /** 分享时带上描述 */
    private final boolean mWithContent;

    public UmengCustomShareUtils(boolean withContent) {
        mWithContent = withContent;
    }

    public void shareLink(Activity activity, String url, String title, String content, int thumbResId) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        // When the instance is built with the flag off, the content argument is ignored and the
        // link has no description.
        if (mWithContent) {
            web.setDescription(content);
        }
        web.setThumb(new UMImage(activity, thumbResId));
        new ShareAction(activity).withMedia(web).open();
    }
}
