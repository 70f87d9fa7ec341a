/*
 * Supplies one lazily built Retrofit for the SDK. getRetrofit builds it through the inherited
 * createRetrofit, and this class supplies the base URL, the converters, the callback executor and
 * the HTTP client through the overridden hooks. Request bodies pass through
 * CommonFieldsConverterFactory before Gson writes them.
 */
package com.calvira.sdk;

import android.os.Handler;
import android.os.Looper;

import com.calvira.sdk.constant.ApiConstants;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.util.XJGame;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's Retrofit, built once from ApiConstants.getApiUrl() on first use. Request bodies and
 * replies are JSON (Gson); every request body is a LoginInfo and carries the common fields (see
 * CommonFieldsConverterFactory). Call callbacks are posted to the main Looper.
 */
public class RetrofitManager extends RetrofitProvider {

    private static RetrofitManager instance = new RetrofitManager();

    private static final Gson gson = new Gson();

    /**
     * Built on the first getRetrofit call and kept afterwards, so later changes to the API URL or
     * to the SdkConfig timeouts do not reach it.
     */
    private Retrofit retrofit;

    public static RetrofitManager getInstance() {
        return instance;
    }

    /**
     * synchronized, so two threads making the first call at the same time still get a single
     * instance.
     */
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
        // Order matters: Retrofit asks converter factories in the order they are added.
        // CommonFieldsConverterFactory therefore sees LoginInfo bodies first, and Gson handles
        // everything else, including the JsonElement the first factory delegates to.
        builder.addConverterFactory(new CommonFieldsConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Retrofit runs enqueue callbacks through this executor, so onResponse and
                        // onFailure run on the UI thread.
                        mainHandler.post(command);
                    }
                });
    }

    @Override
    protected OkHttpClient createHttpClient() {
        // The SdkConfig timeouts are read only once, when the client is built.
        return new OkHttpClient.Builder()
                .connectTimeout(SdkConfig.connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(SdkConfig.readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(SdkConfig.writeTimeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Adds to a LoginInfo body the game's, the device's and the logged-in player's fields, as
     * UserCenterWebFragment.fillDeviceParams fills them, where the caller left them unset; the
     * body itself stays as it is. Gson then writes it.
     */
    private static class CommonFieldsConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Returning null tells Retrofit to try the next factory, so bodies that are not
            // LoginInfo, and parameterized types, go straight to Gson.
            if (!(type instanceof Class) || !LoginInfo.class.isAssignableFrom((Class<?>) type)) {
                return null;
            }
            // Takes the converter after this one for JsonElement, so the merged tree is written by
            // the Gson converter.
            final Converter<JsonElement, RequestBody> json =
                    retrofit.nextRequestBodyConverter(this, JsonElement.class, parameterAnnotations, methodAnnotations);
            return new Converter<LoginInfo, RequestBody>() {
                @Override
                public RequestBody convert(LoginInfo body) throws IOException {
                    // A fresh object for each request, so the device and player values are read at
                    // send time.
                    LoginInfo common = new LoginInfo();
                    UserCenterWebFragment.fillDeviceParams(common, XJGame.getApplication());
                    JsonObject fields = gson.toJsonTree(body).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> field : gson.toJsonTree(common).getAsJsonObject().entrySet()) {
                        // The caller's values win: a common key is added only when the body did
                        // not produce it. Gson omits null fields by default, so an unset field
                        // counts as missing, and a field the body sets itself keeps its value.
                        if (!fields.has(field.getKey())) {
                            fields.add(field.getKey(), field.getValue());
                        }
                    }
                    return json.convert(fields);
                }
            };
        }
    }
}
