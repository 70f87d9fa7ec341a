/*
 * Template for building a Retrofit: subclasses give the base URL and OkHttp client, then
 * configureBuilder can add converters or adapters before build.
 */
package com.calvira.sdk;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public abstract class RetrofitProvider {
    public Retrofit createRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(createHttpClient());
        
        configureBuilder(builder);
        return builder.build();
    }
    
    protected abstract String getBaseUrl();
    protected abstract void configureBuilder(Retrofit.Builder builder);
    protected abstract OkHttpClient createHttpClient();
}
