/*
 * Shows rental or sale listings for one city on a Baidu map and lets the user narrow them with
 * dropdowns, a filter drawer and search results that arrive through EventBus. The city named in
 * the arguments is geocoded to centre the map. When the map finishes loading, after a long pan and
 * after a zoom change, the filter strings and the visible corner coordinates are sent to the
 * listing service. At zoom 15 or below the answer becomes district markers with counts; above 15
 * it becomes community markers. Tapping a district zooms in, and tapping a community loads its
 * listings into a list over the map. Filter state lives in paired key and label string fields that
 * the dropdowns, the drawer grid, the chip row and the requests all read and write, so a reload
 * uses whatever those fields hold at that moment.
 */
package com.wf.wofangapp.act.findhouse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.fmhwidght.dropDownMenu.DropdownButton;
import com.fmhwidght.dropDownMenu.DropdownEndAdapter;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseFragment;
import com.wf.wofangapp.act.community.CommunityDetailAct;
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.es.SelectConditionAdapter;
import com.wf.wofangapp.adapter.es.TypeListAdapter2;
import com.wf.wofangapp.analysis.configs.CityAnalysis;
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
import com.wf.wofangapp.utils.MapUtils;
import com.wf.wofangapp.utils.MyUtils;
import com.wf.wofangapp.utils.SharePerferencUtils;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RentMapFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback, OnGetGeoCoderResultListener, View.OnClickListener {

    /**
     * Single shared instance handed out by getIntences; it is created on the first call and
     * returned by every later one.
     */
    private static RentMapFragment intances;
    private DrawerLayout draw;
    private RelativeLayout conditionBtn;
    private RecyclerView selectConditionRecy;
    private SelectConditionAdapter selectConditionAdapter;
    /**
     * List of a tapped community's listings, drawn over the map; while it is visible,
     * statusChangeLogic skips marker reloads after map moves.
     */
    private ListView communit_building_list;
    private AllPurposeAdapter<EsBuildingBean107.SourcesBean.DataBean> listAdapter;

    /**
     * Chips shown in the horizontal row above the map. The list is emptied when the drawer opens
     * and rebuilt by addConditons when it closes. Removing a chip and receiving a search result
     * also edit it directly.
     */
    private List<SelectConditionBean> conditions = new ArrayList<>();

    /*搜索配置数据*/
    private List<String> cityKeys, cityValues;
    private DropdownEndAdapter cityAdapter;

    private List<String> typeKeys, typeValues;
    private DropdownEndAdapter dropAdapter1;

    private List<String> sumPriceKeys, sumPriceValues;
    private DropdownEndAdapter dropAdapter2;

    private List<String> faceKeys, faceValues;
    private TypeListAdapter2 faceListAdapter;

    private List<String> fitmentKeys, fitmentValues;
    private TypeListAdapter2 fitmentListAdapter;

    private List<String> areaKeys, areaValues;
    private TypeListAdapter2 areaListAdapter;

    private List<String> roomKeys, roomValues;
    private TypeListAdapter2 roomAdapter;

    private List<String> yearsKeys, yearsValues;
    private TypeListAdapter2 yearListAdapter;
    private TypeListAdapter2 priceAdapter;

    private TypeListAdapter2 houseTypeListAdapter;

    private FxConfigsAnalysis.ResultBean configs;
    private EditText area_in1, area_in2;
    private TextView priceText;
    private RelativeLayout topLayout;
    private RecyclerView priceRecy, roomRecy, areaRecy, houseTypeRecy, yearRecy, fitmentRecy, faceRecy;
    /**
     * Radius passed to LocationLevelUtils.returnCurZoom when choosing the zoom for the geocoded
     * city centre.
     */
    int mDefaultRadius = 15000;
    boolean ischanger = true;

    /**
     * Filter keys sent as request parameters; an empty string means no filter. cityTemp is the
     * city id. category "1" switches the price labels and price list to the total-price set, and
     * any other value to the rent set. keywords carries a search title, and area1/area2 are the
     * typed area bounds.
     */
    private String cityTemp = "", regionTemp = "", category = "", houseType = "",
            sumPrice = "", areaTemp = "", roomTemp = "", faceTemp = "", fitmentTemp = "", yearsTemp = "",
            area1 = "", area2 = "", keywords = "";
    /**
     * Display labels paired with the keys above (sumPricet with sumPrice, roomTempt with roomTemp
     * and so on). addConditons turns each non-empty label into a chip, so a key and its label are
     * set and cleared together. cityName is used for geocoding and for the locate-button check in
     * onResume.
     */
    private String sumPricet = "", roomTempt = "", areaTempt = "", houseTypet = "", yearsTempt = "",
            fitmentTempt = "", faceTempt = "", cityName = "";

    private TextureMapView mapView;
    private BaiduMap mBaiduMap;
    private LayoutInflater mInflater;

    private ProgressBar progressBar;

    private RelativeLayout locateBtn;

    private Bitmap mCLBitmap;
    private GeoCoder geoCoder = null;
    /**
     * Community-level items from getDataFromBackstage (type 2). countryDatas holds district-level
     * items from getCountryData (type 1), and addOverlay draws one list or the other depending on
     * type.
     */
    private List<FxMapDataAnalysis104.ResultBean.ListBean.DataBean> datas = new ArrayList<>();
    private List<FxMapDataAnalysis104.ResultBean.ListBean.DataBean> countryDatas = new ArrayList<>();

    private DropdownButton conditionAreaDB, conditionTypeDb, sumPriceDb, moreDb;
    private LinearLayout conditionLayout1, conditionLayout2, conditionLayout3, conditionLayout4;
    private LinearLayout layout_brg;
    private TextView textView, text_count, communityDecribe;
    /**
     * view is the single marker layout inflated by addOverlay and reused. Its texts are rewritten
     * and snapshotted into a bitmap for each marker, and changerMarker repaints it to restyle the
     * selected marker. markView is the mask behind an open dropdown; tapping it closes the
     * dropdowns.
     */
    private View view, markView;

    private ListView areaList, typeList, sumPricelist;

    private RelativeLayout headLayout;// 进入小区详情页面
    private TextView communityName;// 小区名称

    private int type = 1; // 1.市 2.区 3.搜索返回
    private boolean addMarker = true; // 是否是第一次添加Marker
    /**
     * Holds the markers of the first community-level draw only, because addMarker is cleared after
     * that draw.
     */
    private List<Marker> markerList = new ArrayList<>();

    private boolean checked = true;  // 判断marker是第一次点击还是之后的点击
    private Marker previousMarker = null; // 记录上一次的Marker点
    private float zoom = 13f; // 地图缩放级别


    /**
     * Index-aligned with dropLayouts: position 0 is the type dropdown, 1 is room, 2 is price and 3
     * is the more panel. showDropLayout and hideDropLayout rely on this pairing.
     */
    private List<DropdownButton> dropBtns;
    private List<LinearLayout> dropLayouts;
    private boolean isMarker = true; // 判断是点击搜索还是随便哪里点点点

    private FxMapDataAnalysis.ResultBean.ListBean searchMap; // 搜索返回的数据

    private Retrofit retrofit;
    /**
     * Collects every request subscription so onDestroy can dispose them together.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * 定位SDK的核心类
     */
    private LocationClient mLocationClient = null;
    /**
     * 定位监听器
     */
    private MyLocationListener locationListener = new MyLocationListener();

    /**
     * Corner coordinates of the visible map, as strings from MapUtils.getFourLatLng. They are
     * refreshed on every finished map move and sent with the listing requests, and they stay empty
     * until the first move finishes.
     */
    private String coord_left_top = "", coord_right_bottom = "";

    /**
     * Target and zoom that onMapLoaded animates to. It is also replaced after each finished move
     * and whenever a marker tap or a new city recentres the map.
     */
    private MapStatus mCurrentMapStatus; // 地图当前状态

    private List<EsBuildingBean107.SourcesBean.DataBean> listData = new ArrayList<>();

    /**
     * Time of the last accepted listing tap; taps within 1500 ms of it are ignored, so the detail
     * screen opens only once.
     */
    private long currentMills = 0;// 点击屏幕 计时器

    private String communityId = "";// 小区id

    private boolean isLocate = true;// 定位

    /**
     * Returns one shared instance, created on the first call. Its arguments must hold cityId,
     * cityName and category before onCreate runs, because onCreate reads them from getArguments
     * without a null check.
     */
    public static RentMapFragment getIntences() {
        if (intances == null) {
            intances = new RentMapFragment();
        }
        return intances;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fx_find_house_act_layout_drawerlayout;
    }

    /**
     * 初始化百度SDK
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK is initialized here, before initView inflates the map view. EventBus stays
        // registered until onDestroy, so city-change and search events reach this fragment even
        // while it is hidden.
        SDKInitializer.initialize(getContext());
        EventBus.getDefault().register(this);
        // Every request through this client gets the form-encoded content type and the versioned
        // Accept header, a 10 s connect timeout, 15 s read and write timeouts, and retries on
        // connection failure.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().
                addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .addHeader("Content-Type", "application/x-www-form-urlencoded")
                            .addHeader("Accept", "application/vnd.loki.v1+json")
                            .build();
                    return chain.proceed(request);
                })
                .connectTimeout(10L, TimeUnit.SECONDS) //连接超时间
                .readTimeout(15L, TimeUnit.SECONDS)  //读取超时间
                .writeTimeout(15L, TimeUnit.SECONDS) // 写超时间
                .retryOnConnectionFailure(true);// 失败重连
        // Built once per instance; because the instance is shared, later onCreate calls keep the
        // first Retrofit.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://api.house-app.example/app/")
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }

        Bundle bundle = getArguments();
        cityTemp = bundle.getString("cityId");
        cityName = bundle.getString("cityName");
        category = bundle.getString("category");
        // Borrows the top bar from the FindHouseFragment instance. This fragment hides it while
        // the drawer or the listing list is open and shows it again afterwards.
        topLayout = FindHouseFragment.getInstance().mapTopLayout;
    }


    @Override
    public void initView(View view) {
        draw = (DrawerLayout) view.findViewById(R.id.drawerlayout);
        // Lock mode 1 is LOCK_MODE_LOCKED_CLOSED, so the drawer can't be swiped open; it opens
        // only through conditionBtn.
        draw.setDrawerLockMode(1);
        conditionBtn = (RelativeLayout) view.findViewById(R.id.condition_btn);
        selectConditionRecy = (RecyclerView) view.findViewById(R.id.select_condition_recy);
        selectConditionRecy.setBackgroundColor(0xffffffff);
        // 180 - 4 = 176 of 255, about 69% opacity, so the map shows through the white chip row.
        selectConditionRecy.getBackground().setAlpha(180 - 4);
        selectConditionRecy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        selectConditionAdapter = new SelectConditionAdapter(getActivity(), conditions);
        selectConditionRecy.setAdapter(selectConditionAdapter);

        //小区楼盘
        communit_building_list = (ListView) view.findViewById(R.id.communit_building_list);
        // The header row above a community's listings shows its name and summary. Tapping it opens
        // the community detail screen through onClick.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.es_map_detail_head_layout, null);
        headLayout = (RelativeLayout) headView.findViewById(R.id.map_detail_head_layout);
        communityName = (TextView) headView.findViewById(R.id.map_community_name);
        communityDecribe = (TextView) headView.findViewById(R.id.map_community_describe);
        communit_building_list.addHeaderView(headView);

        listAdapter = new AllPurposeAdapter<EsBuildingBean107.SourcesBean.DataBean>(getActivity(), listData, R.layout.rent_building_list_item_layout) {
            @Override
            public void bindData(int position, ViewHolder holder) {
                bindListData(position, holder);
            }
        };
        communit_building_list.setAdapter(listAdapter);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // Hides this layout's own top bar; topLayout, borrowed in onCreate, plays that role.
        view.findViewById(R.id.top_layout).setVisibility(View.GONE);

        mInflater = LayoutInflater.from(WoFangApplication.AppContext);

        mapView = (TextureMapView) view.findViewById(R.id.nh_mapview);
        mBaiduMap = mapView.getMap();
        // initBaiduMap must run after mBaiduMap is set and before initEvents, which adds its own
        // listeners to the same map.
        initBaiduMap();

        locateBtn = (RelativeLayout) view.findViewById(R.id.map_location_btn);

        conditionAreaDB = (DropdownButton) view.findViewById(R.id.dropbutton1);
        conditionTypeDb = (DropdownButton) view.findViewById(R.id.dropbutton2);
        sumPriceDb = (DropdownButton) view.findViewById(R.id.dropbutton3);
        moreDb = (DropdownButton) view.findViewById(R.id.dropbutton4);
        markView = view.findViewById(R.id.house_all_view_mask);
        conditionLayout1 = (LinearLayout) view.findViewById(R.id.select_condition_layout0);
        conditionLayout2 = (LinearLayout) view.findViewById(R.id.select_condition_layout1);
        conditionLayout3 = (LinearLayout) view.findViewById(R.id.select_condition_layout2);
        conditionLayout4 = (LinearLayout) view.findViewById(R.id.select_condition_layout3);

        areaList = (ListView) view.findViewById(R.id.select_city);
        typeList = (ListView) view.findViewById(R.id.house_contidion1);
        sumPricelist = (ListView) view.findViewById(R.id.house_condition2);

        priceText = (TextView) view.findViewById(R.id.price_condition_text);
        priceRecy = (RecyclerView) view.findViewById(R.id.price_condition);
        roomRecy = (RecyclerView) view.findViewById(R.id.room_condition);
        areaRecy = (RecyclerView) view.findViewById(R.id.area_condition);
        houseTypeRecy = (RecyclerView) view.findViewById(R.id.type_condition);
        yearRecy = (RecyclerView) view.findViewById(R.id.year_condition);
        fitmentRecy = (RecyclerView) view.findViewById(R.id.fitment_condition);
        faceRecy = (RecyclerView) view.findViewById(R.id.orientation_condition);

        area_in1 = (EditText) view.findViewById(R.id.area_in_1);
        area_in2 = (EditText) view.findViewById(R.id.area_in_2);

        // initDropButtom needs priceText and the list views found above. initEvents comes after it
        // because chip removal and the cancel button use the adapters it creates.
        initDropButtom();
        initEvents(view);
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
        // Shows the locate button only when the map's city equals the first entry of the city list
        // stored by SharePerferencUtils.
        String string = (String) SharePerferencUtils.getInstance().getCity().get(0);
        if (cityName.equals(string)) {
            locateBtn.setVisibility(View.VISIBLE);
        } else {
            locateBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pending requests are disposed first, so their callbacks don't reach the map or the views
        // once these are torn down.
        mDisposables.clear();
        mBaiduMap.setMyLocationEnabled(false);   // 关闭定位图层
        mBaiduMap.clear();
        mapView.onDestroy();
        geoCoder.destroy(); // 释放地理编码检索实例
        mLocationClient.stop();
        super.onDestroy();
        // The scaled location icon made in initBaiduMap is recycled only after the map that drew
        // it has been destroyed.
        if (mCLBitmap != null && !mCLBitmap.isRecycled()) {// bitmap release
            mCLBitmap.recycle();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInVisible() {
        Log.e("onInVisible", "onInVisible");
    }

    @Override
    protected void loadDataForUI() {
        // Forward-geocodes the city name. onGetGeoCodeResult then centres the map on the answer
        // and sets mCurrentMapStatus for onMapLoaded.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
    }

    /**
     * Fills one row of the community listing list from listData at position: cover image, title,
     * monthly rent, room and hall counts, area, address and view count. In this layout the update
     * time, usage time and bottom divider are hidden and the view counter is shown.
     */
    private void bindListData(int position, AllPurposeAdapter.ViewHolder holder) {
        ImageView imageView = (ImageView) holder.findViewById(R.id.es_building_list_item_img);
        TextView buildingTitle = (TextView) holder.findViewById(R.id.es_building_list_item_title);
        TextView buildingPrice = (TextView) holder.findViewById(R.id.es_building_list_item_price);
        TextView buildingPriceUnit = (TextView) holder.findViewById(R.id.es_building_list_price_unit);
        TextView buildingRoomType = (TextView) holder.findViewById(R.id.es_building_list_item_room_type);
        TextView buildingRoomArea = (TextView) holder.findViewById(R.id.es_building_list_item_room_area);
        TextView buildingAddress = (TextView) holder.findViewById(R.id.es_building_list_item_address);
        TextView communityName = (TextView) holder.findViewById(R.id.es_building_list_item_community_name);
        holder.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        TextView update = (TextView) holder.findViewById(R.id.es_building_list_item_update_time);
        update.setVisibility(View.GONE);
        TextView time = (TextView) holder.findViewById(R.id.house_use_time);
        time.setVisibility(View.GONE);
        ImageView eye_img = (ImageView) holder.findViewById(R.id.eye_img);
        TextView see_count = (TextView) holder.findViewById(R.id.see_count);
        eye_img.setVisibility(View.VISIBLE);
        see_count.setVisibility(View.VISIBLE);
        buildingPriceUnit.setText("元/月");
        if (listData.get(position) != null) {
            EsBuildingBean107.SourcesBean.DataBean dataBean = listData.get(position);
            Glide.with(WoFangApplication.AppContext)
                    .load(dataBean.getCover())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .into(imageView);
            buildingTitle.setText(dataBean.getSourceExtraLease().getSource_title());
            // An empty price shows 待定 and hides the unit: "" gives 待定 with no unit, while "3500"
            // gives 3500 元/月.
            if (!TextUtils.isEmpty(dataBean.getTotal_price())) {
                buildingPrice.setText(dataBean.getTotal_price());
                buildingPriceUnit.setVisibility(View.VISIBLE);
            } else {
                buildingPrice.setText("待定");
                buildingPriceUnit.setVisibility(View.INVISIBLE);
            }

            communityName.setText(dataBean.getCommunity().getTitle() + "-" + dataBean.getBusiness().getName());
            // An empty room or hall count is written as 0. Room "" with hall "1" gives 0房1厅, and
            // room "2" with hall "" gives 2房0厅. If both are empty, the first branch gives 0房厅.
            if ("".equals(dataBean.getAgencyHouse().getRoom())) {
                buildingRoomType.setText("0房" + dataBean.getAgencyHouse().getHall() + "厅");

            } else if ("".equals(dataBean.getAgencyHouse().getHall())) {
                buildingRoomType.setText(dataBean.getAgencyHouse().getRoom() + "房0厅");

            } else {
                buildingRoomType.setText(dataBean.getAgencyHouse().getRoom() + "房" + dataBean.getAgencyHouse().getHall() + "厅");
            }
            if (!TextUtils.isEmpty(dataBean.getArch_square())) {

                buildingRoomArea.setText(dataBean.getArch_square() + "㎡");
            } else {
                buildingRoomArea.setText("");
            }
            buildingAddress.setText(dataBean.getCommunity().getAddress());
            // An empty view count is shown as 0次.
            if (dataBean.getViews().equals("")) {
                see_count.setText("0次");
            } else {
                see_count.setText(dataBean.getViews() + "次");
            }

            holder.findViewById(R.id.es_building_list_layout).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Debounce example: with currentMills at 10 000 ms, a tap at 11 000 is
                            // ignored (1000 is not above 1500), and a tap at 11 600 opens the
                            // detail (1600 > 1500). The detail screen is passed category 2 and
                            // type rent.
                            long nowMoment = Calendar.getInstance().getTimeInMillis();
                            if ((nowMoment - currentMills) > 1500) {
                                currentMills = nowMoment;
                                Intent intent = new Intent(getActivity(), FXEsBuildingDetailAct.class);
                                intent.putExtra("category", "2");
                                intent.putExtra("buildingId", listData.get(position).getId());
                                intent.putExtra("type", "rent");
                                intent.putExtra("cityId", cityTemp);
                                intent.putExtra("cityName", cityName);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    /**
     * Requests community-level data for the current filters and visible corners, passing "1" as
     * the third argument where getCountryData passes "". clearStatus wipes the map first, so an
     * empty list in the answer leaves the map blank. A non-empty list replaces datas, switches to
     * type 2 and redraws. Callers use it when the zoom is above 15.
     */
    private void getDataFromBackstage() {
        clearStatus();
        retrofit.create(EsInterf.class).getFxMapData104(category, cityTemp, "1", coord_left_top, coord_right_bottom,
                keywords, regionTemp, sumPrice, "", "", areaTemp, area1, area2,
                roomTemp, houseType, faceTemp, yearsTemp, fitmentTemp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FxMapDataAnalysis104>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull FxMapDataAnalysis104 fxMapDataAnalysis) {
                        // Only status "1000" is read as data; any other status shows the server's
                        // message as a toast.
                        if ("1000".equals(fxMapDataAnalysis.getStatus_code())) {
                            if (fxMapDataAnalysis.getResult().getList().getData().size() > 0) {
                                if (datas != null) {
                                    datas.clear();
                                }
                                type = 2;
                                isLocate = false;
                                datas.addAll(fxMapDataAnalysis.getResult().getList().getData());
                                addOverlay();
                            }
                        } else {
                            //请求数据错误
                            AbToastUtil.showToast(getActivity().getApplicationContext(), fxMapDataAnalysis.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // Network or parsing failures get a generic toast, and the map stays
                        // cleared.
                        AbToastUtil.showToast(getActivity().getApplicationContext(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Configures the map once: no scale or zoom controls, logo at the bottom right, no tilt or
     * rotation, zoom clamped to 9–21, onMapLoaded as the load callback, and the location layer on
     * with a custom icon. It also prepares the location client but doesn't start it; the locate
     * button does that.
     */
    private void initBaiduMap() {
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.setMaxAndMinZoomLevel(21f, 9f);
        mBaiduMap.setOnMapLoadedCallback(this);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);


        Bitmap assetsBitmap = MyUtils.getImageFromAssetsFile(getActivity().getApplicationContext(),
                "locat_orage.png");
        Matrix matrix = new Matrix();
        // The asset icon is drawn at 30%, so a 100×100 image becomes 30×30. With a scaling matrix,
        // createBitmap returns a new bitmap, so the source can be recycled at once; mCLBitmap
        // itself lives until onDestroy.
        matrix.setScale(0.3f,0.3f);
        mCLBitmap= Bitmap.createBitmap(assetsBitmap, 0, 0, assetsBitmap.getWidth(), assetsBitmap
                .getHeight(),matrix, true);
        assetsBitmap.recycle();
        BitmapDescriptor mCurrentMarker = null;
        //设置定位图标
        mCurrentMarker = BitmapDescriptorFactory
                .fromBitmap(mCLBitmap);
        // NORMAL mode leaves the map where it is when a location arrives, direction display is on,
        // and the scaled icon replaces the default dot.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true,
                mCurrentMarker);
        mBaiduMap.setMyLocationConfiguration(config);
        /**
         * 注册定位监听器
         */
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        mLocationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
        option.setOpenGps(true); //打开gps
        option.setCoorType("bd09ll"); //设置坐标类型

        // The scan span is 5000*1000 = 5 000 000 ms, about 83 minutes between repeated results;
        // the listener stops the client after the first result anyway.
        option.setScanSpan(5000*1000);
        option.setIsNeedAddress(true);//需要地址信息
        option.setIsNeedLocationDescribe(true);//需要地址描述
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // 5*60*1000 = 300 000 ms, five minutes.
        option.setWifiCacheTimeOut(5*60*1000);//wifi缓存的过期时间，单位ms
        option.setEnableSimulateGps(false);//不使用模拟定位数据

        mLocationClient.setLocOption(option);
    }

    /**
     * Sets the dropdown titles and links each button to its panel. Only when AppContant.fxConfigs
     * is loaded does it fill the key and value lists and build the dropdown and drawer adapters.
     * Keys and values are copied as parallel lists, so index i of a values list labels key i of
     * the matching keys list.
     */
    private void initDropButtom() {
        dropBtns = new ArrayList<>();
        dropBtns.add(conditionAreaDB);
        dropBtns.add(conditionTypeDb);
        dropBtns.add(sumPriceDb);
        dropBtns.add(moreDb);

        dropLayouts = new ArrayList<>();
        dropLayouts.add(conditionLayout1);
        dropLayouts.add(conditionLayout2);
        dropLayouts.add(conditionLayout3);
        dropLayouts.add(conditionLayout4);
        conditionAreaDB.setText("类型");
        conditionTypeDb.setText("户型");
        if ("1".equals(category)) {
            sumPriceDb.setText("总价");
            priceText.setText("总价");
        } else {
            sumPriceDb.setText("租金");
            priceText.setText("租金");
        }
        moreDb.setText("更多");
        cityKeys = new ArrayList<>();
        cityValues = new ArrayList<>();

        typeKeys = new ArrayList<>();
        typeValues = new ArrayList<>();

        sumPriceKeys = new ArrayList<>();
        sumPriceValues = new ArrayList<>();

        faceKeys = new ArrayList<>();
        faceValues = new ArrayList<>();

        fitmentKeys = new ArrayList<>();
        fitmentValues = new ArrayList<>();

        areaKeys = new ArrayList<>();
        areaValues = new ArrayList<>();

        roomKeys = new ArrayList<>();
        roomValues = new ArrayList<>();

        yearsKeys = new ArrayList<>();
        yearsValues = new ArrayList<>();
        if (AppContant.fxConfigs != null) {
            configs = AppContant.fxConfigs.getResult();

            // Collects the districts of the city whose id equals cityTemp into cityKeys and
            // cityValues.
            List<FxConfigsAnalysis.ResultBean.FxCitysBean> fxCity = configs.getFxCitys();
            for (int i = 0; i < fxCity.size(); i++) {
                if (fxCity.get(i).getId().equals(cityTemp)) {
                    for (int j = 0; j < fxCity.get(i).getCountys().size(); j++) {
                        cityKeys.add(fxCity.get(i).getCountys().get(j).getId());
                        cityValues.add(fxCity.get(i).getCountys().get(j).getName());
                    }
                }
            }

            typeKeys.addAll(configs.getKeycommunityType());
            typeValues.addAll(configs.getValuecommunityType());
            if ("1".equals(category)) {
                sumPriceKeys.addAll(configs.getKeypriceS());
                sumPriceValues.addAll(configs.getValuepriceS());
            } else {
                sumPriceKeys.addAll(configs.getKeypriceL());
                sumPriceValues.addAll(configs.getValuepriceL());
            }
            areaKeys.addAll(configs.getKeyarea());
            areaValues.addAll(configs.getValuearea());

            roomKeys.addAll(configs.getKeyroom());
            roomValues.addAll(configs.getValueroom());

            faceKeys.addAll(configs.getKeyface());
            faceValues.addAll(configs.getValueface());

            fitmentKeys.addAll(configs.getKeydecoration());
            fitmentValues.addAll(configs.getValuedecoration());

            yearsKeys.addAll(configs.getKeyyear());
            yearsValues.addAll(configs.getValueyear());

            // The first dropdown lists typeValues. Row 0 resets the button title and clears
            // houseType; any other row uses the type key at the same index. It then reloads at the
            // current zoom: community data above 15, otherwise district data.
            cityAdapter = new DropdownEndAdapter(getActivity().getApplicationContext(), typeValues);
            areaList.setAdapter(cityAdapter);
            areaList.setDivider(null);
            cityAdapter.notifyDataSetChanged();
            areaList.setOnItemClickListener((parent, view, position, id) -> {
                cityAdapter.setCurItem(position);
                if (position == 0) {
                    conditionAreaDB.setText("类型");
                    houseType = "";
                } else {
                    conditionAreaDB.setText(typeValues.get(position));
                    houseType = typeKeys.get(position);
                }
                if (zoom > 15) {
                    getDataFromBackstage();
                } else {
                    getCountryData();
                }
                hideDropLayout();
            });
            dropAdapter1 = new DropdownEndAdapter(getActivity().getApplicationContext(), roomValues);
            typeList.setAdapter(dropAdapter1);
            typeList.setDivider(null);
            dropAdapter1.notifyDataSetChanged();
            // Room dropdown: row 0 only restores the 户型 title, while roomTemp always takes the key
            // at the chosen row, row 0 included. It always reloads district-level data with type
            // 1, whatever the zoom.
            typeList.setOnItemClickListener((parent, view, position, id) -> {
                dropAdapter1.setCurItem(position);
                if (position == 0) {
                    conditionTypeDb.setText("户型");
                } else {
                    conditionTypeDb.setText(roomValues.get(position));
                }
                roomTemp = roomKeys.get(position);
                type = 1;
                getCountryData();
                hideDropLayout();
            });

            dropAdapter2 = new DropdownEndAdapter(getActivity().getApplicationContext(), sumPriceValues);
            sumPricelist.setAdapter(dropAdapter2);
            sumPricelist.setDivider(null);
            dropAdapter2.notifyDataSetChanged();
            // Price dropdown: it has the same shape as the room one, with row 0 restoring the
            // title that category selects. It always reloads district-level data.
            sumPricelist.setOnItemClickListener((parent, view, position, id) -> {
                dropAdapter2.setCurItem(position);
                if (position == 0) {
                    sumPriceDb.setText("1".equals(category) ? "总价" : "租金");
                } else {
                    sumPriceDb.setText(sumPriceValues.get(position));
                }
                sumPrice = sumPriceKeys.get(position);
                type = 1;
                getCountryData();
                hideDropLayout();
            });
            // The drawer grids are built only here, so they exist only when configs were loaded.
            moreCondition();
        }
    }


    /**
     * Sends the dropdown buttons, drawer buttons, locate button, mask and list header to onClick,
     * and adds the drawer, chip, map-move and map-click listeners.
     */
    private void initEvents(View view) {
        conditionAreaDB.setOnClickListener(this);
        conditionTypeDb.setOnClickListener(this);
        sumPriceDb.setOnClickListener(this);
        moreDb.setOnClickListener(this);
        view.findViewById(R.id.more_yes).setOnClickListener(this);
        view.findViewById(R.id.more_cancle).setOnClickListener(this);
        view.findViewById(R.id.map_location_btn).setOnClickListener(this);
        markView.setOnClickListener(this);
        headLayout.setOnClickListener(this);

        // Opens the drawer from the right edge (gravity 5 is Gravity.RIGHT). It empties the chip
        // list so onDrawerClosed can rebuild it without duplicates, and it hides the top bar.
        conditionBtn.setOnClickListener(v -> {
            draw.openDrawer(5);
            conditions.clear();
            topLayout.setVisibility(View.GONE);
        });
        draw.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {


            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer by any route rebuilds the chips from the label fields;
                // closing alone doesn't reload data.
                super.onDrawerClosed(drawerView);
                topLayout.setVisibility(View.VISIBLE);
                addConditons();
            }
        });
        // Removing a chip clears its key and label, unselects its grid item and reloads at the
        // current zoom. For "area1" the text boxes and their range are cleared.
        selectConditionAdapter.setOnItemClickListener((view1, position) -> {
            // Closes the listing list before the reload so the map shows the new markers.
            communit_building_list.setVisibility(View.GONE);
            if (conditions.get(position).getTemp().equals("price")) {
                sumPrice = "";
                sumPricet = "";
                priceAdapter.setSelect(-1);
            } else if (conditions.get(position).getTemp().equals("room")) {
                roomTemp = "";
                roomTempt = "";
                roomAdapter.setSelect(-1);
            } else if (conditions.get(position).getTemp().equals("area")) {
                areaTemp = "";
                areaTempt = "";
                areaListAdapter.setSelect(-1);
            } else if (conditions.get(position).getTemp().equals("area1")) {
                area_in1.setText("");
                area_in2.setText("");
                area1 = "";
                area2 = "";
            } else if (conditions.get(position).getTemp().equals("houseType")) {
                houseType = "";
                houseTypet = "";
                houseTypeListAdapter.setSelect(-1);
            } else if (conditions.get(position).getTemp().equals("year")) {
                yearsTemp = "";
                yearsTempt = "";
                yearListAdapter.setSelect(-1);
            } else if (conditions.get(position).getTemp().equals("fitment")) {
                fitmentTemp = "";
                fitmentTempt = "";
                fitmentListAdapter.setSelect(-1);
            } else if (conditions.get(position).getTemp().equals("face")) {
                faceTemp = "";
                faceTempt = "";
                faceListAdapter.setSelect(-1);
            } else if (conditions.get(position).getTemp().equals("search")) {
                // A search chip clears only keywords; searchMap and the map position stay as they
                // are.
                keywords = "";
            }
            conditions.remove(position);
            // The chip row is hidden once its last chip is gone.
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
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // Map state at the start of the current run of moves. It stays set until
            // statusChangeLogic returns true, so several small drags add up against the same
            // starting point.
            private MapStatus mFrontMapStatus;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                if (mFrontMapStatus == null) {
                    mFrontMapStatus = mapStatus;
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each finished move records the zoom and the visible corners before the reload
                // check, so any request it triggers sees the new viewport. No reload happens
                // before mHadRequest is set by the first request's clearStatus.
                zoom = mapStatus.zoom;
                List<String> latLngs = MapUtils.getFourLatLng(getActivity(), mBaiduMap);
                if (latLngs != null && latLngs.size() != 0) {
                    coord_left_top = latLngs.get(0);
                    coord_right_bottom = latLngs.get(1);
                }
                if (mHadRequest && statusChangeLogic(mFrontMapStatus, mapStatus)) {
                    mFrontMapStatus = null;
                }
                mCurrentMapStatus = mapStatus;
            }
        });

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
                // Returning false leaves POI taps to the map's default handling.
                return false;
            }
        });
    }

    /**
     * Unchecks every dropdown button, hides every panel and removes the mask.
     */
    private void hideDropLayout() {
        for (int i = 0; i < dropBtns.size(); i++) {
            dropBtns.get(i).setChecked(false);
            dropLayouts.get(i).setVisibility(View.GONE);
        }
        markView.setVisibility(View.GONE);
    }

    BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            changerMarker(marker);
            return false;
        }
    };

    /**
     * Decides whether a finished move needs a reload and issues it; true tells the caller to
     * forget the starting state. The threshold is a fifth of the new viewport's diagonal. With a
     * 10 000 m diagonal the limit is 2 000 m, so a 1 500 m pan returns false and keeps adding up,
     * while a 2 500 m pan reloads. A zoom change always returns true and reloads unless the
     * listing list is open. Community data is used above zoom 15 and district data otherwise, with
     * regionTemp cleared in both cases.
     */
    private boolean statusChangeLogic(final MapStatus frontMapStatus, final MapStatus newMapStatus) {
        if (frontMapStatus == null) {
            return false;
        }
        int minVisualRange = (int) (DistanceUtil.getDistance(newMapStatus.bound.northeast, newMapStatus.bound.southwest) / 5);
        if (frontMapStatus.zoom == newMapStatus.zoom) {
            // Without bounds the pan distance can't be measured, so the move is ignored and the
            // start state is kept.
            if (frontMapStatus.bound == null) {
                return false;
            }
            int moveDis = (int) DistanceUtil.getDistance(frontMapStatus.bound.getCenter(), newMapStatus.bound.getCenter());
            if (moveDis < minVisualRange) {
                return false;
            }
            regionTemp = "";
            // While the listing list is open, a long pan neither reloads nor resets the start
            // state.
            if (communit_building_list.getVisibility() != View.VISIBLE) {
                if (newMapStatus.zoom > 15) {
                    getDataFromBackstage();
                } else {
                    regionTemp = "";
                    getCountryData();
                }
                return true;
            }
            return false;
        } else {
            regionTemp = "";
            if (communit_building_list.getVisibility() != View.VISIBLE) {
                if (newMapStatus.zoom > 15) {
                    getDataFromBackstage();
                } else {
                    getCountryData();
                }
            }
            return true;
        }
    }

    /**
     * Builds the seven drawer grids, three columns each. Selecting a cell sets both the key and
     * the label from the same index, and deselecting clears both. Nothing reloads here: the values
     * take effect when the more_yes button reloads, or with whatever other reload runs next.
     */
    private void moreCondition() {
        priceAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), sumPriceValues);
        priceRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        priceRecy.setAdapter(priceAdapter);
        priceAdapter.setOnItemClickListener((position, isSelect) -> {
            if (isSelect) {
                sumPrice = sumPriceKeys.get(position);
                sumPricet = sumPriceValues.get(position);
            } else {
                sumPrice = "";
                sumPricet = "";

            }
        });


        roomAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), roomValues);
        roomRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        roomRecy.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener((position, isSelect) -> {
            if (isSelect) {
                roomTemp = roomKeys.get(position);
                roomTempt = roomValues.get(position);
            } else {
                roomTemp = "";
                roomTempt = "";
            }
        });


        areaListAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), areaValues);
        areaRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        areaRecy.setAdapter(areaListAdapter);
        areaListAdapter.setOnItemClickListener((position, isSelect) -> {
            if (isSelect) {
                areaTemp = areaKeys.get(position);
                areaTempt = areaValues.get(position);
            } else {
                areaTemp = "";
                areaTempt = "";
            }
        });


        // The house-type grid shares typeKeys and typeValues with the first dropdown, so both
        // write the same houseType key.
        houseTypeListAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), typeValues);
        houseTypeRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        houseTypeRecy.setAdapter(houseTypeListAdapter);
        houseTypeListAdapter.setOnItemClickListener((position, isSelect) -> {
            if (isSelect) {
                houseType = typeKeys.get(position);
                houseTypet = typeValues.get(position);
            } else {
                houseType = "";
                houseTypet = "";
            }
        });


        yearListAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), yearsValues);
        yearRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        yearRecy.setAdapter(yearListAdapter);
        yearListAdapter.setOnItemClickListener((position, isSelect) -> {
            if (isSelect) {
                yearsTemp = yearsKeys.get(position);
                yearsTempt = yearsValues.get(position);

            } else {
                yearsTemp = "";
                yearsTempt = "";
            }
        });


        fitmentListAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), fitmentValues);
        fitmentRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        fitmentRecy.setAdapter(fitmentListAdapter);
        fitmentListAdapter.setOnItemClickListener((position, isSelect) -> {
            if (isSelect) {
                fitmentTemp = fitmentKeys.get(position);
                fitmentTempt = fitmentValues.get(position);
            } else {
                fitmentTemp = "";
                fitmentTempt = "";
            }
        });

        faceListAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), faceValues);
        faceRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        faceRecy.setAdapter(faceListAdapter);
        faceListAdapter.setOnItemClickListener((position, isSelect) -> {
            if (isSelect) {
                faceTemp = faceKeys.get(position);
                faceTempt = faceValues.get(position);
            } else {
                faceTemp = "";
                faceTempt = "";
            }
        });
    }

    @Subscribe
    public void getActivityCity(CityAnalysis.DataBean cityBean) {

        // EventBus handler for a city change. It moves the map to the city's coordinates, looks up
        // the city id by name and reloads district markers. The coordinates must parse as doubles,
        // or Double.valueOf throws.
        cityName = cityBean.getName();
        initDefaultLocation(cityBean.getMap_lat(), cityBean.getMap_lng());
        changeToFxCity(cityBean.getName());
        type = 1;
        getCountryData();
    }

    /**
     * Places the location dot at the given point with zero accuracy and direction. It animates the
     * map there at the current zoom field and records that as mCurrentMapStatus.
     */
    private void initDefaultLocation(String mapLat, String mapLng) {
        double locationLat = Double.valueOf(mapLat);
        double locationLng = Double.valueOf(mapLng);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                .direction(0).latitude(locationLat)
                .longitude(locationLng).build();
        mBaiduMap.setMyLocationData(locData);
        LocationLevelUtils.returnCurZoom(mDefaultRadius);
        mCurrentMapStatus = new MapStatus.Builder().target(new LatLng(locationLat, locationLng)).zoom(zoom).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus);
        mBaiduMap.animateMapStatus(update);
    }

    /**
     * Maps a city name to its id through the loaded configs. With several matches the last one
     * wins; with none, cityTemp keeps its old value.
     */
    private void changeToFxCity(String name) {
        if (AppContant.fxConfigs != null) {
            List<FxConfigsAnalysis.ResultBean.FxCitysBean> ritys = AppContant.fxConfigs.getResult().getFxCitys();
            for (int i = 0; i < ritys.size(); i++) {
                if (name.equals(ritys.get(i).getName())) {
                    cityTemp = ritys.get(i).getId();
                }
            }
        }
    }

    /**
     * District-level counterpart of getDataFromBackstage, with the same parameters but an empty
     * third argument. A non-empty answer replaces countryDatas and redraws with type 1; an empty
     * one leaves the map blank after clearStatus. Failures are only printed, with no toast.
     */
    private void getCountryData() {
        clearStatus();
        retrofit.create(EsInterf.class).getFxMapData104(category, cityTemp, "", coord_left_top, coord_right_bottom,
                keywords, regionTemp, sumPrice, "", "", areaTemp, area1, area2,
                roomTemp, houseType, faceTemp, yearsTemp, fitmentTemp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FxMapDataAnalysis104>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull FxMapDataAnalysis104 fxMapDataAnalysis) {
                        if ("1000".equals(fxMapDataAnalysis.getStatus_code())) {
                            if (fxMapDataAnalysis.getResult().getList().getData().size() > 0) {
                                if (countryDatas != null) {
                                    countryDatas.clear();
                                }
                                countryDatas.addAll(fxMapDataAnalysis.getResult().getList().getData());
                                type = 1;
                                isLocate = false;
                                addOverlay();
                            }
                        } else {
                            //请求数据错误
                            AbToastUtil.showToast(getActivity().getApplicationContext(), fxMapDataAnalysis.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Stays false until the first listing request; map moves before that never trigger reloads.
     */
    private boolean mHadRequest = false;// 发起区域搜索

    /**
     * Clears all overlays ahead of a request and turns on move-triggered reloads.
     */
    protected void clearStatus() {
        mBaiduMap.clear();
        mHadRequest = true;
    }

    /**
     * Redraws every marker for the current type from the one reused layout. For each item it sets
     * the shared texts, snapshots the view with BitmapDescriptorFactory.fromView and adds a marker
     * at the item's coordinates. The item goes into the marker's extra bundle under the key for
     * its type (cityinfo, info or infos), which changerMarker reads back. Items with an empty
     * latitude or longitude get no marker.
     */
    private void addOverlay() {

        view = mInflater.inflate(R.layout.item_marke, null);
        layout_brg = (LinearLayout) view.findViewById(R.id.layout_brg);
        textView = (TextView) view.findViewById(R.id.text_name);
        text_count = (TextView) view.findViewById(R.id.text_count);

        for (int i = 0; i < datas.size(); i++) {
            // Sort keys follow list order, 0 to size - 1.
            datas.get(i).setSortKey(i);
        }
        // The click listener is removed while the map is cleared and redrawn, then added again at
        // the end.
        mBaiduMap.removeMarkerClickListener(onMarkerClickListener);
        mBaiduMap.clear();
        BitmapDescriptor bitmap;
        MarkerOptions markerOptions;
        Marker marker;
        switch (type) {
            case 1://市
                layout_brg.setBackgroundResource(R.drawable.shap_red_smal);
                text_count.setVisibility(View.VISIBLE);
                for (FxMapDataAnalysis104.ResultBean.ListBean.DataBean data : countryDatas) {
                    textView.setText(data.getTitle());
                    text_count.setText(data.getCount());
                    bitmap = BitmapDescriptorFactory.fromView(view);
                    if (!TextUtils.isEmpty(data.getMap_lat()) && !TextUtils.isEmpty(data.getMap_lng())) {
                        LatLng ll = new LatLng(Double.valueOf(data.getMap_lat()), Double.valueOf(data.getMap_lng()));
                        markerOptions = new MarkerOptions().position(ll).icon(bitmap).zIndex(12).draggable(true);
                        marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                        // Scale keyframes 0, 0, 0, 1 over 800 ms make each marker pop in; district
                        // markers decelerate, while community and search markers bounce.
                        ScaleAnimation animation = new ScaleAnimation(0, 0, 0, 1);
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.setDuration(800);
                        marker.setAnimation(animation);
                        marker.startAnimation();
                        Bundle mapBundle = new Bundle();
                        mapBundle.putSerializable("cityinfo", data);
                        marker.setExtraInfo(mapBundle);
                    }
                }
                break;
            case 2://区
                layout_brg.setBackgroundResource(R.drawable.shap_red);
                for (FxMapDataAnalysis104.ResultBean.ListBean.DataBean data : datas) {
                    textView.setText(data.getTitle() + data.getCount() + "套");
                    bitmap = BitmapDescriptorFactory.fromView(view);
                    if (!TextUtils.isEmpty(data.getMap_lat()) && !TextUtils.isEmpty(data.getMap_lng())) {
                        LatLng ll = new LatLng(Double.valueOf(data.getMap_lat()), Double.valueOf(data.getMap_lng()));
                        markerOptions = new MarkerOptions().position(ll).icon(bitmap).zIndex(16).draggable(true);
                        marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                        ScaleAnimation animation = new ScaleAnimation(0, 0, 0, 1);
                        animation.setInterpolator(new BounceInterpolator());
                        animation.setDuration(800);
                        marker.setAnimation(animation);
                        marker.startAnimation();

                        Bundle mapBundle = new Bundle();
                        mapBundle.putSerializable("info", data);
                        marker.setExtraInfo(mapBundle);
                        // Only the first community-level draw fills markerList.
                        if (addMarker) {
                            markerList.add(marker);
                        }
                    }
                }
                addMarker = false;
                break;
            case 3: // 搜索返回
                // A search result is drawn as one marker, and the map jumps to it at zoom 16.
                isMarker = true;
                layout_brg.setBackgroundResource(R.drawable.shap_red);
                textView.setText(searchMap.getTitle() + "\t" + searchMap.getCount() + "套");
                bitmap = BitmapDescriptorFactory.fromView(view);
                if (!TextUtils.isEmpty(searchMap.getMap_lat()) && !TextUtils.isEmpty(searchMap.getMap_lng())) {
                    LatLng ll = new LatLng(Double.valueOf(searchMap.getMap_lat()), Double.valueOf(searchMap.getMap_lng()));
                    markerOptions = new MarkerOptions().position(ll).icon(bitmap).zIndex(16).draggable(true);
                    marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                    ScaleAnimation animation = new ScaleAnimation(0, 0, 0, 1);
                    animation.setInterpolator(new BounceInterpolator());
                    animation.setDuration(800);
                    marker.setAnimation(animation);
                    marker.startAnimation();
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(ll, 16f);
                    mBaiduMap.setMapStatus(msu);
                    Bundle mapBundle = new Bundle();
                    mapBundle.putSerializable("infos", searchMap);
                    marker.setExtraInfo(mapBundle);
                }
                break;
        }
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    @Subscribe
    public void getSearchData(FxMapDataAnalysis.ResultBean.ListBean searchMap) {
        // EventBus handler for a chosen search result; only results of type "2" are handled, and
        // others are ignored. It replaces all chips with one search chip, sets keywords to the
        // result's title for later requests and draws the result as a single type 3 marker.
        if (searchMap.getType().equals("2")) {
            this.searchMap = searchMap;
            type = 3;
            isMarker = false;
            initDefaultLocation(this.searchMap.getMap_lat(), this.searchMap.getMap_lng());
            if (conditions != null) {
                conditions.clear();
            }
            keywords = this.searchMap.getTitle();
            conditions.add(new SelectConditionBean(this.searchMap.getTitle(), this.searchMap.getCount(), "search"));
            selectConditionAdapter.notifyDataSetChanged();
            selectConditionRecy.setVisibility(View.VISIBLE);
            addOverlay();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The TextureMapView is hidden along with the fragment and shown again with it.
        if (hidden) {
            mapView.setVisibility(View.GONE);
        } else {
            mapView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 1007 returning 2007. The returned result is drawn like a search
        // result, but the chips and keywords are left unchanged, unlike in getSearchData.
        if (requestCode == 1007 && resultCode == 2007) {
            searchMap = (FxMapDataAnalysis.ResultBean.ListBean) data.getSerializableExtra("data");
            type = 3;
            isMarker = false;
            initDefaultLocation(searchMap.getMap_lat(), searchMap.getMap_lng());
            addOverlay();
        }
    }


    /**
     * 修改当前 marke 样式
     *
     * @param marker 被点击的 marker
     */
    public void changerMarker(Marker marker) {
        // Acts by type. Type 1 zooms to 16 on the district and stores its id in regionTemp. Type 2
        // highlights the marker, opens the listing list and loads that community's listings. Type
        // 3 opens the list for the search result. Markers without an extra bundle are ignored.
        Bundle mapBundle = marker.getExtraInfo();
        if (mapBundle == null) {
            return;
        }
        marker.setToTop();
        switch (type) {
            case 1: // 市
                // 添加一个位置移动
                FxMapDataAnalysis104.ResultBean.ListBean.DataBean infoCity = (FxMapDataAnalysis104.ResultBean.ListBean.DataBean) mapBundle.getSerializable("cityinfo");
                if (infoCity != null) {
                    mCurrentMapStatus =
                            new MapStatus.Builder().target(new LatLng(Double.valueOf(infoCity.getMap_lat()), Double.valueOf(infoCity.getMap_lng()))).zoom(16f).build();
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
                    regionTemp = infoCity.getId();
                }
                break;
            case 2:// 区
                FxMapDataAnalysis104.ResultBean.ListBean.DataBean info = (FxMapDataAnalysis104.ResultBean.ListBean.DataBean) mapBundle.getSerializable("info");
                if (info != null) {
                    // The first highlight only records the marker. Later taps first repaint the
                    // previously highlighted marker: the shared view still holds that marker's
                    // label, so switching back to the red background and white text restores its
                    // normal look before the view is rewritten for the new marker.
                    if (checked) {
                        previousMarker = marker;
                        layout_brg.setBackgroundResource(R.drawable.shap_gree);
                        textView.setTextColor(Color.parseColor("#ee4433"));
                        if (!info.getCount().equals("") && !info.getCount().equals("-")) {
                            textView.setText(info.getTitle() + "\t" + info.getCount() + "套");
                        } else {
                            textView.setText(info.getTitle());
                        }
                        // The rewritten view is snapshotted as the tapped marker's new icon, and
                        // the map then centres on it at the current zoom.
                        marker.setIcon(BitmapDescriptorFactory.fromView(view));
                        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(info.getMap_lat()), Double.valueOf(info.getMap_lng())),
                                zoom);
                        mBaiduMap.setMapStatus(msu);
                        checked = false;
                    } else {
                        layout_brg.setBackgroundResource(R.drawable.shap_red);
                        textView.setTextColor(Color.parseColor("#ffffff"));
                        previousMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                        previousMarker = marker;
                        layout_brg.setBackgroundResource(R.drawable.shap_gree);
                        if (!info.getCount().equals("") && !info.getCount().equals("-")) {
                            textView.setText(info.getTitle() + "\t" + info.getCount() + "套");
                        } else {

                            textView.setText(info.getTitle());
                        }
                        textView.setTextColor(Color.parseColor("#ee4433"));
                        marker.setIcon(BitmapDescriptorFactory.fromView(view));
                        previousMarker = marker;
                        checked = false;
                    }
                    communityName.setText(info.getTitle());
                    communityId = info.getId();
                    // Summary line examples: price "" with count "12" gives 在售12; price "8000"
                    // with count "" gives 均价8000元/㎡; any other combination shows both, such as
                    // 在售12套房源，均价8000元/㎡.
                    if ("".equals(info.getPrice()) && !"".equals(info.getCount())) {
                        communityDecribe.setText("在售" + info.getCount());
                    } else if (!"".equals(info.getPrice()) && "".equals(info.getCount())) {
                        communityDecribe.setText("均价" + info.getPrice() + "元/㎡");
                    } else {
                        communityDecribe.setText("在售" + info.getCount() + "套房源" + "，均价" + info.getPrice() + "元/㎡");
                    }
                    // The target sits 0.0075° of latitude, about 830 m, south of the community, so
                    // the marker shows above the map centre.
                    mCurrentMapStatus =
                            new MapStatus.Builder().target(new LatLng(Double.valueOf(info.getMap_lat()) - 0.0075, Double.valueOf(info.getMap_lng()))).zoom(zoom).build();
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
                    progressBar.setVisibility(View.VISIBLE);
                    communit_building_list.setVisibility(View.VISIBLE);
                    // Filter, locate and top controls are hidden while the list is shown; a tap on
                    // the map restores them.
                    conditionBtn.setVisibility(View.GONE);
                    locateBtn.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                    getMapDetail(info.getId());
                }
                break;
            case 3:
                // Uses the stored searchMap; the summary line is updated only when the count is
                // non-empty.
                communityName.setText(searchMap.getTitle());
                communityId = searchMap.getId();
                if (!"".equals(searchMap.getCount())) {
                    communityDecribe.setText("在售" + searchMap.getCount());
                }
                progressBar.setVisibility(View.VISIBLE);
                communit_building_list.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                getMapDetail(searchMap.getId());
                break;
        }
    }

    /**
     * Loads the listings of one community id with the current price, area, room, face, year and
     * fitment filters. A non-empty answer replaces listData and refreshes the list; an empty or
     * null one keeps the previous rows. The progress bar is hidden after both success and failure.
     */
    private void getMapDetail(String id) {

        RetrofitFactoryFX.getMyRetrofit("http://admin.house-app.example/web/app/").create(EsInterf.class).getFxBuildingList(
                category, "500", "1", "", "", "", cityTemp,
                id, sumPrice, areaTemp, roomTemp, faceTemp, yearsTemp, fitmentTemp, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EsBuildingBean107>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(EsBuildingBean107 esBuildingBean) {
                        if (esBuildingBean != null && esBuildingBean.getSources().getData() != null) {
                            if (esBuildingBean.getSources().getData().size() != 0) {
                                if (listData != null) {
                                    listData.clear();
                                }
                                listData.addAll(esBuildingBean.getSources().getData());
                                listAdapter.notifyDataSetChanged();
                            }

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

    @Override
    public void onMapLoaded() {
        // 设置当前地图的状态
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus);
        mBaiduMap.animateMapStatus(statusUpdate);
        getCountryData();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Result of the city geocode from loadDataForUI. On failure it shows only a toast. On
        // success it clears the map, places the location icon at the city point and moves the map
        // there, without animation, at the zoom LocationLevelUtils gives for mDefaultRadius.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity().getApplicationContext(), "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(
                BitmapDescriptorFactory.fromBitmap(mCLBitmap)));
        float curZoom = LocationLevelUtils.returnCurZoom(mDefaultRadius);
        mCurrentMapStatus = new MapStatus.Builder().target(result.getLocation()).zoom(curZoom).build();
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus);
        mBaiduMap.setMapStatus(msu);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    @Override
    public void onClick(View v) {
        // A dropdown button closes all panels when it is already checked; otherwise it opens its
        // own panel and closes the rest.
        switch (v.getId()) {
            case R.id.dropbutton1:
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
            case R.id.house_all_view_mask:
                hideDropLayout();
                break;
            case R.id.more_yes:
                // Clears the chips so the drawer's close listener rebuilds them from the current
                // labels. It then reads the area bounds from the text boxes and reloads at the
                // current zoom.
                if (conditions != null) {
                    conditions.clear();
                    selectConditionAdapter.notifyDataSetChanged();
                }
                draw.closeDrawer(5);
                area1 = area_in1.getText().toString().trim();
                area2 = area_in2.getText().toString().trim();
                if (zoom > 15) {
                    getDataFromBackstage();
                } else {
                    getCountryData();
                }
                break;
            case R.id.more_cancle:
                // Resets every drawer key and label, the grid selections and the area boxes, and
                // empties the chip row. keywords is left as it is, and nothing reloads until the
                // next request.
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
                roomTemp = "";
                yearsTemp = "";
                fitmentTemp = "";
                faceTemp = "";
                houseType = "";
                houseTypet = "";
                sumPricet = "";
                roomTempt = "";
                areaTempt = "";
                roomTempt = "";
                yearsTempt = "";
                fitmentTempt = "";
                faceTempt = "";
                area1 = "";
                area2 = "";
                area_in1.setText("");
                area_in2.setText("");
                break;
            case R.id.map_detail_head_layout://进入小区详情
                Intent intent = new Intent(getActivity(), CommunityDetailAct.class);
                intent.putExtra("communityId", communityId);
                intent.putExtra("cityId", cityTemp);
                intent.putExtra("cityName", cityName);
                startActivity(intent);
                break;
            case R.id.map_location_btn:
                isLocate = true;
                Toast.makeText(getActivity(), "正在定位...", Toast.LENGTH_SHORT).show();
                // When stored coordinates exist (entries 2 and 3 of the stored city list, as
                // latitude and longitude), the map animates to them at zoom 16. Otherwise the
                // location client starts, and its listener moves the map.
                String lat = (String) SharePerferencUtils.getInstance().getCity().get(2);
                if (lat.equals("")) {
                    // 开启定位图层
                    mBaiduMap.setMyLocationEnabled(true);
                    mLocationClient.start();
                } else {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(new LatLng(Double.valueOf((String) SharePerferencUtils.getInstance().getCity().get(2)),
                                    Double.valueOf((String) SharePerferencUtils.getInstance().getCity().get(3))))
                            .zoom(16.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                break;
        }
    }

    /**
     * 添加多条件
     */
    private void addConditons() {
        // Appends one chip per non-empty label in a fixed order: search, price, room, area, typed
        // area range, house type, year, fitment, face. The search chip reads its count from
        // searchMap, which getSearchData sets together with keywords. The typed range needs both
        // boxes filled: 50 and 90 give the chip 50-90.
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
        // An empty result hides the chip row.
        if (conditions.size() != 0) {
            selectConditionAdapter.notifyDataSetChanged();
            selectConditionRecy.setVisibility(View.VISIBLE);
        } else {
            selectConditionRecy.setVisibility(View.GONE);
        }
    }

    /**
     * Checks and shows the button and panel at position, unchecks and hides the other three, shows
     * the mask and replays the panel's fade-in.
     */
    private void showDropLayout(int position) {
        for (int i = 0; i < dropBtns.size(); i++) {
            if (i == position) {
                dropBtns.get(i).setChecked(true);
                dropLayouts.get(i).setVisibility(View.VISIBLE);
                addListViewAnima(dropLayouts.get(i));
            } else {
                dropBtns.get(i).setChecked(false);
                dropLayouts.get(i).setVisibility(View.GONE);
            }
        }
        markView.setVisibility(View.VISIBLE);
    }

    /**
     * Fades each child of the panel in over 50 ms. A delay of 1 staggers children by one animation
     * length, so child n starts at n×50 ms.
     */
    private void addListViewAnima(LinearLayout listView) {
        AnimationSet set = new AnimationSet(false);

        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(50);
        set.addAnimation(alpha);

        LayoutAnimationController controller = new LayoutAnimationController(set, 1);
        listView.setLayoutAnimation(controller);
    }

    /**
     * Receives location results from mLocationClient after the locate button starts it.
     */
    private class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不再处理新接收的位置
            if (location == null || mapView == null) {
                // Results that arrive with no location or no map view are dropped.
                return;
            }
            double lat = location.getLatitude();
            double lng = location.getLongitude();

            // Replaces all overlays, markers included, with the location icon at the received
            // point, then zooms to 16 on it.
            mBaiduMap.clear();

            LatLng ll = new LatLng(lat, lng);
            MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromBitmap(mCLBitmap));
            mBaiduMap.addOverlay(markerOptions);
            LatLng cenpt = new LatLng(location.getLatitude(), location.getLongitude());
            //定义地图状态
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(cenpt).zoom(16.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // 反Geo搜索
            GeoCoder reverseCoder = GeoCoder.newInstance();
            //创建Geo搜索参数对象
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            // The reverse geocode's answer is used only as the signal to switch off the location
            // layer, stop the client and free the coder; its content is not read.
            reverseGeoCodeOption.location(ll);
            //发起该搜索请求
            reverseCoder.reverseGeoCode(reverseGeoCodeOption);
            //设置反Geo搜索结果的监听器
            reverseCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    // 关闭定位图层
                    mBaiduMap.setMyLocationEnabled(false);
                    if (mLocationClient.isStarted()) {
                        mLocationClient.stop();
                    }
                    reverseCoder.destroy();
                }

            });
        }
    }
}
