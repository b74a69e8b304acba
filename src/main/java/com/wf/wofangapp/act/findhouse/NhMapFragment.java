/*
 * Shows new-house listings on a map and lets the user narrow them with filters. The city id and
 * name come from the fragment arguments, and `loadDataForUI` geocodes that name to center the map
 * and fetches the filter options. `onMapLoaded` and later map movements request data for the
 * visible corners: county totals (mode "0") at zoom 15 or below, and single buildings (mode "1")
 * above it. `addOverlay` then draws markers according to `type`: 1 for counties, 2 for buildings,
 * 3 for one search result. Each filter is held as a server key (`*Temp`) and a display label
 * (`*Tempk`), and `addConditions` turns the labels into removable chips. City changes and search
 * picks arrive as EventBus events.
 */
package com.wf.wofangapp.act.findhouse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.blankj.utilcode.util.ScreenUtils;
import com.fmhwidght.dropDownMenu.DropdownButton;
import com.fmhwidght.dropDownMenu.DropdownEndAdapter;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseFragment;
import com.wf.wofangapp.act.newhouse.NHouseDetailAct;
import com.wf.wofangapp.adapter.es.SelectConditionAdapter;
import com.wf.wofangapp.adapter.es.TypeListAdapter2;
import com.wf.wofangapp.adapter.map.MapDialogAdapter;
import com.wf.wofangapp.analysis.configs.CityAnalysis;
import com.wf.wofangapp.analysis.configs.NHConfigsAnalysis;
import com.wf.wofangapp.analysis.esbean.SelectConditionBean;
import com.wf.wofangapp.analysis.map.NhFindHouseAnalysis104;
import com.wf.wofangapp.analysis.search.SearchCommonBean;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.LocationLevelUtils;
import com.wf.wofangapp.utils.MapUtils;
import com.wf.wofangapp.utils.MyUtils;
import com.wf.wofangapp.utils.SharePerferencUtils;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NhMapFragment extends BaseFragment implements OnGetGeoCoderResultListener, BaiduMap.OnMapLoadedCallback, View.OnClickListener {

    /**
     * Zoom level recorded by `onMapStatusChangeFinish`, starting at 13. A value above 15 makes
     * filter and chip actions request buildings instead of counties, and the card pager reuses it
     * when recentering on a building.
     */
    float zoom = 13;
    boolean ischanger = true;
    /**
     * Tapping this mask runs `hideDropLayout`, which closes whichever drop-down list is open.
     */
    private View markView;//弹出框以外全屏
    /**
     * Taken from `FindHouseFragment`'s `mapTopLayout` in `onCreate`. It is hidden while the filter
     * drawer is open and shown again when the drawer closes or the user confirms.
     */
    private RelativeLayout topLayout;//标签布局
    //定义地图组件
    private TextureMapView mapView;
    /**
     * Map controller from `mapView`. Both request methods and `addOverlay` clear it before
     * drawing, so markers from an earlier response do not stay behind.
     */
    private BaiduMap mBaiduMap;
    /**
     * Inflates from the application context. `addOverlay` uses it to build the marker template
     * view.
     */
    private LayoutInflater mInflater;//布局管理器
    /**
     * Marker template, re-inflated by every `addOverlay` call. Icons are snapshots of it taken
     * with `BitmapDescriptorFactory.fromView`, and `changerMarker` restyles this same view,
     * together with `layout_brg` and `textView`, to paint highlighted icons.
     */
    private View view;//marker布局
    //定义状态管理
    private MapStatus mCurrentMapStatus;
    // 删选条件的类别
    private static NhMapFragment intances;
    private String cityId = "";
    /**
     * City id sent with the config request and with every map request. It is read from the
     * arguments and replaced by `getActivityCity`.
     */
    private String cityTemp = "";
    /**
     * County id filter. `changerMarker` sets it when a county marker is tapped, and
     * `statusChangeLogic` clears it when the map moves far enough or the zoom changes.
     */
    private String countyTemp = "";
    /**
     * The `*Temp` fields are the filter values sent to the server, and an empty string means no
     * filter. Price, room, sale time and sale status take a key from the matching key list, while
     * tag and feature send the label itself.
     */
    private String priceTemp = "";
    private String roomTemp = "";
    private String tagTemp = "";
    private String featureTemp = "";
    private String startTimeTemp = "";
    private String saleStatusTemp = "";

    /**
     * The `*Tempk` fields are the labels shown on chips. `addConditions` creates a chip only for a
     * non-empty label, so setting a `*Temp` without its `*Tempk` sends the filter but shows no
     * chip.
     */
    private String priceTempk = "";
    private String roomTempk = "";
    private String tagTempk = "";
    private String featureTempk = "";
    private String startTimeTempk = "";
    private String saleStatusTempk = "";

    /**
     * Title of the last search pick. It is sent as the last parameter of every map request until
     * its chip is removed, the drawer is reset or the city changes.
     */
    private String keyword = "";
    /**
     * Last filter-config response. The lists below are copied out of it.
     */
    private NHConfigsAnalysis nhConfigs = null;
    private boolean addMarker = true;//是否添加
    /**
     * Building markers from the last type-2 draw, in drawing order. The pager's `onPageSelected`
     * searches it for the marker whose bean `sortKey` equals the page index.
     */
    private List<Marker> markerList = new ArrayList<>();
    //定义标记
    private int type = 1;//1:为县级标记 2:为楼盘标记
    private boolean isMarker = true;

    //自定义覆盖物布局部分
    private LinearLayout layout_brg;//背景
    private TextView textView;//marker新房名字
    private TextView text_count;//marker在售房源数
    //ListView
    private ListView areaList;
    /**
     * Shows price labels through `dropAdapter2`, while `typeList` shows room labels through
     * `dropAdapter1` and `areaList` shows tag labels through `cityAdapter`.
     */
    private ListView sumPricelist;
    private ListView typeList;
    /**
     * Backs `areaList` with `tagValues`. `cityAdapter`, `dropAdapter1` and `dropAdapter2` each
     * keep a reference to their list, so `getNHConfigs` refills the lists in place and only
     * notifies them.
     */
    private DropdownEndAdapter cityAdapter;
    private DropdownEndAdapter dropAdapter1;
    private DropdownEndAdapter dropAdapter2;

    //RecycleView
    private RecyclerView priceRecy;
    /**
     * Three-column grid adapters in the drawer, one per filter group, each bound to one of the
     * value lists below.
     */
    private TypeListAdapter2 priceAdapter;
    private RecyclerView roomRecy;
    private TypeListAdapter2 roomAdapter;
    private RecyclerView tagsRecy;
    private TypeListAdapter2 tagsAdapter;
    private RecyclerView featureRecy;
    private TypeListAdapter2 featureAdapter;
    private RecyclerView saleTimeRecy;
    private TypeListAdapter2 saleTimeAdapter;
    private RecyclerView saleStatusRecy;
    private TypeListAdapter2 saleStatusAdapter;
    /**
     * Key and value lists are parallel: the key at index i belongs to the label at index i.
     * `getNHConfigs` appends both lists of a pair in the same response order to keep this pairing.
     */
    private List<String> priceKeys;
    private List<String> priceValues;
    private List<String> roomTypeKeys;
    private List<String> roomTypeValues;
    private List<String> tagKeys;
    private List<String> tagValues;
    /**
     * Has no key list. The drawer sends the chosen label itself as the feature filter.
     */
    private List<String> featureValues;
    private List<String> saleTimeKeys;
    private List<String> saleTimeValues;
    private List<String> saleStatusKeys;
    private List<String> saleStatusValues;
    private List<String> countyKeys;
    private List<String> countyValues;
    /**
     * Chip list that `selectConditionAdapter` holds by reference. Code here changes it only
     * through `clear`, `add` and `remove` and never reassigns it.
     */
    private List<SelectConditionBean> conditions = new ArrayList<>();
    /**
     * Building card pager. While it is visible, `statusChangeLogic` does not fetch on map moves,
     * so an open card keeps its data.
     */
    private ViewPager map_pager;
    //过滤条件
    private DropdownButton dropAreabd;
    private DropdownButton dropPricedb;
    private DropdownButton roomTypedb;
    private DropdownButton moreDb;
    /**
     * Paired with `dropBtns` by index: button i opens layout i. `hideDropLayout` and
     * `showDropLayout` loop over both lists with one index.
     */
    private List<LinearLayout> dropLayouts;//下拉筛选布局
    private List<DropdownButton> dropBtns;
    private LinearLayout conditionLayout1;
    private LinearLayout conditionLayout2;
    private LinearLayout conditionLayout3;
    private LinearLayout conditionLayout4;

    private RecyclerView selectConditionRecy;//点击筛选后排列的txetview
    private SelectConditionAdapter selectConditionAdapter;//选择的条件点击删除事件

    /**
     * Created on the first `getDialog` call over the `buildings` list. Since `buildings` is
     * cleared and refilled in place, later responses reach the adapter without rebuilding it.
     */
    private MapDialogAdapter mapDialogAdapter;
    /**
     * True until the first building highlight. After that, `changerMarker` repaints
     * `previousMarker` before highlighting the newly tapped one.
     */
    private boolean checked = true;
    /**
     * Building marker currently drawn in the highlighted style.
     */
    private Marker previousMarker = null;
    private String mapLat = "";
    private String mapLng = "";
    /**
     * Forward geocoder created in `loadDataForUI`. Its results arrive in this fragment's
     * `onGetGeoCodeResult`.
     */
    private GeoCoder geoCoder = null;
    private String cityName = "";
    /**
     * County rows from the last mode "0" response, drawn when `type` is 1.
     */
    private List<NhFindHouseAnalysis104.DataBean> countys = new ArrayList<>();
    /**
     * Building rows from the last mode "1" response. Each row's `sortKey` is its index, so marker,
     * pager page and list position line up.
     */
    private List<NhFindHouseAnalysis104.DataBean> buildings = new ArrayList<>();
    /**
     * Passed to `LocationLevelUtils.returnCurZoom` to get the zoom for the first city view and for
     * the geocode result.
     */
    private int mDefaultRadius = 15000;
    /**
     * Created in `initBaiduMap` but not started there. The locate button starts it, and
     * `MyLocationListener` stops it after the first reverse geocode.
     */
    private LocationClient mLocationClient = null;
    private MyLocationListener locationListener = new MyLocationListener();
    /**
     * Time in milliseconds of the last detail-screen launch from a search marker, used to ignore
     * repeated taps within 1000 ms.
     */
    private long currentMills = 0;

    private String all_building = "";
    /**
     * Viewport corner strings from `MapUtils.getFourLatLng`, refreshed when a map movement
     * finishes. They stay empty until the first movement finishes.
     */
    private String coord_left_top = "";
    private String coord_right_bottom = "";
    /**
     * Set by the first data request. Before that, `onMapStatusChangeFinish` skips
     * `statusChangeLogic`, so the first camera moves after loading do not trigger a fetch of their
     * own.
     */
    private boolean mHadRequest = false;
    private RelativeLayout conditionBtn;
    private DrawerLayout draw;
    private RelativeLayout locateBtn;
    private boolean isLocate = true;

    /**
     * Returns the shared instance, creating it on the first call. No arguments are set here, but
     * `onCreate` reads `cityId` and `cityName` from `getArguments()`, so the caller must set that
     * bundle before the fragment is attached.
     */
    public static NhMapFragment getIntances() {
        if (intances == null) {
            intances = new NhMapFragment();
        }
        return intances;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nh_find_house_act_layout_drawerlayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The SDK must be initialized before `initView` creates the `TextureMapView`, and this
        // runs earlier. Registering with EventBus here pairs with unregistering in `onDestroy`.
        super.onCreate(savedInstanceState);
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getContext().getApplicationContext());
        //注册eventBus
        EventBus.getDefault().register(this);
        // The bundle must be present. `cityName` must not be null either, because `onResume` calls
        // `equals` on it.
        Bundle bundle = getArguments();
        cityTemp = bundle.getString("cityId");
        cityName = bundle.getString("cityName");
        // Borrows the top bar from `FindHouseFragment`'s instance, so that fragment's view must
        // exist before this one is created.
        topLayout = FindHouseFragment.getInstance().mapTopLayout;
    }

    @Override
    public void initView(View view) {
        // The layout's own top bar is hidden, and `FindHouseFragment`'s bar in `topLayout` is used
        // instead.
        view.findViewById(R.id.nh_top_layout).setVisibility(View.GONE);
        draw = (DrawerLayout) view.findViewById(R.id.drawerlayout);
        // Locked closed so a swipe cannot open the drawer. It opens only through `openDrawer`
        // calls from the condition buttons.
        draw.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        conditionBtn = (RelativeLayout) view.findViewById(R.id.condition_btn);
        selectConditionRecy = (RecyclerView) view.findViewById(R.id.select_condition_recy);
        selectConditionRecy.setBackgroundColor(Color.WHITE);
        // An alpha of 176 out of 255 makes the chip strip about 69 percent opaque white over the
        // map.
        selectConditionRecy.getBackground().setAlpha(176);
        selectConditionRecy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        selectConditionAdapter = new SelectConditionAdapter(getActivity(), conditions);
        selectConditionRecy.setAdapter(selectConditionAdapter);
        mInflater = LayoutInflater.from(WoFangApplication.AppContext);
        mapView = (TextureMapView) view.findViewById(R.id.nh_mapview);
        // `initBaiduMap` below needs both `mapView` and `mBaiduMap`, and it creates
        // `mLocationClient`, which `onDestroy` later stops.
        mBaiduMap = mapView.getMap();
        map_pager = (ViewPager) view.findViewById(R.id.map_pager);
        //定义地图加载方法
        initBaiduMap();

        locateBtn = (RelativeLayout) view.findViewById(R.id.map_location_btn);
        dropAreabd = (DropdownButton) view.findViewById(R.id.dropbutton1);
        dropPricedb = (DropdownButton) view.findViewById(R.id.dropbutton2);
        roomTypedb = (DropdownButton) view.findViewById(R.id.dropbutton3);
        moreDb = (DropdownButton) view.findViewById(R.id.dropbutton4);
        markView = view.findViewById(R.id.house_all_view_mask);

        conditionLayout1 = (LinearLayout) view.findViewById(R.id.select_condition_layout0);
        conditionLayout2 = (LinearLayout) view.findViewById(R.id.select_condition_layout1);
        conditionLayout3 = (LinearLayout) view.findViewById(R.id.select_condition_layout2);
        conditionLayout4 = (LinearLayout) view.findViewById(R.id.select_condition_layout3);
        areaList = (ListView) view.findViewById(R.id.select_city);
        sumPricelist = (ListView) view.findViewById(R.id.house_contidion1);
        typeList = (ListView) view.findViewById(R.id.house_condition2);

        priceRecy = (RecyclerView) view.findViewById(R.id.price_condition);
        roomRecy = (RecyclerView) view.findViewById(R.id.room_condition);
        tagsRecy = (RecyclerView) view.findViewById(R.id.tags_condition);
        featureRecy = (RecyclerView) view.findViewById(R.id.feature_condition);
        saleTimeRecy = (RecyclerView) view.findViewById(R.id.sale_time_condition);
        saleStatusRecy = (RecyclerView) view.findViewById(R.id.sale_status_condition);
        // Attaches listeners to the views found above, so it must come after every `findViewById`
        // call.
        initEvent(view);
    }

    @Override
    public void onResume() {
        // Forwards the lifecycle to the map view, as `onPause` and `onDestroy` also do.
        mapView.onResume();
        super.onResume();
        // Compares against entry 0 of the saved city list. The locate handler reads entries 2 and
        // 3 of the same list as latitude and longitude.
        if (cityName.equals(SharePerferencUtils.getInstance().getCity().get(0))) {
            locateBtn.setVisibility(View.VISIBLE);
        } else {
            locateBtn.setVisibility(View.GONE);
        }
        // Any building card left open is hidden when the fragment comes back.
        map_pager.setVisibility(View.GONE);
        // Lists and adapters are built once per view. getNHConfigs then refills them on every
        // resume, so a stale filter list never outlives a resume.
        if (dropBtns == null || dropBtns.get(0) != dropAreabd) {
            initDropButtom();
        }

        // Refetches the filter options on every resume. `loadDataForUI` also calls this.
        getNHConfigs();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The location layer is turned off and overlays are cleared before the map view is
        // destroyed, and the location client is stopped alongside.
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mapView.onDestroy();
        mLocationClient.stop();
        super.onDestroy();

        // Recycled only after the map is destroyed, because the location-layer descriptor and
        // markers were built from this bitmap.
        if (mCLBitmap != null && !mCLBitmap.isRecycled()) {
            mCLBitmap.recycle();
        }
        //解绑eventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInVisible() {
        Log.e("onInVisible", "onInVisible");
    }

    @Override
    protected void loadDataForUI() {
        // A new geocoder is created each time this runs. It looks up the city name as both city
        // and address, and `onGetGeoCodeResult` centers the map on the result.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
        getNHConfigs();
    }

    private void initDropButtom() {
        // Builds the four button/layout pairs plus empty key and value lists. Adapters are bound
        // to these lists here, and `getNHConfigs` fills them later.
        dropBtns = new ArrayList<>();
        dropBtns.add(dropAreabd);
        dropBtns.add(dropPricedb);
        dropBtns.add(roomTypedb);
        dropBtns.add(moreDb);

        dropLayouts = new ArrayList<>();
        dropLayouts.add(conditionLayout1);
        dropLayouts.add(conditionLayout2);
        dropLayouts.add(conditionLayout3);
        dropLayouts.add(conditionLayout4);

        // Default button labels. The list click handlers put them back when the first row is
        // chosen.
        dropAreabd.setText("类型");
        dropPricedb.setText("价格");
        roomTypedb.setText("户型");
        moreDb.setText("更多");

        countyKeys = new ArrayList<>();
        countyValues = new ArrayList<>();
        priceKeys = new ArrayList<>();
        priceValues = new ArrayList<>();
        roomTypeKeys = new ArrayList<>();
        roomTypeValues = new ArrayList<>();
        tagKeys = new ArrayList<>();
        tagValues = new ArrayList<>();
        featureValues = new ArrayList<>();
        saleStatusKeys = new ArrayList<>();
        saleStatusValues = new ArrayList<>();
        saleTimeKeys = new ArrayList<>();
        saleTimeValues = new ArrayList<>();


        cityAdapter = new DropdownEndAdapter(getActivity().getApplicationContext(), tagValues);
        areaList.setAdapter(cityAdapter);
        areaList.setDivider(null);
        cityAdapter.notifyDataSetChanged();
        // Tag drop-down: row 0 clears the tag filter, and any other row sends its label as
        // `tagTemp`. The request then depends on zoom, e.g. at zoom 16 it fetches buildings and at
        // zoom 14 counties.
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setCurItem(position);
                if (position == 0) {
                    dropAreabd.setText("类型");
                    type = 1;
                    tagTemp = "";
                } else {
                    type = 2;
                    dropAreabd.setText(tagValues.get(position));
                    tagTemp = tagValues.get(position);
                }
                if (zoom > 15) {
                    getDataFromBackstage();
                } else {
                    getCountryFromBackstage();
                }
                // Notified after `setCurItem` so the chosen row is redrawn as selected.
                cityAdapter.notifyDataSetChanged();
                hideDropLayout();
            }
        });

        dropAdapter1 = new DropdownEndAdapter(getActivity().getApplicationContext(), roomTypeValues);
        typeList.setAdapter(dropAdapter1);
        typeList.setDivider(null);
        dropAdapter1.notifyDataSetChanged();
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropAdapter1.setCurItem(position);
                dropAdapter1.notifyDataSetChanged();
                // Row 0 clears the room filter. Other rows take the key at the same index, e.g.
                // row 2 sends `roomTypeKeys.get(2)` and shows `roomTypeValues.get(2)`.
                if (position == 0) {
                    roomTypedb.setText("户型");
                    type = 1;
                    roomTemp = "";
                } else {
                    roomTypedb.setText(roomTypeValues.get(position));
                    type = 2;
                    roomTemp = roomTypeKeys.get(position);
                }
                if (zoom > 15) {
                    getDataFromBackstage();
                } else {
                    getCountryFromBackstage();
                }
                hideDropLayout();
            }
        });

        dropAdapter2 = new DropdownEndAdapter(getActivity().getApplicationContext(), priceValues);
        sumPricelist.setAdapter(dropAdapter2);
        sumPricelist.setDivider(null);
        dropAdapter2.notifyDataSetChanged();
        sumPricelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropAdapter2.setCurItem(position);
                dropAdapter2.notifyDataSetChanged();
                // Same row handling for price: row 0 clears `priceTemp`, and row i sends
                // `priceKeys.get(i)`.
                if (position == 0) {
                    dropPricedb.setText("价格");
                    priceTemp = "";
                    type = 1;
                } else {
                    dropPricedb.setText(priceValues.get(position));
                    type = 2;
                    priceTemp = priceKeys.get(position);
                }
                if (zoom > 15) {
                    getDataFromBackstage();
                } else {
                    getCountryFromBackstage();
                }
                hideDropLayout();
            }
        });

        // Builds the drawer grids over the same lists, so they are ready when `getNHConfigs`
        // notifies them.
        moreCondition();
    }

    private void getNHConfigs() {
        // The config request runs on the IO scheduler and is observed on the main thread, because
        // `onNext` edits lists bound to adapters.
        RetrofitFactory.getRETROFIT().create(NewHouseInterf.class)
                .getNHConfigs(cityTemp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NHConfigsAnalysis>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull NHConfigsAnalysis nhConfigsAnalysis) {
                        if (nhConfigsAnalysis != null) {
                            nhConfigs = nhConfigsAnalysis;

                            // Lists are cleared before refilling so repeated responses replace the
                            // options instead of appending duplicates.
                            if (countyKeys != null) {
                                countyKeys.clear();
                                countyValues.clear();
                                priceKeys.clear();
                                priceValues.clear();
                                roomTypeKeys.clear();
                                roomTypeValues.clear();
                                tagKeys.clear();
                                tagValues.clear();
                                featureValues.clear();
                                saleStatusKeys.clear();
                                saleStatusValues.clear();
                                saleTimeKeys.clear();
                                saleTimeValues.clear();
                            }

                            // Each getter is expected to return a list. Keys and values are
                            // appended in response order, keeping index i of a key list paired
                            // with index i of its value list.
                            countyKeys.addAll(nhConfigs.getData().getKeyCounty());
                            countyValues.addAll(nhConfigs.getData().getValueCounty());

                            priceKeys.addAll(nhConfigs.getData().getKeyprice());
                            priceValues.addAll(nhConfigs.getData().getValueprice());
                            roomTypeKeys.addAll(nhConfigs.getData().getKeyroom());
                            roomTypeValues.addAll(nhConfigs.getData().getValueroom());
                            tagKeys.addAll(nhConfigs.getData().getKeytag());
                            tagValues.addAll(nhConfigs.getData().getValuetag());
                            featureValues.addAll(nhConfigs.getData().getFeature());
                            saleStatusKeys.addAll(nhConfigs.getData().getKeysaleStatus());
                            saleStatusValues.addAll(nhConfigs.getData().getValuesaleStatus());
                            saleTimeKeys.addAll(nhConfigs.getData().getKeysaleTime());
                            saleTimeValues.addAll(nhConfigs.getData().getValuesaleTime());

                            // All nine adapters are notified because each of them shows one of the
                            // refilled lists.
                            cityAdapter.notifyDataSetChanged();
                            dropAdapter1.notifyDataSetChanged();
                            dropAdapter2.notifyDataSetChanged();
                            priceAdapter.notifyDataSetChanged();
                            roomAdapter.notifyDataSetChanged();
                            tagsAdapter.notifyDataSetChanged();
                            featureAdapter.notifyDataSetChanged();
                            saleTimeAdapter.notifyDataSetChanged();
                            saleStatusAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the error is only printed, and the lists keep their previous
                        // contents.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void hideDropLayout() {
        // Unchecks every button and hides every layout by shared index, then hides the mask.
        for (int i = 0; i < dropBtns.size(); i++) {
            dropBtns.get(i).setChecked(false);
            dropLayouts.get(i).setVisibility(View.GONE);
        }
        markView.setVisibility(View.GONE);
    }


    private void moreCondition() {
        // Drawer choices only update the filter fields. The request is sent when the user confirms
        // (`more_yes`), and the chips are rebuilt when the drawer closes.
        priceAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), priceValues);
        // Three columns, e.g. nine price labels fill three rows.
        priceRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        priceRecy.setAdapter(priceAdapter);
        priceAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isCheck) {
                // `isCheck` false means the item was deselected, so the key and the label are both
                // cleared.
                if (isCheck) {
                    priceTemp = priceKeys.get(position);
                    priceTempk = priceValues.get(position);
                } else {
                    priceTemp = "";
                    priceTempk = "";
                }

            }
        });

        roomAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), roomTypeValues);
        roomRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        roomRecy.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isCheck) {
                if (isCheck) {
                    roomTemp = roomTypeKeys.get(position);
                    roomTempk = roomTypeValues.get(position);
                } else {
                    roomTemp = "";
                    roomTempk = "";
                }
            }
        });

        tagsAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), tagValues);
        tagsRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        tagsRecy.setAdapter(tagsAdapter);
        tagsAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isCheck) {
                if (isCheck) {
                    // Tags have no key list, so the label is used as both the sent value and the
                    // chip text.
                    tagTemp = tagValues.get(position);
                    tagTempk = tagValues.get(position);
                } else {
                    tagTemp = "";
                    tagTempk = "";
                }
            }
        });

        featureAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), featureValues);
        featureRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        featureRecy.setAdapter(featureAdapter);
        featureAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isCheck) {
                if (isCheck) {
                    // Features are handled like tags: the label is both the value and the chip
                    // text.
                    featureTemp = featureValues.get(position);
                    featureTempk = featureValues.get(position);
                } else {
                    featureTemp = "";
                    featureTempk = "";
                }
            }
        });


        saleTimeAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), saleTimeValues);
        saleTimeRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        saleTimeRecy.setAdapter(saleTimeAdapter);
        saleTimeAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isCheck) {
                if (isCheck) {
                    // The sale-time key goes to the request as `startTimeTemp`, and its label goes
                    // to the chip.
                    startTimeTemp = saleTimeKeys.get(position);
                    startTimeTempk = saleTimeValues.get(position);
                } else {
                    startTimeTemp = "";
                    startTimeTempk = "";
                }
            }
        });

        saleStatusAdapter = new TypeListAdapter2(getActivity().getApplicationContext(), saleStatusValues);
        saleStatusRecy.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));
        saleStatusRecy.setAdapter(saleStatusAdapter);
        saleStatusAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isCheck) {
                if (isCheck) {
                    // The sale-status key goes to the request, and its label goes to the chip.
                    saleStatusTemp = saleStatusKeys.get(position);
                    saleStatusTempk = saleStatusValues.get(position);
                } else {
                    saleStatusTemp = "";
                    saleStatusTempk = "";
                }
            }
        });
    }

    private void initBaiduMap() {
        //地图可视化设置
        mapView.showScaleControl(false);//设置比例尺显示控制
        mapView.showZoomControls(false);//设置地图缩放控件的可见性
        // Scale and zoom controls are hidden above, and the logo is moved to the lower right.
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);

        //地图高级设置
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//设置地图俯仰角不能修改
        // Overlook and rotation gestures are turned off, so the user cannot tilt or turn the map.
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);//取消旋转角度
        //定义定位
        mBaiduMap.setMyLocationEnabled(true);
        //定义地图初始化第一次加载
        mBaiduMap.setOnMapLoadedCallback(this);

        //定义array图片

        Bitmap bitmap = MyUtils.getImageFromAssetsFile(getActivity().getApplicationContext(), "locat_orage.png");
        // The asset is scaled by 0.3 on both axes, e.g. 100×100 px becomes 30×30 px. The source
        // can be recycled because a non-identity matrix produces a new bitmap.
        Matrix matrix = new Matrix();
        matrix.setScale(0.3f, 0.3f);
        mCLBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        // `mCLBitmap` is used here for the location layer and again for the geocode and
        // location-fix markers, which is why it is kept as a field.
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromBitmap(mCLBitmap);
        // `NORMAL` mode leaves the camera where it is when location data changes, and the `true`
        // argument enables drawing the direction.
        MyLocationConfiguration configuration =
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfiguration(configuration);

        // The listener is registered now, but no fix is requested until the locate button calls
        // `start()`.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(locationListener);    //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // 5,000,000 ms is about 83 minutes between scans. `MyLocationListener` stops the client
        // after the first reverse geocode anyway.
        option.setScanSpan(5000000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的  但是可以用locationClient.requestLocation();来获取
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要 这个还挺大用的
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        // 5 × 60 × 1000 = 300,000 ms, i.e. five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);//可选，如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    private void initEvent(View view) {
        // The four drop-down buttons, the locate button, the drawer's confirm and reset buttons
        // and the mask all go to this fragment's `onClick`.
        dropAreabd.setOnClickListener(this);
        dropPricedb.setOnClickListener(this);
        roomTypedb.setOnClickListener(this);
        moreDb.setOnClickListener(this);
        locateBtn.setOnClickListener(this);
        view.findViewById(R.id.more_yes).setOnClickListener(this);
        view.findViewById(R.id.more_reset).setOnClickListener(this);
        markView.setOnClickListener(this);
        // On close, the top bar comes back and the chips are rebuilt from the current labels. This
        // is how drawer choices reach the chip strip, however the drawer was closed.
        draw.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                topLayout.setVisibility(View.VISIBLE);
                addConditions();
            }
        });

        // Opening the drawer here clears the chip list without notifying the adapter. The drawer's
        // close listener rebuilds and refreshes it.
        conditionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map_pager.setVisibility(View.GONE);
                draw.openDrawer(Gravity.RIGHT);
                conditions.clear();
                topLayout.setVisibility(View.GONE);
            }
        });

        // This second entry point on `FindHouseFragment` opens the drawer without clearing chips
        // or hiding the top bar.
        FindHouseFragment.getInstance().conditionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map_pager.setVisibility(View.GONE);
                draw.openDrawer(Gravity.RIGHT);
            }
        });

        selectConditionAdapter.setOnItemClickListener(new SelectConditionAdapter.ItemOnClickListener() {
            @Override
            public void onItemClickListener(View view, int pos) {
                map_pager.setVisibility(View.GONE);
                // The chip's tag names the filter pair to clear. `setSelect(-1)` removes the
                // highlight in the matching drawer grid, and a "search" chip clears `keyword`.
                if (conditions.get(pos).getTemp().equals("price")) {
                    priceTemp = "";
                    priceTempk = "";
                    priceAdapter.setSelect(-1);
                } else if (conditions.get(pos).getTemp().equals("room")) {
                    roomTemp = "";
                    roomTempk = "";
                    roomAdapter.setSelect(-1);
                } else if (conditions.get(pos).getTemp().equals("tag")) {
                    tagTemp = "";
                    tagTempk = "";
                    tagsAdapter.setSelect(-1);
                } else if (conditions.get(pos).getTemp().equals("feature")) {
                    featureTemp = "";
                    featureTempk = "";
                    featureAdapter.setSelect(-1);
                } else if (conditions.get(pos).getTemp().equals("opentime")) {
                    startTimeTemp = "";
                    startTimeTempk = "";
                    saleTimeAdapter.setSelect(-1);
                } else if (conditions.get(pos).getTemp().equals("salestatus")) {
                    saleStatusTemp = "";
                    saleStatusTempk = "";
                    saleStatusAdapter.setSelect(-1);
                } else if (conditions.get(pos).getTemp().equals("search")) {
                    keyword = "";
                }

                // Removed only after its tag has been read, because `pos` indexes this chip.
                conditions.remove(pos);
                // The strip is hidden once no chips are left.
                if (conditions.size() == 0) {
                    selectConditionRecy.setVisibility(View.GONE);
                }
                selectConditionAdapter.notifyDataSetChanged();
                // Refetches without the removed filter, at the level the current zoom selects.
                if (zoom > 15) {
                    getDataFromBackstage();
                } else {
                    getCountryFromBackstage();
                }
            }
        });


        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // Status at the start of a gesture sequence. It is kept until a move triggers a fetch,
            // so small pans add up against one base.
            private MapStatus mFrontMapStatus;


            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // Only the first start after a reset records the base, e.g. three short pans are
                // all measured from the position before the first pan.
                if (mFrontMapStatus == null) {
                    mFrontMapStatus = mapStatus;
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // Zoom and viewport corners are refreshed before `statusChangeLogic`, so any
                // request it sends uses the bounds that just settled.
                zoom = mapStatus.zoom;
                // When the corner list is null or empty, the previous corners are kept.
                List<String> list = MapUtils.getFourLatLng(getActivity(), mBaiduMap);
                if (list != null && list.size() != 0) {
                    coord_left_top = list.get(0);
                    coord_right_bottom = list.get(1);
                }

                // Skipped until some request has run.
                if (mHadRequest) {

                    // The base is reset only when `statusChangeLogic` returns true, so the next
                    // movement is measured from a new start.
                    if (statusChangeLogic(mFrontMapStatus, mapStatus)) {
                        mFrontMapStatus = null;
                    }
                }
                // Current status, kept for recentering.
                mCurrentMapStatus = mapStatus;

            }
        });
    }

    /**
     * Decides whether a finished move needs new data and returns true when the base status should
     * be reset. At the same zoom, the center must move at least one fifth of the viewport
     * diagonal. A zoom change always clears the county filter and returns true.
     */
    private boolean statusChangeLogic(MapStatus lastMapStatus, MapStatus currentMapStatus) {
        if (lastMapStatus == null) return false;

        // Diagonal from the bound's northeast to its southwest corner in meters, truncated to an
        // int.
        int phoneScreen = (int) DistanceUtil.getDistance(currentMapStatus.bound.northeast, currentMapStatus.bound.southwest);//可视范围对角线距离
        // E.g. a 10,000 m diagonal gives a 2,000 m threshold.
        int radius = phoneScreen / 5;
        //地图层级不变的情况下需要判断移动距离

        if (lastMapStatus.zoom == currentMapStatus.zoom) {
            // Without a stored bound there is no center to compare against, so the move is
            // ignored.
            if (lastMapStatus.bound == null) return false;

            // E.g. a 2,500 m center shift against a 2,000 m threshold clears the county filter and
            // fetches, while a 1,500 m shift returns false and keeps the base.
            if (DistanceUtil.getDistance(lastMapStatus.bound.getCenter(), currentMapStatus.bound.getCenter()) >= radius) {
                countyTemp = "";
                // While a building card is open nothing is fetched and false is returned, so the
                // distance keeps counting from the same base.
                if (map_pager.getVisibility() != View.VISIBLE) {
                    if (currentMapStatus.zoom > 15) {
                        getDataFromBackstage();
                    } else {
                        countyTemp = "";
                        getCountryFromBackstage();
                    }
                    return true;
                }
            }

            return false;
        }

        //地图层级变化情况下要根据层级区分加载群还是楼盘
        countyTemp = "";
        // Zoom 16 loads buildings and zoom 15 loads counties, because the test is strictly greater
        // than 15.
        if (map_pager.getVisibility() != View.VISIBLE) {
            if (currentMapStatus.zoom > 15) {
                getDataFromBackstage();
            } else {
                getCountryFromBackstage();
            }
        }

        // Returns true even when the card blocked the fetch, so the base is reset anyway.
        return true;
    }

    /**
     * Requests buildings (mode "1") for the current viewport and filters. The map is cleared
     * first, so it stays empty if the response has no rows.
     */
    private void getDataFromBackstage() {
        mBaiduMap.clear();

        mHadRequest = true;
        // The argument order must match `getMapCountryData104`. The slot after `saleStatusTemp` is
        // sent as an empty string.
        RetrofitFactory.getRETROFIT().create(NewHouseInterf.class)
                .getMapCountryData104("1", cityTemp, coord_left_top, coord_right_bottom, countyTemp, priceTemp, roomTemp, featureTemp, saleStatusTemp, "", tagTemp, startTimeTemp, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NhFindHouseAnalysis104>() {


                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull NhFindHouseAnalysis104 nhFindHouseAnalysis104) {
                        // Cleared in place because the pager adapter holds this same list.
                        if (buildings != null) {
                            buildings.clear();
                        }

                        // An empty or null data list adds nothing and draws nothing, leaving the
                        // cleared map and an empty `buildings`.
                        if (nhFindHouseAnalysis104.getData() != null && nhFindHouseAnalysis104.getData().size() > 0) {
                            for (int i = 0; i < nhFindHouseAnalysis104.getData().size(); i++) {
                                // `sortKey` is the row index, e.g. the third row gets 2, so page 2
                                // of the card pager shows it.
                                nhFindHouseAnalysis104.getData().get(i).setSortKey(i);
                            }
                            buildings.addAll(nhFindHouseAnalysis104.getData());
                            // `type` is set to 2 before `addOverlay`, which branches on it.
                            isLocate = false;
                            type = 2;
                            addOverlay();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // Only timeouts show a toast. Other errors are printed, and the map stays
                        // cleared.
                        if (e instanceof SocketTimeoutException) {
                            AbToastUtil.showToast(getActivity().getApplicationContext(), "链接超时，请稍后再试！");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests county totals (mode "0") with the same parameters as the building request.
     */
    private void getCountryFromBackstage() {
        mBaiduMap.clear();
        mHadRequest = true;
        // Same argument order as the building request. Only the first value differs.
        RetrofitFactory.getRETROFIT().create(NewHouseInterf.class)
                .getMapCountryData104("0", cityTemp, coord_left_top, coord_right_bottom, countyTemp, priceTemp, roomTemp, featureTemp, saleStatusTemp, "", tagTemp, startTimeTemp, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NhFindHouseAnalysis104>() {


                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull NhFindHouseAnalysis104 nhFindHouseAnalysis104) {
                        // Cleared in place so the list holds only this response.
                        if (countys != null) {
                            countys.clear();
                        }

                        // With no rows, `type` and the markers stay as they are, and the map stays
                        // cleared.
                        if (nhFindHouseAnalysis104.getData() != null && nhFindHouseAnalysis104.getData().size() > 0) {
                            countys.addAll(nhFindHouseAnalysis104.getData());
                            type = 1;
                            isLocate = false;
                            addOverlay();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            AbToastUtil.showToast(getActivity().getApplicationContext(), "链接超时，请稍后再试！");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Renders every marker from one template view: it sets the text, then `fromView` takes a
     * snapshot. The marker click listener is removed during the rebuild and attached again at the
     * end.
     */
    private void addOverlay() {
        // A fresh template drops any highlight style that `changerMarker` applied to the previous
        // one.
        view = mInflater.inflate(R.layout.item_marke, null);
        layout_brg = (LinearLayout) view.findViewById(R.id.layout_brg);
        textView = (TextView) view.findViewById(R.id.text_name);
        text_count = (TextView) view.findViewById(R.id.text_count);
        mBaiduMap.removeMarkerClickListener(onMarkerClickListener);
        mBaiduMap.clear();
        // 1 draws county totals, 2 draws buildings with prices, and 3 draws the single search
        // result.
        switch (type) {
            case 1:
                // County style: a small background with the count shown.
                layout_brg.setBackgroundResource(R.drawable.shap_red_smal);
                text_count.setVisibility(View.VISIBLE);
                for (NhFindHouseAnalysis104.DataBean countyBean : countys) {
                    textView.setText(countyBean.getName());
                    text_count.setText(countyBean.getCount());
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
                    // Rows missing either coordinate get no marker.
                    if (!TextUtils.isEmpty(countyBean.getMap_lat()) && !TextUtils.isEmpty(countyBean.getMap_lng())) {
                        LatLng latLng = new LatLng(Double.valueOf(countyBean.getMap_lat()), Double.valueOf(countyBean.getMap_lng()));
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(descriptor).zIndex(9);
                        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);

                        // The marker is scaled up from zero over 800 ms with a decelerating curve.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 0f, 0f, 1f);
                        scaleAnimation.setInterpolator(new DecelerateInterpolator());
                        scaleAnimation.setDuration(800);
                        marker.setAnimation(scaleAnimation);
                        marker.startAnimation();

                        Bundle bundle = new Bundle();
                        // Stored under "cityinfo", which `changerMarker` reads in case 1.
                        bundle.putSerializable("cityinfo", countyBean);
                        marker.setExtraInfo(bundle);
                    }
                }
                break;
            case 2:
                // Cleared so the pager matches only markers from this draw.
                if (markerList != null) {
                    markerList.clear();
                }
                layout_brg.setBackgroundResource(R.drawable.shap_red);
                for (NhFindHouseAnalysis104.DataBean buildingBean : buildings) {
                    // With a non-empty average price, e.g. price "12000", the label becomes title
                    // + tab + "12000元/㎡".
                    if (!TextUtils.isEmpty(buildingBean.getPrice_avg())) {
                        textView.setText(buildingBean.getTitle() + "\t" + buildingBean.getPrice_avg() + "元/㎡");
                    } else {
                        textView.setText(buildingBean.getTitle());
                    }

                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
                    if (!TextUtils.isEmpty(buildingBean.getMap_lat()) && !TextUtils.isEmpty(buildingBean.getMap_lng())) {
                        LatLng latLng = new LatLng(Double.valueOf(buildingBean.getMap_lat()), Double.valueOf(buildingBean.getMap_lng()));
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(descriptor).zIndex(9).draggable(true);
                        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 0f, 0f, 1f);
                        scaleAnimation.setInterpolator(new BounceInterpolator());
                        scaleAnimation.setDuration(800);
                        marker.setAnimation(scaleAnimation);
                        marker.startAnimation();

                        Bundle bundle = new Bundle();
                        // Stored under "info", which `changerMarker` case 2 and the pager's
                        // `onPageSelected` read.
                        bundle.putSerializable("info", buildingBean);
                        marker.setExtraInfo(bundle);
                        markerList.add(marker);
                    }
                }
                addMarker = false;
                break;

            // Draws one marker for `searchMap` and centers on it at zoom 16. Unlike case 2, its
            // text has no unit suffix.
            case 3:
                isMarker = true;
                layout_brg.setBackgroundResource(R.drawable.shap_red);
                textView.setText(searchMap.getTitle() + "\t" + searchMap.getPrice_avg());
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
                if (!TextUtils.isEmpty(searchMap.getMap_lat()) && !TextUtils.isEmpty(searchMap.getMap_lng())) {
                    LatLng latLng = new LatLng(Double.valueOf(searchMap.getMap_lat()), Double.valueOf(searchMap.getMap_lng()));
                    // A zIndex of 16 puts it above listing markers, which use 9.
                    MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(descriptor).zIndex(16).draggable(true);
                    Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 0f, 0f, 1f);
                    scaleAnimation.setInterpolator(new BounceInterpolator());
                    scaleAnimation.setDuration(800);
                    marker.setAnimation(scaleAnimation);
                    marker.startAnimation();
                    // Applied without animation, unlike the other recentering calls.
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 16f);
                    mBaiduMap.setMapStatus(mapStatusUpdate);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("infos", searchMap);
                    marker.setExtraInfo(bundle);
                }
        }

        // Listeners are attached after drawing. A tap on the empty map hides the card pager.
        mBaiduMap.setOnMapClickListener(listener);
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);

    }

    /**
     * EventBus subscriber for a city change, run on the posting thread by default. It touches
     * views, so it must be posted from the main thread.
     */
    @Subscribe
    public void getActivityCity(CityAnalysis.DataBean cityBean) {
        // Recenters on the new city before its filters and data are reset.
        initDefaultLocation(cityBean.getMap_lat(), cityBean.getMap_lng());
        cityName = cityBean.getName();
        cityTemp = cityBean.getId();
        countyTemp = "";
        priceTemp = "";
        roomTemp = "";
        tagTemp = "";
        featureTemp = "";
        startTimeTemp = "";
        saleStatusTemp = "";

        priceTempk = "";
        roomTempk = "";
        tagTempk = "";
        featureTempk = "";
        startTimeTempk = "";
        saleStatusTempk = "";
        keyword = "";
        // Every label is empty at this point, so this empties the chip list and hides the strip.
        addConditions();

        // County mode is set before new configs and county data are requested for the new city.
        type = 1;
        getNHConfigs();
        getCountryFromBackstage();
    }

    private void initDefaultLocation(String lat, String lng) {
        //定义第一次初始化状态
        double defaultLat = Double.valueOf(lat);
        // Both strings must parse as numbers, or `Double.valueOf` throws `NumberFormatException`.
        double defaultLng = Double.valueOf(lng);
        // 开启定位图层  定义用来显示定位信息和定位图标
        MyLocationData locationData = new MyLocationData.Builder().
                accuracy(0).direction(0).latitude(defaultLat).longitude(defaultLng).build();
        // Places the location icon at the city center with zero accuracy and direction.
        mBaiduMap.setMyLocationData(locationData);

        // 定义地图的检视
        float zoom = LocationLevelUtils.returnCurZoom(mDefaultRadius);
        // This uses the local zoom from `returnCurZoom`. The `zoom` field keeps its old value
        // until the camera move finishes.
        mCurrentMapStatus = new MapStatus.Builder().target(new LatLng(defaultLat, defaultLng)).zoom(zoom).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
    }

    /**
     * Scaled location icon built in `initBaiduMap`.
     */
    private Bitmap mCLBitmap;//定位图标

    /**
     * A tap on the map closes the building card.
     */
    BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            map_pager.setVisibility(View.GONE);
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            // Returning false leaves POI taps to the SDK's default handling.
            return false;
        }
    };

    /**
     * Last search pick. `addConditions` reads its type for the search chip, so it must be set
     * whenever `keyword` is non-empty.
     */
    private SearchCommonBean searchMap;

    /**
     * 点击搜索之后的点击标记
     */
    @Subscribe
    public void getSearchData(SearchCommonBean searchMap) {
        // Earlier chips are dropped, because `addConditions` rebuilds them from the current fields
        // with the search chip first.
        if (conditions != null) {
            conditions.clear();
        }

        this.searchMap = searchMap;
        keyword = this.searchMap.getTitle();

        addConditions();
        selectConditionAdapter.notifyDataSetChanged();
        selectConditionRecy.setVisibility(View.VISIBLE);

        // `type` is set to 3 before `addOverlay`, so only the search marker is drawn and the map
        // recenters on it.
        type = 3;
        isMarker = false;
        addOverlay();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The texture map view is hidden along with the fragment and shown again when the fragment
        // is shown.
        if (hidden) {
            mapView.setVisibility(View.GONE);
        } else {
            mapView.setVisibility(View.VISIBLE);
        }

    }

    public void getDialog(int sortKey) {
        //楼盘卡片以半屏高度显示
        getActivity().getWindowManager().getDefaultDisplay();
        // Resizes the card pager to half the screen, e.g. on a 1920 px screen it becomes 960 px
        // tall and screen-wide.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) map_pager.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenHeight() / 2;
        layoutParams.width = ScreenUtils.getScreenWidth();
        map_pager.setLayoutParams(layoutParams);
        // Created once over `buildings`. Later calls reuse it, and in-place refills of `buildings`
        // reach it.
        if (mapDialogAdapter == null) {
            mapDialogAdapter = new MapDialogAdapter(getActivity(), buildings);
        }
        map_pager.setAdapter(mapDialogAdapter);
        // Opens the page whose index equals the tapped building's `sortKey`.
        map_pager.setCurrentItem(sortKey);

        // Replaces the listener set by the previous call, so only one listener is active.
        map_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Scans every building marker for the one whose bean `sortKey` equals the selected
                // page.
                for (int i = 0; i < markerList.size(); i++) {
                    Marker marker = markerList.get(i);
                    Bundle extraInfo = marker.getExtraInfo();
                    NhFindHouseAnalysis104.DataBean dataBean = (NhFindHouseAnalysis104.DataBean) extraInfo.getSerializable("info");
                    if (dataBean.getSortKey() == position) {
                        // Centers 0.004 degrees of latitude south of the building, which puts the
                        // marker above the screen middle, clear of the card in the lower half.
                        mCurrentMapStatus = new MapStatus.Builder().target(new LatLng(Double.valueOf(dataBean.getMap_lat()) - 0.004, Double.valueOf(dataBean.getMap_lng()))).zoom(zoom).build();
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
                        // The non-empty tag makes `changerMarker` restyle the marker without
                        // reopening the pager.
                        changerMarker(marker, "diolog");
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A marker tap goes to `changerMarker`, and in county mode it also starts a building request.
     * Returning false leaves the event unconsumed.
     */
    BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            changerMarker(marker, "");
            // At this point `changerMarker` has already set `countyTemp` and started the zoom-16
            // move, so the request carries the county filter.
            if (type == 1) {
                getDataFromBackstage();
                type = 2;
            }
            return false;
        }
    };

    /**
     * Branches on the current `type`, not on the marker's bundle key. Markers without extras, such
     * as the geocode and location-fix markers, are ignored.
     */
    public void changerMarker(Marker marker, String str) {
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            return;
        }

        //显示图层之上
        marker.setToTop();
        // The marker was raised above its neighbors first, so the highlight is not hidden.
        switch (type) {
            case 1:
                //县级
                NhFindHouseAnalysis104.DataBean cityBean = (NhFindHouseAnalysis104.DataBean) bundle.getSerializable("cityinfo");
                // Zooms to the county's `zoom_coord` at 16, above the building threshold of 15,
                // and makes the county id the filter for later requests.
                if (cityBean != null) {
                    mCurrentMapStatus = new MapStatus.Builder()
                            .target(new LatLng(Double.valueOf(cityBean.getZoom_coord().getMap_lat()), Double.valueOf(cityBean.getZoom_coord().getMap_lng())))
                            .zoom(16f)
                            .build();
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
                    countyTemp = cityBean.getId();
                }
                break;
            case 2://楼盘级别
                NhFindHouseAnalysis104.DataBean buildings = (NhFindHouseAnalysis104.DataBean) bundle.getSerializable("info");
                if (buildings != null) {
                    // First highlight: the template is styled as selected and snapshotted for this
                    // marker.
                    if (checked) {
                        previousMarker = marker;
                        layout_brg.setBackgroundResource(R.drawable.shap_gree);
                        textView.setTextColor(Color.parseColor("#ee4433"));
                        // An average price of "" or "-" shows the title alone. `getPrice_avg` must
                        // not return null here.
                        if (buildings.getPrice_avg().equals("") || buildings.getPrice_avg().equals("-")) {
                            textView.setText(buildings.getTitle());
                        } else {
                            textView.setText(buildings.getTitle() + "\t" + buildings.getPrice_avg() + "元/㎡");
                        }
                        marker.setIcon(BitmapDescriptorFactory.fromView(view));
                        checked = false;
                    } else {
                        // Switches the shared template back to the normal style and sets it as
                        // `previousMarker`'s icon before reusing it for the new highlight.
                        layout_brg.setBackgroundResource(R.drawable.shap_red);
                        textView.setTextColor(Color.parseColor("#ffffff"));
                        previousMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                        previousMarker = marker;
                        layout_brg.setBackgroundResource(R.drawable.shap_gree);
                        if (buildings.getPrice_avg().equals("") || buildings.getPrice_avg().equals("-")) {
                            textView.setText(buildings.getTitle());
                        } else {
                            textView.setText(buildings.getTitle() + "\t" + buildings.getPrice_avg() + "元/㎡");
                        }

                        textView.setTextColor(Color.parseColor("#ee4433"));
                        marker.setIcon(BitmapDescriptorFactory.fromView(view));
                        previousMarker = marker;
                        checked = false;
                    }

                    // An empty tag means a direct tap, so the card for this building opens. Calls
                    // from the pager pass "diolog" and skip this block.
                    if ("".equals(str)) {
                        map_pager.setVisibility(View.VISIBLE);
                        getDialog(buildings.getSortKey());
                        // Centers 0.005 degrees of latitude south of the building so it shows
                        // above the card.
                        mCurrentMapStatus = new MapStatus.Builder().target(new LatLng(Double.valueOf(buildings.getMap_lat()) - 0.005, Double.valueOf(buildings.getMap_lng()))).zoom(zoom).build();
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
                    }
                }
                break;
            case 3:
                SearchCommonBean buildings1 = (SearchCommonBean) bundle.getSerializable("infos");
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Launches at most once per 1000 ms, e.g. taps at 0 ms and 800 ms open one screen,
                // and a third tap at 1200 ms opens another.
                if (currentTime - currentMills > 1000) {
                    currentMills = currentTime;
                    Intent intent = new Intent(getActivity().getApplicationContext(), NHouseDetailAct.class);
                    // The detail screen receives the search result's id as "buildingId".
                    intent.putExtra("buildingId", buildings1.getId());//楼盘Id
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onMapLoaded() {
        // Applies the status prepared earlier by the geocode result or `initDefaultLocation`, then
        // loads county totals.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
        getCountryFromBackstage();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A null result or any error code shows a toast and leaves the map unchanged.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity().getApplicationContext(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // The map is cleared before the city-center marker is added. The marker has no extras, so
        // taps on it are ignored.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(geoCodeResult.getLocation()).icon(BitmapDescriptorFactory.fromBitmap(mCLBitmap)));
        // Computes the zoom from `mDefaultRadius` as the initial city view does, and jumps there
        // without animation.
        float zoom = LocationLevelUtils.returnCurZoom(mDefaultRadius);
        mCurrentMapStatus = new MapStatus.Builder().target(geoCodeResult.getLocation()).zoom(zoom).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    @Override
    public void onClick(View v) {

        // Each drop-down button toggles: if already checked it closes every list, otherwise it
        // opens its own layout index (0 to 3).
        switch (v.getId()) {
            case R.id.dropbutton1:
                if (dropAreabd.getChecked()) {
                    hideDropLayout();
                } else {
                    showDropLayout(0);
                }
                break;
            case R.id.dropbutton2:
                if (dropPricedb.getChecked()) {
                    hideDropLayout();
                } else {
                    showDropLayout(1);
                }
                break;
            case R.id.dropbutton3:
                if (roomTypedb.getChecked()) {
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
            // A tap on the mask closes any open list.
            case R.id.house_all_view_mask:
                hideDropLayout();
                break;
            // Reset clears chips, grid selections, every drawer filter and the keyword, but keeps
            // `countyTemp` and sends no request until the user confirms.
            case R.id.more_reset:
                conditions.clear();
                selectConditionAdapter.notifyDataSetChanged();
                selectConditionRecy.setVisibility(View.GONE);
                priceAdapter.setSelect(-1);
                roomAdapter.setSelect(-1);
                tagsAdapter.setSelect(-1);
                featureAdapter.setSelect(-1);
                saleTimeAdapter.setSelect(-1);
                saleStatusAdapter.setSelect(-1);

                priceTemp = "";
                roomTemp = "";
                tagTemp = "";
                featureTemp = "";
                startTimeTemp = "";
                saleStatusTemp = "";

                priceTempk = "";
                roomTempk = "";
                tagTempk = "";
                featureTempk = "";
                startTimeTempk = "";
                saleStatusTempk = "";
                keyword = "";
                break;
            // Confirm closes the drawer, which rebuilds the chips, and fetches with the current
            // filters at the level the zoom selects.
            case R.id.more_yes:
                topLayout.setVisibility(View.VISIBLE);
                draw.closeDrawer(Gravity.RIGHT);
                if (zoom > 15) {
                    getDataFromBackstage();
                } else {
                    getCountryFromBackstage();
                }
                break;
            case R.id.map_location_btn://定位当前位置
                isLocate = true;
                Toast.makeText(getActivity(), "正在定位...", Toast.LENGTH_SHORT).show();
                // When saved entry 2 is empty, a live fix is requested. Otherwise the map animates
                // to entries 2 and 3 at zoom 16 without starting the client.
                if (SharePerferencUtils.getInstance().getCity().get(2).equals("")) {
                    mBaiduMap.setMyLocationEnabled(true);
                    mLocationClient.start();
                } else {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    // Entry 2 is used as latitude and entry 3 as longitude. Both must parse as
                    // numbers.
                    builder.target(new LatLng(Double.valueOf(SharePerferencUtils.getInstance().getCity().get(2)), Double.valueOf(SharePerferencUtils.getInstance().getCity().get(3)))).zoom(16f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                break;

        }
    }

    /**
     * Handles a location fix: marks the position, zooms to 16 and issues a reverse geocode. The
     * geocode callback stops location updates.
     */
    private class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // No fix or no map view means there is nothing to draw.
            if (location == null || mapView == null) {
                return;
            }
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            // Clearing removes listing markers too, so only the location marker stays until the
            // next data request.
            mBaiduMap.clear();
            LatLng latLng = new LatLng(lat, lng);
            MarkerOptions remarkOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(mCLBitmap));
            mBaiduMap.addOverlay(remarkOptions);

            LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(center).zoom(16f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // A local geocoder is used per fix and destroyed in its own callback.
            GeoCoder geoCoder = GeoCoder.newInstance();
            ReverseGeoCodeOption mOption = new ReverseGeoCodeOption();
            LatLng curLatLng = new LatLng(lat, lng);
            mOption.location(curLatLng);
            geoCoder.reverseGeoCode(mOption);
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    // After the reverse geocode returns, the geocoder is released, the location
                    // layer is turned off and the client is stopped, so one press yields one fix.
                    geoCoder.destroy();
                    mBaiduMap.setMyLocationEnabled(false);
                    if (mLocationClient.isStarted()) {
                        mLocationClient.stop();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the chips: the search chip while a keyword is set, then one chip per drawer filter
     * that has a label, in a fixed order. The last argument tags the chip so removal knows which
     * fields to clear.
     */
    private void addConditions() {
        // Cleared in place because `selectConditionAdapter` holds this list.
        conditions.clear();
        if (!TextUtils.isEmpty(keyword)) {
            // The search chip carries `searchMap.getType()` as its second value, while the other
            // chips carry their server key.
            conditions.add(new SelectConditionBean(keyword, searchMap.getType(), "search"));
        }
        if (!TextUtils.isEmpty(priceTempk)) {
            conditions.add(new SelectConditionBean(priceTempk, priceTemp, "price"));
        }

        if (!TextUtils.isEmpty(roomTempk)) {
            conditions.add(new SelectConditionBean(roomTempk, roomTemp, "room"));
        }

        if (!TextUtils.isEmpty(tagTempk)) {
            conditions.add(new SelectConditionBean(tagTempk, tagTemp, "tag"));
        }
        if (!TextUtils.isEmpty(featureTempk)) {
            conditions.add(new SelectConditionBean(featureTempk, featureTemp, "feature"));
        }
        if (!TextUtils.isEmpty(startTimeTempk)) {
            conditions.add(new SelectConditionBean(startTimeTempk, startTimeTemp, "opentime"));
        }
        if (!TextUtils.isEmpty(saleStatusTempk)) {
            conditions.add(new SelectConditionBean(saleStatusTempk, saleStatusTemp, "salestatus"));
        }

        // The adapter is notified only when chips exist. An empty list is hidden instead.
        if (conditions.size() != 0) {
            selectConditionAdapter.notifyDataSetChanged();
            selectConditionRecy.setVisibility(View.VISIBLE);
        } else {
            selectConditionRecy.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the drop-down at `pos` with a fade-in and closes the others, e.g. `pos` 1 checks the
     * price button and shows layout 1. It also hides the card pager and shows the mask.
     */
    private void showDropLayout(int pos) {
        for (int i = 0; i < dropBtns.size(); i++) {
            if (i == pos) {
                dropBtns.get(i).setChecked(true);
                dropLayouts.get(i).setVisibility(View.VISIBLE);
                addListViewAnima(dropLayouts.get(i));
            } else {
                dropBtns.get(i).setChecked(false);
                dropLayouts.get(i).setVisibility(View.GONE);
            }
        }
        // The card and the mask are updated after the loop, so a card never sits over an open
        // list.
        map_pager.setVisibility(View.GONE);
        markView.setVisibility(View.VISIBLE);
    }


    /**
     * 给下拉布局的子项加淡入动画
     */
    private void addListViewAnima(LinearLayout view) {
        // `false` lets each animation in the set keep its own interpolator.
        AnimationSet set = new AnimationSet(false);

        // A 50 ms fade from transparent to opaque.
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(50);
        set.addAnimation(alpha);

        // A delay of 1.0 starts each child one full duration after the previous one, e.g. the
        // third child fades in at 100 ms.
        LayoutAnimationController controller = new LayoutAnimationController(set, 1.0f);
        view.setLayoutAnimation(controller);
    }
}
