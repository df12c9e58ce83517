/*
 * Adapter for the related-videos list; each row binds only the article title into
 * item_video_recommend.
 */
package com.evtetor.ui.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetor.R;
import com.ralletro.flowapp.model.bean.ArticleBean;

/**
 * 播放页返回时的相关推荐
 */
public class VideoRecommendAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {

    public VideoRecommendAdapter() {
        super(R.layout.item_video_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleBean item) {
        helper.setText(R.id.tv_recommend_title, item.title);
    }
}
