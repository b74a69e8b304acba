package com.wf.wofangapp.manager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * Retrofit for the FX backends, whose base URL each caller gives. getMyRetrofit is for the
 * versioned app API: every request carries a form content type and the v1 Accept header, as the
 * map screens' own builders send.
 */
public class RetrofitFactoryFX {

    public static Retrofit getRETROFIT(String baseUrl) {
        return RetrofitFactory.getSimpleRetrofit(baseUrl);
    }

    public static Retrofit getMyRetrofit(String baseUrl) {
        return RetrofitFactory.build(baseUrl, RetrofitFactory.clientBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Accept", "application/vnd.loki.v1+json")
                        .build();
                return chain.proceed(request);
            }
        }));
    }
}
