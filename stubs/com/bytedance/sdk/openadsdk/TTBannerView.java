/* Stand-in for Pangle's banner (ad services are not rebuilt): a plain banner that names its slot. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class TTBannerView extends TextView {

    public TTBannerView(Context context, String appId, String codeId) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#D7F0FF"));
        setTextColor(Color.BLACK);
        setVisibility(GONE);
        setText("广告 " + codeId);
    }

    public void loadAd() {
        setVisibility(VISIBLE);
    }

    public void destroy() {
        setVisibility(GONE);
    }
}
