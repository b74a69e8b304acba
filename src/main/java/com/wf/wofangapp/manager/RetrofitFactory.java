package com.wf.wofangapp.manager;

import com.wf.wofangapp.SdkManager;
import com.wf.wofangapp.task.Task;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the main backend (Task.BASE_URL) or a given base URL, built as the screens' own
 * builders do: 10 s connect and 15 s read and write timeouts, retry on connection failure, Gson
 * and RxJava 2.
 */
public class RetrofitFactory {

    public static Retrofit getRETROFIT() {
        return getSimpleRetrofit(Task.BASE_URL);
    }

    public static Retrofit getSimpleRetrofit(String baseUrl) {
        return build(baseUrl, clientBuilder());
    }

    static OkHttpClient.Builder clientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
    }

    static Retrofit build(String baseUrl, OkHttpClient.Builder builder) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(SdkManager.initInterceptor(builder).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
