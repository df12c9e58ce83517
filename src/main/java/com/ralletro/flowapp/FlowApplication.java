/*
 * Shared Application base that owns the Retrofit-backed API services, keeps a static instance and
 * fetches ads at start. onCreate stores the instance, initialises the utility library and
 * registers on the default EventBus for baby-info events. It then calls loadAdList, which asks the
 * subclass's IAppModel for its ad positions and hands the server's ad list back to the same model.
 * The Retrofit client and both service proxies are built lazily on first use and reused
 * afterwards.
 */
package com.ralletro.flowapp;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.ralletro.flowapp.model.IAppModel;
import com.ralletro.flowapp.model.bean.AdBean;
import com.ralletro.flowapp.model.bean.BabyInfoBean;
import com.ralletro.flowapp.model.bean.ResultBean;
import com.ralletro.flowapp.network.ApiService;
import com.ralletro.flowapp.network.LoginApiService;
import com.ralletro.flowapp.utils.BabyInfoUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 基础Application：网络服务、应用配置模型，启动时拉取广告列表
 */
public abstract class FlowApplication extends Application {

    /** Optional setting: when given (e.g. http://127.0.0.1:8080), every request goes to that server. */
    public static final String KEY_SERVER = "flowapp.server";
    private static final String BASE_URL = "http://api.example/";
    private static final String AD_LIST_URL = "http://ad.example/api/v1/ad/list";

    /*-----------------------------成员变量--------------------------*/
    private static FlowApplication sInstance;
    private Retrofit mRetrofit;
    private ApiService mApiService;
    private LoginApiService mLoginApiService;

    /*-----------------------------公共方法--------------------------*/
    public static FlowApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance returns this object for any later caller; it stays null until
        // onCreate runs.
        sInstance = this;
        Utils.init(this);
        EventBus.getDefault().register(this);
        // getAppModel is called from here, so a subclass must be able to return its model by the
        // time onCreate runs.
        loadAdList();
    }

    /**
     * 添加或修改成功的宝贝信息，保存下来
     */
    @Subscribe
    public void onBabyInfoEvent(BabyInfoBean babyInfo) {
        BabyInfoUtil.saveBabyInfo(babyInfo);
    }

    public abstract IAppModel getAppModel();

    public ApiService apiService() {
        if (mApiService == null) {
            mApiService = getRetrofit().create(ApiService.class);
        }
        return mApiService;
    }

    public LoginApiService getLoginApiService() {
        if (mLoginApiService == null) {
            mLoginApiService = getRetrofit().create(LoginApiService.class);
        }
        return mLoginApiService;
    }

    /*-----------------------------私有方法--------------------------*/
    private Retrofit getRetrofit() {
        if (mRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // An empty or malformed property makes HttpUrl.parse return null, so no rewrite is
            // installed and requests keep their own hosts.
            final HttpUrl server = HttpUrl.parse(System.getProperty(KEY_SERVER, ""));
            if (server != null) {
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.url().newBuilder()
                                .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                });
            }
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    /**
     * 拉取应用模型各广告位的广告
     */
    private void loadAdList() {
        final IAppModel appModel = getAppModel();
        StringBuilder posIds = new StringBuilder();
        for (Long posId : appModel.getAdPosIds()) {
            // Joins ids with commas and no trailing separator, e.g. [3, 7] becomes "3,7". An empty
            // list sends an empty pos_ids.
            posIds.append(posIds.length() == 0 ? "" : ",").append(posId);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pos_ids", posIds.toString());
        apiService().getAdList(AD_LIST_URL, params).enqueue(new Callback<ResultBean<List<AdBean>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<AdBean>>> call, Response<ResultBean<List<AdBean>>> response) {
                ResultBean<List<AdBean>> resultBean = response.body();
                // A null body, such as on an HTTP error, or a non-zero status leaves the model's
                // ad list as it was.
                if (resultBean != null && resultBean.status == 0) {
                    appModel.setAdList(resultBean.data);
                }
            }

            @Override
            public void onFailure(Call<ResultBean<List<AdBean>>> call, Throwable t) {
                // Network failures are only logged; no retry is scheduled.
                t.printStackTrace();
            }
        });
    }
}
