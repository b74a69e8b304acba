/*
 * Retrofit service for second-hand sale, rental, map, community, nearby-store, agent,
 * viewing-record, appointment and SMS-verification endpoints. Each method turns its arguments into
 * query parameters and returns an RxJava Observable of the parsed response bean. Relative paths
 * resolve against the base URL of the Retrofit instance that builds this interface. The older
 * section sends filters as query strings on POST requests, and the newer section mixes GET and
 * POST. Verification takes two calls, send-verify and then check-verify with the same mobile
 * number, and nothing here ties them together.
 */
package com.wf.wofangapp.api;

import com.wf.wofangapp.analysis.agent.FxAgentDetailBean;
import com.wf.wofangapp.analysis.agent.FxAgentListBeanNew;
import com.wf.wofangapp.analysis.community.CommunityDetailBean;
import com.wf.wofangapp.analysis.community.CommunityListBean;
import com.wf.wofangapp.analysis.esbean.EsBuildingBean107;
import com.wf.wofangapp.analysis.esbean.EsBuildingBeanFX;
import com.wf.wofangapp.analysis.esbean.EsBuildingDetaiBeanFX;
import com.wf.wofangapp.analysis.esbean.EsBuildingDetailBean107;
import com.wf.wofangapp.analysis.esbean.EsHomePageBeanFX;
import com.wf.wofangapp.analysis.esbean.FxBuildingListBean;
import com.wf.wofangapp.analysis.esbean.RequestBackDataBean;
import com.wf.wofangapp.analysis.esbean.SeeRecordBean;
import com.wf.wofangapp.analysis.map.FxMapDataAnalysis;
import com.wf.wofangapp.analysis.map.FxMapDataAnalysis104;
import com.wf.wofangapp.analysis.map.FxMapDetailAnalysis;
import com.wf.wofangapp.analysis.nearby.NearbyStoresAnalysis;
import com.wf.wofangapp.analysis.rent.FxRentHomePageBean;
import com.wf.wofangapp.analysis.rent.FxRentListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Two or more declarations share the app-map-source path and the same response bean and differ
 * only in which keys they send. The server sees a given key only when the method used declares it.
 */
public interface EsInterf {

    /*************************************旧版数据**************************************/

    @POST("app-sale-index")
    Observable<EsHomePageBeanFX> getFxEsHomeData(@Query("city_id") String city_id);           // 获取FX出售模块首页数据


    /**
     * All paging and filter values are strings. A null argument leaves that filter out of the
     * query entirely, while an empty string still sends the key with no value.
     */
    @POST("app-sale-list")
    Observable<EsBuildingBeanFX> getFxEsBuildingListData(@Query("pagesize") String pagesize,
                                                         @Query("page") String page, @Query("keyword") String keyword, @Query("region") String region,
                                                         @Query("type") String type, @Query("city") String city, @Query("community_id") String community_id,
                                                         @Query("price") String price, @Query("area") String area, @Query("room") String room,
                                                         @Query("face") String face, @Query("year") String year, @Query("decoration") String decoration,
                                                         @Query("order") String order);         // FX出售列表数据

    /**
     * Returns the sale listing detail for a single id. The rental detail call below parses into
     * this same EsBuildingDetaiBeanFX type.
     */
    @POST("app-sale-detail")
    Observable<EsBuildingDetaiBeanFX> getFxEsBuildingDetailData(@Query("id") String id);        // 获取楼盘详情

    /**
     * Loads one agent's detail by id and parses it into FxAgentDetailBean.
     */
    @POST("app-agent-detail")
    Observable<FxAgentDetailBean> getFxAgentDetailData(@Query("id") String id);                 // 获取经纪人详情


    /**
     * Mirrors the sale home call, keyed by city_id, but returns the rental home data as
     * FxRentHomePageBean.
     */
    @POST("app-lease-index")
    Observable<FxRentHomePageBean> getFxRentHomgData(@Query("city_id") String city_id);           // 获取FX出租房模块首页数据


    /**
     * Takes the same fourteen string parameters, in the same order, as the sale list. It posts to
     * app-lease-list and parses FxRentListBean. Every argument is a positional String, so swapping
     * two of them still compiles and sends the wrong filter.
     */
    @POST("app-lease-list")
    Observable<FxRentListBean> getFxRentListData(@Query("pagesize") String pagesize,
                                                 @Query("page") String page, @Query("keyword") String keyword, @Query("region") String region,
                                                 @Query("type") String type, @Query("city") String city, @Query("community_id") String community_id,
                                                 @Query("price") String price, @Query("area") String area, @Query("room") String room,
                                                 @Query("face") String face, @Query("year") String year, @Query("decoration") String decoration,
                                                 @Query("order") String order);         // FX出租房列表数据


    /**
     * Uses the rental detail path but reuses the sale detail bean, so both detail screens get the
     * same response shape.
     */
    @POST("app-lease-detail")
    Observable<EsBuildingDetaiBeanFX> getFxRentDetailData(@Query("id") String id);        // 获取出租房详情



    /**
     * This overload takes eleven strings and sends no region, keyword or all_building. Java picks
     * between the two overloads by argument count, so a call with eleven arguments binds here.
     */
    @POST("app-map-source")
    Observable<FxMapDataAnalysis> getFxMapData(@Query("city") String city, @Query("category") String category,
                                               @Query("price") String price, @Query("area") String area, @Query("room") String room,
                                               @Query("type") String type, @Query("face") String face, @Query("year") String year,
                                               @Query("decoration") String decoration, @Query("area1") String area1, @Query("area2") String area2);         // 获取FX地图楼盘列表数据1

    /**
     * This overload takes fourteen strings: region comes right after category, and keyword and
     * all_building come last. Because of region, every filter after category shifts one position
     * compared with the eleven-argument form.
     */
    @POST("app-map-source")
    Observable<FxMapDataAnalysis> getFxMapData(@Query("city") String city, @Query("category") String category, @Query("region") String region,
                                               @Query("price") String price, @Query("area") String area, @Query("room") String room,
                                               @Query("type") String type, @Query("face") String face, @Query("year") String year,
                                               @Query("decoration") String decoration, @Query("area1") String area1, @Query("area2") String area2,
                                               @Query("keyword") String keyword, @Query("all_building") String all_building);         // 获取FX地图楼盘列表数据2

    /**
     * The last parameter carries the decoration (装修) choice; the map corners go as
     * coord_left_top and coord_right_bottom strings.
     */
    @POST("source-map")
    Observable<FxMapDataAnalysis104> getFxMapData104(@Query("category") String category, @Query("district_id") String district_id,
                                                     @Query("find_source") String find_source, @Query("coord_left_top") String coord_left_top,
                                                     @Query("coord_right_bottom") String coord_right_bottom, @Query("keywords") String keywords,
                                                     @Query("business_id") String business_id, @Query("price") String price,
                                                     @Query("price1") String price1, @Query("price2") String price2, @Query("area") String area,
                                                     @Query("area1") String area1, @Query("area2") String area2, @Query("room") String room,
                                                     @Query("floor_type") String floor_type, @Query("direction") String direction,
                                                     @Query("year") String year, @Query("decoration") String direction2);         // 获取FX地图楼盘数据


    /**
     * Hits the same app-map-source path with only city, category and keyword. The price, area and
     * other filter keys are simply left out of the query.
     */
    @POST("app-map-source")
    Observable<FxMapDataAnalysis> getFxMapSearchData(@Query("city") String city, @Query("category") String category,
                                                     @Query("keyword") String keyword);         // 获取FX地图搜索结果数据


    /**
     * Map marker detail, sent to source-map-detail with the listing id and its category.
     */
    @POST("source-map-detail")
    Observable<FxMapDetailAnalysis> getFxMapDetailData(@Query("id") String id, @Query("category") String category);         // 获取FX地图详情


    /**
     * Community list paged by pagesize and page, with keyword, city, region, type, price and year
     * as optional string filters.
     */
    @POST("app-community-list")
    Observable<CommunityListBean> getFxCommunityListData(@Query("pagesize") String pagesize, @Query("page") String page, @Query("keyword") String keyword,
                                                         @Query("city") String city, @Query("region") String region, @Query("type") String type,
                                                         @Query("price") String price, @Query("year") String year);         // 获取FX小区转让列表页

    /**
     * Loads the detail of a single community by id and parses it into CommunityDetailBean.
     */
    @POST("app-community-detail")
    Observable<CommunityDetailBean> getFxCommunityDetailData(@Query("id") String id);         // 获取FX小区详情页

    /**
     * The caller's position goes as separate longitude and latitude strings, together with page,
     * district_id and keywords.
     */
    @POST("store-list")
    Observable<NearbyStoresAnalysis> getStoreListData(@Query("page") String page, @Query("district_id") String district_id, @Query("keywords") String keywords,
                                                      @Query("longitude") String longitude, @Query("latitude") String latitude);      // 获取附近门店列表数据


 /*************************************新版手机数据**************************************/

    @GET("source")                 // 新版出售列表与整租列表
    Observable<EsBuildingBean107> getFxBuildingList(@Query("category") String category, @Query("page_size") String page_size, @Query("page") String page
            , @Query("keywords") String keywords, @Query("business_id") String business_id
            , @Query("floor_type") String floor_type, @Query("district_id") String district_id
            , @Query("community_id") String community_id, @Query("price") String price
            , @Query("area") String area, @Query("room") String room, @Query("direction") String direction
            , @Query("year") String year, @Query("decoration") String decoration, @Query("order") String order);

    /**
     * The Java parameter is named sale_id, but the server receives it under the query key id,
     * because the annotation sets the wire name.
     */
    @POST("app-source-trace")
    Observable<SeeRecordBean> getFxSeeRecordData(@Query("id") String sale_id);                  // 浏览记录

    /**
     * A GET to source/app-detail that needs both category and id. As above, the parameter named
     * sale_id travels as id.
     */
    @GET("source/app-detail")
    Observable<EsBuildingDetailBean107> getFxBuildingDetailData(@Query("category") String category, @Query("id") String sale_id);            // 出售详情


    /**
     * Same parameter list and order as the newer GET source call, but it posts to source-list and
     * parses FxBuildingListBean instead of EsBuildingBean107.
     */
    @POST("source-list")
    Observable<FxBuildingListBean> getBuildingListData(@Query("category") String category, @Query("page_size") String page_size, @Query("page") String page
            , @Query("keywords") String keywords, @Query("business_id") String business_id
            , @Query("floor_type") String floor_type, @Query("district_id") String district_id
            , @Query("community_id") String community_id, @Query("price") String price
            , @Query("area") String area, @Query("room") String room, @Query("direction") String direction
            , @Query("year") String year, @Query("decoration") String decoration, @Query("order") String order);        // 获取楼盘列表新版


    @POST("source-appointment")
    Observable<RequestBackDataBean> postSubscribe(@Query("source_id") String source_id, @Query("web_trace_type") String web_trace_type,
                                                  @Query("name") String name, @Query("appointment_at") String appointment_at,
                                                  @Query("mobile") String mobile, @Query("appointment_content") String appointment_content,
                                                  @Query("type") String type);          // 预约看房提交

    /**
     * The agent list is paged by page_size and page and can be filtered by keywords and sorted by
     * order.
     */
    @GET("agent")
    Observable<FxAgentListBeanNew> getFxAgentListData(@Query("page_size") String page_size, @Query("page") String page, @Query("keywords") String keywords,
                                                      @Query("order") String order);        // 获取经纪人列表


    /**
     * Requests a verification code for the given mobile number. The RequestBackDataBean response
     * only reports how the request went.
     */
    @POST("send-verify")
    Observable<RequestBackDataBean> sendMsg(@Query("mobile") String mobile);               // 发送验证码


    /**
     * Checks the code the user typed against the same mobile number passed to sendMsg.
     */
    @POST("check-verify")
    Observable<RequestBackDataBean> checkMsgCode(@Query("mobile") String mobile, @Query("verify_code") String verify_code);              // 验证验证码
}
