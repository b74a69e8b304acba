/*
 * Shows second-hand sale or rental listings on a Baidu map in two levels: district summary markers
 * when zoomed out, community markers when zoomed in past level 15, and a community's house list
 * when one of its markers is tapped. Startup runs in this order: onCreate builds the HTTP client
 * and reads the city and category arguments, initView wires views and filters, loadDataForUI
 * geocodes the city name, the geocode callback stores the city view, and onMapLoaded moves there
 * and requests districts. After that, each finished pan or zoom goes through statusChangeLogic,
 * which picks getCountryData (type 1) or getDataFromBackstage (type 2). Both feed addOverlay,
 * which redraws every marker from one shared template view, and changerMarker handles taps
 * according to the current type. Filter choices live in paired key and label string fields that
 * the dropdowns, the side drawer, the chip bar and EventBus search and city events all read and
 * write.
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
import com.wf.wofangapp.act.rent.RentBuildingListAct;
import com.wf.wofangapp.act.secondhouse.ESBuildingListAct;
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.TypeListAdapter;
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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 二手房地图界面
 */

public class EsMapFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback,
        OnGetGeoCoderResultListener, View.OnClickListener {

    /**
     * Shared instance handed out by getIntences, so every caller that goes through it gets the
     * same fragment, with its filters and map state.
     */
    private static EsMapFragment intances;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EsMapFragment getIntences() {
        if (intances == null) {
            intances = new EsMapFragment();
        }
        return intances;
    }

    /**
     * Passed to LocationLevelUtils.returnCurZoom to get the zoom used for the first city view
     * after geocoding.
     */
    int mDefaultRadius = 15000;
    boolean ischanger = true;
    //标题栏处理
    private RelativeLayout headLayout;
    /**
     * communityName and communityDecribe sit in the list header filled by changerMarker; priceText
     * titles the drawer's price grid and reads total price or rent depending on category.
     */
    private TextView communityName, communityDecribe, priceText;

    /**
     * Grid adapters for the drawer's seven filter groups, built in moreCondition; setSelect(-1)
     * clears a grid's highlighted item when its filter is removed or cancelled.
     */
    private TypeListAdapter2 faceListAdapter, priceAdapter, roomAdapter, yearListAdapter, fitmentListAdapter,
            areaListAdapter, houseTypeListAdapter;

    /**
     * Feeds communit_building_list from listData, delegating each row to bindListData.
     */
    private AllPurposeAdapter<EsBuildingBean107.SourcesBean.DataBean> listAdapter;


    //第一个条件 初始选项 cityId,regionId, category, houseType, sumPrice
    private String cityTemp = "", regionTemp = "", category = "", houseType = "", sumPrice = "";
    /**
     * Free-typed area range bounds, copied from the two EditTexts only when the drawer's confirm
     * button is pressed, and sent as separate request fields.
     */
    private String area1 = "", area2 = "";
    /**
     * Search text from the top search event; sent with every map request until its chip is
     * removed.
     */
    private String keywords = "";
    /**
     * Display labels that pair with the key fields of the same stem (sumPricet with sumPrice and
     * so on); addConditons builds a chip only where the label is non-empty, so a key set without
     * its label shows no chip.
     */
    private String sumPricet = "", roomTempt = "", areaTempt = "", houseTypet = "";
    //第二个体条件
    private String areaTemp = "", roomTemp = "";
    //第三个条件
    private String faceTemp = "", yearsTemp = "", fitmentTemp = "";
    /**
     * Labels for the year, fitment and orientation keys, set and cleared together with them by the
     * drawer grids and the chip bar.
     */
    private String yearsTempt = "", fitmentTempt = "", faceTempt = "";

    /**
     * Locked closed in initView, so the user cannot swipe it open; only conditionBtn opens it in
     * code.
     */
    private DrawerLayout draw;

    /**
     * Taken in onCreate from the FindHouseFragment singleton rather than this layout; hidden while
     * the drawer or a community list is open and shown again when they close.
     */
    private RelativeLayout topLayout;
    //初始页面顶部布局处理
    private DropdownButton conditionAreaDB, conditionTypeDb, sumPriceDb, moreDb;
    //拿到顶部title按钮数据源
    private List<DropdownButton> dropBtns;

    /**
     * Dimming mask shown under an open dropdown; tapping it closes every dropdown.
     */
    private View markView;

    /**
     * Filter option lists, read from AppContant.fxConfigs in initDropButtom.
     */
    private FxConfigsAnalysis.ResultBean configs;
    /**
     * cityAdapter lists the community-type labels for the first dropdown, dropAdapter1 the room
     * labels and dropAdapter2 the price labels.
     */
    private DropdownEndAdapter cityAdapter, dropAdapter1, dropAdapter2;

    /**
     * Parallel lists: index i of a Keys list is the value sent to the server and index i of the
     * matching Values list is its label. For example, choosing position 2 of the room list sends
     * roomKeys[2] and shows roomValues[2].
     */
    private List<String> cityKeys, cityValues, typeKeys, typeValues, sumPriceKeys, sumPriceValues, areaKeys,
            areaValues, roomKeys, roomValues, fitmentKeys, fitmentValues, yearsKeys, yearsValues, faceKeys, faceValues;

    /**
     * Map view whose lifecycle (resume, pause, destroy) is forwarded from this fragment.
     */
    private TextureMapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Scaled location icon made in initBaiduMap and reused for the geocode and location markers;
     * it is recycled last, in onDestroy.
     */
    private Bitmap mCLBitmap;
    /**
     * The four dropdown panels, kept in the same order as the four dropdown buttons.
     */
    private LinearLayout conditionLayout1, conditionLayout2, conditionLayout3, conditionLayout4;
    /**
     * areaList shows community types, typeList room counts and sumPricelist price ranges.
     */
    private ListView areaList, typeList, sumPricelist;
    private RecyclerView priceRecy, roomRecy, areaRecy, houseTypeRecy, yearRecy, fitmentRecy, faceRecy;
    private EditText area_in_1, area_in_2;
    private LayoutInflater mInflater;
    private RelativeLayout locateBtn;
    /**
     * textView, text_count and layout_brg belong to the marker template in view; changerMarker
     * restyles them and re-renders the template to change a marker icon, so they must belong to
     * the template that addOverlay inflated last.
     */
    private TextView textView, text_count;
    private LinearLayout layout_brg;
    private ProgressBar progressBar;
    //地图状态
    private MapStatus mCurrentMapStatus;
    /**
     * Marker template inflated again on each addOverlay; each marker icon is a bitmap snapshot of
     * it.
     */
    private View view;
    //地理编码检索实例
    private GeoCoder geoCoder = null;

    /**
     * Community points shown when type is 2, replaced whole on each successful community response.
     */
    private List<FxMapDataAnalysis104.ResultBean.ListBean.DataBean> datas = new ArrayList<>();
    /**
     * District summary points shown when type is 1, replaced whole on each successful district
     * response.
     */
    private List<FxMapDataAnalysis104.ResultBean.ListBean.DataBean> countryDatas = new ArrayList<>();
    //判断显示 显示类型图标、小区图标
    private int type = 1;
    /**
     * True only until the first community draw, so markerList gets the markers of that first draw
     * only.
     */
    private boolean addMarker = true;
    private List<Marker> markerList = new ArrayList<>();
    //判断点击小区画的图标是再选中还是反选
    private boolean checked = true;
    /**
     * Chip bar adapter over the conditions list; tapping a chip removes that filter.
     */
    private SelectConditionAdapter selectConditionAdapter;
    private RecyclerView selectConditionRecy;
    //定义选中的marker
    private Marker previousMarker = null;
    //记录当前地图的缩放级别
    private float zoom = 13;
    //是否显示marker
    private boolean isMarker = true;
    //声明LocationClient类
    private LocationClient mLocationClient = null;
    /**
     * Receives device fixes from mLocationClient once the locate button starts it.
     */
    private MyLocationListener locationListener = new MyLocationListener();
    //选择的条件
    private List<SelectConditionBean> conditions = new ArrayList<>();
    //打开更多条件的按钮
    private RelativeLayout conditionBtn;
    private String all_building = "";
    //小区_楼盘列表结果
    private List<EsBuildingBean107.SourcesBean.DataBean> listData = new ArrayList<>();
    /**
     * House list for the tapped community; while visible, map moves do not reload markers.
     */
    private ListView communit_building_list;
    //搜索框的信息
    private FxMapDataAnalysis.ResultBean.ListBean searchMap;

    //记录屏幕左上和右下的经纬度
    private String coord_left_top = "";
    /**
     * Screen corner coordinates from MapUtils.getFourLatLng, updated on every finished map move
     * and sent with the district and community requests; both are empty until the first move
     * finishes.
     */
    private String coord_right_bottom = "";

    /**
     * Runs before initView, so the SDK, the HTTP client and the city arguments are ready before
     * any view or map call needs them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu map SDK has to be initialised before any map view is inflated, which happens
        // later in initView.
        SDKInitializer.initialize(getContext());

        // Registers getActivityCity and getSearchData as event subscribers; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // Adds the form content type and the versioned Accept header to every request made through
        // this client.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Accept", "application/vnd.loki.v1+json")
                        .build();
                return chain.proceed(request);
            }
        };
        OkHttpClient.Builder mHttpBuilder = new OkHttpClient.Builder();
        // Connect times out after 10 s, read and write after 15 s; failed connections are retried
        // by OkHttp.
        mHttpBuilder.addInterceptor(interceptor)
                .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        OkHttpClient okHttpClient = mHttpBuilder.build();
        // getIntences returns one shared object, so onCreate can run more than once on it; the
        // null check keeps the first Retrofit instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl("http://api.estate.example/app/").client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }
        // The arguments must carry cityId, cityName and category; category "1" selects sale labels
        // and classes, and any other value selects rent labels.
        Bundle arguments = getArguments();
        cityTemp = arguments.getString("cityId");
        cityName = arguments.getString("cityName");
        category = arguments.getString("category");

        // Requires FindHouseFragment's top layout to exist already, since this fragment shows and
        // hides it.
        topLayout = FindHouseFragment.getInstance().mapTopLayout;
    }

    private Retrofit retrofit;
    private String cityName = "";
    /**
     * Every request subscription is added here and disposed in onDestroy, so no response reaches
     * views after teardown.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Binds views, then sets up the map, the filters and the listeners, in an order each step
     * depends on.
     */
    @Override
    public void initView(View view) {
        draw = (DrawerLayout) view.findViewById(R.id.drawerlayout);
        // With the drawer locked closed a swipe cannot open it, but the openDrawer call from
        // conditionBtn still can.
        draw.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        conditionBtn = (RelativeLayout) view.findViewById(R.id.condition_btn);
        selectConditionRecy = (RecyclerView) view.findViewById(R.id.select_condition_recy);
        selectConditionRecy.setBackgroundColor(Color.WHITE);
        // An alpha of 176 out of 255 leaves the chip bar about 69% opaque over the map.
        selectConditionRecy.getBackground().setAlpha(176);
        selectConditionRecy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        selectConditionAdapter = new SelectConditionAdapter(getActivity(), conditions);
        selectConditionRecy.setAdapter(selectConditionAdapter);

        communit_building_list = (ListView) view.findViewById(R.id.communit_building_list);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.es_map_detail_head_layout, null);
        headLayout = (RelativeLayout) headView.findViewById(R.id.map_detail_head_layout);
        communityName = (TextView) headView.findViewById(R.id.map_community_name);
        communityDecribe = (TextView) headView.findViewById(R.id.map_community_describe);
        // The header is added before setAdapter, which older ListView versions require.
        communit_building_list.addHeaderView(headView);
        listAdapter = new AllPurposeAdapter<EsBuildingBean107.SourcesBean.DataBean>(getActivity(), listData, R.layout.es_building_list_item_layout) {
            @Override
            public void bindData(int pos, AllPurposeAdapter.ViewHolder holder) {
                bindListData(pos, holder);
            }
        };
        communit_building_list.setAdapter(listAdapter);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        View topMap = view.findViewById(R.id.top_layout);
        // This layout's own top bar stays hidden; the parent's topLayout is used instead.
        topMap.setVisibility(View.GONE);

        // Inflater for the marker template, taken from the application context.
        mInflater = LayoutInflater.from(WoFangApplication.AppContext);
        mapView = (TextureMapView) view.findViewById(R.id.nh_mapview);
        mBaiduMap = mapView.getMap();

        // Must run after mBaiduMap is set and before initEvents, which attaches map listeners.
        initBaiduMap();
        locateBtn = (RelativeLayout) view.findViewById(R.id.map_location_btn);

        //初始页面顶部布局处理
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
        area_in_1 = (EditText) view.findViewById(R.id.area_in_1);
        area_in_2 = (EditText) view.findViewById(R.id.area_in_2);

        // initDropButtom needs the recyclers and priceText found above, and initEvents needs
        // dropBtns, dropLayouts and selectConditionAdapter, so this order must stay.
        initDropButtom();
        initEvents(view);

    }

    @Override
    public void onResume() {
        // Forwards the lifecycle event to the map view, which the Baidu SDK requires.
        mapView.onResume();
        super.onResume();
        // The locate button shows only when the displayed city equals element 0 of the saved city
        // list; elements 2 and 3 of that list hold the coordinates the button uses.
        if (cityName.equals(SharePerferencUtils.getInstance().getCity().get(0))) {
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
        // Disposing requests first keeps late responses from drawing on a map that is being torn
        // down; the icon bitmap is recycled only after the map view is destroyed.
        mDisposables.clear();
        mBaiduMap.setMyLocationEnabled(false);
        //清除地图覆盖物
        mBaiduMap.clear();
        mapView.onDestroy();
        //释放地理编码资源
        geoCoder.destroy();
        //停止定位
        mLocationClient.stop();
        super.onDestroy();
        if (mCLBitmap != null && !mCLBitmap.isRecycled()) {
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
        //初始视角使用城市视角
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        //按城市名进行地理编码
        geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));

    }

    /**
     * 封装List数据
     */

    private void bindListData(final int position, AllPurposeAdapter.ViewHolder holder) {
        // Binds one house row from listData; views not used by this list (update time, bottom
        // line, use time) are hidden on every bind because rows are recycled.
        ImageView img = (ImageView) holder.findViewById(R.id.es_building_list_item_img);
        TextView title = (TextView) holder.findViewById(R.id.es_building_list_item_title);
        TextView price = (TextView) holder.findViewById(R.id.es_building_list_item_price);
        TextView priceUnt = (TextView) holder.findViewById(R.id.es_building_list_price_unit);
        TextView houseType = (TextView) holder.findViewById(R.id.es_building_list_item_room_type);
        TextView builDArange = (TextView) holder.findViewById(R.id.es_building_list_item_room_area);
        TextView address = (TextView) holder.findViewById(R.id.es_building_list_item_address);
        TextView community = (TextView) holder.findViewById(R.id.es_building_list_item_community_name);
        holder.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        TextView view = (TextView) holder.findViewById(R.id.es_building_list_item_update_time);
        view.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.es_building_feature_recy);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setNestedScrollingEnabled(false);

        TextView used = (TextView) holder.findViewById(R.id.house_use_time);
        used.setVisibility(View.GONE);

        // The unit is set on every bind and hidden below when there is no price.
        priceUnt.setText("万");

        if (listData.get(position) != null) {
            EsBuildingBean107.SourcesBean.DataBean sourcesBeanDataHolder = null;
            sourcesBeanDataHolder = listData.get(position);
            // Glide loads with the application context; the same image is used as placeholder and
            // as error image.
            Glide.with(WoFangApplication.AppContext).load(sourcesBeanDataHolder.getCover()).placeholder(R.drawable.ic_bitmenp).error(R.drawable.ic_bitmenp).into(img);
            title.setText(sourcesBeanDataHolder.getSourceExtraSale().getSource_title());//标题
            // A missing price shows the pending text and makes the unit INVISIBLE, which keeps its
            // space so the row layout does not shift.
            if (!TextUtils.isEmpty(sourcesBeanDataHolder.getTotal_price())) {
                price.setText(sourcesBeanDataHolder.getTotal_price());//价格
                priceUnt.setVisibility(View.VISIBLE);
            } else {
                price.setText("待定");
                priceUnt.setVisibility(View.INVISIBLE);
            }
            community.setText(sourcesBeanDataHolder.getCommunity().getTitle() + "-" + sourcesBeanDataHolder.getBusiness().getName());//小区-区域
            // An empty room or hall count is shown as 0: room "" with hall "2" gives "0房2厅", and
            // both empty gives "0房厅" through the first branch.
            if ("".equals(sourcesBeanDataHolder.getAgencyHouse().getRoom())) {
                houseType.setText("0房" + sourcesBeanDataHolder.getAgencyHouse().getHall() + "厅");//户型-厅
            } else if ("".equals(sourcesBeanDataHolder.getAgencyHouse().getHall())) {
                houseType.setText(sourcesBeanDataHolder.getAgencyHouse().getRoom() + "房" + "0厅");//户型-厅
            } else {
                houseType.setText(sourcesBeanDataHolder.getAgencyHouse().getRoom() + "房" + sourcesBeanDataHolder.getAgencyHouse().getHall() + "厅");//户型-厅
            }
            // Empty area clears the text so a recycled row keeps no old value.
            if (!TextUtils.isEmpty(sourcesBeanDataHolder.getArch_square())) {
                builDArange.setText(sourcesBeanDataHolder.getArch_square() + "㎡");//建筑
            } else {
                builDArange.setText("");
            }
            address.setText(sourcesBeanDataHolder.getCommunity().getAddress());//详细地址
            List<String> featureList = sourcesBeanDataHolder.getTag();//特点
            // Rows without tags have the recycled view's adapter cleared.
            if (featureList != null && featureList.size() != 0) {
                // A new tag adapter and layout manager are created on each bind of a row that has
                // tags.
                TypeListAdapter adapter = new TypeListAdapter(getActivity(), featureList, 2);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setAdapter(null);
            }
            // The listener is set again on every bind, so it always captures this row's position.
            holder.findViewById(R.id.es_building_list_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                    // Accepts a tap only when more than 1500 ms have passed since the last
                    // accepted one on any row: a tap at t opens, one at t+1000 is ignored, and one
                    // at t+1600 opens.
                    if (currentTimeMillis - currentMills > 1500) {
                        currentMills = currentTimeMillis;
                        Intent intent = new Intent(getActivity(), FXEsBuildingDetailAct.class);
                        intent.putExtra("category", "1");
                        // The id is read at click time, so it comes from whatever listData holds
                        // when the tap happens.
                        intent.putExtra("buildingId", listData.get(position).getId());
                        intent.putExtra("type", "sale");
                        intent.putExtra("cityId", cityTemp);
                        intent.putExtra("cityName", cityName);
                        startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Time of the last accepted row tap, shared by all rows for the 1500 ms debounce.
     */
    private long currentMills = 0;

    /**
     * 从服务器获取列表信息
     */
    private void getDataFromBackstage() {
        // Clears every overlay and sets mHadRequest before sending, so the map stays empty until
        // markers arrive or stays cleared if the response is empty or fails.
        clearStatus();
        EsInterf esInterf = retrofit.create(EsInterf.class);
        // Differs from the district request only in its third argument, "1" here and "" there; the
        // response is drawn as community points.
        Observable<FxMapDataAnalysis104> fxCityData = esInterf.getFxMapData104(category, cityTemp, "1", coord_left_top, coord_right_bottom, keywords, regionTemp, sumPrice, "", "", areaTemp, area1, area2, roomTemp, houseType, faceTemp, yearsTemp, fitmentTemp);
        fxCityData.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FxMapDataAnalysis104>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(@NonNull FxMapDataAnalysis104 data1) {
                // "1000" is treated as success; any other status shows the server's message as a
                // toast.
                if ("1000".equals(data1.getStatus_code())) {
                    if (data1.getResult().getList() != null && data1.getResult().getList().getData().size() > 0) {
                        if (datas != null) {
                            datas.clear();
                        }
                        // type must be 2 before addOverlay so that it draws datas and
                        // changerMarker reads "info" bundles.
                        type = 2;
                        isLocate = false;
                        datas.addAll(data1.getResult().getList().getData());
                        addOverlay();//添加小区图标
                    }
                } else {
                    AbToastUtil.showToast(getActivity().getApplicationContext(), data1.getMessage());
                }
                all_building = "";
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Failures are only printed, leaving the map without markers.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 初始化百度地图
     */
    private void initBaiduMap() {
        //关闭大地图比例尺
        mapView.showScaleControl(false);
        // The zoom buttons are hidden as well; zooming is done by gestures only.
        mapView.showZoomControls(false);//关闭缩放控件
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);//百度LOGO留在右下角
        //BaiduMap的上翻滚动
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        //BaiduMap的旋转手势功能
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        //限制地图缩放大小
        mBaiduMap.setMaxAndMinZoomLevel(21, 9);
        //地图加载回调事件
        mBaiduMap.setOnMapLoadedCallback(this);
        //BaiduMap的定位
        mBaiduMap.setMyLocationEnabled(true);

        //加载自定义定位图片
        Bitmap mPoniterBitmap = MyUtils.getImageFromAssetsFile(getActivity().getApplicationContext(), "locat_orage.png");
        // The asset icon is drawn at 30% of its size, so a 100 × 100 pixel image becomes 30 × 30.
        Matrix matrix = new Matrix();
        matrix.setScale(0.3f, 0.3f);
        mCLBitmap = Bitmap.createBitmap(mPoniterBitmap, 0, 0, mPoniterBitmap.getWidth(),
                mPoniterBitmap.getHeight(), matrix, true);
        // The scaled copy is a new bitmap, so the full-size source is freed at once.
        mPoniterBitmap.recycle();
        BitmapDescriptor poniterBitmap = BitmapDescriptorFactory.fromBitmap(mCLBitmap);
        MyLocationConfiguration myLocationConfiguration = new
                MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, poniterBitmap);
        mBaiduMap.setMyLocationConfiguration(myLocationConfiguration);

        //设置定位监听器
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        mLocationClient.registerLocationListener(locationListener);
        //设置定位参数
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.
                Hight_Accuracy);//设置定位模式为高精度
        locationClientOption.setOpenGps(true); // 打开gps
        locationClientOption.setCoorType("bd09ll"); //设置返回的定位结果坐标系
        // 5,000,000 ms is about 83 minutes between requests; the listener also stops the client
        // after its first reverse geocode.
        locationClientOption.setScanSpan(5000000);//设置连续定位请求的间隔
        locationClientOption.setIsNeedAddress(true);//需要地址信息
        locationClientOption.setIsNeedLocationDescribe(true);//需要地址描述
        locationClientOption.setIgnoreKillProcess(false);
        locationClientOption.SetIgnoreCacheException(false);
        // 5 × 60 × 1000 = 300,000 ms, so cached Wi‑Fi data is valid for five minutes.
        locationClientOption.setWifiCacheTimeOut(5 * 60 * 1000);//WiFi缓存有效期
        locationClientOption.setEnableSimulateGps(false);//不使用GPS仿真结果
        mLocationClient.setLocOption(locationClientOption);
    }

    /***
     * 初始化顶部条件
     */
    private void initDropButtom() {
        // dropBtns and dropLayouts are filled in the same order, because showDropLayout and
        // hideDropLayout pair them by index 0 to 3.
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
        // Category "1" labels the price filter as total price; anything else labels it as rent.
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

        //加载筛选条件数据源
        if (AppContant.fxConfigs != null) {
            configs = AppContant.fxConfigs.getResult();
            List<FxConfigsAnalysis.ResultBean.FxCitysBean> fxCitys = configs.getFxCitys();
            //获取城市列表数据
            for (int i = 0; i < fxCitys.size(); i++) {
                if (fxCitys.get(i).getId().equals(cityTemp)) {
                    for (int j = 0; j < fxCitys.get(i).getCountys().size(); j++) {
                        cityKeys.add(fxCitys.get(i).getCountys().get(j).getId());
                        cityValues.add(fxCitys.get(i).getCountys().get(j).getName());
                    }
                }
            }
            //小区类型
            typeKeys.addAll(configs.getKeycommunityType());
            typeValues.addAll(configs.getValuecommunityType());


            // Sale and rent use different price ranges, chosen by category in the same way as the
            // labels above.
            if ("1".equals(category)) {
                //售價
                sumPriceKeys.addAll(configs.getKeypriceS());
                sumPriceValues.addAll(configs.getValuepriceS());
            } else {
                //租赁价
                sumPriceKeys.addAll(configs.getKeypriceL());
                sumPriceValues.addAll(configs.getValuepriceL());
            }
            //面积
            areaKeys.addAll(configs.getKeyarea());
            areaValues.addAll(configs.getValuearea());
            //户型
            roomKeys.addAll(configs.getKeyroom());
            roomValues.addAll(configs.getValueroom());
            //朝向
            faceKeys.addAll(configs.getKeyface());
            faceValues.addAll(configs.getValueface());
            //装修
            fitmentKeys.addAll(configs.getKeydecoration());
            fitmentValues.addAll(configs.getValuedecoration());
            //楼幢年代
            yearsKeys.addAll(configs.getKeyyear());
            yearsValues.addAll(configs.getValueyear());


            // The first dropdown lists community types; its chosen key goes into houseType, which
            // the drawer's type grid also writes.
            cityAdapter = new DropdownEndAdapter(getActivity().getApplicationContext(),
                    typeValues);
            areaList.setAdapter(cityAdapter);
            areaList.setDivider(null);
            cityAdapter.notifyDataSetChanged();
            //房产类型
            areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    cityAdapter.setCurItem(position);
                    // Position 0 clears the type filter and restores the button label; any other
                    // position sends typeKeys at that index.
                    if (position == 0) {
                        conditionAreaDB.setText("类型");
                        houseType = "";
                    } else {
                        conditionAreaDB.setText(typeValues.get(position));
                        houseType = typeKeys.get(position);
                    }
                    // The request follows the zoom: at 16 community points are loaded, while at
                    // exactly 15 or below district points are.
                    if (zoom > 15) {
                        getDataFromBackstage();
                    } else {
                        getCountryData();
                    }
                    hideDropLayout();
                }
            });

            dropAdapter1 = new DropdownEndAdapter(getActivity().getApplicationContext(), roomValues);
            typeList.setAdapter(dropAdapter1);
            typeList.setDivider(null);
            dropAdapter1.notifyDataSetChanged();
            //户型
            typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dropAdapter1.setCurItem(position);
                    if (position == 0) {
                        conditionTypeDb.setText("户型");
                    } else {
                        conditionTypeDb.setText(roomValues.get(position));
                    }

                    // Unlike the type dropdown, position 0 still sends roomKeys[0], so the first
                    // key must mean no room filter; no label is stored, so no chip appears.
                    roomTemp = roomKeys.get(position);

                    // Room and price choices always reload district points, whatever the zoom.
                    getCountryData();
                    hideDropLayout();
                }
            });

            dropAdapter2 = new DropdownEndAdapter(getActivity().getApplicationContext(), sumPriceValues);
            sumPricelist.setAdapter(dropAdapter2);
            sumPricelist.setDivider(null);
            dropAdapter2.notifyDataSetChanged();
            //价格
            sumPricelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dropAdapter2.setCurItem(position);
                    if (position == 0) {
                        sumPriceDb.setText("总价");
                    } else {
                        sumPriceDb.setText(sumPriceValues.get(position));
                    }
                    // The price key is taken at every position, including 0, in the same way as
                    // the room dropdown.
                    sumPrice = sumPriceKeys.get(position);

                    getCountryData();
                    hideDropLayout();
                }
            });
            //设置更多控件界面数据源
            moreCondition();

        }
    }

    private boolean isLocate = true;

    /**
     * 初始化点击事件
     */
    private void initEvents(View v) {
        // The four dropdown buttons, the header, the drawer buttons and the locate button all go
        // through onClick, dispatched by view id.
        conditionAreaDB.setOnClickListener(this);
        conditionTypeDb.setOnClickListener(this);
        sumPriceDb.setOnClickListener(this);
        moreDb.setOnClickListener(this);
        headLayout.setOnClickListener(this);

        View yesView = v.findViewById(R.id.more_yes);
        yesView.setOnClickListener(this);
        View cancleETV = v.findViewById(R.id.more_cancle);
        cancleETV.setOnClickListener(this);


        View locateView = v.findViewById(R.id.map_location_btn);
        locateView.setOnClickListener(this);

        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDropLayout();
            }
        });
        // On close the chip bar is rebuilt from the current labels; opening clears conditions, so
        // the rebuild does not add duplicates.
        draw.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                topLayout.setVisibility(View.VISIBLE);
                addConditons();
            }
        });

        conditionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent's top bar is hidden while the drawer is open and shown again in
                // onDrawerClosed.
                topLayout.setVisibility(View.GONE);
                draw.openDrawer(Gravity.RIGHT);
                conditions.clear();
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            // Map status at the start of the first gesture since the last accepted refresh; it
            // stays unchanged across gestures until statusChangeLogic returns true, so several
            // small pans add up against one starting point.
            private MapStatus mFrontMapStatus;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // Only the earliest start is kept; later starts do not move the baseline.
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
                // zoom is refreshed on every finished move and drives the district or community
                // choice in every filter handler.
                zoom = mapStatus.zoom;
                // Element 0 is the top-left corner and element 1 the bottom-right; when no corners
                // come back, the previous ones are kept.
                List<String> fourLatLng = MapUtils.getFourLatLng(getActivity(), mBaiduMap);
                if (fourLatLng != null && fourLatLng.size() != 0) {
                    coord_left_top = fourLatLng.get(0);
                    coord_right_bottom = fourLatLng.get(1);
                }
                // Moves before the first request do not refresh; the first markers come from
                // onMapLoaded.
                if (mHadRequest) {
                    //如果没有移动或者缩放地图,不刷新数据
                    if (mFrontMapStatus != null) {
                        // The baseline is dropped only when a refresh, or a zoom change with the
                        // list open, was accepted.
                        if (statusChangeLogic(mFrontMapStatus, mapStatus)) {
                            mFrontMapStatus = null;
                        }
                    }
                }

                // Remembered so that onMapLoaded and marker taps start from the latest view.
                mCurrentMapStatus = mapStatus;
            }
        });
        //为顶部筛选条件选中的条目设置点击事件
        selectConditionAdapter.setOnItemClickListener((view, i) -> {
            communit_building_list.setVisibility(View.GONE);
            if (conditions.get(i).getTemp().equals("price")) {
                sumPrice = "";
                sumPricet = "";
                priceAdapter.setSelect(-1);
            } else if (conditions.get(i).getTemp().equals("room")) {
                roomTemp = "";
                roomTempt = "";
                roomAdapter.setSelect(-1);
            } else if (conditions.get(i).getTemp().equals("area")) {
                areaTemp = "";
                areaTempt = "";
                areaListAdapter.setSelect(-1);
            } else if (conditions.get(i).getTemp().equals("area1")) {
                area_in_1.setText("");
                area_in_2.setText("");
                area1 = "";
                area2 = "";
            } else if (conditions.get(i).getTemp().equals("houseType")) {
                houseType = "";
                houseTypet = "";
                houseTypeListAdapter.setSelect(-1);
            } else if (conditions.get(i).getTemp().equals("year")) {
                yearsTemp = "";
                yearsTempt = "";
                yearListAdapter.setSelect(-1);
            } else if (conditions.get(i).getTemp().equals("fitment")) {
                fitmentTemp = "";
                fitmentTempt = "";
                fitmentListAdapter.setSelect(-1);
            } else if (conditions.get(i).getTemp().equals("face")) {
                faceTemp = "";
                faceTempt = "";
                faceListAdapter.setSelect(-1);
            } else if (conditions.get(i).getTemp().equals("search")) {
                keywords = "";
            }
            conditions.remove(i);
            // The chip bar hides when its last chip is gone.
            if (conditions.size() == 0) {
                selectConditionRecy.setVisibility(View.GONE);
            }
            selectConditionAdapter.notifyDataSetChanged();

            // The reload follows the same zoom threshold of 15 as the other filter handlers.
            if (zoom > 15) {
                getDataFromBackstage();
            } else {
                getCountryData();
            }

        });
        // Tapping empty map closes the community list and brings back the top bar, the filter
        // button and the locate button.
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
                // Returning false leaves POI taps to the map's own handling.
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

    /**
     * Set by clearStatus on the first request; until then map moves trigger no refresh.
     */
    private boolean mHadRequest = false;

    /**
     * Returns true when the caller should drop its baseline status, that is after any zoom change
     * or after a refresh caused by a large enough pan.
     */
    private boolean statusChangeLogic(MapStatus mFrontMapStatus, MapStatus mapStatus) {
        if (mFrontMapStatus == null) {
            return false;
        }
        // The cast binds before the division, so a visible diagonal of 10,004.7 m becomes 10004 /
        // 5 = 2000 m of pan needed before a refresh.
        int distance = (int) DistanceUtil.getDistance(mapStatus.bound.northeast, mapStatus.bound.southwest) / 5;

        // Any zoom change clears the district filter and refreshes unless the community list is
        // open; it returns true either way, so the move made while centring on a tapped community
        // is not counted later.
        if (mFrontMapStatus.zoom != mapStatus.zoom) {
            regionTemp = "";
            if (communit_building_list.getVisibility() != View.VISIBLE) {
                if (mapStatus.zoom > 15) {
                    getDataFromBackstage();
                } else {
                    getCountryData();
                }
            }
            return true;
        } else {
            // Without bounds on the baseline, no distance can be measured and the baseline is
            // kept.
            if (mFrontMapStatus.bound == null) {
                return false;
            }

            // A pan shorter than a fifth of the screen diagonal keeps the old baseline, so the
            // next gesture is measured from the same point.
            if (DistanceUtil.getDistance(mFrontMapStatus.bound.getCenter(),
                    mapStatus.bound.getCenter()) < distance) {
                return false;
            }
            // A long pan clears the district filter even when the list is open; in that case it
            // returns false and the baseline stays.
            regionTemp = "";
            if (communit_building_list.getVisibility() != View.VISIBLE) {
                if (mapStatus.zoom > 15) {
                    getDataFromBackstage();
                } else {
                    regionTemp = "";
                    getCountryData();
                }
                return true;
            }
            return false;
        }
    }

    private void moreCondition() {

        // Each drawer grid has three columns; a tap only records the key and label, and nothing is
        // requested until the confirm button.
        priceAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), sumPriceValues);
        priceRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        priceRecy.setAdapter(priceAdapter);
        priceAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean checked) {
                // Unchecking an item clears both the key and the label, so its chip disappears at
                // the next rebuild.
                if (checked) {
                    sumPrice = sumPriceKeys.get(position);
                    sumPricet = sumPriceValues.get(position);
                } else {
                    sumPrice = "";
                    sumPricet = "";
                }
            }
        });

        // roomTemp is also written by the room dropdown; whichever is used last wins.
        roomAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), roomValues);
        roomRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        roomRecy.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean checked) {
                if (checked) {
                    roomTemp = roomKeys.get(position);
                    roomTempt = roomValues.get(position);
                } else {
                    roomTemp = "";
                    roomTempt = "";
                }
            }
        });

        // Area grid keys go to areaTemp, which is separate from the typed area1 and area2 range.
        areaListAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), areaValues);
        areaRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        areaRecy.setAdapter(areaListAdapter);
        areaListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean checked) {
                if (checked) {
                    areaTemp = areaKeys.get(position);
                    areaTempt = areaValues.get(position);
                } else {
                    areaTemp = "";
                    areaTempt = "";
                }
            }
        });

        // houseType is shared with the first dropdown, so a choice here overwrites a dropdown
        // choice and the other way round.
        houseTypeListAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), typeValues);
        houseTypeRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        houseTypeRecy.setAdapter(houseTypeListAdapter);
        houseTypeListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean checked) {
                if (checked) {
                    houseType = typeKeys.get(position);
                    houseTypet = typeValues.get(position);
                } else {
                    houseType = "";
                    houseTypet = "";
                }
            }
        });


        // Year, fitment and orientation are set only from the drawer and are sent in map and list
        // requests alike.
        yearListAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), yearsValues);
        yearRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        yearRecy.setAdapter(yearListAdapter);
        yearListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean checked) {
                if (checked) {
                    yearsTemp = yearsKeys.get(position);
                    yearsTempt = yearsValues.get(position);
                } else {
                    yearsTemp = "";
                    yearsTempt = "";
                }
            }
        });

        fitmentListAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), fitmentValues);
        fitmentRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        fitmentRecy.setAdapter(fitmentListAdapter);
        fitmentListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean checked) {
                if (checked) {
                    fitmentTemp = fitmentKeys.get(position);
                    fitmentTempt = fitmentValues.get(position);
                } else {
                    fitmentTemp = "";
                    fitmentTempt = "";
                }
            }
        });

        faceListAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), faceValues);
        faceRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        faceRecy.setAdapter(faceListAdapter);
        faceListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean checked) {
                if (checked) {
                    faceTemp = faceKeys.get(position);
                    faceTempt = faceValues.get(position);
                } else {
                    faceTemp = "";
                    faceTempt = "";
                }
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The map view is hidden with the fragment and shown again when it reappears.
        super.onHiddenChanged(hidden);
        if (hidden) {
            mapView.setVisibility(View.GONE);
        } else {
            mapView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 点选地图上的马克
     */
    public void changerMarker(Marker marker) {
        // Markers without extra info, such as the location or geocode icons, are ignored.
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            return;
        }
        // Brings the tapped marker above its neighbours before its icon changes.
        marker.setToTop();
        // Branches on the type of the overlay drawn last, not on a value stored in the marker.
        switch (type) {
            case 1:
                // A district tap centres on the district at zoom 16, which is above the threshold
                // of 15, so when zoom changes statusChangeLogic loads community points for the new
                // view.
                FxMapDataAnalysis104.ResultBean.ListBean.DataBean info1 = (FxMapDataAnalysis104.ResultBean.ListBean.DataBean) bundle.getSerializable("cityinfo");
                if (info1 != null) {
                    mCurrentMapStatus = new MapStatus.Builder()
                            .target(new LatLng(Double.valueOf(info1.getMap_lat()), Double.valueOf(info1.getMap_lng())))
                            .zoom(16)
                            .build();
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
                    regionTemp = info1.getId();

                }

                break;
            case 2:
                FxMapDataAnalysis104.ResultBean.ListBean.DataBean info = (FxMapDataAnalysis104.ResultBean.ListBean.DataBean) bundle.getSerializable("info");
                if (info != null) {
                    // checked is true only until the first community is selected; after that every
                    // tap takes the else branch, which restores the previous marker first.
                    if (checked) {
                        previousMarker = marker;
                        layout_brg.setBackgroundResource(R.drawable.shap_gree);
                        textView.setTextColor(Color.parseColor("#ee4433"));
                        //数量为空的时候
                        if (info.getCount().equals("") || info.getCount().equals("-")) {
                            textView.setText(info.getTitle());
                        } else {
                            textView.setText(info.getTitle() + "\t" + info.getCount() + "套");
                        }
                        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromView(view);
                        previousMarker.setIcon(bitmap1);
                        checked = false;
                    } else {
                        //还原上一个选中的marker，再选中当前marker
                        layout_brg.setBackgroundResource(R.drawable.shap_red);
                        textView.setTextColor(Color.parseColor("#ffffff"));
                        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromView(view);
                        previousMarker.setIcon(bitmap1);
                        previousMarker = marker;
                        layout_brg.setBackgroundResource(R.drawable.shap_gree);
                        if (info.getCount().equals("") || info.getCount().equals("-")) {
                            textView.setText(info.getTitle());
                        } else {
                            textView.setText(info.getTitle() + "\t" + info.getCount() + "套");
                        }
                        textView.setTextColor(Color.parseColor("#ee4433"));
                        bitmap1 = BitmapDescriptorFactory.fromView(view);
                        marker.setIcon(bitmap1);
                        previousMarker = marker;
                        checked = false;
                    }
                    Intent intent = new Intent();
                    if (category.equals("1")) {
                        intent.setClass(getActivity().getApplicationContext(), ESBuildingListAct.class);
                    } else if (category.equals("2")) {
                        intent.setClass(getActivity().getApplicationContext(), RentBuildingListAct.class);
                    }


                    // communityId is kept so that a tap on the header opens this community's
                    // detail page.
                    communityName.setText(info.getTitle());
                    //点击时，记录点击的小区的id，供头布局跳转使用
                    communityId = info.getId();
                    // Price empty with a count shows only the sale count, a price with an empty
                    // count shows only the average, and all other cases show both; with both empty
                    // the text keeps its fixed words and no numbers.
                    if ("".equals(info.getPrice()) && !"".equals(info.getCount())) {
                        communityDecribe.setText("在售" + info.getCount());
                    } else if (!"".equals(info.getPrice()) && "".equals(info.getCount())) {
                        communityDecribe.setText("均价" + info.getPrice() + "元/㎡");
                    } else {
                        communityDecribe.setText("在售" + info.getCount() + "套房源，" + "均价" + info.getPrice() + "元/㎡");
                    }

                    // Latitude is lowered by 0.0075°, about 830 m, so the marker sits above the
                    // centre and clear of the list; zoom is unchanged and the list opens, so this
                    // move triggers no marker reload.
                    mCurrentMapStatus = new MapStatus.Builder()
                            .target(new LatLng(Double.valueOf(info.getMap_lat()) - 0.0075, Double.valueOf(info.getMap_lng())))
                            .zoom(zoom)
                            .build();
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
                    // The spinner runs until getMapDetail gets a response or an error.
                    progressBar.setVisibility(View.VISIBLE);
                    communit_building_list.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                    conditionBtn.setVisibility(View.GONE);
                    locateBtn.setVisibility(View.GONE);
                    getMapDetail(info.getId());
                }
                break;
            // Search markers use the searchMap field, not the marker's bundle, which only has to
            // be non-null.
            case 3:
                communityName.setText(searchMap.getTitle());
                //点击时，记录点击的小区的id，供头布局跳转使用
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

    //点选地图上的小区信息，获取小区楼盘列表
    private void getMapDetail(String communityIds) {
        // Uses a separate Retrofit from RetrofitFactoryFX with its own base URL, not the one built
        // in onCreate.
        Retrofit retrofit = RetrofitFactoryFX.getMyRetrofit("http://admin.estate.example/web/app/");
        EsInterf houseSInterf = retrofit.create(EsInterf.class);
        // Applies the price, area, room, orientation, year and fitment keys so the list matches
        // the map filters; houseType and the typed area range are not passed.
        Observable<EsBuildingBean107> character104 = houseSInterf.getFxBuildingList(category, "500", "1", "", "", "", cityTemp, communityIds, sumPrice, areaTemp, roomTemp, faceTemp, yearsTemp, fitmentTemp, "");
        character104.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EsBuildingBean107>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                mDisposables.add(disposable);
            }

            @Override
            public void onNext(EsBuildingBean107 esBuildingBean107) {
                // An empty response keeps the previous rows, so the list still shows the community
                // tapped before.
                if (esBuildingBean107.getSources() != null && esBuildingBean107.getSources().getData() != null && esBuildingBean107.getSources().getData().size() != 0) {
                    if (listData != null) {
                        listData.clear();
                    }
                    listData.addAll(esBuildingBean107.getSources().getData());
                    listAdapter.notifyDataSetChanged();
                }
                // Hidden on success and on empty results alike.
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
     * Called once the map is ready: moves to the view stored by the city geocode and loads the
     * first district points.
     */
    @Override
    public void onMapLoaded() {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
        getCountryData();
    }

    /**
     * Loads district summaries for the visible area with all current filters, including
     * regionTemp, then draws them as type 1 markers.
     */
    private void getCountryData() {
        clearStatus();
        EsInterf EsInterf = retrofit.create(EsInterf.class);
        Observable<FxMapDataAnalysis104> fxCityData = EsInterf.getFxMapData104(category, cityTemp, "", coord_left_top, coord_right_bottom, keywords, regionTemp, sumPrice, "", "", areaTemp, area1, area2, roomTemp, houseType, faceTemp, yearsTemp, fitmentTemp);
        fxCityData.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FxMapDataAnalysis104>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(@NonNull FxMapDataAnalysis104 data1) {

                if ("1000".equals(data1.getStatus_code())) {
                    // getList() is null-checked here, as in the community request.
                    if (data1.getResult().getList() != null && data1.getResult().getList().getData() != null && data1.getResult().getList().getData().size() > 0) {
                        // The list is replaced, not appended to, so a new response never mixes
                        // with old districts.
                        if (countryDatas != null) {
                            countryDatas.clear();
                        }
                        countryDatas.addAll(data1.getResult().getList().getData());
                        // type is set to 1 before drawing so that addOverlay and changerMarker
                        // treat the markers as districts.
                        type = 1;
                        isLocate = false;
                        addOverlay();//添加区域图标
                    }
                } else {
                    AbToastUtil.showToast(getActivity().getApplicationContext(), data1.getMessage());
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

    //清楚图层
    protected void clearStatus() {
        // Removes every overlay, the location icon included.
        mBaiduMap.clear();

        mHadRequest = true;
    }

    /**
     * Rebuilds all markers for the current type; each icon is a snapshot of the shared template
     * taken after its text is set, so markers keep their own labels.
     */
    private void addOverlay() {
        view = mInflater.inflate(R.layout.item_marke, null);
        layout_brg = (LinearLayout) view.findViewById(R.id.layout_brg);
        textView = (TextView) view.findViewById(R.id.text_name);
        text_count = (TextView) view.findViewById(R.id.text_count);
        // Each community gets its list index as sort key before drawing.
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setSortKey(i);
        }
        // 清除所有图层
        mBaiduMap.removeMarkerClickListener(onMarkerClickListener);
        // The click listener is taken off while the map is cleared and set again at the end, after
        // the new markers exist.
        mBaiduMap.clear();
        switch (type) {
            //显示下面的区域
            case 1:
                layout_brg.setBackgroundResource(R.drawable.shap_red_smal);
                text_count.setVisibility(View.VISIBLE);
                for (FxMapDataAnalysis104.ResultBean.ListBean.DataBean data : countryDatas) {
                    textView.setText(data.getTitle());
                    //添加自定义窗口的图标
                    text_count.setText(data.getCount());

                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromView(view);

                    // Points with an empty latitude or longitude are skipped; the values are
                    // parsed with Double.valueOf.
                    if (!TextUtils.isEmpty(data.getMap_lat()) && !TextUtils.isEmpty(data.getMap_lng())) {
                        LatLng latLng = new LatLng(Double.valueOf(data.getMap_lat()), Double.valueOf(data.getMap_lng()));
                        // Districts are drawn at z-index 12 and communities and search results at
                        // 16.
                        MarkerOptions options = new MarkerOptions().position(latLng).icon(bitmap).zIndex(12).draggable(true);
                        Marker marker = (Marker) mBaiduMap.addOverlay(options);
                        // The marker's scale goes through 0, 0, 0 and 1 over 800 ms, so it stays
                        // hidden briefly and then grows to full size.
                        ScaleAnimation animation = new ScaleAnimation(0, 0, 0, 1);
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.setDuration(800);
                        marker.setAnimation(animation);
                        marker.startAnimation();
                        Bundle bundle = new Bundle();
                        // "cityinfo" is the key changerMarker reads for districts; communities use
                        // "info".
                        bundle.putSerializable("cityinfo", data);
                        marker.setExtraInfo(bundle);
                    }

                }
                break;
            //显示下面的小区列表信息
            case 2:
                layout_brg.setBackgroundResource(R.drawable.shap_red);

                for (FxMapDataAnalysis104.ResultBean.ListBean.DataBean data : datas) {
                    textView.setText(data.getTitle() + data.getCount() + "套");
                    //添加自定义窗口的图标
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromView(view);
                    if (!TextUtils.isEmpty(data.getMap_lat()) && !TextUtils.isEmpty(data.getMap_lng())) {
                        LatLng latLng = new LatLng(Double.valueOf(data.getMap_lat()), Double.valueOf(data.getMap_lng()));
                        MarkerOptions options = new MarkerOptions().position(latLng).icon(bitmap).zIndex(16).draggable(true);
                        Marker marker = (Marker) mBaiduMap.addOverlay(options);
                        ScaleAnimation animation = new ScaleAnimation(0, 0, 0, 1);
                        animation.setInterpolator(new BounceInterpolator());
                        animation.setDuration(800);
                        marker.setAnimation(animation);
                        marker.startAnimation();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", data);
                        marker.setExtraInfo(bundle);
                        if (addMarker) {
                            markerList.add(marker);
                        }
                    }
                }
                addMarker = false;
                break;
            //顶部搜索框传递过来的信息
            case 3:
                // A search result is centred immediately at zoom 16, without animation, and its
                // bundle only has to be non-null for taps to work.
                isMarker = true;
                layout_brg.setBackgroundResource(R.drawable.shap_red);
                textView.setText(searchMap.getTitle() + "\t" + searchMap.getCount() + "套");
                //添加自定义窗口的图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromView(view);
                if (!TextUtils.isEmpty(searchMap.getMap_lat()) && !TextUtils.isEmpty(searchMap.getMap_lng())) {
                    LatLng latLng = new LatLng(Double.valueOf(searchMap.getMap_lat()), Double.valueOf(searchMap.getMap_lng()));
                    MarkerOptions options = new MarkerOptions().position(latLng).icon(bitmap).zIndex(16).draggable(true);
                    Marker marker = (Marker) mBaiduMap.addOverlay(options);
                    ScaleAnimation animation = new ScaleAnimation(0, 0, 0, 1);
                    animation.setInterpolator(new BounceInterpolator());
                    animation.setDuration(800);
                    marker.setAnimation(animation);
                    marker.startAnimation();
                    MapStatusUpdate msu = MapStatusUpdateFactory
                            .newLatLngZoom(latLng, 16);
                    mBaiduMap.setMapStatus(msu);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("infos", searchMap);
                    marker.setExtraInfo(bundle);
                }
                break;
        }
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    /**
     * 接收eventbus事件，获取当前所处城市
     *
     * @param dataBean 城市信息
     */
    @Subscribe
    public void getActivityCity(CityAnalysis.DataBean dataBean) {
        // City change event: stores the name, moves to the city's coordinates, resolves its id
        // from the configs, then reloads districts with the corner bounds captured before the
        // move.
        cityName = dataBean.getName();
        initDefaultLocation(dataBean.getMap_lat(), dataBean.getMap_lng());
        //按城市名匹配城市id
        changeToFxCity(dataBean.getName());
        type = 1;
        getCountryData();
    }

    /**
     * Parses both strings with Double.valueOf, so they must be numeric; sets the location dot with
     * zero accuracy and direction, then animates there at the current zoom field.
     */
    private void initDefaultLocation(String lat, String lon) {
        double mLat = Double.valueOf(lat);
        double mLon = Double.valueOf(lon);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                .direction(0)
                .latitude(mLat)
                .longitude(mLon).build();
        mBaiduMap.setMyLocationData(locData);
        //计算当前视图到最小值的值
        LocationLevelUtils.returnCurZoom(mDefaultRadius);
        mCurrentMapStatus = new MapStatus.Builder()
                .target(new LatLng(mLat, mLon))
                .zoom(zoom)
                .build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(mCurrentMapStatus));
    }

    /**
     * Scans every configured city; the last name match sets cityTemp, and with no match cityTemp
     * keeps its old value.
     */
    private void changeToFxCity(String name) {
        if (AppContant.fxConfigs != null) {
            List<FxConfigsAnalysis.ResultBean.FxCitysBean> fxCitys = AppContant.fxConfigs
                    .getResult().getFxCitys();
            for (int i = 0; i < fxCitys.size(); i++) {
                if (name.equals(fxCitys.get(i).getName())) {
                    cityTemp = fxCitys.get(i).getId();
                }
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A null or failed geocode shows a not-found toast and leaves mCurrentMapStatus as it was.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址没有搜索到结果
            Toast.makeText(getActivity().getApplicationContext(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }

        // Replaces all overlays with one location icon at the geocoded city point.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(geoCodeResult.getLocation())
                .icon(BitmapDescriptorFactory.fromBitmap(mCLBitmap)));
        // This local zoom shadows the field, which changes only when a map move finishes.
        float zoom = LocationLevelUtils.returnCurZoom(mDefaultRadius);
        mCurrentMapStatus = new MapStatus.Builder().target(geoCodeResult.getLocation()).zoom(zoom).build();
        // Applied at once; onMapLoaded later animates to the same status.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * 定位监听
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive after the map view is gone, or that are null, are ignored.
            if (location == null || mapView == null) {
                return;
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            //清除上一个存在的地图上的覆盖物
            mBaiduMap.clear();
            LatLng point = new LatLng(latitude, longitude);
            //显示覆盖物在当前地图上
            MarkerOptions option = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(mCLBitmap));
            mBaiduMap.addOverlay(option);

            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            // A fix always centres at zoom 16, above the community threshold.
            builder.target(ll).zoom(16.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            GeoCoder mSearch = GeoCoder.newInstance();
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(point);
            // The listener is registered after the request is sent; it relies on the answer coming
            // back asynchronously. A new GeoCoder is made per fix and is destroyed once it answers.
            mSearch.reverseGeoCode(reverseGeoCodeOption);
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                //获取逆地址编码回调，停止定位
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // The first reverse geocode answer ends locating: the coder is freed, the
                    // location layer turns off and the client stops, so each press of the locate
                    // button yields one fix.
                    mSearch.destroy();
                    mBaiduMap.setMyLocationEnabled(false);
                    if (mLocationClient.isStarted()) {
                        mLocationClient.stop();
                    }
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                }
            });
        }
    }

    //获取顶部条件搜索框的输入和点击数据
    @Subscribe
    public void getSearchData(FxMapDataAnalysis.ResultBean.ListBean dataBean) {
        // Only results of type "1" are shown; any other search result is ignored.
        if (dataBean.getType().equals("1")) {
            this.searchMap = dataBean;
            type = 3;
            isMarker = false;
            initDefaultLocation(searchMap.getMap_lat(), searchMap.getMap_lng());
            if (conditions != null) {
                // The chip bar is reduced to one search chip, while the other filter keys stay set
                // and are still sent.
                conditions.clear();
            }
            // Sent as keywords in every later map request until its chip is removed.
            keywords = searchMap.getTitle();
            conditions.add(new SelectConditionBean(searchMap.getTitle(), searchMap.getCount(), "search"));
            selectConditionAdapter.notifyDataSetChanged();
            selectConditionRecy.setVisibility(View.VISIBLE);
            addOverlay();
        }

    }

    private String communityId = "";
    //点击marker的点击事件
    BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {

        // Every marker tap goes to changerMarker, which ignores markers that have no extra info.
        public boolean onMarkerClick(final Marker marker) {
            changerMarker(marker);
            return false;
        }
    };
    //顶部布局的下拉菜单
    private List<LinearLayout> dropLayouts;

    /**
     * Dispatches by view id: dropdown toggles, locate, drawer confirm and cancel, and the list
     * header.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dropbutton1:
                // Pressing a checked dropdown closes all panels; pressing an unchecked one opens
                // only its own.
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
            case R.id.map_location_btn:
                isLocate = true;
                Toast.makeText(getActivity(), "正在定位...", Toast.LENGTH_SHORT).show();
                // An empty element 2 in the saved city list means no stored coordinates, so the
                // device location is requested; otherwise the map animates to elements 2 and 3 at
                // zoom 16.
                if (SharePerferencUtils.getInstance().getCity().get(2).equals("")) {
                    mBaiduMap.setMyLocationEnabled(true);
                    mLocationClient.start();
                } else {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    LatLng latLng = new LatLng(Double.valueOf(SharePerferencUtils.getInstance().getCity().get(2)), Double.valueOf(SharePerferencUtils.getInstance().getCity().get(3)));
                    builder.target(latLng).zoom(16);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                break;
            //更多界面选择确定按钮
            case R.id.more_yes:
                // Chips are cleared here and rebuilt by the drawer-close listener from the current
                // labels.
                if (conditions != null) {
                    conditions.clear();
                    selectConditionAdapter.notifyDataSetChanged();
                }
                topLayout.setVisibility(View.VISIBLE);
                draw.closeDrawer(Gravity.RIGHT);
                // The typed area bounds take effect only here, trimmed; the zoom threshold picks
                // the request as elsewhere.
                area1 = area_in_1.getText().toString().trim();
                area2 = area_in_2.getText().toString().trim();
                if (zoom > 15) {
                    getDataFromBackstage();
                } else {
                    getCountryData();
                }

                break;
            //更多界面选择取消按钮
            case R.id.more_cancle:
                // Resets every drawer selection, key, label and typed bound, but leaves the drawer
                // open and sends no request.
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
                area_in_1.setText("");
                area_in_2.setText("");
                break;
            case R.id.map_detail_head_layout:
                // Opens the detail page of the community tapped last.
                Intent intent = new Intent(getActivity(), CommunityDetailAct.class);
                intent.putExtra("communityId", communityId);
                intent.putExtra("cityId", cityTemp);
                intent.putExtra("cityName", cityName);
                startActivity(intent);
                break;
        }
    }

    /**
     * 添加顶部筛选条件到集合
     */
    private void addConditons() {
        // Builds the chips in a fixed order; each needs a non-empty label, and the typed area chip
        // needs both boxes filled, so "50" and "90" give a chip reading "50-90".
        if (!TextUtils.isEmpty(keywords) && searchMap != null) {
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
        if (!TextUtils.isEmpty(area_in_1.getText().toString().trim()) && !TextUtils.isEmpty(area_in_2.getText().toString().trim())) {
            conditions.add(new SelectConditionBean(area_in_1.getText().toString().trim() + "-" + area_in_2.getText().toString().trim(), area_in_1.getText().toString().trim() + "-" + area_in_2.getText().toString().trim(), "area1"));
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

        // The chip bar shows only when at least one chip exists.
        if (conditions.size() != 0) {
            selectConditionAdapter.notifyDataSetChanged();
            selectConditionRecy.setVisibility(View.VISIBLE);
        } else {
            selectConditionRecy.setVisibility(View.GONE);
        }

    }

    //给用户展示下拉的菜单，参数是当前点击按钮的序号0--3
    private void showDropLayout(int checkId) {
        // Only the panel at checkId is shown and checked; every other panel is hidden, so at most
        // one is open.
        for (int i = 0; i < dropBtns.size(); i++) {
            if (i == checkId) {
                dropBtns.get(i).setChecked(true);
                dropLayouts.get(i).setVisibility(View.VISIBLE);
                addListViewAnima(dropLayouts.get(i));
            } else {
                dropBtns.get(i).setChecked(false);
                dropLayouts.get(i).setVisibility(View.GONE);
            }

        }
        // The mask covers the map while a panel is open.
        markView.setVisibility(View.VISIBLE);
    }

    /**
     * 给顶部下拉列表,添加进入动画
     */
    private void addListViewAnima(LinearLayout mainll) {

        // Each child fades in over 50 ms; the controller's delay of 1 offsets each child by one
        // full duration, so the third child starts at 100 ms.
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(50);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set,
                1);
        mainll.setLayoutAnimation(controller);

    }

    @Override
    public int getLayoutId() {
        // The layout supplies the drawer, map, dropdowns, chip bar and house list that initView
        // looks up.
        return R.layout.fx_find_house_act_layout_drawerlayout;


    }

}
