/*
 * Plays an ordered list of videos in a full-screen player, with a side list, favorites, download,
 * share and a recommendation panel. initData builds the list in one of three ways: from
 * preferences named by intent flags, from an album request, or from a single-article request. Each
 * path ends in playFirstVideo, which calls play. play records the current video, saves history,
 * and either streams, plays a downloaded copy or hands off to another activity. Ad loading is tied
 * to the control overlay: while controls are hidden, an ad is reloaded every 30 seconds through
 * mAutoLoadAdHandler, and showing the controls cancels that cycle.
 */
package com.evtetor.ui.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devbrackets.android.exomedia.core.exception.NativeMediaPlaybackException;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.evtetor.KidApplication;
import com.evtetor.R;
import com.evtetor.media.VideoControlView;
import com.evtetor.media.utils.TimeUtil;
import com.evtetor.media.widget.TouchLinearLayout;
import com.evtetor.ui.adpter.VideoPlayAdapter;
import com.evtetor.ui.adpter.VideoRecommendAdapter;
import com.evtetor.utils.AppCommonUtils;
import com.evtetor.utils.DownloadCacheUtils;
import com.ralletro.flowapp.FlowApplication;
import com.ralletro.flowapp.ads.AdEntity;
import com.ralletro.flowapp.ads.AdListener;
import com.ralletro.flowapp.ads.AdLoader;
import com.ralletro.flowapp.ads.IAdView;
import com.ralletro.flowapp.download.DownloadCallback;
import com.ralletro.flowapp.download.DownloadListener;
import com.ralletro.flowapp.download.DownloadStatus;
import com.ralletro.flowapp.download.DownloadUtils;
import com.ralletro.flowapp.model.IAppModel;
import com.ralletro.flowapp.model.bean.AlbumBean;
import com.ralletro.flowapp.model.bean.ArticleBean;
import com.ralletro.flowapp.model.bean.CardBean;
import com.ralletro.flowapp.model.bean.ResultBean;
import com.ralletro.flowapp.model.bean.VideoBean;
import com.ralletro.flowapp.model.bean.VideoRePalyBean;
import com.ralletro.flowapp.model.entity.ArticleCacheSupport;
import com.ralletro.flowapp.model.entity.CacheDataEntity;
import com.ralletro.flowapp.utils.AnalyticsUtil;
import com.ralletro.flowapp.utils.GsonUtil;
import com.ralletro.flowapp.utils.ListUtils;
import com.ralletro.flowapp.utils.PreUtils;
import com.ralletro.flowapp.utils.ResourceUtils;
import com.ralletro.flowapp.utils.ToastUtils;
import com.ralletro.flowapp.utils.UmengCustomShareUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers this screen under the router path "/play/video", so other screens can open it by path
 * and pass the KEY_ extras below.
 */
@Route(path = "/play/video")
public class PlayVideoActivity extends FullScreenBaseActivity implements OnPreparedListener, View.OnClickListener {

    /**
     * KEY_VIDEO_LIST and KEY_ALBUM are boolean flags, not data; when true, initData reads the list
     * or album as JSON from the preferences keys "sp_key_video_list" and "sp_key_album".
     * KEY_CURRENT_VIDEO carries a serializable ArticleBean that selects the starting entry.
     */
    public static final String KEY_VIDEO_LIST = "video_list";
    public static final String KEY_ALBUM = "album";
    public static final String KEY_CURRENT_VIDEO = "current_video";
    public static final String KEY_ALBUM_ID = "album_id";
    public static final String KEY_ARTICLE_ID = "article_id";

    /**
     * Bound to the main looper, so mAutoLoadAdRunnable always runs on the UI thread; it is set to
     * null in onDestroy after its callbacks are removed.
     */
    private Handler mAutoLoadAdHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getContentViewId() {
        return R.layout.activity_play_video;
    }

    VideoView                videoView;
    VideoControlView         videoControlView;
    private TextView         tvTitle;
    private TouchLinearLayout mContainerTop;
    private TouchLinearLayout mContainerBottom;
    private RelativeLayout    mRlHint;
    private ImageView         mIvConfirm;
    private ImageView         mBtnFavorite;
    private ImageView         mBtnDownload;
    private ImageView         mBtnShare;
    private TextView          mDownProgress;
    private VideoPlayAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mVideoDownload;

    private String          mAlbumId;
    private AlbumBean       mAlbumBean;
    private List<ArticleBean> mVideoList;
    private ArticleBean     mArticleBean;
    /**
     * Shared snapshot of what is playing (list flag, album id, article id, current video); play()
     * writes it to preferences and posts it on EventBus on every switch.
     */
    private VideoRePalyBean mVideoRePalyBean;
    private String          mArticleId;

    private RelativeLayout      rlVideoRecommend;
    private RecyclerView        rvRecommend;
    private VideoRecommendAdapter mRecommendAdapter;
    private View                btnVideoBack;
    private View                btnVideoGoPlay;

    private ImageView ivBack;

    @Override
    public void initView() {
        super.initView();

        mContainerTop = findViewById(R.id.container_top);
        mContainerBottom = findViewById(R.id.container_bottom);
        mRlHint = findViewById(R.id.rl_hint);
        mIvConfirm = findViewById(R.id.iv_confirm);
        mBtnFavorite = findViewById(R.id.iv_video_favorite);
        mBtnDownload = findViewById(R.id.iv_video_download);
        mBtnShare = findViewById(R.id.iv_video_share);
        mDownProgress = findViewById(R.id.tv_down_progress);
        mVideoDownload = findViewById(R.id.rl_video_download);
        videoView = findViewById(R.id.video_view);
        // The control view is created in code and given the layout's top and bottom bars, hint
        // area and confirm icon, so those external views act as part of the player's controls.
        videoControlView = new VideoControlView(this);
        videoView.setControls(videoControlView);
        videoControlView.setExternalControlView(mContainerTop, mContainerBottom, mRlHint, mIvConfirm);
        videoControlView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoControlView.requestLayout();
        mRecyclerView = findViewById(R.id.rv_list);

        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);


        rlVideoRecommend = findViewById(R.id.rl_video_recommend);
        rvRecommend = findViewById(R.id.rv_recommend);
        btnVideoBack = findViewById(R.id.btn_video_back);
        btnVideoGoPlay = findViewById(R.id.btn_video_go_play);
    }

    /**
     * Called when the media is ready. Inside a ban period, playback is not started and the
     * parental-control dialog opens instead.
     */
    @Override
    public void onPrepared() {
        if (TimeUtil.isBanTime()) {
            KidApplication.getInstance().showParetalControlDialog(KidApplication.PARETAL_CONTROL_MODE_TIME_INTERVAL);
        }else{
            videoView.start();
        }
    }

    /**
     * Falls back to an empty AdEntity when no app model exists; otherwise uses the "video_ad"
     * entry. Only the first loaded ad is added to the video_ad container and rendered.
     */
    private void initAd() {
        AdEntity adEntity = new AdEntity();
        IAppModel appModel = FlowApplication.getInstance().getAppModel();


        if (appModel != null) {
            adEntity = appModel.getAdEntity("video_ad");
        }

        AdLoader.load(this, adEntity, new AdListener<IAdView>() {
            @Override
            public void onADLoaded(List<IAdView> ads) {
                if (ads == null) {
                    return;
                }
                IAdView firstAd = ads.get(0);
                if (firstAd == null) {
                    return;
                }
                View adView = (View) firstAd;
                ViewGroup adContainer = findViewById(R.id.video_ad);

                adContainer.addView(adView);

                firstAd.render();
            }

            @Override
            public void onNoAD() {

            }
        });
    }

    /**
     * Removes whatever ad AdLoader placed in the video_ad container; called from onDestroy.
     */
    private void destroyAd() {
        AdLoader.destory(this, R.id.video_ad);
    }


    /**
     * mAdapter is created here and is used by initListener. The list source is chosen in this
     * order: an album and a list both from preferences are shown as is; otherwise a non-empty
     * album id triggers loadAlbumData, then an article id triggers loadArticleData, then a
     * preference list alone is shown.
     */
    @Override
    public void initData() {
        super.initData();

        initRecommend();

        mVideoRePalyBean = new VideoRePalyBean();
        mAdapter = new VideoPlayAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAlbumId = getIntent().getStringExtra(KEY_ALBUM_ID);

        // Marking videoList in the replay bean records that this session's list came from
        // preferences.
        if (getIntent().getBooleanExtra(KEY_VIDEO_LIST, false)) {
            String videoListStr = PreUtils.getString("sp_key_video_list", "");
            mVideoList = GsonUtil.JsonToList(videoListStr, ArticleBean.class);
            mVideoRePalyBean.videoList = true;
        }
        if (getIntent().getBooleanExtra(KEY_ALBUM, false)) {
            String str = PreUtils.getString("sp_key_album", "");
            mAlbumBean = GsonUtil.GsonToBean(str, AlbumBean.class);
        }

        mArticleId = getIntent().getStringExtra(KEY_ARTICLE_ID);
        mVideoRePalyBean.albumId = mAlbumId;
        mVideoRePalyBean.articleId = mArticleId;
        // Example: with KEY_ALBUM set but an empty stored list and a non-empty album id, this
        // branch is skipped and the album is fetched over the network.
        if (mAlbumBean != null && ListUtils.notEmpty(mVideoList)) {
            mAdapter.setNewData(mVideoList);

        } else if (!TextUtils.isEmpty(mAlbumId)) {
            loadAlbumData();
        } else if (!TextUtils.isEmpty(mArticleId)) {
            loadArticleData();
        } else if (!ListUtils.isEmpty(mVideoList)) {
            mAdapter.setNewData(mVideoList);

        }


    }

    private void initRecommend() {

        mRecommendAdapter = new VideoRecommendAdapter();
        rvRecommend.setLayoutManager(new LinearLayoutManager(this));
        rvRecommend.setAdapter(mRecommendAdapter);

    }


    /**
     * Attaches player, button and list listeners, then calls playFirstVideo. That call only plays
     * something when initData already filled mVideoList synchronously; the network loaders call
     * playFirstVideo again once their data arrives.
     */
    @Override
    public void initListener() {
        super.initListener();

        // onHide loads an ad and starts the 30-second reload cycle; onShow removes the ad and
        // cancels the pending reload, so ads appear only while the controls are hidden.
        videoControlView.setOnControlerStateListener(new VideoControlView.OnControlerStateListener() {
            @Override
            public void onHide() {
                initAd();
                mAutoLoadAdHandler.postDelayed(mAutoLoadAdRunnable, 30 * 1000);
            }

            @Override
            public void onShow() {
                AdLoader.destory(PlayVideoActivity.this, R.id.video_ad);
                mAutoLoadAdHandler.removeCallbacks(mAutoLoadAdRunnable);
            }
        });

        btnVideoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hides the recommendation panel opened by onBackPressed and resumes playback unless a ban
        // period is active.
        btnVideoGoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlVideoRecommend.setVisibility(View.GONE);
                if (!TimeUtil.isBanTime()) {
                    videoView.start();
                }
            }
        });

        mBtnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFavorite();
            }
        });
        // Downloads are offered only when the first video entry's type is "mp4" and the article
        // has a non-empty download URL; other types show a can't-download toast.
        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mArticleBean != null) {
                    String videoType = getVideoType(mArticleBean);
                    if("mp4".equals(videoType)){
                        String fileUrl = mArticleBean.getDownloadUrl();
                        if (!TextUtils.isEmpty(fileUrl)) {
                            onDownloadFile(fileUrl);
                        }
                    }else{
                        ToastUtils.showToast(ResourceUtils.getString(R.string.can_not_download));
                    }

                }
            }
        });
        // Builds a share title from the article title and a share link carrying the article id,
        // then shares through the Umeng helper. With no current article, only a toast is shown.
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mArticleBean != null) {
                    String title = "宝宝正在听《" + mArticleBean.title + "》";
                    String url = "http://share.example/kid/dist/page/shareVideo.html?article_id=" + mArticleBean.articleId;
                    String content = "里面还有好多儿歌故事，身边的宝宝都在使用，可喜欢了";
                    UmengCustomShareUtils umengCustomShareUtils = new UmengCustomShareUtils(true);
                    umengCustomShareUtils.shareLink(PlayVideoActivity.this, url, title, content, R.mipmap.ic_launcher);

                } else {
                    ToastUtils.showToast("没有要分享的内容");
                }
            }
        });

        videoView.setOnPreparedListener(this);


        // When a video ends, it advances to the next entry; playNext also restarts the ad reload
        // cycle.
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                playNext();
                videoControlView.playNext();
            }
        });
        // Clears the loading state and warns when the device has no network connection. It returns
        // false, so the video view treats the error as not handled.
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {

                videoControlView.finishLoading();

                if (e instanceof NativeMediaPlaybackException) {
                }
                if (e instanceof ExoPlaybackException) {
                    ExoPlaybackException exoPlaybackException = (ExoPlaybackException) e;
                    if (exoPlaybackException.type == ExoPlaybackException.TYPE_SOURCE) {
                    }
                }
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.network_not_connect));
                }

                return false;
            }
        });

        // Runs after setOnControlerStateListener, so any onShow or onHide this tap on the overlay
        // triggers reaches the listener above.
        videoControlView.mMainContainer.performClick();

        ivBack.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArticleBean articleBean = (ArticleBean) adapter.getItem(position);
                // Clicking the entry that is already playing (same articleId) does nothing. Any
                // other entry starts playing, and the control area is made visible.
                if (mArticleBean == null || articleBean==null || !mArticleBean.articleId.equals(articleBean.articleId)) {
                    play(articleBean, position);
                    videoControlView.setControlInteractiveContainerVisiable(true);
                }
            }
        });
        playFirstVideo();


    }

    /**
     * Fetches one article by mArticleId. On status 0, it appends the article to mVideoList
     * (creating the list if needed), shows it, and picks the start entry. Failures are only
     * logged.
     */
    public void loadArticleData() {
        String url = "http://content.example/api/v1/article";
        Map<String, String> params = new HashMap<>();
        params.put("article_id", mArticleId);
        FlowApplication.getInstance().apiService().getArticle(url, params).enqueue(new Callback<ResultBean<ArticleBean>>() {
            @Override
            public void onResponse(Call<ResultBean<ArticleBean>> call, Response<ResultBean<ArticleBean>> response) {
                ResultBean<ArticleBean> resultBean = response.body();
                if (resultBean != null && resultBean.status == 0) {
                    ArticleBean articleBean = response.body().data;
                    if (mVideoList == null) {
                        mVideoList = new ArrayList<ArticleBean>();
                    }
                    mVideoList.add(articleBean);
                    mAdapter.setNewData(mVideoList);
                    playFirstVideo();
                }
            }

            @Override
            public void onFailure(Call<ResultBean<ArticleBean>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    /**
     * Fills the recommendation panel with related videos for the given article, by channel and
     * category. Only the first returned card's items are shown; failures leave the panel as it
     * was.
     */
    private void loadRecommend(ArticleBean articleBean) {
        String url = "http://recommend.example/api/v1/article/relate";
        if (articleBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("article_id", articleBean.articleId);
            params.put("channel_id", articleBean.channelId);
            params.put("category_id", articleBean.categoryId);
            params.put("type", "video");
            FlowApplication.getInstance().apiService().getRecommendData(url, params).enqueue(new Callback<ResultBean<List<CardBean>>>() {
                @Override
                public void onResponse(Call<ResultBean<List<CardBean>>> call, Response<ResultBean<List<CardBean>>> response) {
                    ResultBean<List<CardBean>> resultBean = response.body();
                    if (resultBean != null && resultBean.status == 0) {
                        List<CardBean> cardBeans = resultBean.data;

                        if (ListUtils.notEmpty(cardBeans)) {
                            CardBean cardBean = cardBeans.get(0);
                            cardBean.getItemList();
                            mRecommendAdapter.setNewData(cardBean.getCardItemBeans());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResultBean<List<CardBean>>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Fetches the album with page_size 1000, so the album's articles arrive in one page. On status
     * 0, the album becomes mAlbumBean and its articles become the list before playFirstVideo
     * chooses the start entry.
     */
    public void loadAlbumData() {
        String url = "http://content.example/api/v1/album";
        Map<String, String> params = new HashMap<>();
        params.put("album_id", mAlbumId);
        params.put("page_size", "1000");
        FlowApplication.getInstance().apiService().getAlbum(url, params).enqueue(new Callback<ResultBean<AlbumBean>>() {
            @Override
            public void onResponse(Call<ResultBean<AlbumBean>> call, Response<ResultBean<AlbumBean>> response) {
                ResultBean<AlbumBean> resultBean = response.body();
                if (resultBean != null && resultBean.status == 0) {
                    AlbumBean albumBean = response.body().data;
                    mVideoList = albumBean.artilces;
                    mAdapter.setNewData(mVideoList);
                    mAdapter.setAlbumBean(albumBean);
                    mAlbumBean = albumBean;
                    playFirstVideo();
                }
            }

            @Override
            public void onFailure(Call<ResultBean<AlbumBean>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.resumeAndPageStart(this, "视频播放详情页");
        // Outside a ban period, starts playback each time the screen resumes, including after
        // onStop has called stopPlayback. In a ban period a held video stays held.
        if (!TimeUtil.isBanTime()) {
            videoView.start();
        }
    }

    /**
     * Pauses only when actually playing, so a video held during a ban period or a prompt is not
     * touched.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.pauseAndPageEnd(this, "视频播放详情页");
        if(videoView.isPlaying()){
            videoView.pause();
        }
    }

    /**
     * Stopping playback on every stop releases the stream while the screen is hidden; onResume
     * starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        videoView.stopPlayback();
    }

    /**
     * The handler is cleared before being nulled, so no pending ad reload can run against a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
        destroyAd();

        mAutoLoadAdHandler.removeCallbacksAndMessages(null);
        mAutoLoadAdHandler = null;
    }

    /**
     * Replaces the current ad with a freshly loaded one and reposts itself. This keeps reloading
     * every 30 seconds until onShow, playNext or onDestroy removes the callback.
     */
    private Runnable mAutoLoadAdRunnable = new Runnable() {
        @Override
        public void run() {
            AdLoader.destory(PlayVideoActivity.this, R.id.video_ad);
            initAd();
            mAutoLoadAdHandler.postDelayed(mAutoLoadAdRunnable, 30 * 1000);
        }
    };

    /**
     * Only the top back icon is routed here; it behaves like the system back key.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.iv_back){
            onBackPressed();
        }
    }

    /**
     * The start video is the first one found among three sources: the KEY_CURRENT_VIDEO extra, the
     * album's currentArticle, and the album's saved history entry in ArticleCacheSupport.
     */
    private void playFirstVideo() {
        ArticleBean articleBean = (ArticleBean) getIntent().getSerializableExtra(KEY_CURRENT_VIDEO);
        if (articleBean == null && mAlbumBean != null && mAlbumBean.currentArticle != null) {
            articleBean = mAlbumBean.currentArticle;
        }
        // The history lookup needs an album, because the cache key is computed from mAlbumBean
        // with the history cache type.
        if (articleBean == null && mAlbumBean != null) {
            String category = ArticleCacheSupport.computeKeyByCacheType(ArticleCacheSupport.CACHE_TYPE_HISTORY, mAlbumBean);
            CacheDataEntity cacheDataEntity = ArticleCacheSupport.find(category);
            if (cacheDataEntity != null) {
                AlbumBean cacheAlbumBean = ArticleCacheSupport.parseAlbumBean(cacheDataEntity.getData());
                if (cacheAlbumBean != null) {
                    if (cacheAlbumBean.currentArticle != null) {
                        articleBean = cacheAlbumBean.currentArticle;
                    }
                }
            }
        }
        // When no start video was found, or it matches no entry in the list, the first entry plays.
        if (ListUtils.notEmpty(mVideoList)) {
            if (articleBean != null) {
                //使用历史
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    ArticleBean item = mAdapter.getData().get(i);
                    if (articleBean.articleId.equals(item.articleId)) {
                        play(item, i);
                        return;
                    }
                }
            }
            play(mVideoList.get(0), 0);
        }
    }

    /**
     * Moves selection one entry up. At position 0 or below, nothing happens.
     */
    private void playPrev(){
        int position = mAdapter.getSelectedPosition();
        if(position>0){
            position = position - 1;
            play(mAdapter.getItem(position), position);
        }
    }

    /**
     * getNextPosition returns -1 when there is no next entry, and then the current video stays.
     * The ad cycle is reset either way: pending reload cancelled, ad replaced, reload rescheduled
     * 30 seconds out.
     */
    private void playNext() {
        int position = mAdapter.getNextPosition();
        if (position != -1) {
            play(mAdapter.getItem(position), position);
        }
        mAutoLoadAdHandler.removeCallbacks(mAutoLoadAdRunnable);
        AdLoader.destory(this, R.id.video_ad);
        initAd();
        mAutoLoadAdHandler.postDelayed(mAutoLoadAdRunnable, 30 * 1000);
    }


    /**
     * Plays the entry, marks it selected in the list, and refreshes the favorite icon. With an
     * album, the album is saved to history with this entry as its currentArticle, which is what
     * playFirstVideo reads back later. Without one, the article alone is saved.
     */
    protected void play(ArticleBean articleBean, int selectPosition) {
        play(articleBean);
        mAdapter.setSelectedPosition(selectPosition);
        checkFavorite();
        if (mAlbumBean != null) {
            mAlbumBean.currentArticle = articleBean;
            ArticleCacheSupport.saveHistory(mAlbumBean);
        } else {
            if (articleBean != null) {
                ArticleCacheSupport.saveHistory(articleBean);
            }
        }
    }

    /**
     * Persists and broadcasts the replay bean before any checks, so listeners see every switch,
     * including null. Only entries whose articleType is "video" change mArticleBean and the
     * player.
     */
    protected void play(ArticleBean articleBean) {
        mVideoRePalyBean.currentVideo = articleBean;
        PreUtils.putString("sp_key_video_repaly", GsonUtil.GsonString(mVideoRePalyBean));
        EventBus.getDefault().post(mVideoRePalyBean);

        if (articleBean != null) {
            if ("video".equals(articleBean.articleType)) {
                mArticleBean = articleBean;
                // Only the first VideoBean of an article is played. An "html" source whose address
                // contains either of two hosts is handed to a dedicated activity, and this screen
                // finishes.
                VideoBean videoBean = articleBean.videos.get(0);
                if("html".equals(videoBean.type) && videoBean.videoSrc.contains("youku.com")){
                    playYoukuVideo();
                    return;
                }
                else if("html".equals(videoBean.type) && videoBean.videoSrc.contains("iqiyi.com")){
                    playIqiyiVideo();
                    return;
                }

                String videoTitle = articleBean.title;
                String videoUrl = videoBean.videoSrc;

                tvTitle.setText(videoTitle);

                // Shows a black preview and pauses the old stream before the new URI is set, so
                // the previous video does not keep playing during the switch.
                videoView.setPreviewImage(R.drawable.background_black);
                videoView.pause();
                // A URI from DownloadUtils means a downloaded copy exists and plays at once. Only
                // remote URLs go through checkAndPlay's mobile-data prompt.
                Uri uri = DownloadUtils.getInstance().getUri(this, videoUrl);
                if (uri == null) {
                    uri = Uri.parse(videoUrl);
                    checkAndPlay(uri);
                } else {
                    videoView.setVideoURI(uri);
                }
            }
            // Visibility follows mArticleBean, which was updated above only for "video" entries.
            if (AppCommonUtils.allowDownload(mArticleBean)) {
                mVideoDownload.setVisibility(View.VISIBLE);
            } else {
                mVideoDownload.setVisibility(View.GONE);
            }

        }
    }

    private void checkAndPlay(final Uri uri) {
        // Ask before streaming over mobile data unless the user already allowed it
        boolean hasWiFi = false;
        // Example: on mobile data with the switch unset, hasWiFi stays false and the dialog opens.
        // On any other network, or once the switch is true, the URI is set at once.
        if(PreUtils.getBoolean("sp_key_no_wifi_play_video_switch",false) || !NetworkUtils.isMobileData()){
            hasWiFi = true;
        }
        if (!hasWiFi) {
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AlertDialog)
                .setMessage(ResourceUtils.getString(R.string.play_video_not_wifi))
                .setNegativeButton(ResourceUtils.getString(R.string.play_video_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining clears the video URI, so nothing streams over mobile data.
                        videoView.setVideoURI(null);
                    }
                })
                .setPositiveButton(ResourceUtils.getString(R.string.play_video_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        videoView.setVideoURI(uri);
                        // Accepting stores the switch, so later videos stream over mobile data
                        // without asking again.
                        PreUtils.putBoolean("sp_key_no_wifi_play_video_switch", true);
                    }
                })
                .create();
            alertDialog.show();
        } else {
            videoView.setVideoURI(uri);
        }
    }


    /**
     * Favorites are kept per album. Without an album, the icon always shows as not selected.
     */
    protected void checkFavorite() {
        if (mAlbumBean == null) {
            mBtnFavorite.setSelected(false);
        } else {
            mBtnFavorite.setSelected(ArticleCacheSupport.existFavorite(mAlbumBean));
        }
    }

    /**
     * Toggles the album's favorite state and then redraws the icon from storage. Without an album,
     * only the redraw happens.
     */
    protected void switchFavorite() {
        if (mAlbumBean != null) {
            ArticleCacheSupport.switchFavorite(mAlbumBean);
        }
        checkFavorite();
    }

    public VideoView getVideoView() {
        return videoView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back does not leave the screen here: it pauses playback, shows the recommendation panel and
     * loads related videos. Leaving happens through that panel's back button, which calls
     * finish().
     */
    @Override
    public void onBackPressed() {
        if(videoView.isPlaying())
        {
            videoView.pause();
        }
        rlVideoRecommend.setVisibility(View.VISIBLE);
        loadRecommend(mArticleBean);
    }


    /****************************************Download File Start**********************************************************/

    protected String getVideoType(ArticleBean articleBean) {
        // Returns the type of the first VideoBean, or null when there is no article or its video
        // list is empty.
        if (articleBean != null && ListUtils.notEmpty(articleBean.videos)) {
            VideoBean videoBean = articleBean.videos.get(0);
            return videoBean.type;
        }
        return null;
    }

    /**
     * An already downloaded file only triggers a completion toast. Without storage-write
     * permission, the permission is requested (request code 0) and a toast explains it, and
     * nothing is enqueued on this tap.
     */
    public void onDownloadFile(String fileUrl) {
        if (DownloadUtils.getInstance().existFile(fileUrl)) {
            ToastUtils.showToast(ResourceUtils.getString(com.ralletro.flowapp.R.string.download_complete));
        } else {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DownloadUtils.getInstance().enqueueRequest(this, new DownloadCallback(fileUrl, mArticleBean) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // When the download completes, the callback's data is stored together with
                        // the current album in the download cache.
                        DownloadCacheUtils.saveDownload(getData(), mAlbumBean);
                    }
                });
                onDownloadListener(fileUrl);
            } else {
                EasyPermissions.requestPermissions(this, ResourceUtils.getString(com.ralletro.flowapp.R.string.download_need_permission), 0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                ToastUtils.showToast(ResourceUtils.getString(com.ralletro.flowapp.R.string.download_no_permission));
            }

        }
    }

    /**
     * Registers a progress listener for this URL and forwards each progress value to
     * onDownloadProgress on the main looper, so the progress TextView is updated on the UI thread.
     */
    protected void onDownloadListener(String fileUrl) {

        DownloadUtils.getInstance().attachListener(fileUrl, new DownloadListener() {
            @Override
            public void fetchProgress(DownloadStatus downloadStatus) {

                final int progress = downloadStatus.getProgress();
                // When the download has failed, the download_error toast is shown. The progress is
                // still posted afterwards.
                if(downloadStatus.status==DownloadManager.STATUS_FAILED){
                    ToastUtils.showToast(ResourceUtils.getString(com.ralletro.flowapp.R.string.download_error));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadProgress(progress);
                    }
                });
            }
        });
    }

    /**
     * Example: 42 shows "42%". Any value of 100 or more clears the text and hides the label.
     * INVISIBLE keeps its layout space, so the surrounding icons do not shift.
     */
    protected void onDownloadProgress(final int progress) {

        if (progress < 100) {
            mDownProgress.setText(progress + "%");
            mDownProgress.setVisibility(View.VISIBLE);
        } else {
            mDownProgress.setText("");
            mDownProgress.setVisibility(View.INVISIBLE);
        }
    }

    /****************************************Download File End**********************************************************/

    protected void playYoukuVideo() {
        // Passes the current article to the dedicated player and finishes with no transition
        // animation, so the swap looks like one screen.
        Intent intent = new Intent(this,PlayVideoYoukuActivity.class);
        intent.putExtra(KEY_CURRENT_VIDEO, mArticleBean);
        startActivity(intent);
        overridePendingTransition(0,0);

        finish();
    }
    protected void playIqiyiVideo() {
        // Same hand-off as playYoukuVideo, targeting PlayVideoiQiYiActivity.
        Intent intent = new Intent(this,PlayVideoiQiYiActivity.class);
        intent.putExtra(KEY_CURRENT_VIDEO, mArticleBean);
        startActivity(intent);
        overridePendingTransition(0,0);

        finish();
    }
}
