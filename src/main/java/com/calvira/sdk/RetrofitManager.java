package com.calvira.sdk;

import android.os.Handler;
import android.os.Looper;

import com.calvira.sdk.constant.ApiConstants;
import com.calvira.sdk.constant.SdkConfig;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's Retrofit, built once from ApiConstants.getApiUrl() on first use. Replies are JSON
 * (Gson), and Call callbacks are posted to the main Looper.
 */
public class RetrofitManager extends RetrofitProvider {

    private static RetrofitManager instance = new RetrofitManager();

    private Retrofit retrofit;

    public static RetrofitManager getInstance() {
        return instance;
    }

    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = createRetrofit();
        }
        return retrofit;
    }

    @Override
    protected String getBaseUrl() {
        return ApiConstants.getApiUrl();
    }

    @Override
    protected void configureBuilder(Retrofit.Builder builder) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        builder.addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                });
    }

    @Override
    protected OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(SdkConfig.connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(SdkConfig.readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(SdkConfig.writeTimeoutSeconds, TimeUnit.SECONDS)
                .build();
    }
}
