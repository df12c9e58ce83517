/*
 * Exercises the video player screen against canned server answers: an ad list, album a1 with three
 * articles (two mp4, one m3u8) and related articles. Network type, permissions, downloads and
 * dialogs are faked through Robolectric shadows. open() builds the screen from one extra plus an
 * album flag and waits until the list fills or the screen closes. What is playing is read from the
 * shadow of the first child of the video container. Tests cover play order and history,
 * favourites, downloads, sharing, the recommend panel on back, the ad banner, the mobile-data
 * prompt, the ban period and playback errors.
 */
package com.evtetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evtetor.R;
import com.evtetor.media.utils.TimeUtil;
import com.evtetor.test.TestServer;
import com.ralletro.flowapp.FlowApplication;
import com.ralletro.flowapp.model.bean.ArticleBean;
import com.ralletro.flowapp.model.entity.ArticleCacheSupport;
import com.ralletro.flowapp.utils.PreUtils;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
    /**
     * Article fixtures. s3's m3u8 source is the one the download test expects to be refused.
     */
    private static final String S1 = article("s1", "mp4", "http://media.example/s1.mp4");
    private static final String S2 = article("s2", "mp4", "http://media.example/s2.mp4");
    private static final String S3 = article("s3", "m3u8", "http://media.example/s3.m3u8");

    private ActivityController<PlayVideoActivity> controller;
    private PlayVideoActivity activity;

    /**
     * Builds one video article whose categoryId is song, which the relate request later sends as
     * category_id.
     */
    private static String article(String id, String type, String src) {
        return "{\"articleId\":\"" + id + "\",\"title\":\"t" + id + "\",\"articleType\":\"video\",\"channelId\":\"1\","
                + "\"categoryId\":\"song\",\"videos\":[{\"type\":\"" + type + "\",\"videoSrc\":\"" + src + "\"}]}";
    }

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
        // Ad list answer; the banner test waits until it yields a video_ad entry.
        TestServer.respond("/api/v1/ad/list", "{\"status\":0,\"data\":[{\"adId\":\"b1\",\"advertiser\":1,\"posId\":10138}]}");
        // Album a1 holds s1, s2 and s3, in play order.
        TestServer.respond("/api/v1/album", "{\"status\":0,\"data\":{\"albumId\":\"a1\",\"artilces\":[" + S1 + "," + S2 + "," + S3 + "]}}");
        // Two related articles, the count the recommend test waits for.
        TestServer.respond("/api/v1/article/relate", "{\"status\":0,\"data\":[{\"items\":[" + S2 + "," + S3 + "]}]}");
    }

    @Before
    public void onWifi() {
        TestServer.reset();
        // Every test starts on Wi-Fi, so no mobile-data prompt appears unless a test switches the
        // network.
        network(ConnectivityManager.TYPE_WIFI);
    }

    private static void network(int type) {
        Application app = RuntimeEnvironment.getApplication();
        // A negative type means offline, with no active network at all.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private PlayVideoActivity open(String key, Object value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class);
        // A Boolean value is put as a boolean extra and also sets KEY_ALBUM true; a String value
        // leaves KEY_ALBUM false. Any other type fails the cast.
        intent.putExtra(key, value instanceof Boolean ? (Boolean) value : (String) value).putExtra(PlayVideoActivity.KEY_ALBUM, value instanceof Boolean);
        controller = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        activity = controller.get();
        // Loading is asynchronous. Waiting for either a filled list or a closed screen covers both
        // normal playback and a hand-off to another player.
        TestServer.await(() -> activity.isFinishing() || list(R.id.rv_list).getAdapter().getItemCount() > 0);
        return activity;
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private VideoView video() {
        // The player is the first child of the video container, not a view with its own id.
        return (VideoView) ((ViewGroup) activity.findViewById(R.id.video_view)).getChildAt(0);
    }

    private String playing() {
        // The URI set on the shadow player; it is null while no source is set, as after declining
        // the mobile-data prompt.
        return shadowOf(video()).getVideoURIString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted, so assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the controls and taps a row of the list. */
    private void tapRow(int position) {
        click(R.id.main_container);
        list(R.id.rv_list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void idleFor(long millis) {
        // Advances the looper clock, which fires delayed posts such as the download progress poll
        // and the banner renewal the tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void albumByIdPlaysTheListInOrderAndResumesFromHistory() throws Exception {
        // First visit: with no history, playback starts at s1.
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        assertEquals("a1", TestServer.request("/api/v1/album").getRequestUrl().queryParameter("album_id"));
        assertEquals("http://media.example/s1.mp4", playing());
        assertEquals("ts1", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Prepared starts playback; completion moves to the next entry and shows the loading
        // spinner.
        shadowOf(video()).getOnPreparedListener().onPrepared(null);
        assertTrue(video().isPlaying());
        shadowOf(video()).getOnCompletionListener().onCompletion(null);
        assertEquals("http://media.example/s2.mp4", playing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_loading).getVisibility());

        // A fresh screen for the same album resumes at s2, the entry reached before.
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        assertEquals("http://media.example/s2.mp4", playing());
        tapRow(2);
        assertEquals("http://media.example/s3.m3u8", playing());
        // At the last entry, completion does not wrap around, and s3 stays loaded.
        shadowOf(video()).getOnCompletionListener().onCompletion(null);
        assertEquals("http://media.example/s3.m3u8", playing());
    }

    @Test
    public void aHistoryArticleThatLeftTheAlbumPlaysTheFirstEntry() throws Exception {
        // History points at s9, which the album does not contain, so playback falls back to the
        // first entry.
        ArticleCacheSupport.saveHistory(ArticleCacheSupport.parseAlbumBean(
                "{\"albumId\":\"a1\",\"currentArticle\":" + article("s9", "mp4", "http://media.example/s9.mp4") + "}"));
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        assertEquals("http://media.example/s1.mp4", playing());
        assertEquals("ts1", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void articleByIdIsFetchedAndPlayed() throws Exception {
        // A single article is fetched from the article path with article_id.
        TestServer.respond("/api/v1/article", "{\"status\":0,\"data\":" + S3 + "}");
        open(PlayVideoActivity.KEY_ARTICLE_ID, "s3");
        assertEquals("s3", TestServer.request("/api/v1/article").getRequestUrl().queryParameter("article_id"));
        assertEquals("http://media.example/s3.m3u8", playing());
        // The download control is shown for this m3u8 entry as well; the refusal only comes on
        // tap, as the download test checks.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_video_download).getVisibility());
    }

    @Test
    public void storedListAndAlbumPlayTheAlbumsCurrentArticle() throws Exception {
        // With the album flag set, the screen reads these stored keys. The list fills the rows,
        // the stored album's current article s2 plays, and no album request is made.
        PreUtils.putString("sp_key_video_list", "[" + S1 + "," + S2 + "]");
        PreUtils.putString("sp_key_album", "{\"albumId\":\"a9\",\"currentArticle\":" + S2 + "}");
        open(PlayVideoActivity.KEY_VIDEO_LIST, true);
        assertEquals(2, list(R.id.rv_list).getAdapter().getItemCount());
        assertEquals("http://media.example/s2.mp4", playing());
        assertNull(TestServer.request("/api/v1/album"));
    }

    @Test
    public void favouriteTogglesAndIsKept() throws Exception {
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        assertFalse(activity.findViewById(R.id.iv_video_favorite).isSelected());
        // The toggle is remembered across openings of the same album.
        click(R.id.iv_video_favorite);
        assertTrue(activity.findViewById(R.id.iv_video_favorite).isSelected());
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        assertTrue(activity.findViewById(R.id.iv_video_favorite).isSelected());
        click(R.id.iv_video_favorite);
        assertFalse(activity.findViewById(R.id.iv_video_favorite).isSelected());
    }

    @Test
    public void anMp4DownloadShowsProgressIsKeptAndPlaysFromTheFile() throws Exception {
        // With storage write permission granted, the tap starts a download at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        click(R.id.iv_video_download);
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Application.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        DownloadManager.Request request = manager.getRequest(0);
        assertEquals("http://media.example/s1.mp4", shadowOf(request).getUri().toString());
        // 50 of 200 bytes shows as 25% at the next poll, hence the 500 ms advance.
        shadowOf(request).setTotalSize(200);
        shadowOf(request).setBytesSoFar(50);
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        idleFor(500);
        assertEquals("25%", ((TextView) activity.findViewById(R.id.tv_down_progress)).getText().toString());
        // On success the progress label hides, the article is kept under 3_article_s1, and the
        // next visit plays the downloaded file.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        idleFor(500);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_down_progress).getVisibility());
        ArticleBean kept = ArticleCacheSupport.parseAlbumBean(ArticleCacheSupport.find("3_article_s1").getData()).currentArticle;
        assertEquals("s1", kept.articleId);
        // Tapping again after a finished download toasts the completed message.
        click(R.id.iv_video_download);
        assertEquals(activity.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast());
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        assertEquals(shadowOf(request).getDestination().toString(), playing());

        // s3 is an m3u8 stream, and tapping download on it toasts that it cannot be downloaded.
        tapRow(2);
        click(R.id.iv_video_download);
        assertEquals(activity.getString(R.string.can_not_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadWithoutPermissionAsksAndAFailedOneToasts() throws Exception {
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        // Without the permission, the tap toasts, asks for storage write access and queues no
        // download.
        click(R.id.iv_video_download);
        assertEquals(activity.getString(R.string.download_no_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Application.DOWNLOAD_SERVICE));
        assertEquals(0, manager.getRequestCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.iv_video_download);
        // A failed status toasts an error and keeps nothing stored for the article.
        shadowOf(manager.getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        idleFor(500);
        assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
        assertNull(ArticleCacheSupport.find("3_article_s1"));
    }

    @Test
    public void shareOpensTheChooserWithTheLink() throws Exception {
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        click(R.id.iv_video_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the share page for the playing article's id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("shareVideo.html?article_id=s1"));
    }

    @Test
    public void backShowsTheRecommendPanelFromTheServer() throws Exception {
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        // Playback is started first so that back can be seen to pause it.
        shadowOf(video()).getOnPreparedListener().onPrepared(null);
        // The first back pauses and shows a recommend panel, filled from a relate request sent
        // with the article's category. Go-play hides the panel and resumes; after a second back,
        // the panel's back button closes the screen.
        activity.onBackPressed();
        assertFalse(video().isPlaying());
        TestServer.await(() -> list(R.id.rv_recommend).getAdapter().getItemCount() == 2);
        assertEquals("song", TestServer.request("/api/v1/article/relate").getRequestUrl().queryParameter("category_id"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_video_recommend).getVisibility());
        click(R.id.btn_video_go_play);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_video_recommend).getVisibility());
        assertTrue(video().isPlaying());
        activity.onBackPressed();
        click(R.id.btn_video_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theVideoAdShowsWhileTheControlsAreHiddenAndIsRenewed() throws Exception {
        // The video ad slot comes from an asynchronous load, so the test waits for it before
        // opening.
        TestServer.await(() -> FlowApplication.getInstance().getAppModel().getAdEntity("video_ad") != null);
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        ViewGroup ad = activity.findViewById(R.id.video_ad);
        // While the controls are hidden, the banner holds one view, replaced by a new one after 30
        // s. Showing the controls removes it, and no renewal refills it while they are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.container_top).getVisibility());
        View first = ad.getChildAt(0);
        assertEquals(View.VISIBLE, ((ViewGroup) first).getChildAt(0).getVisibility());
        idleFor(30 * 1000);
        assertEquals(1, ad.getChildCount());
        assertNotSame(first, ad.getChildAt(0));
        click(R.id.main_container);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_bottom).getVisibility());
        assertEquals(0, ad.getChildCount());
        idleFor(30 * 1000);
        assertEquals(0, ad.getChildCount());
        // Confirm leaves the hint overlay gone.
        click(R.id.iv_confirm);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_hint).getVisibility());
    }

    @Test
    public void withoutAVideoAdSlotNoBannerIsAdded() throws Exception {
        // With no ad list there is no video_ad slot, so no banner is added.
        FlowApplication.getInstance().getAppModel().setAdList(null);
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        assertEquals(View.GONE, activity.findViewById(R.id.container_top).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.video_ad)).getChildCount());
    }

    @Test
    public void onMobileDataTheDialogAsksAndContinueIsRemembered() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data a prompt asks first; declining leaves no source loaded.
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(playing());

        // On the next opening, continuing plays s1 and is remembered.
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://media.example/s1.mp4", playing());
        // Clears the earlier dialogs, so a null latest dialog afterwards proves no prompt was
        // shown on the third opening.
        ShadowDialog.reset();
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(playing());
    }

    @Test
    public void aYoukuSourceOpensItsOwnPlayer() throws Exception {
        // This html article is handed to a separate web player, and this screen closes.
        TestServer.respond("/api/v1/article", "{\"status\":0,\"data\":" + article("c1", "html", "https://v.youku.com/c1.html") + "}");
        open(PlayVideoActivity.KEY_ARTICLE_ID, "c1");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoYoukuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        PlayVideoYoukuActivity youku = Robolectric.buildActivity(PlayVideoYoukuActivity.class, next).setup().get();
        assertEquals("https://v.youku.com/c1.html", shadowOf((WebView) youku.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Formats the current time plus an offset as 24-hour H:M without padding; for example, 9:05
     * gives 9:5.
     */
    private static String timeOfDay(int minutesFromNow) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutesFromNow);
        return calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
    }

    @Test
    public void inTheBanPeriodAPreparedVideoDoesNotStart() throws Exception {
        // With no window stored, no time counts as banned.
        assertFalse(TimeUtil.isBanTime());
        // A window running from an hour ahead to an hour ago does not cover now, while one from an
        // hour ago to an hour ahead does.
        PreUtils.putString(TimeUtil.SP_KEY_BAN_START_TIME, timeOfDay(60));
        PreUtils.putString(TimeUtil.SP_KEY_BAN_END_TIME, timeOfDay(-60));
        assertFalse(TimeUtil.isBanTime());
        PreUtils.putString(TimeUtil.SP_KEY_BAN_START_TIME, timeOfDay(-60));
        PreUtils.putString(TimeUtil.SP_KEY_BAN_END_TIME, timeOfDay(60));
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        // Inside the window a prepared video stays paused and a parental-control dialog explains
        // why. Neither pausing and resuming the screen nor go-play on the recommend panel starts
        // it.
        shadowOf(video()).getOnPreparedListener().onPrepared(null);
        assertFalse(video().isPlaying());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.paretal_control_time_interval),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        controller.pause().resume();
        assertFalse(video().isPlaying());
        activity.onBackPressed();
        click(R.id.btn_video_go_play);
        assertFalse(video().isPlaying());
    }

    @Test
    public void aPlaybackErrorOfflineClearsLoadingAndToasts() throws Exception {
        open(PlayVideoActivity.KEY_ALBUM_ID, "a1");
        // Going offline before the error makes the handler hide the spinner and toast the
        // no-network message.
        network(-1);
        shadowOf(video()).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(activity.getString(R.string.network_not_connect), ShadowToast.getTextOfLatestToast());
    }
}
