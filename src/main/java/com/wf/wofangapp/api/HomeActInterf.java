/*
 * Retrofit service for the home screen, search, hot and new Q&A, featured buildings, the city
 * list, update checks, viewing reservations, app settings and raw downloads. Each call returns an
 * RxJava Observable. The methods annotated with @Url take a full address at call time instead of a
 * path relative to the base URL. The reservation submit and the downloads return an undecoded
 * OkHttp ResponseBody, which the caller must read and close.
 */
package com.wf.wofangapp.api;

import com.wf.wofangapp.analysis.ask.AskQuestionBean;
import com.wf.wofangapp.analysis.configs.CityAnalysis;
import com.wf.wofangapp.analysis.configs.ConfigsAnalysis;
import com.wf.wofangapp.analysis.configs.UpDateApkAnalysis;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.analysis.home.CondoTourCode;
import com.wf.wofangapp.analysis.home.FxHomeBean;
import com.wf.wofangapp.analysis.home.HomeBannerBean;
import com.wf.wofangapp.analysis.newhouse.FeatureBuildingBean;
import com.wf.wofangapp.analysis.search.FxSearchBean;
import com.wf.wofangapp.analysis.search.SearchBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Only some methods parse straight into a top-level bean. Others, such as the welcome page, the
 * hot and new Q&A lists and, in the headline service, the category news, parse into a nested bean
 * class.
 */
public interface HomeActInterf {
    /*************************************旧版数据**************************************/
    @GET("ads")
    Observable<HomeBannerBean.AdsBean> getWelcomPage(@Query("source") String source);
    /**
     * Home data, including the banner, for a city, parsed into HomeBannerBean.
     */
    @GET("index")
    Observable<HomeBannerBean> getHomeData(@Query("city") String city);                         // 获取首页数据(Banner)
    /**
     * Search by city and keyword, with range narrowing the scope, parsed into SearchBean.
     */
    @GET("search")
    Observable<SearchBean> getSearchResult(@Query("city") String city, @Query("keyword") String keyword, @Query("range") String range);            // 获取搜索结果
    /**
     * Page is sent as an int and perpage as a string, and both end up as plain query text.
     */
    @GET("hotAskSummary")
    Observable<AskQuestionBean.AskSummaryBean> getHotQuestData(@Query("page") int page, @Query("perpage") String perpage);                            // 获取热门问答列表(有分页)
    @GET
    Observable<AskQuestionBean> getMoreHotQuestData(@Url String url);                          // 获取更多热门问答
    /**
     * Same paging pair as the hot list, page as int and perpage as string, but against
     * newAskSummary.
     */
    @GET("newAskSummary")
    Observable<AskQuestionBean.AskSummaryBean> getNewQuestData(@Query("page") int page, @Query("perpage") String perpage);
// 获取最新问答列表(有分页)
    @GET("bdtag")
    Observable<FeatureBuildingBean> getFeatureResult(@Query("page") int page, @Query("city") String city, @Query("tag") String tag);               // 获取特色楼盘列表(有分页)


    /**
     * Takes no arguments and fetches the full city list as CityAnalysis.
     */
    @GET("aCitys")
    Observable<CityAnalysis> getCityAnalysis();               // 获取城市列表数据

    /**
     * The version check is keyed by appid and type and returns the update info as
     * UpDateApkAnalysis.
     */
    @GET("AppManage/getVersion")
    Observable<UpDateApkAnalysis> getUpdateData(@Query("appid") String appid, @Query("type") String type);             // 获取安装包更新链接

    /**
     * Fetches the reservation verification data with no arguments, before the reservation is
     * submitted.
     */
    @GET("captchaInfo")
    Observable<CondoTourCode> getCondoTourCode();                        // 获取预约验证

    /**
     * The platform value goes as an HTTP header, not a query key. The Java parameters bindingId
     * and bindingName are sent under the keys shown in the annotations, and the raw ResponseBody
     * is left for the caller to parse.
     */
    @POST("reservation")
    Observable<ResponseBody> commitCondoTourData(@Header("platform") String platform, @Query("username") String name, @Query("phone") String phone, @Query("captcha") String captcha, @Query("UUID") String UUID,
                                                  @Query("buildingId") String bindingId, @Query("buildingName ") String bindingName);                      // 预约看房提交

    /*************************************新版手机数据**************************************/

    @POST("app-index-source-recommend")
    Observable<FxHomeBean> getFxHomeData(@Query("city_id") String city_id);             //手机首页数据

    /**
     * Newer search takes city and keyword only, with no range, and parses into FxSearchBean.
     */
    @POST("app-index-search")
    Observable<FxSearchBean> getFXSearchResult(@Query("city") String city, @Query("keyword") String keyword);            // 获取新版搜索结果

    /**
     * App settings for the newer screens, separate from the older shhCondition configuration call
     * below.
     */
    @POST("app-index-setting")
    Observable<FxConfigsAnalysis> getFxConfigsData();          // 获取应用配置数据

    /**
     * Older filter configuration fetched by GET with no arguments.
     */
    @GET("shhCondition")
    Observable<ConfigsAnalysis> getConfigsData();

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String fileUrl);
//地图图片
    @GET()
    Observable<ResponseBody> downloadPicFromNet(@Url String fileUrl);
}
