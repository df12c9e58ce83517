/*
 * Plain JUnit tests of AppModel, which turns a list of AdBean records into named ad slots. The
 * slot follows posId: 10137 is splash, 10138 is video and 0 is article. The union fields follow
 * advertiser: 1 is tx_gdt, 2 is bd_union and 3 is tt. Each setAdList call replaces the whole
 * mapping.
 */
package com.evtetor.xb.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralletro.flowapp.ads.AdEntity;
import com.ralletro.flowapp.model.bean.AdBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class AppModelTest {

    /**
     * appKey is "key" plus the advertiser, so advertiser 1 gives "key1", the adAppId checked
     * below.
     */
    private static AdBean ad(int advertiser, int posId, String adId) {
        AdBean bean = new AdBean();
        bean.advertiser = advertiser;
        bean.posId = posId;
        bean.adId = adId;
        bean.appKey = "key" + advertiser;
        return bean;
    }

    @Test
    public void asksForTheThreeSlots() {
        // Both sides are compared as sets, so the order of the returned ids does not matter.
        assertEquals(new HashSet<>(Arrays.asList(10137L, 0L, 10138L)), new HashSet<>(new AppModel().getAdPosIds()));
    }

    @Test
    public void mapsEachAdvertiserToItsSlots() {
        AppModel model = new AppModel();
        model.setAdList(Arrays.asList(ad(1, 10137, "gdt-splash"), ad(2, 10138, "bd-video"), ad(3, 0, "tt-native")));

        AdEntity splash = model.getAdEntity("splash_ad");
        assertEquals("tx_gdt", splash.adUnionID);
        assertEquals("gdt_splash", splash.adUnionType);
        assertEquals("union_ad", splash.adType);
        assertEquals("key1", splash.adAppId);

        AdEntity video = model.getAdEntity("video_ad");
        assertEquals("bd_union", video.adUnionID);
        // Advertiser 2 at slot 10138 gives union type gdt_banner, while advertiser 3 at the same
        // slot gives tt_banner in the next test.
        assertEquals("gdt_banner", video.adUnionType);
        assertEquals("bd-video", video.adPosId);

        AdEntity article = model.getAdEntity("article_ad");
        assertEquals("tt", article.adUnionID);
        assertEquals("native_ad", article.adType);
        // A tt native ad at slot 0 gets a count of 10; the bd_union one in the next test gets 0.
        assertEquals(10, article.count);
    }

    @Test
    public void laterAdWinsUnknownAdvertiserIsSkippedAndANewListDropsTheOld() {
        AppModel model = new AppModel();
        assertNull(model.getAdEntity("video_ad"));
        // Two ads share slot 10138 and the later one, advertiser 3, wins; advertiser 4 maps to no
        // union, so slot 10137 stays empty.
        model.setAdList(Arrays.asList(ad(1, 10138, "first"), ad(3, 10138, "second"), ad(4, 10137, "unknown")));
        assertEquals("tt_banner", model.getAdEntity("video_ad").adUnionType);
        assertEquals("second", model.getAdEntity("video_ad").adPosId);
        assertNull(model.getAdEntity("splash_ad"));

        model.setAdList(Collections.singletonList(ad(2, 0, "native")));
        assertNull(model.getAdEntity("video_ad"));
        assertEquals(0, model.getAdEntity("article_ad").count);
        model.setAdList(null);
        assertNull(model.getAdEntity("article_ad"));
    }
}
