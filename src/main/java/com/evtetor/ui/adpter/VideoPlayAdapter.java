/*
 * Play-page list adapter that binds each article's title and marks the row at mSelectedPosition as
 * selected. The selected index also drives getNextPosition for continuous play.
 */
package com.evtetor.ui.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetor.R;
import com.ralletro.flowapp.model.bean.AlbumBean;
import com.ralletro.flowapp.model.bean.ArticleBean;

/**
 * 播放页的视频列表，标出正在播放的一行
 */
public class VideoPlayAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {

    /*-----------------------------成员变量--------------------------*/
    private int mSelectedPosition = -1;
    private AlbumBean mAlbumBean;

    public VideoPlayAdapter() {
        super(R.layout.item_video_play);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleBean item) {
        helper.setText(R.id.tv_video_title, item.title);
        // setSelected drives the row's selected drawable state. Every row is re-evaluated because
        // setSelectedPosition rebinds the whole list.
        helper.itemView.setSelected(helper.getLayoutPosition() == mSelectedPosition);
    }

    public void setAlbumBean(AlbumBean albumBean) {
        mAlbumBean = albumBean;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /** 下一个的位置，已是最后一个为 -1 */
    public int getNextPosition() {
        // With 5 items, selected 3 gives 4 and selected 4 gives -1. The initial -1 gives 0, or -1
        // on an empty list.
        return mSelectedPosition + 1 < getData().size() ? mSelectedPosition + 1 : -1;
    }
}
