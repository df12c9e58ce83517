/* Stand-in for the Umeng share SDK's image: the thumbnail of a share, not drawn here. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * Ignores resId, unlike Umeng's, which keeps the image.
     */
    public UMImage(Context context, int resId) {
    }
}
