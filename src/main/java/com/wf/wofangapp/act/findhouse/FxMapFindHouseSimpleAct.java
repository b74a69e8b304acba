package com.wf.wofangapp.act.findhouse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.fmhwidght.dropDownMenu.DropdownButton;
import com.fmhwidght.dropDownMenu.DropdownEndAdapter;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.community.CommunityDetailAct;
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.TypeListAdapter;
import com.wf.wofangapp.adapter.es.SelectConditionAdapter;
import com.wf.wofangapp.adapter.es.TypeListAdapter2;
import com.wf.wofangapp.analysis.esbean.EsBuildingBean107;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.analysis.esbean.SelectConditionBean;
import com.wf.wofangapp.analysis.map.FxMapDataAnalysis;
import com.wf.wofangapp.analysis.map.FxMapDataAnalysis104;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.LocationLevelUtils;
import com.wf.wofangapp.utils.MyUtils;
import com.wf.wofangapp.utils.SharePerferencUtils;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.wishare.fmh.util.event.KeyboardUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 二手房多个产品，地图找房
 */
public class FxMapFindHouseSimpleAct extends BaseActivity implements OnGetGeoCoderResultListener, View.OnClickListener, BaiduMap.OnMapLoadedCallback {

    /**
     * Radius passed to LocationLevelUtils.returnCurZoom in onGetGeoCodeResult, where it sets the
     * zoom level the map opens at after the city name is geocoded.
     */
    int mDefaultRadius = 15000;
    boolean ischanger = true;
    /**
     * Each filter keeps two parallel lists: index i of a Keys list is the code sent to the server
     * and index i of the matching Values list is the label shown. The dropdown handlers treat
     * position 0 as the unfiltered choice and show the dropdown's default title for it.
     */
    private List<String> cityKeys;
    private List<String> cityValues;
    private List<String> typeKeys;
    private List<String> typeValues;
    private List<String> sumPriceKeys;
    private List<String> sumPriceValues;
    private List<String> faceKeys;
    private List<String> faceValues;
    private List<String> fitmentKeys;
    private List<String> fitmentValues;
    private List<String> areaKeys;
    private List<String> areaValues;
    private List<String> roomKeys;
    private List<String> roomValues;
    private List<String> yearsKeys;
    private List<String> yearsValues;
    /**
     * Config taken from AppContant.fxConfigs in initDropButtom. It stays null when that global is
     * missing, and then every option list stays empty.
     */
    private FxConfigsAnalysis.ResultBean configs;
    private Retrofit retrofit;
    /**
     * City id from the "cityId" intent extra. initDropButtom uses it to pick the city's counties,
     * and every map, list and detail request sends it.
     */
    private String cityTemp = "";//品控区域城市的Id
    /**
     * District id sent in both map requests. changerMarker sets it when a district marker is
     * tapped, and statusChangeLogic clears it whenever a camera move is large enough to trigger a
     * fetch.
     */
    private String regionTemp = "";//品控城区
    private String category = "";//品控类型
    private String sumPrice = "";//品控总价
    private String roomTemp = "";//品控户型
    private String areaTemp = "";//品控面积
    private String houseType = "";//品控物业类型
    private String yearsTemp = "";//品控房龄
    private String fitmentTemp = "";//品控装修
    private String faceTemp = "";//品控朝向
    /**
     * Search keyword sent with the map requests. onActivityResult sets it to the chosen
     * community's title, and it is cleared only when the "search" chip is removed.
     */
    private String keywords = "";//品控搜索关键词

    /**
     * Display labels for the selections made in the drawer's grids, paired with the code fields
     * above. addConditions turns each non-empty label into a chip, and clearing a chip empties
     * both the label and its code.
     */
    private String sumPricet = "";//品控选中的总价
    private String roomTempt = "";//品控选中的户型
    private String areaTempt = "";//品控选中的面积
    private String houseTypet = "";//品控选中的物业类型
    private String yearsTempt = "";//品控选中的房龄
    private String fitmentTempt = "";//品控选中的装修
    private String faceTempt = "";//品控选中的朝向

    /**
     * Custom area bounds sent to getFxMapData104. The more_cancle branch of onClick resets both to
     * empty.
     */
    private String area1 = "";//品控自定义面积大
    private String area2 = "";//品控自定义面积小

    private TextureMapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Camera target that onMapLoaded animates to. onGetGeoCodeResult, initDefaultLocation and
     * changerMarker overwrite it, and every finished camera move stores the map's current status
     * here.
     */
    private MapStatus mCurrentMapStatus;//当前地图的状态
    private String cityName = "";//城市名称
    private GeoCoder geoCoder = null;//地理编码
    /**
     * Community markers drawn when type is 2, filled by getDataFromBackstage. A response with an
     * empty list leaves the old entries in place, even though clearStatus has already wiped the
     * map.
     */
    private List<FxMapDataAnalysis104.ResultBean.ListBean.DataBean> datas = new ArrayList<>();//小区标记
    /**
     * District markers drawn when type is 1, filled by getCountryData on the same terms: a
     * non-empty response replaces the entries, and an empty one leaves the old entries.
     */
    private List<FxMapDataAnalysis104.ResultBean.ListBean.DataBean> countryDatas = new ArrayList<>();//城区标记
    private FxMapDataAnalysis.ResultBean.ListBean searchMap;//查看所选小区
    private int type = 1;//1表示城区多个小区标记，2表示的是多个房源标记，3表示搜索所选小区
    /**
     * Makes markerList hold only the markers from the first type-2 draw. addOverlay sets this to
     * false after that loop, so later redraws do not add to the list.
     */
    private boolean addMarker = true;//表示是否添加标记到集合（只添加1次)
    private List<Marker> markerList = new ArrayList<>();//当前小区标记集合
    private AllPurposeAdapter<EsBuildingBean107.SourcesBean.DataBean> listAdapter;
    /**
     * True while no community marker is highlighted. changerMarker then takes its first branch and
     * does not try to restore a previous marker. getDataFromBackstage resets it after each
     * successful load, because that load creates all-new markers.
     */
    private boolean checked = true;
    /**
     * Marker changerMarker last highlighted. On the next tap it is repainted with the plain red
     * look before the new marker is highlighted.
     */
    private Marker previousMarker = null; // 上一个被选中的覆盖物
    /**
     * One inflated marker layout is reused for every marker. addOverlay and changerMarker set its
     * text and background, then take a bitmap of it with BitmapDescriptorFactory.fromView, so each
     * marker gets its own image even though the view is shared.
     */
    private LinearLayout layout_brg;
    private TextView textView;
    private TextView text_count;
    private View view;//marker 的view
    /**
     * Zoom level recorded at the end of each camera move. Above 15 the screen fetches community
     * markers; at 15 or below it fetches district markers. For example, 15.5 loads communities and
     * 14 loads districts.
     */
    private float zoom = 13;//当前的地图缩放级别
    private LayoutInflater mInflater;
    private boolean isMarker = true;
    private boolean isLocate = true;

    private LocationClient mLocationClient = null;
    private MyLocationListener locationListener = new MyLocationListener();

    /**
     * Viewport corners as "longitude,latitude" strings, written by getFourLatLng and sent as the
     * bounding box of both map requests.
     */
    private String coord_left_top = "";//左上角坐标
    private String coord_right_bottom = "";//右下角坐标

    private ProgressBar progressBar;
    /**
     * Stays false until clearStatus runs for the first time. Until then, onMapStatusChangeFinish
     * makes no requests, so camera moves during startup do not fetch before onMapLoaded does its
     * first fetch.
     */
    private boolean mHadRequest = false;

    /**
     * Location icon scaled down from an asset in initBaiduMap. Location markers reuse it, and it
     * is recycled only at the end of onDestroy, after the map that draws it is gone.
     */
    private Bitmap mCLBitmap;//定位的Bitmap

    private DrawerLayout draw;//抽屉
    private RelativeLayout topLayout;
    private RelativeLayout headLayout;
    private RelativeLayout locateBtn;
    private TextView title;
    private TextView communityName;//小区名称
    private TextView communityDecribe;//小区的在售&均价
    private RecyclerView selectConditionRecy;//条件展示
    private RelativeLayout conditionBtn;//展示已经选择条件的按钮
    /**
     * Chip list shared by reference with selectConditionAdapter, so edits here appear after
     * notifyDataSetChanged. Callers clear it before addConditions rebuilds it, so the same chip is
     * not added twice.
     */
    private List<SelectConditionBean> conditions = new ArrayList<>();//选择的条件
    private SelectConditionAdapter selectConditionAdapter;

    private ListView communit_building_list;
    private List<EsBuildingBean107.SourcesBean.DataBean> listData = new ArrayList<>();
    /**
     * Time of the last accepted tap on a list row. Both row binders share it, so the 1500 ms gap
     * applies across all rows.
     */
    private long currentMills = 0;//当前毫秒值
    /**
     * Id of the community whose list is open. The header click in onClick passes it to
     * CommunityDetailAct.
     */
    private String communityId = "communityId";//小区Id
    /**
     * Parallel lists, both ordered type, room, price, more. Index i of dropBtns controls index i
     * of dropLayouts, and showDropLayout relies on that order.
     */
    private List<DropdownButton> dropBtns;
    private List<LinearLayout> dropLayouts;

    private DropdownEndAdapter cityAdapter;
    private DropdownEndAdapter dropAdapter1;
    private DropdownEndAdapter dropAdapter2;
    private TypeListAdapter2 yearListAdapter;
    private TypeListAdapter2 priceAdapter;
    private TypeListAdapter2 roomAdapter, areaListAdapter, houseTypeListAdapter, faceListAdapter, fitmentListAdapter;
    private DropdownButton conditionAreaDB;               //类型下拉
    private DropdownButton conditionTypeDb;               //户型下拉
    private DropdownButton sumPriceDb;                    //总价或租金下拉
    private DropdownButton moreDb;                        //更多下拉
    private View markView;                                //更多里面的蒙层
    private ListView areaList;                            //类型listview
    private ListView typeList;                            //户型listview
    private LinearLayout conditionLayout1;                //类型头部布局
    private LinearLayout conditionLayout2;                //户型头部布局
    private LinearLayout conditionLayout3;                //总价头部布局
    private LinearLayout conditionLayout4;                //更多头部的布局
    private RecyclerView priceRecy;                       //更多头部价格
    private RecyclerView roomRecy;                        //更多头部户型
    private RecyclerView areaRecy;                        //更多头部面积
    private RecyclerView houseTypeRecy;                   //更多头部物业类型
    private RecyclerView yearRecy;                        //更多头部房龄
    private RecyclerView fitmentRecy;                     //更多头部装修
    private RecyclerView faceRecy;                        //更多头部朝向
    private EditText area_in1;
    private EditText area_in2;
    private TextView priceText;                     //总价或租金
    private ListView sumPricelist;                      //总价listview

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The Retrofit instance built here serves getDataFromBackstage and getCountryData.
        // getMapDetail uses a separate instance from RetrofitFactoryFX with a different base URL.
        super.onCreate(savedInstanceState);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Every request gets a form-encoded Content-Type header and the versioned
                        // Accept header before it goes out, and the interceptor passes the rebuilt
                        // request down the chain.
                        Request originalRequest = chain.request();
                        Request.Builder builder = originalRequest.newBuilder();
                        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        builder.addHeader("Accept", "application/vnd.loki.v1+json");
                        Request request = builder.build();
                        return chain.proceed(request);

                    }
                })
                // 设置超时
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                // 错误重连
                .retryOnConnectionFailure(true);
        // Built only when absent. The client connects with a 10 s timeout, reads and writes with
        // 15 s timeouts, and retries on connection failure.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://api.housing.example/app/")
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // The map SDK is initialised before the layout containing the TextureMapView is returned
        // for inflation.
        SDKInitializer.initialize(this);
        // category decides sale or rent across the screen: "1" selects the sale list layout, sale
        // price options and sale titles, and any other value selects the rent versions.
        if (getIntent() != null) {
            cityTemp = getIntent().getStringExtra("cityId");
            cityName = getIntent().getStringExtra("cityName");
            category = getIntent().getStringExtra("category");
        }
        return R.layout.fx_find_house_act_layout_drawerlayout;
    }

    @Override
    protected void initViews() {
        topLayout = ((RelativeLayout) findViewById(R.id.top_layout));
        draw = (DrawerLayout) findViewById(R.id.drawerlayout);
        // Locked closed, so a swipe cannot open the filter drawer. Only conditionBtn opens it,
        // through openDrawer in initEvents.
        draw.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        conditionBtn = (RelativeLayout) findViewById(R.id.condition_btn);

        selectConditionRecy = (RecyclerView) findViewById(R.id.select_condition_recy);
        selectConditionRecy.setBackgroundColor(Color.WHITE);
        // The chip row gets a white background at alpha 176 of 255, about 69% opaque, so the map
        // shows through beneath it.
        selectConditionRecy.getBackground().setAlpha(176);
        selectConditionRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectConditionAdapter = new SelectConditionAdapter(this, conditions);
        selectConditionRecy.setAdapter(selectConditionAdapter);

        communit_building_list = (ListView) findViewById(R.id.communit_building_list);
        // Header at the top of the community list shows the community's name and its sale count
        // and average price. Its click is handled in onClick and opens CommunityDetailAct.
        View header = LayoutInflater.from(this).inflate(R.layout.es_map_detail_head_layout, null);
        headLayout = (RelativeLayout) header.findViewById(R.id.map_detail_head_layout);
        communityName = (TextView) header.findViewById(R.id.map_community_name);
        communityDecribe = (TextView) header.findViewById(R.id.map_community_describe);
        communit_building_list.addHeaderView(header);
        //房源列表数据适配
        int layoutId = "1".equals(category) ? R.layout.es_building_list_item_layout : R.layout.rent_building_list_item_layout;
        // The row layout is chosen once from category when the adapter is built. bindData checks
        // category again on each bind to pick the sale or rent binder that matches that layout.
        listAdapter = new AllPurposeAdapter<EsBuildingBean107.SourcesBean.DataBean>(this, listData, layoutId) {
            @Override
            public void bindData(int position, AllPurposeAdapter.ViewHolder holder) {
                if ("1".equals(FxMapFindHouseSimpleAct.this.category)) {
                    bindListData(position, holder);
                } else {
                    bindRentListData(position, holder);
                }
            }
        };
        communit_building_list.setAdapter(listAdapter);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Inflater for marker bubbles. It uses the application context because the marker views
        // are only turned into bitmaps and never attached to this activity's window.
        mInflater = LayoutInflater.from(WoFangApplication.AppContext);
        findViewById(R.id.locate_btn).setVisibility(View.GONE);
        findViewById(R.id.search_layout).setVisibility(View.GONE);
        findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.top_title);
        title.setVisibility(View.VISIBLE);
        title.setTextColor(getResources().getColor(R.color.es_operat_text_color));
        mapView = (TextureMapView) findViewById(R.id.nh_mapview);
        mBaiduMap = mapView.getMap();
        initBaiduMap();
        locateBtn = (RelativeLayout) findViewById(R.id.map_location_btn);
        // The locate button appears only when the intent's city name equals entry 0 of the stored
        // city list. onClick later reads entries 2 and 3 of that list as the stored latitude and
        // longitude.
        if (cityName.equals(SharePerferencUtils.getInstance().getCity().get(0))) {
            locateBtn.setVisibility(View.VISIBLE);
        } else {
            locateBtn.setVisibility(View.GONE);
        }

        conditionAreaDB = (DropdownButton) findViewById(R.id.dropbutton1);
        conditionTypeDb = (DropdownButton) findViewById(R.id.dropbutton2);
        sumPriceDb = (DropdownButton) findViewById(R.id.dropbutton3);
        moreDb = (DropdownButton) findViewById(R.id.dropbutton4);
        markView = findViewById(R.id.house_all_view_mask);
        conditionLayout1 = (LinearLayout) findViewById(R.id.select_condition_layout0);
        conditionLayout2 = (LinearLayout) findViewById(R.id.select_condition_layout1);
        conditionLayout3 = (LinearLayout) findViewById(R.id.select_condition_layout2);
        conditionLayout4 = (LinearLayout) findViewById(R.id.select_condition_layout3);
        areaList = (ListView) findViewById(R.id.select_city);
        typeList = (ListView) findViewById(R.id.house_contidion1);
        sumPricelist = (ListView) findViewById(R.id.house_condition2);
        priceText = (TextView) findViewById(R.id.price_condition_text);

        priceRecy = (RecyclerView) findViewById(R.id.price_condition);
        roomRecy = (RecyclerView) findViewById(R.id.room_condition);
        areaRecy = (RecyclerView) findViewById(R.id.area_condition);
        houseTypeRecy = (RecyclerView) findViewById(R.id.type_condition);
        yearRecy = (RecyclerView) findViewById(R.id.year_condition);
        fitmentRecy = (RecyclerView) findViewById(R.id.fitment_condition);
        faceRecy = (RecyclerView) findViewById(R.id.orientation_condition);
        area_in1 = (EditText) findViewById(R.id.area_in_1);
        area_in2 = (EditText) findViewById(R.id.area_in_2);

        // Order matters: initDropButtom creates and fills the key and value lists, and
        // moreCondition builds the grid adapters over those same list objects. Calling them in
        // reverse would hand null lists to the adapters.
        initDropButtom();
        moreCondition();

        // The geocoder result arrives in onGetGeoCodeResult. The city name is used as both city
        // and address, so the result is the city's centre.
        geoCoder = GeoCoder.newInstance();    //初始化地理编码
        geoCoder.setOnGetGeoCodeResultListener(this);
        // Without a city name no geocode is sent, and onMapLoaded animates to whatever
        // mCurrentMapStatus holds at that moment.
        if (cityName != null && !"".equals(cityName)) {
            // 对区域地址进行地理编码,得到经纬度坐标。
            geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
        }

    }

    /**
     * 二手房数据的适配
     */
    private void bindListData(int position, AllPurposeAdapter.ViewHolder holder) {
        // Sale row: the divider, update time and usage limit are hidden, and the feature tag row
        // is shown and does not scroll on its own inside the list.
        ImageView img = (ImageView) holder.findViewById(R.id.es_building_list_item_img);
        TextView title = (TextView) holder.findViewById(R.id.es_building_list_item_title);
        TextView price = (TextView) holder.findViewById(R.id.es_building_list_item_price);
        TextView unit = (TextView) holder.findViewById(R.id.es_building_list_price_unit);
        TextView room_type = (TextView) holder.findViewById(R.id.es_building_list_item_room_type);
        TextView area = (TextView) holder.findViewById(R.id.es_building_list_item_room_area);
        TextView address = (TextView) holder.findViewById(R.id.es_building_list_item_address);
        TextView community_name = (TextView) holder.findViewById(R.id.es_building_list_item_community_name);
        holder.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        TextView update_time = (TextView) holder.findViewById(R.id.es_building_list_item_update_time);
        update_time.setVisibility(View.GONE);
        RecyclerView featRecyView = (RecyclerView) holder.findViewById(R.id.es_building_feature_recy);
        featRecyView.setVisibility(View.VISIBLE);
        featRecyView.setNestedScrollingEnabled(false);
        TextView usageLimit = (TextView) holder.findViewById(R.id.house_use_time);
        usageLimit.setVisibility(View.GONE);

        // Sale prices are totals in units of ten thousand yuan, so the unit label is fixed before
        // the data check.
        unit.setText("万");
        if (listData.get(position) != null) {
            final EsBuildingBean107.SourcesBean.DataBean dataBean = listData.get(position);
            Glide.with(WoFangApplication.AppContext)
                    .load(dataBean.getCover())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .into(img);
            title.setText(dataBean.getSourceExtraSale().getSource_title());
            // An empty total price shows the undecided text and makes the unit INVISIBLE, not
            // GONE, so the row keeps its layout.
            if (!TextUtils.isEmpty(dataBean.getTotal_price())) {
                price.setText(dataBean.getTotal_price());
                unit.setVisibility(View.VISIBLE);
            } else {
                price.setText("待定");
                unit.setVisibility(View.INVISIBLE);
            }

            community_name.setText(dataBean.getCommunity().getTitle() + "-" + dataBean.getBusiness().getName());
            // Builds the room and hall text and fills "0" for a missing part. For example, room
            // "3" with hall "" gives "3房0厅", and room "" with hall "2" gives "0房2厅". When both are
            // empty the first branch applies and yields "0房厅".
            if ("".equals(dataBean.getAgencyHouse().getRoom())) {
                room_type.setText("0房" + dataBean.getAgencyHouse().getHall() + "厅");
            } else if ("".equals(dataBean.getAgencyHouse().getHall())) {
                room_type.setText(dataBean.getAgencyHouse().getRoom() + "房0厅");
            } else {
                room_type.setText(dataBean.getAgencyHouse().getRoom() + "房" + dataBean.getAgencyHouse().getHall() + "厅");
            }
            area.setText(dataBean.getArch_square() + "㎡");
            address.setText(dataBean.getCommunity().getAddress());

            // A tag adapter is attached only when the listing has tags. Rows without tags have
            // the recycled view's adapter cleared.
            if (dataBean.getTag() != null && dataBean.getTag().size() != 0) {
                TypeListAdapter adapter = new TypeListAdapter(FxMapFindHouseSimpleAct.this, dataBean.getTag(), 2);
                featRecyView.setLayoutManager(new LinearLayoutManager(FxMapFindHouseSimpleAct.this, LinearLayoutManager.HORIZONTAL, false));
                featRecyView.setAdapter(adapter);
            } else {
                featRecyView.setAdapter(null);
            }

            holder.findViewById(R.id.es_building_list_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounce: a tap counts only if more than 1500 ms have passed since the last
                    // accepted tap. With an accepted tap at 10,000 ms, a tap at 11,000 ms (gap
                    // 1000) is ignored, and one at 11,600 ms (gap 1600) opens the detail screen.
                    long mills = Calendar.getInstance().getTimeInMillis();
                    if (mills - currentMills > 1500) {
                        currentMills = mills;
                        Intent intent = new Intent(FxMapFindHouseSimpleAct.this, FXEsBuildingDetailAct.class);
                        intent.putExtra("category", "1");
                        // The building id is read from listData at click time using the bound
                        // position, so it reflects the list as it stands when the user taps.
                        intent.putExtra("buildingId", listData.get(position).getId());
                        intent.putExtra("type", "sale");//二手房
                        intent.putExtra("cityId", cityTemp);
                        intent.putExtra("cityName", cityName);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 租房数据适配
     */
    private void bindRentListData(int position, AllPurposeAdapter.ViewHolder holder) {
        // Rent row: same views as the sale row, but the unit is a monthly rent, the view counter
        // is shown, no feature tags are bound, and the detail screen opens with category "2" and
        // type "rent".
        ImageView img = (ImageView) holder.findViewById(R.id.es_building_list_item_img);
        TextView title = (TextView) holder.findViewById(R.id.es_building_list_item_title);
        TextView price = (TextView) holder.findViewById(R.id.es_building_list_item_price);
        TextView unit = (TextView) holder.findViewById(R.id.es_building_list_price_unit);
        TextView room_type = (TextView) holder.findViewById(R.id.es_building_list_item_room_type);
        TextView area = (TextView) holder.findViewById(R.id.es_building_list_item_room_area);
        TextView address = (TextView) holder.findViewById(R.id.es_building_list_item_address);
        TextView community_name = (TextView) holder.findViewById(R.id.es_building_list_item_community_name);
        holder.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        TextView update_time = (TextView) holder.findViewById(R.id.es_building_list_item_update_time);
        update_time.setVisibility(View.GONE);
        TextView usageLimit = (TextView) holder.findViewById(R.id.house_use_time);
        usageLimit.setVisibility(View.GONE);
        ImageView eye_img = (ImageView) holder.findViewById(R.id.eye_img);
        TextView see_count = (TextView) holder.findViewById(R.id.see_count);
        eye_img.setVisibility(View.VISIBLE);
        see_count.setVisibility(View.VISIBLE);
        unit.setText("元/月");
        if (listData.get(position) != null) {
            final EsBuildingBean107.SourcesBean.DataBean dataBean = listData.get(position);
            Glide.with(WoFangApplication.AppContext)
                    .load(dataBean.getCover())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .into(img);
            // Rent listings take their title from getSourceExtraLease, while sale listings use
            // getSourceExtraSale.
            title.setText(dataBean.getSourceExtraLease().getSource_title());
            if (!TextUtils.isEmpty(dataBean.getTotal_price())) {
                price.setText(dataBean.getTotal_price());
                unit.setVisibility(View.VISIBLE);
            } else {
                price.setText("待定");
                unit.setVisibility(View.INVISIBLE);
            }
            community_name.setText(dataBean.getCommunity().getTitle() + "-" + dataBean.getBusiness().getName());
            if ("".equals(dataBean.getAgencyHouse().getRoom())) {
                room_type.setText("0房" + dataBean.getAgencyHouse().getHall() + "厅");
            } else if ("".equals(dataBean.getAgencyHouse().getHall())) {
                room_type.setText(dataBean.getAgencyHouse().getRoom() + "房0厅");
            } else {
                room_type.setText(dataBean.getAgencyHouse().getRoom() + "房" + dataBean.getAgencyHouse().getHall() + "厅");
            }
            area.setText(dataBean.getArch_square() + "㎡");
            address.setText(dataBean.getCommunity().getAddress());
            // An empty view count is shown as "0次". Any other value is shown as given with "次"
            // appended.
            if (dataBean.getViews().equals("")) {
                see_count.setText("0次");
            } else {
                see_count.setText(dataBean.getViews() + "次");
            }

            holder.findViewById(R.id.es_building_list_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long mills = Calendar.getInstance().getTimeInMillis();
                    if (mills - currentMills > 1500) {
                        currentMills = mills;
                        Intent intent = new Intent(FxMapFindHouseSimpleAct.this, FXEsBuildingDetailAct.class);
                        intent.putExtra("category", "2");
                        intent.putExtra("buildingId", listData.get(position).getId());
                        intent.putExtra("type", "rent");//租房
                        intent.putExtra("cityId", cityTemp);
                        intent.putExtra("cityName", cityName);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 初始化地图
     */
    private void initBaiduMap() {
        // Scale bar and zoom buttons are hidden, tilt and rotation gestures are off, and zoom is
        // limited to levels 9 to 21. onMapLoaded is registered here, so the first fetch waits
        // until the map has finished loading.
        mapView.showScaleControl(false);//隐藏缩放比例尺
        mapView.showZoomControls(false);//隐藏缩放控件
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);//地图上显示百度logo
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//地图没有俯仰角
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);//地图没有旋转角度
        mBaiduMap.setMaxAndMinZoomLevel(21, 9);//限制地图最大和最小缩放级别
        mBaiduMap.setOnMapLoadedCallback(this);//地图加载完成回调
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // The location icon is scaled to 30% on each axis, so a 100×100 asset becomes 30×30.
        // Because the scale is not the identity, createBitmap returns a new bitmap, which lets the
        // source be recycled right after.
        final Bitmap bitmap = MyUtils.getImageFromAssetsFile(FxMapFindHouseSimpleAct.this, "locat_orage.png");
        Matrix matrix = new Matrix();
        matrix.setScale(0.3f, 0.3f);
        mCLBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();

        // The same scaled bitmap is used for the location layer here and for the markers placed in
        // onGetGeoCodeResult, MyLocationListener and the locate button.
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromBitmap(mCLBitmap);
        //构造定位图层配置
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfiguration(config);
        //定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        // The locate button starts the client only when no stored coordinates exist. The listener
        // stops it once a fix has been reverse-geocoded.
        mLocationClient.registerLocationListener(locationListener); //注册监听函数
        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true); // 打开gps
        //设置坐标类型
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(5000000);
        //WiFi缓存的有效期
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        //不允许模拟GPS结果
        option.setEnableSimulateGps(false);
        //需要地址信息
        option.setIsNeedAddress(true);
        //需要位置描述信息
        option.setIsNeedLocationDescribe(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // The scan span of 5,000,000 ms is about 83 minutes, so each start effectively produces
        // one fix. The Wi-Fi cache timeout is 5 × 60 × 1000 = 300,000 ms, or five minutes.
        mLocationClient.setLocOption(option);
    }

    /**
     * 顶部4个筛选条件初始化数据
     */
    private void initDropButtom() {
        // The indexes 0 to 3 here are the curDropIndex values that onClick passes to
        // showDropLayout for the four dropdown buttons.
        this.dropBtns = new ArrayList<>();
        this.dropBtns.add(conditionAreaDB);
        this.dropBtns.add(conditionTypeDb);
        this.dropBtns.add(sumPriceDb);
        this.dropBtns.add(moreDb);

        this.dropLayouts = new ArrayList<>();
        this.dropLayouts.add(conditionLayout1);
        this.dropLayouts.add(conditionLayout2);
        this.dropLayouts.add(conditionLayout3);
        this.dropLayouts.add(conditionLayout4);

        this.conditionAreaDB.setText("类型");
        this.conditionTypeDb.setText("户型");
        // category "1" gives sale labels and any other value gives rent labels, for the price
        // dropdown, the page title and the price heading in the drawer.
        if ("1".equals(category)) {
            this.sumPriceDb.setText("总价");
            this.title.setText("二手房");
            this.priceText.setText("总价");
        } else {
            this.sumPriceDb.setText("租金");
            this.title.setText("租房");
            this.priceText.setText("租金");
        }
        this.moreDb.setText("更多");

        this.cityKeys = new ArrayList<>();
        this.cityValues = new ArrayList<>();
        this.typeKeys = new ArrayList<>();
        this.typeValues = new ArrayList<>();

        this.sumPriceKeys = new ArrayList<>();
        this.sumPriceValues = new ArrayList<>();
        this.faceKeys = new ArrayList<>();
        this.faceValues = new ArrayList<>();
        this.fitmentKeys = new ArrayList<>();
        this.fitmentValues = new ArrayList<>();
        this.areaKeys = new ArrayList<>();
        this.areaValues = new ArrayList<>();
        this.roomKeys = new ArrayList<>();
        this.roomValues = new ArrayList<>();
        this.yearsKeys = new ArrayList<>();
        this.yearsValues = new ArrayList<>();
        // Without the global config every option list stays empty. The three dropdown lists then
        // get no adapter and no click handler, and the drawer grids built by moreCondition have
        // nothing to show.
        if (AppContant.fxConfigs == null)
            return;
        configs = AppContant.fxConfigs.getResult();

        // Collects the counties of the city whose id equals cityTemp. If no city matches, both
        // county lists stay empty.
        List<FxConfigsAnalysis.ResultBean.FxCitysBean> citys = configs.getFxCitys();
        for (int i = 0; i < citys.size(); i++) {
            if (citys.get(i).getId().equals(cityTemp)) {
                for (int j = 0; j < citys.get(i).getCountys().size(); j++) {
                    cityKeys.add(citys.get(i).getCountys().get(j).getId());
                    cityValues.add(citys.get(i).getCountys().get(j).getName());
                }
            }
        }


        // The type options fill the first dropdown (through cityAdapter) and the house-type grid
        // in the drawer. Both write the same houseType field, so whichever was set last is the
        // value sent. Each dropdown list leads with "不限" and an empty key, which clears its filter.
        this.typeKeys.add("");
        this.typeValues.add("不限");
        this.typeKeys.addAll(configs.getKeycommunityType());
        this.typeValues.addAll(configs.getValuecommunityType());

        // Sale and rent use different price bands: config keys priceS for category "1" and priceL
        // otherwise.
        this.sumPriceKeys.add("");
        this.sumPriceValues.add("不限");
        if ("1".equals(category)) {
            this.sumPriceKeys.addAll(configs.getKeypriceS());
            this.sumPriceValues.addAll(configs.getValuepriceS());
        } else {
            this.sumPriceKeys.addAll(configs.getKeypriceL());
            this.sumPriceValues.addAll(configs.getValuepriceL());
        }

        this.areaKeys.addAll(configs.getKeyarea());
        this.areaValues.addAll(configs.getValuearea());
        this.roomKeys.add("");
        this.roomValues.add("不限");
        this.roomKeys.addAll(configs.getKeyroom());
        this.roomValues.addAll(configs.getValueroom());
        this.faceKeys.addAll(configs.getKeyface());
        this.faceValues.addAll(configs.getValueface());
        this.fitmentKeys.addAll(configs.getKeydecoration());
        this.fitmentValues.addAll(configs.getValuedecoration());
        this.yearsKeys.addAll(configs.getKeyyear());
        this.yearsValues.addAll(configs.getValueyear());

        // Despite its name, this adapter lists the house-type labels (typeValues) for the "类型"
        // dropdown.
        this.cityAdapter = new DropdownEndAdapter(this, this.typeValues);
        this.areaList.setAdapter(this.cityAdapter);
        this.areaList.setDivider(null);
        this.cityAdapter.notifyDataSetChanged();
        this.areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Position 0 restores the "类型" title and clears houseType. Any other position sets the
            // title to that label and houseType to the matching key. The refetch then follows the
            // zoom rule: at 16 it reloads community markers, and at 12 it reloads district
            // markers.
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                cityAdapter.setCurItem(position);
                if (position == 0) {
                    conditionAreaDB.setText("类型");
                    houseType = "";
                } else {
                    conditionAreaDB.setText(typeValues.get(position));
                    houseType = typeKeys.get(position);
                }
                if (zoom > 15){
                    getDataFromBackstage();
                }else {
                    getCountryData();
                }
                hideDropLayout();
            }
        });

        this.dropAdapter1 = new DropdownEndAdapter(this, this.roomValues);
        this.typeList.setAdapter(this.dropAdapter1);
        this.typeList.setDivider(null);
        this.dropAdapter1.notifyDataSetChanged();
        this.typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Position 0 assigns roomKeys.get(0), the empty key of "不限", and resets the title
                // to "户型".
                dropAdapter1.setCurItem(position);
                if (position == 0) {
                    conditionTypeDb.setText("户型");
                } else {
                    conditionTypeDb.setText(roomValues.get(position));
                }
                roomTemp = roomKeys.get(position);
                if (zoom > 15){
                    getDataFromBackstage();
                }else {
                    getCountryData();
                }
                hideDropLayout();
            }
        });

        this.dropAdapter2 = new DropdownEndAdapter(this, this.sumPriceValues);
        this.sumPricelist.setAdapter(this.dropAdapter2);
        this.sumPricelist.setDivider(null);
        this.dropAdapter2.notifyDataSetChanged();
        this.sumPricelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Position 0 restores the sale or rent title by category. sumPrice always takes
                // sumPriceKeys.get(position), and it is the same field the drawer's price grid
                // writes.
                dropAdapter2.setCurItem(position);
                if (position == 0) {
                    if ("1".equals(category)) {
                        sumPriceDb.setText("总价");
                    } else {
                        sumPriceDb.setText("租金");
                    }
                } else {
                    sumPriceDb.setText(sumPriceValues.get(position));
                }
                sumPrice = sumPriceKeys.get(position);
                if (zoom > 15){
                    getDataFromBackstage();
                }else {
                    getCountryData();
                }
                hideDropLayout();
            }
        });


    }

    /**
     * 更多条件初始化
     */
    private void moreCondition() {
        // Each drawer grid has three columns and shares its value list with the dropdowns. A check
        // stores both the code and the label, and an uncheck empties both. Nothing is fetched
        // until more_yes is pressed.
        priceAdapter = new TypeListAdapter2(this, this.sumPriceValues);
        priceRecy.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        priceRecy.setAdapter(priceAdapter);
        priceAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int pos, boolean ischeck) {
                if (ischeck) {
                    sumPrice = sumPriceKeys.get(pos);
                    sumPricet = sumPriceValues.get(pos);
                } else {
                    sumPrice = "";
                    sumPricet = "";
                }
            }
        });
        roomAdapter = new TypeListAdapter2(this, roomValues);
        roomRecy.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        roomRecy.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int pos, boolean ischeck) {
                if (ischeck) {
                    roomTemp = roomKeys.get(pos);
                    roomTempt = roomValues.get(pos);
                } else {
                    roomTemp = "";
                    roomTempt = "";
                }
            }
        });
        areaListAdapter = new TypeListAdapter2(this, areaValues);
        areaRecy.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        areaRecy.setAdapter(areaListAdapter);
        areaListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int pos, boolean ischeck) {
                if (ischeck) {
                    areaTemp = areaKeys.get(pos);
                    areaTempt = areaValues.get(pos);
                } else {
                    areaTemp = "";
                    areaTempt = "";
                }
            }
        });

        // The house-type grid writes the same houseType field as the first dropdown, so whichever
        // was set last is the value in the next request.
        houseTypeListAdapter = new TypeListAdapter2(this, typeValues);
        houseTypeRecy.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        houseTypeRecy.setAdapter(houseTypeListAdapter);
        houseTypeListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int pos, boolean ischeck) {
                if (ischeck) {
                    houseType = typeKeys.get(pos);
                    houseTypet = typeValues.get(pos);
                } else {
                    houseType = "";
                    houseTypet = "";
                }
            }
        });

        yearListAdapter = new TypeListAdapter2(this, yearsValues);
        yearRecy.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        yearRecy.setAdapter(yearListAdapter);
        yearListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int pos, boolean ischeck) {
                if (ischeck) {
                    yearsTemp = yearsKeys.get(pos);
                    yearsTempt = yearsValues.get(pos);
                } else {
                    yearsTemp = "";
                    yearsTempt = "";
                }
            }
        });

        fitmentListAdapter = new TypeListAdapter2(this, fitmentValues);
        fitmentRecy.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        fitmentRecy.setAdapter(fitmentListAdapter);
        fitmentListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int pos, boolean ischeck) {
                if (ischeck) {
                    fitmentTemp = fitmentKeys.get(pos);
                    fitmentTempt = fitmentValues.get(pos);
                } else {
                    fitmentTemp = "";
                    fitmentTempt = "";
                }
            }
        });


        faceListAdapter = new TypeListAdapter2(this, faceValues);
        faceRecy.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        faceRecy.setAdapter(faceListAdapter);
        faceListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int pos, boolean ischeck) {
                if (ischeck) {
                    faceTemp = faceKeys.get(pos);
                    faceTempt = faceValues.get(pos);
                } else {
                    faceTemp = "";
                    faceTempt = "";
                }
            }
        });

    }

    /**
     * 从后台获取小区标记数据
     */
    private void getDataFromBackstage() {
        // clearStatus wipes the map and arms mHadRequest before the request. The third argument
        // "1" is what separates this request from getCountryData, and the arguments must stay in
        // the order getFxMapData104 declares. A successful non-empty reply switches to type 2 and
        // redraws.
        clearStatus();
        retrofit.create(EsInterf.class)
                .getFxMapData104(category, cityTemp, "1", coord_left_top, coord_right_bottom, keywords, regionTemp, sumPrice, "", "", areaTemp, area1, area2, roomTemp, houseType, faceTemp, yearsTemp, fitmentTemp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FxMapDataAnalysis104>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull FxMapDataAnalysis104 analysis) {
                        // Only status_code "1000" counts as success; any other code shows the
                        // server's message as a toast. A successful reply with an empty list
                        // changes nothing, and the map stays cleared.
                        if ("1000".equals(analysis.getStatus_code())) {
                            if (analysis.getResult().getList().getData().size() > 0) {
                                if (datas != null) {
                                    datas.clear();
                                }
                                // Setting type 2 before addOverlay makes the redraw use community
                                // bubbles. checked is reset because every earlier marker,
                                // including any highlighted one, has just been replaced.
                                type = 2;
                                checked = true;
                                isLocate = false;
                                datas.addAll(analysis.getResult().getList().getData());
                                addOverlay();
                            }
                        } else {
                            AbToastUtil.showToast(FxMapFindHouseSimpleAct.this, analysis.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        hideRequestDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 城区数据获取
     */
    private void getCountryData() {
        // Same request as getDataFromBackstage but with an empty third argument, which returns
        // district clusters. A successful non-empty reply replaces countryDatas and redraws with
        // type 1.
        clearStatus();
        retrofit.create(EsInterf.class)
                .getFxMapData104(category, cityTemp, "", coord_left_top, coord_right_bottom, keywords, regionTemp, sumPrice, "", "", areaTemp, area1, area2, roomTemp, houseType, faceTemp, yearsTemp, fitmentTemp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FxMapDataAnalysis104>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull FxMapDataAnalysis104 analysis) {
                        if ("1000".equals(analysis.getStatus_code())) {
                            if (analysis.getResult().getList().getData().size() > 0) {
                                if (countryDatas != null) {
                                    countryDatas.clear();
                                }
                                countryDatas.addAll(analysis.getResult().getList().getData());
                                type = 1;
                                isLocate = false;
                                addOverlay();
                            }
                        } else {
                            AbToastUtil.showToast(FxMapFindHouseSimpleAct.this, analysis.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        AbToastUtil.showToast(FxMapFindHouseSimpleAct.this, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }




    /**
     * 隐藏4个头部的条件展示
     */
    private void hideDropLayout() {
        // Unchecks all four dropdown buttons, hides their panels and hides the mask, returning to
        // the state with no panel open.
        for (int i = 0; i < this.dropBtns.size(); i++) {
            this.dropBtns.get(i).setChecked(false);
            this.dropLayouts.get(i).setVisibility(View.GONE);
        }
        markView.setVisibility(View.GONE);
    }

    /**
     * 清除百度地图已有的数据
     */
    protected void clearStatus() {
        // Any fetch, including the first one from onMapLoaded, sets mHadRequest, which allows
        // onMapStatusChangeFinish to trigger further fetches.
        mHadRequest = true;
        mBaiduMap.clear();
    }

    /**
     * 初始化数据   添加覆盖物
     */
    private void addOverlay() {
        // A new marker view is inflated on every draw, so the later icon edits in changerMarker
        // act on the view from the latest draw.
        view = mInflater.inflate(R.layout.item_marke, null);
        layout_brg = (LinearLayout) view.findViewById(R.id.layout_brg);
        textView = (TextView) view.findViewById(R.id.text_name);
        text_count = (TextView) view.findViewById(R.id.text_count);
        for (int i = 0; i < datas.size(); i++) {//给标记集合加上序列号
            datas.get(i).setSortKey(i);
        }

        // The click listener is removed before the map is cleared and set again at the end, so
        // repeated redraws keep a single registration.
        mBaiduMap.removeMarkerClickListener(onMarkerClickListener);
        mBaiduMap.clear();//百度地图每次添加maker 要清除
        switch (type) {
            // District bubbles use the small background with a separate count label and a z-index
            // of 12. Each marker stores its bean under "cityinfo", the key changerMarker reads in
            // case 1.
            case 1:
                layout_brg.setBackgroundResource(R.drawable.shap_red_smal);
                text_count.setVisibility(View.VISIBLE);
                for (FxMapDataAnalysis104.ResultBean.ListBean.DataBean dataBean : countryDatas) {
                    textView.setText(dataBean.getTitle());
                    text_count.setText(dataBean.getCount());
                    BitmapDescriptor bitmaps = BitmapDescriptorFactory.fromView(view);
                    // Coordinates arrive as strings and are parsed with Double.valueOf. A value
                    // that is not a number throws NumberFormatException and stops the drawing
                    // loop.
                    LatLng latLngs = new LatLng(Double.valueOf(dataBean.getMap_lat()), Double.valueOf(dataBean.getMap_lng()));
                    MarkerOptions builds = new MarkerOptions().position(latLngs)
                            .icon(bitmaps)
                            .zIndex(12)
                            .draggable(true);
                    Marker markers = (Marker) mBaiduMap.addOverlay(builds);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0, 0, 0f, 1f);
                    scaleAnimation.setInterpolator(new DecelerateInterpolator());
                    scaleAnimation.setDuration(800);
                    markers.setAnimation(scaleAnimation);
                    markers.startAnimation();
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("cityinfo", dataBean);
                    markers.setExtraInfo(bundles);
                }
                break;
            // Community bubbles put title and count in one label, so title "A" with count "12"
            // reads "A12套". They sit at z-index 16, and each bean is stored under "info" for
            // changerMarker case 2.
            case 2:
                layout_brg.setBackgroundResource(R.drawable.shap_red);
                for (FxMapDataAnalysis104.ResultBean.ListBean.DataBean dataBean : datas) {
                    textView.setText(dataBean.getTitle() + dataBean.getCount() + "套");
                    BitmapDescriptor bitmaps = BitmapDescriptorFactory.fromView(view);
                    LatLng latLngs = new LatLng(Double.valueOf(dataBean.getMap_lat()), Double.valueOf(dataBean.getMap_lng()));
                    MarkerOptions builds = new MarkerOptions().position(latLngs)
                            .icon(bitmaps)
                            .zIndex(16)
                            .draggable(true);
                    Marker markers = (Marker) mBaiduMap.addOverlay(builds);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0, 0, 0f, 1f);
                    scaleAnimation.setInterpolator(new BounceInterpolator());
                    scaleAnimation.setDuration(800);
                    markers.setAnimation(scaleAnimation);
                    markers.startAnimation();
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("info", dataBean);
                    markers.setExtraInfo(bundles);
                    if (addMarker) {
                        markerList.add(markers);
                    }
                }
                // Cleared after the first community draw, so markerList keeps only the markers
                // from that first draw.
                addMarker = false;
                break;
            // One marker for the community chosen in search. The camera jumps straight to it at
            // zoom 16, and the bean is stored under "infos", although changerMarker case 3 reads
            // searchMap directly.
            case 3:
                isMarker = true;
                layout_brg.setBackgroundResource(R.drawable.shap_red);
                textView.setText(searchMap.getTitle() + "\t" + searchMap.getCount() + "套");
                BitmapDescriptor bitmaps = BitmapDescriptorFactory.fromView(view);
                LatLng latLngs = new LatLng(Double.valueOf(searchMap.getMap_lat()), Double.valueOf(searchMap.getMap_lng()));
                MarkerOptions builds = new MarkerOptions().position(latLngs)
                        .icon(bitmaps)
                        .zIndex(16)
                        .draggable(true);
                Marker markers = (Marker) mBaiduMap.addOverlay(builds);
                ScaleAnimation scaleAnimation = new ScaleAnimation(0, 0, 0f, 1f);
                scaleAnimation.setInterpolator(new BounceInterpolator());
                scaleAnimation.setDuration(800);
                markers.setAnimation(scaleAnimation);
                markers.startAnimation();
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLngs, 16);
                mBaiduMap.setMapStatus(mapStatusUpdate);
                Bundle bundles = new Bundle();
                bundles.putSerializable("infos", searchMap);
                markers.setExtraInfo(bundles);
                break;
        }
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
    }


    @Override
    protected void initEvents() {
        // Tapping empty map closes the community list and brings back the top bar, the filter
        // button and the locate button. The locate button is shown here whatever the city check in
        // initViews decided.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                communit_building_list.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                conditionBtn.setVisibility(View.VISIBLE);
                locateBtn.setVisibility(View.VISIBLE);

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // Status at the start of the first gesture since the last fetch. It is kept across
            // small moves, so they add up: several short pans eventually reach the threshold
            // measured from this starting point.
            private MapStatus mFrontMapStatus;

            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                if (mFrontMapStatus == null) {
                    mFrontMapStatus = status;
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }

            @Override
            public void onMapStatusChange(MapStatus status) {

            }


            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // zoom and the viewport corners are refreshed before statusChangeLogic, so any
                // request it starts uses the new view.
                zoom = status.zoom;                     //获取当前的地图等级
                getFourLatLng();
                // The start status is dropped only when statusChangeLogic reports a fetch-worthy
                // move. Otherwise the next move is still measured from the same start.
                if (mHadRequest) {
                    if (statusChangeLogic(mFrontMapStatus, status)) {
                        mFrontMapStatus = null;
                    }
                }
                mCurrentMapStatus = status;
            }


        });

        findViewById(R.id.top_img_back).setOnClickListener(this);
        this.conditionAreaDB.setOnClickListener(this);
        this.conditionTypeDb.setOnClickListener(this);
        this.sumPriceDb.setOnClickListener(this);
        this.moreDb.setOnClickListener(this);
        findViewById(R.id.more_yes).setOnClickListener(this);
        findViewById(R.id.more_cancle).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.map_location_btn).setOnClickListener(this);
        markView.setOnClickListener(this);
        // Opening the drawer clears the chips. Closing it runs addConditions, which rebuilds them
        // from the current selections, so chips are never doubled.
        conditionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draw.openDrawer(Gravity.RIGHT);
                conditions.clear();
            }
        });
        draw.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {//抽屉关闭  data更新
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                addConditions();
            }

        });
        // Removing a chip clears that filter's code and label and unchecks its grid. The "area1"
        // chip empties the two custom area inputs and their range, and the "search" chip clears
        // keywords. The chip is then removed by position, the row hides once empty, and the map
        // refetches by the zoom rule.
        selectConditionAdapter.setOnItemClickListener((itemView, pos) -> {
            communit_building_list.setVisibility(View.GONE);
            if (conditions.get(pos).getTemp().equals("price")) {
                sumPrice = "";
                sumPricet = "";

                priceAdapter.setSelect(-1);
            } else if (conditions.get(pos).getTemp().equals("room")) {
                roomTemp = "";
                roomTempt = "";
                roomAdapter.setSelect(-1);
            } else if (conditions.get(pos).getTemp().equals("area")) {
                areaTemp = "";
                areaTempt = "";
                areaListAdapter.setSelect(-1);
            } else if (conditions.get(pos).getTemp().equals("area1")) {
                area_in1.setText("");
                area_in2.setText("");
                area1 = "";
                area2 = "";
            } else if (conditions.get(pos).getTemp().equals("houseType")) {
                houseType = "";
                houseTypet = "";
                houseTypeListAdapter.setSelect(-1);
            } else if (conditions.get(pos).getTemp().equals("year")) {
                yearsTemp = "";
                yearsTempt = "";
                yearListAdapter.setSelect(-1);
            } else if (conditions.get(pos).getTemp().equals("fitment")) {
                fitmentTemp = "";
                fitmentTempt = "";
                fitmentListAdapter.setSelect(-1);
            } else if (conditions.get(pos).getTemp().equals("face")) {
                faceTemp = "";
                faceTempt = "";
                faceListAdapter.setSelect(-1);
            } else if (conditions.get(pos).getTemp().equals("search")) {//二手房频控，搜索的关键字
                keywords = "";
            }
            conditions.remove(pos);
            if (conditions.size() == 0) {
                selectConditionRecy.setVisibility(View.GONE);
            }
            selectConditionAdapter.notifyDataSetChanged();
            if (zoom > 15) {
                getDataFromBackstage();
            } else {
                getCountryData();
            }
        });
        headLayout.setOnClickListener(this);
    }




    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the location layer, clear overlays, destroy the map view, geocoder
        // and location client, and recycle the shared location bitmap last, once no map can draw
        // it.
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mapView.onDestroy();
        geoCoder.destroy();
        mLocationClient.stop();
        super.onDestroy();
        if (mCLBitmap != null && !mCLBitmap.isRecycled()) {
            mCLBitmap.recycle();
        }
    }

    @Override
    protected void onPause() {
        // TextureMapView must receive the activity's pause and resume. The page-statistics start
        // and end calls use the same page name so each visit is paired.
        mapView.onPause();
        super.onPause();
        StatService.onPageEnd(this, "二手地图找房");
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        StatService.onPageStart(this, "二手地图找房");
    }

    /**
     * 获取屏幕四角的坐标
     */
    private void getFourLatLng() {

        // The four corners are inset from the screen edges: the top by the status bar plus dp_42,
        // the bottom by dp_42. The box therefore covers only the map area between the bars. Only
        // the top-left and bottom-right corners are sent.
        Point pointLt = new Point();//左上角屏幕坐标
        pointLt.x = 0;
        pointLt.y = BarUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.dp_42);
        Point pointLb = new Point();//左下角屏幕坐标
        pointLb.x = 0;
        pointLb.y = ScreenUtils.getScreenHeight() - getResources().getDimensionPixelSize(R.dimen.dp_42);
        Point pointRt = new Point();//右上角屏幕坐标
        pointRt.x = ScreenUtils.getScreenWidth();
        pointRt.y = BarUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.dp_42);
        Point pointRb = new Point();//右下角屏幕坐标
        pointRb.x = ScreenUtils.getScreenWidth();
        pointRb.y = ScreenUtils.getScreenHeight() - getResources().getDimensionPixelSize(R.dimen.dp_42);

        // The projection is null until the map is ready. In that case the corner strings keep
        // their previous values, empty on the first run.
        if (mBaiduMap.getProjection() != null) {
            LatLng llLT = mBaiduMap.getProjection().fromScreenLocation(pointLt);// 转化为地理坐标信息
            LatLng llLB = mBaiduMap.getProjection().fromScreenLocation(pointLb);// 转化为地理坐标信息
            LatLng llRT = mBaiduMap.getProjection().fromScreenLocation(pointRt);// 转化为地理坐标信息
            LatLng llRB = mBaiduMap.getProjection().fromScreenLocation(pointRb);// 转化为地理坐标信息
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(llLT);
            builder.include(llLB);
            builder.include(llRT);
            builder.include(llRB);

            builder.build().getCenter();
            // Longitude comes first. A top-left corner at latitude 39.9 and longitude 116.3
            // becomes "116.3,39.9".
            coord_left_top = llLT.longitude + "," + llLT.latitude;
            coord_right_bottom = llRB.longitude + "," + llRB.latitude;
        }

    }

    /**
     * 地图移动的逻辑
     */
    private boolean statusChangeLogic(MapStatus frontStatus, MapStatus currentStatus) {
        // Returns true when the move counts as fetch-worthy, and the caller then forgets the start
        // status. The threshold is one fifth of the viewport diagonal in metres: with a 10,000 m
        // diagonal it is 2000 m. A pan of 1500 m at the same zoom returns false; 2500 m clears
        // regionTemp, fetches and returns true. Any zoom change always counts.
        if (frontStatus == null) {
            return false;
        }
        // 可视范围对角线距离的五分之一
        int distance = (int) DistanceUtil.getDistance(currentStatus.bound.northeast, currentStatus.bound.southwest) / 5;
        // 缩放级别未变时，移动距离不足则不请求
        if (frontStatus.zoom == currentStatus.zoom) {
            // Without a start boundary the distance cannot be measured, so the move is ignored and
            // the start status is kept.
            if (frontStatus.bound == null) {
                return false;
            }
            if (DistanceUtil.getDistance(frontStatus.bound.getCenter(), currentStatus.bound.getCenter()) < distance) {
                return false;
            } else {
                regionTemp = "";
                // While a community's list is open no fetch is made, but true is still returned,
                // so the start status is reset anyway.
                if (communit_building_list.getVisibility() != View.VISIBLE) {
                    if (currentStatus.zoom > 15) {
                        getDataFromBackstage();
                    } else {
                        regionTemp = "";
                        getCountryData();
                    }
                }
                return true;
            }
        } else {
            regionTemp = "";
            if (communit_building_list.getVisibility() != View.VISIBLE) {
                if (currentStatus.zoom > 15) {
                    getDataFromBackstage();
                } else {
                    getCountryData();
                }
            }
            return true;
        }
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On failure a toast is shown and the camera is not moved. onMapLoaded still animates to
        // whatever mCurrentMapStatus holds.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // 没有检索到结果
            Toast.makeText(FxMapFindHouseSimpleAct.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // 查询成功
        //得到地理编码结果
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromBitmap(mCLBitmap)));    //显示marker
        //根据半径确定缩放等级，执行百度地图缩放
        float curZoomLevel = LocationLevelUtils.returnCurZoom(mDefaultRadius);

        // The camera jumps without animation to the city centre at the zoom derived from
        // mDefaultRadius. The status is also stored so that onMapLoaded animates to it and then
        // fetches.
        mCurrentMapStatus = new MapStatus.Builder()
                .target(result.getLocation())
                .zoom(curZoomLevel)
                .build();

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code 1007 that onClick passes to the search screen and the result
        // code 2007 that screen returns. data is read without a null check once both codes match.
        if (requestCode == 1007 && resultCode == 2007) {
            searchMap = (FxMapDataAnalysis.ResultBean.ListBean) data.getSerializableExtra("data");
            type = 3;//查看所选小区
            isMarker = false;
            // Switches to single-community mode: the chips are replaced by one "search" chip,
            // keywords becomes the community title so later requests filter by it, and addOverlay
            // draws only that marker.
            initDefaultLocation(searchMap.getMap_lat(), searchMap.getMap_lng());
            if (conditions != null) {
                conditions.clear();
            }
            keywords = searchMap.getTitle();
            conditions.add(new SelectConditionBean(searchMap.getTitle(), searchMap.getCount(), "search"));
            selectConditionAdapter.notifyDataSetChanged();
            selectConditionRecy.setVisibility(View.VISIBLE);
            addOverlay();
        }
    }

    /**
     * 将定位图层与地图移动到所选小区
     */
    private void initDefaultLocation(String lat, String lng) {
        // Places the location layer's point on the chosen community and animates the camera there
        // at zoom 16. The coordinate strings must be numeric, or Double.valueOf throws.
        double latitude = Double.valueOf(lat);
        double longitude = Double.valueOf(lng);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                .direction(0)
                .latitude(latitude)
                .longitude(longitude)
                .build();
        mBaiduMap.setMyLocationData(locData);
        LocationLevelUtils.returnCurZoom(mDefaultRadius);
        mCurrentMapStatus = new MapStatus.Builder()
                .target(new LatLng(latitude, longitude))
                .zoom(16)
                .build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
    }


    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix clears the map, drops the location icon on the fix and animates there at
            // zoom 16. A reverse geocode then starts, and its callback turns off the location
            // layer and stops the client, so one locate tap yields one fix.
            if (location != null && mapView != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                mBaiduMap.clear();
                LatLng latLng = new LatLng(latitude, longitude);

                MarkerOptions options = new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(mCLBitmap));
                mBaiduMap.addOverlay(options);

                LatLng centerLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(centerLatLng)
                        .zoom(16);
                mBaiduMap.animateMapStatus(
                        MapStatusUpdateFactory.newMapStatus(builder.build()));

                GeoCoder mSearch = GeoCoder.newInstance();
                ReverseGeoCodeOption reverseGeoCode = new ReverseGeoCodeOption();
                reverseGeoCode.location(latLng);
                mSearch.reverseGeoCode(reverseGeoCode);
                mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        mSearch.destroy();
                        mBaiduMap.setMyLocationEnabled(false);
                        if (mLocationClient.isStarted()) {
                            mLocationClient.stop();
                        }
                    }
                });
            }
        }
    }


    /**
     * 选择二手房的标记显示房屋列表信息
     */
    BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // changerMarker runs first. For a district marker (type 1) it sets regionTemp and
            // starts the zoom to 16, and the following getDataFromBackstage then asks for that
            // district's communities. When that zoom animation ends, onMapStatusChangeFinish may
            // fetch again through statusChangeLogic.
            changerMarker(marker);
            if (type == 1) {
                getDataFromBackstage();
            }
            return false;
        }
    };

    /**
     * 根据点选的marker移动到中心
     */
    public void changerMarker(Marker marker) {
        // The stored type decides how the tap is read: a district moves the camera and selects the
        // region, a community is highlighted and its listings are loaded, and a searched community
        // loads its listings from searchMap.
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            return;
        }
        marker.setToTop();
        switch (type) {
            case 1:
                FxMapDataAnalysis104.ResultBean.ListBean.DataBean city_info = (FxMapDataAnalysis104.ResultBean.ListBean.DataBean) bundle.getSerializable("cityinfo");
                if (city_info != null) {
                    mCurrentMapStatus = new MapStatus.Builder()
                            .target(new LatLng(Double.valueOf(city_info.getMap_lat()), Double.valueOf(city_info.getMap_lng())))
                            .zoom(16)
                            .build();
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
                    regionTemp = city_info.getId();//区的id
                }
                break;
            case 2:
                FxMapDataAnalysis104.ResultBean.ListBean.DataBean info = (FxMapDataAnalysis104.ResultBean.ListBean.DataBean) bundle.getSerializable("info");
                if (info != null) {
                    // On the first highlight there is no previous marker, so only the tapped
                    // marker turns green with red text. The camera recentres on it at the current
                    // zoom.
                    if (checked) {
                        previousMarker = marker;
                        layout_brg.setBackgroundResource(R.drawable.shap_gree);
                        textView.setTextColor(Color.parseColor("#ee4433"));
                        // A count of "" or "-" shows the title alone. Otherwise a tab and the
                        // count with "套" follow the title.
                        if (info.getCount().equals("") || info.getCount().equals("-")) {
                            textView.setText(info.getTitle());
                        } else {
                            textView.setText(info.getTitle() + "\t" + info.getCount() + "套");
                        }
                        marker.setIcon(BitmapDescriptorFactory.fromView(view));
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
                                new LatLng(Double.valueOf(info.getMap_lat()), Double.valueOf(info.getMap_lng())), zoom);
                        mBaiduMap.setMapStatus(mapStatusUpdate);
                        checked = false;
                    } else {
                        // The shared view still holds the previous marker's label at this point.
                        // Repainting it red with white text and applying it to previousMarker
                        // restores that marker's plain look before the label is rewritten for the
                        // new one.
                        layout_brg.setBackgroundResource(R.drawable.shap_red);
                        textView.setTextColor(Color.parseColor("#ffffff"));
                        previousMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                        previousMarker = marker;
                        layout_brg.setBackgroundResource(R.drawable.shap_gree);
                        if (info.getCount().equals("") || info.getCount().equals("-")) {
                            textView.setText(info.getTitle());
                        } else {
                            textView.setText(info.getTitle() + "\t" + info.getCount() + "套");
                        }
                        textView.setTextColor(Color.parseColor("#ee4433"));
                        marker.setIcon(BitmapDescriptorFactory.fromView(view));
                        previousMarker = marker;
                        checked = false;
                    }
                    communityName.setText(info.getTitle());
                    communityId = info.getId();
                    // Description rules: empty price with a count shows "在售N"; a price with empty
                    // count shows "均价P元/㎡"; anything else shows both, so count "8" and price
                    // "25000" read "在售8套房源，均价25000元/㎡". Both empty also take the last branch.
                    if ("".equals(info.getPrice()) && !"".equals(info.getCount())) {
                        communityDecribe.setText("在售" + info.getCount());
                    } else if (!"".equals(info.getPrice()) && "".equals(info.getCount())) {
                        communityDecribe.setText("均价" + info.getPrice() + "元/㎡");
                    } else {
                        communityDecribe.setText("在售" + info.getCount() + "套房源，均价" + info.getPrice() + "元/㎡");
                    }
                    marker.setToTop();
                    // The camera target is moved 0.007 degrees of latitude south of the community,
                    // about 780 m, so the marker sits above the screen centre.
                    mCurrentMapStatus = new MapStatus.Builder()
                            .target(new LatLng(Double.valueOf(info.getMap_lat()) - 0.007, Double.valueOf(info.getMap_lng())))
                            .zoom(zoom)
                            .build();
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
                    // Shows the spinner and the list and hides the top bar, filter button and
                    // locate button until a map tap restores them. getMapDetail hides the spinner
                    // when the request ends.
                    progressBar.setVisibility(View.VISIBLE);
                    communit_building_list.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                    conditionBtn.setVisibility(View.GONE);
                    locateBtn.setVisibility(View.GONE);
                    getMapDetail(info.getId());
                }
                break;
            // The searched community is read from searchMap, not from the marker's extra. The sale
            // count is shown only when non-empty, and the filter and locate buttons stay visible
            // here.
            case 3:
                communityName.setText(searchMap.getTitle());
                communityId = searchMap.getId();
                //在售房源数
                if (!"".equals(searchMap.getCount())) {
                    communityDecribe.setText("在售" + searchMap.getCount());
                }
                marker.setToTop();
                progressBar.setVisibility(View.VISIBLE);
                communit_building_list.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                getMapDetail(searchMap.getId());
                break;
        }
    }

    /**
     * 根据小区id获取小区房源列表
     */
    private void getMapDetail(String id) {
        // Uses a separate Retrofit instance and sends the community id along with the shared
        // filter codes, so the list follows the same filters as the map.
        RetrofitFactoryFX.getMyRetrofit("http://backend.housing.example/web/app/").create(EsInterf.class)
                .getFxBuildingList(category, "500", "1", "", "", "", cityTemp, id, sumPrice, areaTemp, roomTemp, faceTemp, yearsTemp, fitmentTemp, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EsBuildingBean107>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EsBuildingBean107 buildingBean) {
                        if (buildingBean != null) {
                            // Rows are replaced on every non-null reply, so an empty reply
                            // leaves the list empty. Success and error both hide the spinner.
                            if (listData != null) {
                                listData.clear();
                            }
                            if (buildingBean.getSources().getData() != null && buildingBean.getSources().getData().size() != 0) {
                                listData.addAll(buildingBean.getSources().getData());
                            }
                            listAdapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 页面按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dropbutton1:
                // Each dropdown button toggles: if its panel is already open, all panels close;
                // otherwise showDropLayout opens this one and closes the others.
                if (conditionAreaDB.getChecked()) {
                    hideDropLayout();
                } else {
                    showDropLayout(0);
                }
                break;
            case R.id.dropbutton2:
                if (conditionTypeDb.getChecked()) {
                    hideDropLayout();
                } else {
                    showDropLayout(1);
                }
                break;
            case R.id.dropbutton3:
                if (sumPriceDb.getChecked()) {
                    hideDropLayout();
                } else {
                    showDropLayout(2);
                }
                break;
            case R.id.dropbutton4:
                if (moreDb.getChecked()) {
                    hideDropLayout();
                } else {
                    showDropLayout(3);
                }
                break;
            case R.id.house_all_view_mask://蒙层点击事件
                hideDropLayout();
                break;
            // Clears the chips, then closes the drawer. Its close callback rebuilds the chips from
            // the current selections through addConditions, and the map refetches by the zoom
            // rule.
            case R.id.more_yes:
                if (conditions != null) {
                    conditions.clear();
                }
                draw.closeDrawer(Gravity.RIGHT);
                area1 = area_in1.getText().toString().trim();
                area2 = area_in2.getText().toString().trim();
                if (zoom > 15) {
                    getDataFromBackstage();
                } else {
                    getCountryData();
                }
                break;
            // Resets every grid, filter code, label and custom area input and empties the chips.
            // The drawer stays open and nothing is fetched until the user confirms or closes it.
            case R.id.more_cancle:
                conditions.clear();
                selectConditionAdapter.notifyDataSetChanged();
                selectConditionRecy.setVisibility(View.GONE);
                priceAdapter.setSelect(-1);
                roomAdapter.setSelect(-1);
                areaListAdapter.setSelect(-1);
                houseTypeListAdapter.setSelect(-1);
                yearListAdapter.setSelect(-1);
                fitmentListAdapter.setSelect(-1);
                faceListAdapter.setSelect(-1);

                sumPrice = "";
                roomTemp = "";
                areaTemp = "";
                houseType = "";
                yearsTemp = "";//品控房龄
                fitmentTemp = "";//品控装修
                faceTemp = "";//品控朝向

                sumPricet = "";
                roomTempt = "";
                areaTempt = "";
                houseTypet = "";
                yearsTempt = "";//品控房龄
                fitmentTempt = "";//品控装修
                faceTempt = "";//品控朝向
                area1 = "";
                area2 = "";
                area_in1.setText("");
                area_in2.setText("");
                break;
            case R.id.map_detail_head_layout:
                Intent intent = new Intent(this, CommunityDetailAct.class);
                intent.putExtra("communityId", communityId);
                intent.putExtra("cityId", cityTemp);
                intent.putExtra("cityName", cityName);
                startActivity(intent);
                break;
            case R.id.top_img_back:
                KeyboardUtils.closeSoftInput(this);
                hideDropLayout();
                finish();
                break;
            // Starts the search screen with request code 1007, and onActivityResult reads the
            // chosen community when that screen returns.
            case R.id.search_btn:
                Intent search_intent = new Intent(this, FxMapSearchAct.class);
                search_intent.putExtra("cityId", cityTemp);
                search_intent.putExtra("category", category);//搜索框提示
                startActivityForResult(search_intent, 1007);
                break;
            case R.id.map_location_btn://定位到我当前的位置
                isLocate = true;
                Toast.makeText(FxMapFindHouseSimpleAct.this, "正在定位...", Toast.LENGTH_SHORT).show();
                // An empty stored entry 2 means there are no saved coordinates, so a live fix is
                // requested. Otherwise entries 2 and 3 are parsed as latitude and longitude,
                // marked with the location icon, and shown at zoom 16.
                if (SharePerferencUtils.getInstance().getCity().get(2).equals("")) {
                    mBaiduMap.setMyLocationEnabled(true);
                    mLocationClient.start();
                } else {
                    mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(Double.valueOf(SharePerferencUtils.getInstance().getCity().get(2)),
                            Double.valueOf(SharePerferencUtils.getInstance().getCity().get(3))))
                            .icon(BitmapDescriptorFactory.fromBitmap(mCLBitmap)));    //显示marker
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(new LatLng(Double.valueOf(SharePerferencUtils.getInstance().getCity().get(2)),
                            Double.valueOf(SharePerferencUtils.getInstance().getCity().get(3)))).zoom(16);
                    mBaiduMap.animateMapStatus(
                            MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                break;
        }
    }

    /**
     * 更多条件筛选
     */
    private void addConditions() {
        // Adds one chip for each non-empty selection in a fixed order: search keyword, price, room,
        // area, custom area, house type, year, fitment, face. The custom area chip needs both
        // inputs: "80" and "120" give "80-120" as both label and value.
        if (!TextUtils.isEmpty(keywords)) {
            conditions.add(new SelectConditionBean(keywords, searchMap.getCount(), "search"));
        }
        if (!TextUtils.isEmpty(sumPricet)) {
            conditions.add(new SelectConditionBean(sumPricet, sumPrice, "price"));
        }
        if (!TextUtils.isEmpty(roomTempt)) {
            conditions.add(new SelectConditionBean(roomTempt, roomTemp, "room"));
        }
        if (!TextUtils.isEmpty(areaTempt)) {
            conditions.add(new SelectConditionBean(areaTempt, areaTemp, "area"));
        }
        if (!TextUtils.isEmpty(area_in1.getText().toString().trim()) && !TextUtils.isEmpty(area_in2.getText().toString().trim())) {
            conditions.add(new SelectConditionBean(area_in1.getText().toString().trim() + "-" + area_in2.getText().toString().trim(),
                    area_in1.getText().toString().trim() + "-" + area_in2.getText().toString().trim(), "area1"));
        }
        if (!TextUtils.isEmpty(houseTypet)) {
            conditions.add(new SelectConditionBean(houseTypet, houseType, "houseType"));
        }
        if (!TextUtils.isEmpty(yearsTempt)) {
            conditions.add(new SelectConditionBean(yearsTempt, yearsTemp, "year"));
        }
        if (!TextUtils.isEmpty(fitmentTempt)) {
            conditions.add(new SelectConditionBean(fitmentTempt, fitmentTemp, "fitment"));
        }
        if (!TextUtils.isEmpty(faceTempt)) {
            conditions.add(new SelectConditionBean(faceTempt, faceTemp, "face"));
        }
        // The chip row is shown only when at least one chip exists.
        if (conditions.size() != 0) {
            selectConditionAdapter.notifyDataSetChanged();
            selectConditionRecy.setVisibility(View.VISIBLE);
        } else {
            selectConditionRecy.setVisibility(View.GONE);
        }
    }

    /**
     * 设置4个筛选按钮的选择状态和列表展示状态
     */
    private void showDropLayout(int curDropIndex) {
        // Opens exactly one panel: the button at curDropIndex is checked and its layout shown with
        // the fade-in, and every other button is unchecked and its layout hidden. The mask then
        // covers the map so a tap outside closes the panels.
        for (int i = 0; i < this.dropBtns.size(); i++) {
            if (i == curDropIndex) {
                this.dropBtns.get(i).setChecked(true);
                this.dropLayouts.get(i).setVisibility(View.VISIBLE);
                addListViewAnima(this.dropLayouts.get(i));
            } else {
                this.dropBtns.get(i).setChecked(false);
                this.dropLayouts.get(i).setVisibility(View.GONE);
            }
        }
        markView.setVisibility(View.VISIBLE);
    }

    /**
     * 添加列表展开动画
     */
    private void addListViewAnima(LinearLayout listVew)
    {
        // Each child fades in over 50 ms. The controller's delay of 1.0 is a fraction of that
        // duration, so child n starts at n × 50 ms and the fourth child starts at 150 ms.
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);

        animation.setDuration(50);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set, 1.0f);
        listVew.setLayoutAnimation(controller);
    }

    /**
     * 第一次进入加载完
     */
    @Override
    public void onMapLoaded() {
        // Runs once the map has loaded. It animates to the target stored by the geocode result,
        // then makes the first district fetch, whose clearStatus call allows later camera moves to
        // trigger fetches.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
        getCountryData();
    }
}
