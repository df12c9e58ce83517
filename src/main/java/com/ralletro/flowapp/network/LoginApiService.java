/*
 * Declares two Retrofit POST calls that send a baby-info object as the request body, one to add
 * and one to update, each answered with a wrapped baby-info result.
 */
package com.ralletro.flowapp.network;

import com.ralletro.flowapp.model.bean.BabyInfoBean;
import com.ralletro.flowapp.model.bean.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 用户接口
 */
public interface LoginApiService {

    @POST("api/v1/baby/add")
    Call<ResultBean<BabyInfoBean>> addBabyInfo(@Body BabyInfoBean babyInfo);

    @POST("api/v1/baby/update")
    Call<ResultBean<BabyInfoBean>> updateBabyInfo(@Body BabyInfoBean babyInfo);
}
