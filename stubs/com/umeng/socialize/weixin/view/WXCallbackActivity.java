/*
 * Stand-in for the Umeng share SDK's WeChat callback screen (the SDK is not served here). It only
 * closes itself: sign-in and share services are not rebuilt.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once; Umeng's handles WeChat's reply first.
        finish();
    }
}
