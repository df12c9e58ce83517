/* Stand-in for the Umeng share SDK's UMShareAPI: no share platform answers here, so results are dropped. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI sInstance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /**
     * Drops results, unlike Umeng's, which forwards them to share listeners.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
