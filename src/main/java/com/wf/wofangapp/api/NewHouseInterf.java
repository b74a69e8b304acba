/*
 * Declares, as a Retrofit service, the HTTP endpoints the app calls for new-home listings,
 * building details, map searches, price alerts, and questions and answers. Retrofit builds the
 * implementation from the annotations: each @Query argument becomes a URL query parameter, each
 * @Header argument becomes a request header, and each path resolves against the base URL of the
 * Retrofit instance that creates the service. Every method returns an RxJava 2 Observable, so no
 * request is sent until something subscribes. That Retrofit instance needs an RxJava 2 call
 * adapter and a converter able to build the declared beans.
 */
package com.wf.wofangapp.api;

import com.wf.wofangapp.analysis.ask.AskQuestionDetailBean;
import com.wf.wofangapp.analysis.configs.NHConfigsAnalysis;
import com.wf.wofangapp.analysis.map.MapCountryAnalysis;
import com.wf.wofangapp.analysis.map.NhFindHouseAnalysis104;
import com.wf.wofangapp.analysis.newhouse.AllBuildingBean;
import com.wf.wofangapp.analysis.newhouse.NHBuildiingSummaryBean;
import com.wf.wofangapp.analysis.newhouse.NHouseDetailBean;
import com.wf.wofangapp.analysis.newhouse.NewHouseBean;
import com.wf.wofangapp.analysis.newhouse.QuestResultBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit leaves a query parameter or header out of the request when its argument is null, so the
 * optional String filters can be passed as null, while int page arguments are always sent. The
 * POST methods carry their data as query parameters, not as a request body. getMapBuildingData and
 * getMapCountryData both call findHouse: the first also sends all_building and parses into
 * MapCountryAnalysis.BuildingMapBean, and the second parses the whole MapCountryAnalysis. The
 * interface_in argument fills the query key interface, which is a reserved word in Java.
 * getPriceChangeAndOpeningPrice returns the raw ResponseBody, which the caller has to read and
 * close itself.
 */
public interface NewHouseInterf {


    /**
     * 获取款式列表 + 筛选 --- NewHouseBean
     *
     * @param city
     * @return
     */
    @GET("bdindex")
    Observable<NewHouseBean> getHewHouseData(@Query("city") String city);

    /**
     * 新房 -- buildingAlbum
     *
     * @param id
     * @return
     */
    @GET("buildingAlbum")
    Observable<NHouseDetailBean.BuildingAlbumBean> getNHBuildingAlbumData(@Query("id") String id);

    /**
     * 地图更多成交
     *
     * @param city
     * @param length
     * @param page
     * @return
     */
    @GET("buildingHot")
    Observable<NewHouseBean.BuildingHotBean> getHopBuildingData(@Query("city") String city,
                                                                @Query("length") String length,
                                                                @Query("page") int page);

    /**
     * 新房 -- buildingSummary
     *
     * @param id
     * @return
     */
    @GET("buildingSummary")
    Observable<NHBuildiingSummaryBean> getNHouseBuildingsummary(@Query("id") String id);

    /**
     * 新房地图 + 版块 获取地图上所有楼盘 -- new House
     *
     * @param city
     * @param county
     * @param price
     * @param room
     * @param tag
     * @param feature
     * @param startTime
     * @param saleStatus
     * @param interface_in
     * @param all_building 是否获取全部楼盘数据，默认0，传1走全部楼盘数据
     * @return
     */
    @GET("findHouse")
    Observable<MapCountryAnalysis.BuildingMapBean> getMapBuildingData(@Query("city") String city,
                                                                      @Query("county") String county,
                                                                      @Query("price") String price,
                                                                      @Query("room") String room,
                                                                      @Query("tag") String tag,
                                                                      @Query("feature") String feature,
                                                                      @Query("startTime") String startTime,
                                                                      @Query("saleStatus") String saleStatus,
                                                                      @Query("interface") String interface_in,
                                                                      @Query("all_building") String all_building);

    /**
     * 精装分类
     *
     * @param city
     * @param county
     * @param price
     * @param room
     * @param tag
     * @param feature
     * @param startTime
     * @param saleStatus
     * @param interface_in
     * @return
     */
    @GET("findHouse")
    Observable<MapCountryAnalysis> getMapCountryData(@Query("city") String city,
                                                     @Query("county") String county,
                                                     @Query("price") String price,
                                                     @Query("room") String room,
                                                     @Query("tag") String tag,
                                                     @Query("feature") String feature,
                                                     @Query("startTime") String startTime,
                                                     @Query("saleStatus") String saleStatus,
                                                     @Query("interface") String interface_in);


    /**
     * 精装分类
     *
     * @param find_source
     * @param city
     * @param coord_left_top
     * @param coord_right_bottom
     * @param county
     * @param price
     * @param room
     * @param feature
     * @param saleStatus
     * @param tags
     * @param tag
     * @param startTime
     * @param keyword
     * @return
     */
    @GET("map/find-source")
    Observable<NhFindHouseAnalysis104> getMapCountryData104(@Query("find_source") String find_source,
                                                            @Query("city") String city,
                                                            @Query("coord_left_top") String coord_left_top,
                                                            @Query("coord_right_bottom") String coord_right_bottom,
                                                            @Query("county") String county,
                                                            @Query("price") String price,
                                                            @Query("room") String room,
                                                            @Query("feature") String feature,
                                                            @Query("saleStatus") String saleStatus,
                                                            @Query("tags") String tags,
                                                            @Query("tag") String tag,
                                                             @Query("startTime") String startTime,
                                                             @Query("keyword") String keyword

                                                             );


    /**
     * 新房地图配置项   -- new House
     *
     * @param city
     * @return
     */
    @GET("bdCondition")
    Observable<NHConfigsAnalysis> getNHConfigs(@Query("city") String city);

    /**
     * 获取全部楼盘
     *
     * @param page
     * @param city
     * @param county
     * @param price
     * @param room
     * @param tag
     * @param feature
     * @param startTime
     * @param saleStatus
     * @return
     */
    @GET("building")
    Observable<AllBuildingBean> getAllBuildingData(@Query("page") int page,
                                                   @Query("city") String city,
                                                   @Query("county") String county,
                                                   @Query("price") String price,
                                                   @Query("room") String room,
                                                   @Query("tag") String tag,
                                                   @Query("feature") String feature,
                                                   @Query("startTime") String startTime,
                                                   @Query("saleStatus") String saleStatus);

    /**
     * 获取详情内容   -- NHouseDetailBean
     *
     * @param id
     * @return
     */
    @GET("bddetail")
    Observable<NHouseDetailBean> getNHouseDetailData(@Query("id") String id);

    /**
     * 获取验证码
     *
     * @param phone
     */
    @GET("common/sms/price")
    Observable<Object> getNHouseCaptcha(@Header("client-id") String clientid, @Query("phone") String phone);

    /**
     * 获取开盘信息和房价信息
     *
     * @param phone
     */
    @POST("source/price-fluctuation")
    Observable<ResponseBody> getPriceChangeAndOpeningPrice(@Header("client-id") String clientid,
                                                           @Query("phone") String phone,
                                                           @Query("captcha") String captcha,
                                                           @Query("id") String id,
                                                           @Query("type") int type);


    /**
     * 新房 -- buildingLayout
     *
     * @param id
     * @return
     */
    @GET("buildingLayout")
    Observable<NHouseDetailBean.BuildingLayoutBean> getNHouseTypeData(@Query("id") String id);

    /**
     * 新房 -- buildingDynamic
     *
     * @param page
     * @param id
     * @return
     */
    @GET("buildingDynamic")
    Observable<NHouseDetailBean.BuildingDynamicBean> getNHouseDynamicResult(@Query("page") int page,
                                                                            @Query("id") String id);

    /**
     * 新房 -- askBuilding
     *
     * @param page
     * @param id
     * @return
     */
    @GET("askBuilding")
    Observable<NHouseDetailBean.AskBuildingBean> getNHouseOnlineData(@Query("page") int page,
                                                                     @Query("id") String id);

    /**
     * 周边楼盘
     *
     * @param page
     * @param city
     * @return
     */
    @GET("buildingAround")
    Observable<AllBuildingBean> getPerimeterSallData(@Query("page") int page, @Query("city") String city);

    /**
     * 提交提问
     *
     * @return
     */
    @POST("ask")
    Observable<QuestResultBean> commitQuest(@Query("title") String title,
                                            @Query("buildingId") String buildingId,
                                            @Query("trueName") String trueName,
                                            @Query("userTel") String userTel
    );


    /**
     * 问答 问题详情
     *
     * @return
     */
    @GET("questionDetail")
    Observable<AskQuestionDetailBean> getNHouseAskDetailData(@Query("id") String id);

    /**
     * 问答 回复详情
     *
     * @return
     */
    @GET("askHotAnswer")
    Observable<AskQuestionDetailBean.AskHotAnswerBean> getAskHotAnswerData(@Query("id") String id,
                                                                            @Query("page") String page);

    /**
     * 提交回复
     *
     * @return
     */
    @POST("askAnswer")
    Observable<QuestResultBean> commitAnswer(@Query("id") String id,
                                             @Query("content") String content

    );

    /**
     * 问答 点击踩  --- QuestResultBean
     *
     * @return
     */
    @GET("thumbsDown")
    Observable<QuestResultBean> thumbsDown(@Query("id") String id);

    /**
     * 问答 点击赞  --- QuestResultBean
     *
     * @return
     */
    @GET("thumbsUpOrDown")
    Observable<QuestResultBean> thumbsUpOrDown(@Header("client-id") String clientid, @Query("id") String id, @Query("up") String up);

}
