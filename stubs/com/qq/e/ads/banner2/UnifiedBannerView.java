/* Stand-in for GDT's banner (ad services are not rebuilt): a plain banner that names its slot. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class UnifiedBannerView extends TextView {

    public UnifiedBannerView(Activity activity, String posId) {
        super(activity);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#FFF3C4"));
        setTextColor(Color.BLACK);
        setVisibility(GONE);
        setText("广告 " + posId);
    }

    public void loadAD() {
        setVisibility(VISIBLE);
    }

    public void destroy() {
        setVisibility(GONE);
    }
}
