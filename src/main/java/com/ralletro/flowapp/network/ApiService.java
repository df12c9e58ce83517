/*
 * Retrofit interface whose calls all take a full address through @Url and send their map entries
 * as GET query parameters. Gson parses each response into a ResultBean wrapping ads, an article,
 * an album or recommendation cards.
 */
package com.ralletro.flowapp.network;

import com.ralletro.flowapp.model.bean.AdBean;
import com.ralletro.flowapp.model.bean.AlbumBean;
import com.ralletro.flowapp.model.bean.ArticleBean;
import com.ralletro.flowapp.model.bean.CardBean;
import com.ralletro.flowapp.model.bean.ResultBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 内容接口：地址由调用方给出，参数作为查询串
 */
public interface ApiService {

    @GET
    Call<ResultBean<List<AdBean>>> getAdList(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Call<ResultBean<ArticleBean>> getArticle(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<ResultBean<AlbumBean>> getAlbum(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<ResultBean<List<CardBean>>> getRecommendData(@Url String url, @QueryMap Map<String, Object> params);
}
