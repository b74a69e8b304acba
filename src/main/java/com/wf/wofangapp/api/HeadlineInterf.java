/*
 * Retrofit service for news: newsIndex returns a city's headline page, and news returns one page
 * of a category as the nested NewsBean, with page and length sent as integers.
 */
package com.wf.wofangapp.api;

import com.wf.wofangapp.analysis.headline.HeadlineBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HeadlineInterf {

    @GET("newsIndex")
    Observable<HeadlineBean> getHeadlineData(@Query("city") String city);

    @GET("news")
    Observable<HeadlineBean.NewsBean> getHeadlineClassifyData(@Query("page") int page, @Query("length") int length, @Query("city") String city, @Query("type") String type);
}
