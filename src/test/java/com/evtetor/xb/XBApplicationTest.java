/*
 * Robolectric tests of the app's startup and its merged manifest. The server is started and given
 * its ad-list reply once, in @BeforeClass, before any test method runs. The first test checks the
 * application singleton, two global constants, the single model and the ad list fetched at
 * startup. The second test checks the noisy-audio receiver and three declared permissions.
 */
package com.evtetor.xb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;

import com.evtetor.KidApplication;
import com.evtetor.application.GlobalConstant;
import com.evtetor.media.music.AudioChangeReceiver;
import com.evtetor.test.TestServer;
import com.ralletro.flowapp.ads.AdEntity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XBApplicationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
        // One ad from advertiser 3 at slot 10138; AppModelTest shows AppModel turns that into the
        // video_ad slot with union type tt_banner, as the first test expects.
        TestServer.respond("/api/v1/ad/list",
                "{\"status\":0,\"data\":[{\"appKey\":\"app1\",\"adId\":\"banner1\",\"advertiser\":3,\"posId\":10138}]}");
    }

    @Test
    public void startsWithItsFlagsOneModelAndTheAdList() throws Exception {
        final XBApplication app = (XBApplication) RuntimeEnvironment.getApplication();
        assertSame(app, KidApplication.getInstance());
        assertEquals("", GlobalConstant.ME_ACTIVE_LABEL);
        assertFalse(GlobalConstant.ENABLE_REWARD);
        assertSame(app.getAppModel(), app.getAppModel());

        // The list arrives asynchronously after startup, so wait until the model holds the video
        // slot before reading it.
        TestServer.await(() -> app.getAppModel().getAdEntity("video_ad") != null);
        AdEntity ad = app.getAppModel().getAdEntity("video_ad");
        assertEquals("tt_banner", ad.adUnionType);
        assertEquals("banner1", ad.adPosId);
        // The model's request must name every slot that AppModel.getAdPosIds() returns: 10137,
        // 10138 and 0.
        String posIds = TestServer.request("/api/v1/ad/list").getRequestUrl().queryParameter("pos_ids");
        assertTrue(posIds, posIds.contains("10137") && posIds.contains("10138") && posIds.contains("0"));
    }

    @Test
    public void manifestRegistersTheReceiverAndDeclaresThePermissions() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY), 0);
        assertEquals(AudioChangeReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Manifest resolves to the class in this package, not android.Manifest, so these are the
        // app's own permission names; getPermissionInfo throws NameNotFoundException for one that
        // is not declared.
        for (String permission : new String[]{Manifest.permission.C2D_MESSAGE, Manifest.permission.MESSAGE,
                Manifest.permission.MIPUSH_RECEIVE}) {
            assertNotNull(pm.getPermissionInfo(permission, 0));
        }
    }
}
