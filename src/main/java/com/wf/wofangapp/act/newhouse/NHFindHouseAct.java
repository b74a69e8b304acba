/*
 * Shows a Baidu map for finding new housing projects in one city and filters them by type tag,
 * price, room type, feature, opening time and sale status. City id, city name and default
 * coordinates come from the launching intent, and the city name is geocoded to center the map. A
 * config request fills paired key and value lists that back both the top drop-down lists and the
 * side drawer grids. Each filter choice writes into shared "Temp" fields, which are sent together
 * with the visible map corners to one endpoint: above zoom 15 it asks for individual buildings,
 * otherwise for county clusters. Results are drawn as markers according to `type`, and tapping a
 * marker either zooms into a county or opens a pager of building cards that stays in step with the
 * highlighted marker.
 */
package com.wf.wofangapp.act.newhouse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.fmhwidght.dropDownMenu.DropdownButton;
import com.fmhwidght.dropDownMenu.DropdownEndAdapter;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.search.SearchAct;
import com.wf.wofangapp.adapter.es.SelectConditionAdapter;
import com.wf.wofangapp.adapter.es.TypeListAdapter2;
import com.wf.wofangapp.adapter.map.MapDialogAdapter;
import com.wf.wofangapp.analysis.configs.NHConfigsAnalysis;
import com.wf.wofangapp.analysis.esbean.SelectConditionBean;
import com.wf.wofangapp.analysis.map.NhFindHouseAnalysis104;
import com.wf.wofangapp.analysis.search.SearchCommonBean;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.LocationLevelUtils;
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
import java.util.List;

/**
 * Acts as the click handler for the toolbar, drop-down buttons and drawer buttons. It is also the
 * map-loaded callback, which issues the first county request, and the geocode listener that
 * centers the map on the city name.
 */
public class NHFindHouseAct extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapLoadedCallback, OnGetGeoCoderResultListener {

	//顶部菜单栏
	private RelativeLayout locateBtn;
	private TextView title;

	private LayoutInflater mInflater;

	/* 百度地图 */
	private TextureMapView mapView;
	private BaiduMap mBaiduMap;
	private Bitmap mCLBitmap;
	/**
	 * Holds the last map status the code has targeted or observed. onMapLoaded animates to it, and
	 * geocoding, the default location, marker taps and pager page changes all rewrite it.
	 */
	private MapStatus mCurrentMapStatus;
	/**
	 * Copied from the map after every status change. Every reload compares it with 15: above 15
	 * buildings are requested, otherwise counties. While it is still the initial 13, filter
	 * choices request counties.
	 */
	float zoom = 13;
	boolean ischanger = true;
	private boolean isLocate=true;


	//顶部下拉菜单
	private LinearLayout dropLayout;
	private DropdownButton dropAreabd, dropPricedb, roomTypedb, moreDb;
	/**
	 * Parallel by index with dropLayouts: button i opens panel i. showDropLayout and
	 * hideDropLayout walk both lists with one index, so they must stay the same length and in the
	 * same order.
	 */
	private List<DropdownButton> dropBtns;
	//下拉列表层
	private View markView;
	private LinearLayout conditionLayout1;
	private LinearLayout conditionLayout2;
	private LinearLayout conditionLayout3;
	private LinearLayout conditionLayout4;
	private List<LinearLayout> dropLayouts;


	// 下拉列表
	private ListView areaList;
	private ListView typeList;
	private ListView sumPricelist;
	/**
	 * Each Keys list pairs by index with its Values list. The adapters display the Values entries,
	 * and the matching Keys entry is what gets sent as the filter. Tags and features have no key
	 * list in use, so their displayed text is sent as is.
	 */
	private List<String> countyKeys;
	private List<String> tagKeys;
	private List<String> priceKeys;
	private List<String> roomTypeKeys;
	private List<String> saleStatusKeys;
	private List<String> saleTimeKeys;

	private List<String> countyValues;
	private List<String> tagValues;
	private List<String> priceValues;
	private List<String> roomTypeValues;
	private List<String> featureValues;

	private List<String> saleStatusValues;
	private List<String> saleTimeValues;

	/**
	 * cityAdapter backs the first drop-down, which lists tag values despite its name. dropAdapter1
	 * backs room types and dropAdapter2 backs prices. All three wrap the value lists themselves,
	 * so refilling those lists in place and notifying is enough to refresh them.
	 */
	private DropdownEndAdapter cityAdapter, dropAdapter1, dropAdapter2;
	/**
	 * These TypeListAdapter2 instances back the three-column grids in the side drawer.
	 * setSelect(-1) is used to clear their highlighted cell.
	 */
	private TypeListAdapter2 priceAdapter;
	private TypeListAdapter2 roomAdapter;
	private TypeListAdapter2 tagsAdapter;
	private TypeListAdapter2 featureAdapter;
	private TypeListAdapter2 saleStatusAdapter;
	private TypeListAdapter2 saleTimeAdapter;
	//筛选布局
	private RecyclerView priceRecy;
	private RecyclerView roomRecy;
	private RecyclerView tagsRecy;
	private RecyclerView featureRecy;
	private RecyclerView saleTimeRecy;
	private RecyclerView saleStatusRecy;
	private ViewPager map_pager;

	// 侧拉栏
	private DrawerLayout draw;
	// 侧拉栏筛选条件
	private RecyclerView selectConditionRecy;
	private RelativeLayout conditionBtn;

	//临时条件
	private String cityTemp = "",countyTemp="",priceTemp="",roomTemp="",tagTemp="",featureTemp="",startTimeTemp="",saleStatusTemp="";
	/**
	 * Display labels that pair with the Temp fields. addConditon turns each non-empty label into a
	 * chip, so a filter without a label gets no chip even when its Temp value is set.
	 */
	private String priceTempk = "",roomTempk = "",tagTempk = "",featureTempk = "" ,startTimeTempk= "" ,saleStatusTempk= "" ;
	private NHConfigsAnalysis nhConfigs = null;
	/**
	 * Radius passed to LocationLevelUtils.returnCurZoom to choose the zoom level used when
	 * centering on the geocoded city or on a search result.
	 */
	private int mDefaultRadius=15000;
	private boolean addMarker=true;
	/**
	 * Holds the building markers from the last type-2 draw. The pager's page-change handler
	 * searches it by sort key to find the marker that matches the current card.
	 */
	private List<Marker> markerList=new ArrayList<>();
	/**
	 * Selects how addOverlay and changerMarker behave: 1 for county clusters, 2 for buildings, 3
	 * for a single search result.
	 */
	private int type=1;
	private boolean isMarker=true;
	/**
	 * A plain tap on the map hides the building card pager. POI taps return false.
	 */
	BaiduMap.OnMapClickListener listener=new BaiduMap.OnMapClickListener() {
		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			return false;
		}

		@Override
		public void onMapClick(LatLng latLng) {
			map_pager.setVisibility(View.GONE);
		}
	};
	/**
	 * Stays true until the first building marker is highlighted. After that, each new highlight
	 * first repaints previousMarker back to the normal style.
	 */
	private boolean checked=true;
	private Marker previousMarker=null;
	/**
	 * Coordinate strings that initDefaultLocation parses with Double.valueOf, so they must hold
	 * decimal numbers before it runs. They come from the intent and are replaced by a search
	 * result.
	 */
	private String mapLat="";
	private String mapLng="";
	private GeoCoder geoCoder = null;
	private String cityName="";
	/**
	 * Result of the county request, drawn when type is 1.
	 */
	private List<NhFindHouseAnalysis104.DataBean> countys=new ArrayList<>();
	/**
	 * Result of the building request. MapDialogAdapter is built over this same instance, so
	 * clearing and refilling it in place changes what the pager shows.
	 */
	private List<NhFindHouseAnalysis104.DataBean> buildings=new ArrayList<>();
	private MapDialogAdapter mapDialogAdapter;
	private boolean isFirstLocate = true;
	private LocationClient mLocationClient = null;
	private MyLocationListener locationListener= new MyLocationListener();

	@Override
	protected int initLayoutId(Bundle savedInstanceState) {
		// Initializes the map SDK here, ahead of initViews looking up the TextureMapView.
		SDKInitializer.initialize(this);
		// A missing extra leaves the field null rather than "". cityName is null-checked before
		// geocoding, and cityTemp is sent as is.
		if(null != getIntent()){
			cityTemp = getIntent().getStringExtra("cityId");
			cityName=getIntent().getStringExtra("cityName");
			mapLat=getIntent().getStringExtra("maplat");
			mapLng=getIntent().getStringExtra("maplng");
		}
		return R.layout.nh_find_house_act_layout_drawerlayout;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		draw = (DrawerLayout) findViewById(R.id.drawerlayout);
		// Locked closed so the user cannot swipe the drawer open. Only the condition button opens
		// it, through openDrawer.
		draw.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// 打开抽屉按钮
		conditionBtn = (RelativeLayout) findViewById(R.id.condition_btn);
		// 初始化抽屉筛选条件
		selectConditionRecy = (RecyclerView) findViewById(R.id.select_condition_recy);
		selectConditionRecy.setBackgroundColor(Color.WHITE);
		// An alpha of 176 out of 255 makes the white chip strip about 69% opaque.
		selectConditionRecy.getBackground().setAlpha(176);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		selectConditionRecy.setLayoutManager(manager);
		// The adapter wraps the conditions list itself, so every add, remove or clear on that list
		// has to be followed by notifyDataSetChanged for the strip to match.
		selectConditionAdapter = new SelectConditionAdapter(NHFindHouseAct.this, conditions);
		selectConditionRecy.setAdapter(selectConditionAdapter);
		mInflater = LayoutInflater.from(WoFangApplication.AppContext);
		//顶部导航条
		findViewById(R.id.nh_top_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.locate_btn).setVisibility(View.GONE);
		findViewById(R.id.search_layout).setVisibility(View.GONE);
		findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.top_title);
		title.setVisibility(View.VISIBLE);
		title.setTextColor(getResources().getColor(R.color.es_operat_text_color));
		title.setText("新房");

		//初始化百度地图
		mapView=(TextureMapView)findViewById(R.id.nh_mapview);
		mBaiduMap = mapView.getMap();

		map_pager = (ViewPager) findViewById(R.id.map_pager);
		// Must come after mapView and mBaiduMap are assigned. initEvents later adds listeners to
		// the same mBaiduMap.
		initBaiduMap();

		locateBtn = (RelativeLayout) findViewById(R.id.map_location_btn);

		//顶部下拉菜单栏
		dropLayout = (LinearLayout) findViewById(R.id.drop_buttom_layout);
		dropAreabd = (DropdownButton) findViewById(R.id.dropbutton1);
		dropPricedb = (DropdownButton) findViewById(R.id.dropbutton2);
		roomTypedb = (DropdownButton) findViewById(R.id.dropbutton3);
		moreDb = (DropdownButton) findViewById(R.id.dropbutton4);


		//下拉列表层
		markView = (View) findViewById(R.id.house_all_view_mask);
		conditionLayout1 = (LinearLayout) findViewById(R.id.select_condition_layout0);
		conditionLayout2 = (LinearLayout) findViewById(R.id.select_condition_layout1);
		conditionLayout3 = (LinearLayout) findViewById(R.id.select_condition_layout2);
		conditionLayout4 = (LinearLayout) findViewById(R.id.select_condition_layout3);

		//下拉列表
		areaList = (ListView) findViewById(R.id.select_city);
		sumPricelist = (ListView) findViewById(R.id.house_contidion1);
		typeList = (ListView) findViewById(R.id.house_condition2);

		//筛选
		priceRecy = (RecyclerView) findViewById(R.id.price_condition);
		roomRecy = (RecyclerView) findViewById(R.id.room_condition);
		tagsRecy = (RecyclerView) findViewById(R.id.tags_condition);
		featureRecy = (RecyclerView) findViewById(R.id.feature_condition);
		saleTimeRecy = (RecyclerView) findViewById(R.id.sale_time_condition);
		saleStatusRecy = (RecyclerView) findViewById(R.id.sale_status_condition);

		// Creates every list and adapter before the config request is issued. Its response
		// notifies all nine adapters, so they have to exist by then.
		initDropButtom();
		// 初始化地理编码对象
		geoCoder = GeoCoder.newInstance();
		// 设置地理编码监听
		geoCoder.setOnGetGeoCodeResultListener(this);
		getNHConfigs();

		geoCoder.destroy();
		// 初始化地理编码对象
		geoCoder = GeoCoder.newInstance();
		// 设置地理编码监听
		geoCoder.setOnGetGeoCodeResultListener(this);
		// Only a non-empty city name is geocoded. The result arrives in onGetGeoCodeResult, which
		// places a marker at the city, stores mCurrentMapStatus and moves the map there.
		if(cityName!=null&&!"".equals(cityName)){
			// 请求获取经纬度
			geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
		}
	}

	/**
	 * Strips the map controls and disables tilt and rotation. It turns on the location layer with
	 * a shrunken custom icon and configures the location client, which is started only from the
	 * locate button.
	 */
	private void initBaiduMap(){
		//隐藏自带控件
		mapView.showScaleControl(false);//去除比例尺
		mapView.showZoomControls(false);//去除缩放控件
		mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);//logo位置
		//关闭手势
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 设置地图加载完毕监听
		mBaiduMap.setOnMapLoadedCallback(this);
		//设置标志
		Bitmap mBitmap =MyUtils.getImageFromAssetsFile(this,"locat_orage.png");
		// Scales the asset to 30% on each side; a 100x100 image becomes 30x30. The scaled copy is
		// kept in mCLBitmap for the location layer and the geocode marker, and the original is
		// recycled right after.
		Matrix matrix = new Matrix();
		matrix.setScale(0.3f, 0.3f);
		mCLBitmap =Bitmap.createBitmap(mBitmap,0,0,mBitmap.getWidth(),
				mBitmap.getHeight(),matrix,true);
		mBitmap.recycle();
		//设定定位图层配置
		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(mCLBitmap);
		// NORMAL mode shows the position without making the map follow it. The second argument
		// turns on direction display, and the icon is the scaled bitmap.
		MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,icon);
		mBaiduMap.setMyLocationConfiguration(config);
		//定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(locationListener); //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		// bd09ll matches the coordinate system the map uses. The scan span set next, 5,000,000 ms
		// (about 83 minutes), keeps repeat fixes far apart, and the listener stops the client
		// after its first reverse geocode.
		option.setCoorType("bd09ll");
		//可选，设置发起定位请求的间隔，int类型，单位ms；如果设置为0，则代表单次定位，即仅定位一次，默认为0；如果设置非0，需设置1000ms以上才有效
		option.setScanSpan(5000000);
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		//可选，定位SDK内部是一个service，并放到了独立进程。 设置是否在stop的时候杀死这个进程
		option.setIgnoreKillProcess(false);
		//可选，设置是否收集Crash信息，默认收集，即参数为false
		option.SetIgnoreCacheException(false);
		//可选，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
		option.setWifiCacheTimeOut(5*60*1000);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Builds the four drop-down buttons and panels, creates empty filter lists and binds the top
	 * lists and drawer grids to them. The config response fills the lists later.
	 */
	private void initDropButtom(){

		//下拉按钮
		dropBtns = new ArrayList<>();
		dropBtns.add(dropAreabd);
		dropBtns.add(dropPricedb);
		dropBtns.add(roomTypedb);
		dropBtns.add(moreDb);
		//下拉层
		dropLayouts = new ArrayList<>();
		dropLayouts.add(conditionLayout1);
		dropLayouts.add(conditionLayout2);
		dropLayouts.add(conditionLayout3);
		dropLayouts.add(conditionLayout4);

		//设置顶部按钮的默认文字
		dropAreabd.setText("类型");
		dropPricedb.setText("价格");
		roomTypedb.setText("户型");
		moreDb.setText("更多");
		//下拉数据和筛选数据
		countyKeys = new ArrayList<>();
		countyValues = new ArrayList<>();
		priceKeys=new ArrayList<>();
		priceValues=new ArrayList<>();
		roomTypeKeys=new ArrayList<>();
		roomTypeValues=new ArrayList<>();
		tagKeys=new ArrayList<>();
		tagValues=new ArrayList<>();
		featureValues=new ArrayList<>();
		saleStatusKeys=new ArrayList<>();
		saleStatusValues=new ArrayList<>();
		saleTimeKeys=new ArrayList<>();
		saleTimeValues=new ArrayList<>();



		// 设置类型数据
		cityAdapter = new DropdownEndAdapter(NHFindHouseAct.this, tagValues);
		areaList.setAdapter(cityAdapter);
		areaList.setDivider(null);
		cityAdapter.notifyDataSetChanged();
		// Row 0 resets the button caption and clears the tag filter, and any other row applies
		// that row's text. The tag list sends the displayed text, not a key.
		areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				cityAdapter.setCurItem(position);
				cityAdapter.notifyDataSetChanged();
				if (position == 0) {
					dropAreabd.setText("类型");
					tagTemp = "";
				} else {
					dropAreabd.setText(tagValues.get(position));
					tagTemp = tagValues.get(position);
				}
				// Picks the request level from the current zoom. For example, zoom 16 asks for
				// buildings, and zoom 15 or 13 asks for counties.
				if (zoom > 15) {
					getDataFromBackstage();
				} else {
					getCountryFromBackstage();
				}
				// Closes every panel and the mask once the request has been started.
				hideDropLayout();
			}
		});
		// 户型
		dropAdapter1 = new DropdownEndAdapter(NHFindHouseAct.this, roomTypeValues);
		typeList.setAdapter(dropAdapter1);
		typeList.setDivider(null);
		dropAdapter1.notifyDataSetChanged();
		// Room rows show roomTypeValues but send roomTypeKeys, so the two lists must match in
		// length and order.
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				dropAdapter1.setCurItem(position);
				dropAdapter1.notifyDataSetChanged();
				if (position == 0) {
					roomTypedb.setText("户型");
					roomTemp = "";
				} else {
					roomTypedb.setText(roomTypeValues.get(position));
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
		// 总价
		dropAdapter2 = new DropdownEndAdapter(NHFindHouseAct.this, priceValues);
		sumPricelist.setAdapter(dropAdapter2);
		sumPricelist.setDivider(null);
		dropAdapter2.notifyDataSetChanged();
		// Price rows show priceValues but send priceKeys at the same index, and row 0 clears the
		// price filter.
		sumPricelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				dropAdapter2.setCurItem(position);
				dropAdapter2.notifyDataSetChanged();
				if (position == 0) {
					dropPricedb.setText("价格");
					priceTemp = "";
				} else {
					dropPricedb.setText(priceValues.get(position));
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
		moreCondition();
	}

	/*
	 * 获取配置
	 */
	private void getNHConfigs() {
		// Fetches the filter configuration for cityTemp on an IO thread and delivers it on the
		// main thread.
		RetrofitFactory.getRETROFIT().create(NewHouseInterf.class)
				.getNHConfigs(cityTemp)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<NHConfigsAnalysis>() {
					@Override
					public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
					}

					@Override
					public void onNext(@io.reactivex.annotations.NonNull NHConfigsAnalysis configsAnalysis) {
						// Only the response object is null-checked; getData() is dereferenced
						// without a check.
						if(configsAnalysis!=null){
							nhConfigs=configsAnalysis;
							// countyKeys is always set by initDropButtom before this callback, so
							// every list is cleared before it is refilled.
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
							// addAll into the existing instances keeps the adapters bound to the
							// same lists.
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
							// Refreshes all nine adapters so the drop-downs and drawer grids show
							// the new options.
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
					public void onError(@io.reactivex.annotations.NonNull Throwable e) {
						// On failure the error is only printed, and the option lists stay as they
						// were.
						e.printStackTrace();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Centers the map on mapLat and mapLng, which hold a search result at this point. It sets the
	 * location data there and animates to the zoom chosen for mDefaultRadius.
	 */
	private void initDefaultLocation() {
		//定位默认位置
		double latitude=Double.valueOf(mapLat);
		double longitude=Double.valueOf(mapLng);
		// 构建定位数据 
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(0)				//设置定位精度,默认：0.0f
				.direction(0)				// 此处设置开发者获取到的方向信息，顺时针0-360
				.latitude(latitude)			// 纬度
				.longitude(longitude)		// 经度
				.build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);
		// This local variable shadows the field. The field zoom changes only when the map reports
		// a finished status change.
		float zoom=LocationLevelUtils.returnCurZoom(mDefaultRadius);
		//设置地图状态
		mCurrentMapStatus =new MapStatus.Builder()
				.target(new LatLng(latitude, longitude))
				.zoom(zoom)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus);
		// 改变地图状态
		mBaiduMap.animateMapStatus(msu);
	}

	/*
	 * 请求楼盘数据
	 */
	private void getDataFromBackstage() {
		// Clears every overlay before the request, so an empty response leaves the map blank.
		// mHadRequest turns on reloads driven by map movement.
		mBaiduMap.clear();
		mHadRequest=true;
		// Mode "1" requests buildings inside the corners from getFourLatLng, using the current
		// filters and keyword. Before the first map change the corners are empty strings.
		RetrofitFactory.getRETROFIT().create(NewHouseInterf.class)
				.getMapCountryData104("1",cityTemp,coord_left_top,coord_right_bottom,countyTemp,
						priceTemp,roomTemp,featureTemp,saleStatusTemp,"",tagTemp,startTimeTemp,keyword)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<NhFindHouseAnalysis104>() {
					@Override
					public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
					}

					@Override
					public void onNext(@io.reactivex.annotations.NonNull NhFindHouseAnalysis104 findHouseAnalysis104) {
						// The old buildings are dropped even when the response is empty; in that
						// case type and the markers are left as they are.
						if(buildings!=null){
							buildings.clear();
						}
						if(findHouseAnalysis104.getData()!=null&&findHouseAnalysis104.getData().size()>0){
							// Each building's index becomes its sort key; the third building gets
							// 2. That matches its page in MapDialogAdapter, which wraps this same
							// list, and is what links markers to pager pages.
							for(int i=0;i<findHouseAnalysis104.getData().size();i++){
								findHouseAnalysis104.getData().get(i).setSortKey(i);
							}
							buildings.addAll(findHouseAnalysis104.getData());
							type=2;
							isMarker=true;
							isLocate=false;
							addOverlay();
						}
						hideRequestDialog();
					}

					@Override
					public void onError(@io.reactivex.annotations.NonNull Throwable e) {
						e.printStackTrace();
						hideRequestDialog();
						// Only socket timeouts produce a toast. Other errors are just logged.
						if(e instanceof SocketTimeoutException){
							AbToastUtil.showToast(NHFindHouseAct.this, "链接超时，请稍后再试！");
						}
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/*-
	 * 请求数据
	 */
	private void getCountryFromBackstage() {
		// Mode "0" requests county clusters with the same parameters. countyTemp is the last
		// tapped county until a map move clears it.
		mBaiduMap.clear();
		mHadRequest=true;
		RetrofitFactory.getRETROFIT().create(NewHouseInterf.class)
				.getMapCountryData104("0",cityTemp,coord_left_top,coord_right_bottom,countyTemp,
						priceTemp,roomTemp,featureTemp,saleStatusTemp,"",tagTemp,startTimeTemp,keyword)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<NhFindHouseAnalysis104>() {
					@Override
					public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
					}

					@Override
					public void onNext(@io.reactivex.annotations.NonNull NhFindHouseAnalysis104 findHouseAnalysis104) {
						// The old counties are always cleared. Only a non-empty result switches
						// type to 1 and redraws.
						if(countys!=null){
							countys.clear();
						}
						if(findHouseAnalysis104.getData()!=null&&findHouseAnalysis104.getData().size()>0){
							countys.addAll(findHouseAnalysis104.getData());
							type=1;
							isLocate=false;
							addOverlay();
						}
						hideRequestDialog();
					}

					@Override
					public void onError(@io.reactivex.annotations.NonNull Throwable e) {
						hideRequestDialog();
						e.printStackTrace();
					}

					@Override
					public void onComplete() {
					}
				});
	}
	/**
	 * Unchecks every drop-down button, hides every panel and hides the mask.
	 */
	private void hideDropLayout() {
		for (int i = 0; i < dropBtns.size(); i++) {
			dropBtns.get(i).setChecked(false);
			dropLayouts.get(i).setVisibility(View.GONE);
		}
		markView.setVisibility(View.GONE);
	}
	/**
	 * Binds the six drawer grids, three columns each. Tapping a cell only records or clears the
	 * choice; nothing is requested until the confirm button, a drop-down pick or a map move.
	 */
	private void moreCondition() {
		//价格筛选
		priceAdapter=new TypeListAdapter2(this,priceValues);
		final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL,
				false);
		priceRecy.setLayoutManager(gridLayoutManager);
		priceRecy.setAdapter(priceAdapter);
		// When checked, the price key and label at that position are stored. When unchecked, both
		// are cleared, which removes the filter and its chip.
		priceAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
			@Override
			public void onItemClickListener(int position, boolean checked) {
				if (checked) {
					priceTemp = priceKeys.get(position);
					priceTempk = priceValues.get(position);
				} else {
					priceTemp = "";
					priceTempk = "";
				}
			}
		});
		//房屋类型
		roomAdapter=new TypeListAdapter2(this,roomTypeValues);
		final GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL,
				false);
		roomRecy.setLayoutManager(gridLayoutManager2);
		roomRecy.setAdapter(roomAdapter);
		roomAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
			@Override
			public void onItemClickListener(int position, boolean checked) {
				if(checked){
					roomTemp = roomTypeKeys.get(position);
					roomTempk = roomTypeValues.get(position);
				}else{
					roomTemp ="";
					roomTempk = "";
				}
			}
		});
		//房屋标签
		tagsAdapter=new TypeListAdapter2(this,tagValues);
		final GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL,
				false);
		tagsRecy.setLayoutManager(gridLayoutManager3);
		tagsRecy.setAdapter(tagsAdapter);
		// Tags store the value text in both fields, like the top type list does.
		tagsAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
			@Override
			public void onItemClickListener(int position, boolean checked) {
				if(checked){
					tagTemp = tagValues.get(position);
					tagTempk = tagValues.get(position);
				}else{
					tagTemp ="";
					tagTempk = "";
				}
			}
		});
		//特色房
		featureAdapter=new TypeListAdapter2(this,featureValues);
		final GridLayoutManager gridLayoutManager4 = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL,
				false);
		featureRecy.setLayoutManager(gridLayoutManager4);
		featureRecy.setAdapter(featureAdapter);
		// Features have only a value list, so the displayed text is both the request value and the
		// label.
		featureAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
			@Override
			public void onItemClickListener(int position, boolean checked) {
				if(checked){
					featureTemp = featureValues.get(position);
					featureTempk = featureValues.get(position);
				}else {
					featureTemp="";
					featureTempk ="";
				}
			}
		});
		//最近开盘
		saleTimeAdapter=new TypeListAdapter2(this,saleTimeValues);
		final GridLayoutManager gridLayoutManager5 = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL,
				false);
		saleTimeRecy.setLayoutManager(gridLayoutManager5);
		saleTimeRecy.setAdapter(saleTimeAdapter);
		// Opening time sends saleTimeKeys and shows saleTimeValues at the same index.
		saleTimeAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
			@Override
			public void onItemClickListener(int position, boolean checked) {
				if(checked){
					startTimeTemp = saleTimeKeys.get(position);
					startTimeTempk = saleTimeValues.get(position);
				}else {
					startTimeTemp = "";
					startTimeTempk = "";
				}
			}
		});
		//销售状态
		saleStatusAdapter=new TypeListAdapter2(this,saleStatusValues);
		final GridLayoutManager gridLayoutManager6 = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL,
				false);
		saleStatusRecy.setLayoutManager(gridLayoutManager6);
		saleStatusRecy.setAdapter(saleStatusAdapter);
		// Sale status sends saleStatusKeys and shows saleStatusValues at the same index.
		saleStatusAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
			@Override
			public void onItemClickListener(int position, boolean checked) {
				if(checked){
					saleStatusTemp = saleStatusKeys.get(position);
					saleStatusTempk = saleStatusValues.get(position);
				}else{
					saleStatusTemp = "";
					saleStatusTempk = "";
				}
			}
		});
	}
	/**
	 * A single inflated marker view serves as a template. Each marker icon is a bitmap snapshot
	 * taken by fromView after the texts are set, so later edits to these views reach a marker only
	 * when setIcon is called again, as changerMarker does.
	 */
	private View view;
	private LinearLayout layout_brg;
	private TextView textView,text_count;
	/**
	 * Re-inflates the template, clears the map and draws markers for the current type. It then
	 * re-registers the map-click and marker-click listeners.
	 */
	private void addOverlay(){
		//构建marker视图
		view = View.inflate(this, R.layout.item_marke, null);
		layout_brg = (LinearLayout) view.findViewById(R.id.layout_brg);
		textView = (TextView) view.findViewById(R.id.text_name);
		text_count = (TextView) view.findViewById(R.id.text_count);
		// Removing the marker listener before adding it again at the end keeps the single listener
		// instance from being registered twice across redraws.
		mBaiduMap.removeMarkerClickListener(onMarkerClickListener);
		//移除所有marker
		mBaiduMap.clear();
		switch (type){
			case 1:
				layout_brg.setBackgroundResource(R.drawable.shap_red_smal);
				text_count.setVisibility(View.VISIBLE);
				// Each county is rendered with its name and count. Counties with an empty latitude
				// or longitude get no marker.
				for (NhFindHouseAnalysis104.DataBean list:countys) {
					textView.setText(list.getName());
					text_count.setText(list.getCount());
					BitmapDescriptor bitmaps = BitmapDescriptorFactory.fromView(view);
					if(!TextUtils.isEmpty(list.getMap_lat())&&!TextUtils.isEmpty(list.getMap_lng())){
						LatLng ll = new LatLng(Double.valueOf(list.getMap_lat()),
								Double.valueOf(list.getMap_lng()));
						MarkerOptions oo = new MarkerOptions().position(ll)
								.icon(bitmaps).zIndex(9);
						Marker marker =(Marker) (mBaiduMap.addOverlay(oo));
						// The scale keyframes end at 1, so each marker grows to full size over 800
						// ms with deceleration.
						ScaleAnimation animation=new ScaleAnimation(0f,0f,0f,1f);
						animation.setDuration(800);
						animation.setInterpolator(new DecelerateInterpolator());
						marker.setAnimation(animation);
						marker.startAnimation();
						Bundle bundle = new Bundle();
						// Stored under "cityinfo", which changerMarker reads in case 1.
						bundle.putSerializable("cityinfo", list);
						marker.setExtraInfo(bundle);
					}
				}
				break;
			case 2:
				// markerList is reset so it holds only the buildings from this draw.
				if(markerList!=null){
					markerList.clear();
				}
				//红色
				layout_brg.setBackgroundResource(R.drawable.shap_red);
				for (NhFindHouseAnalysis104.DataBean list:buildings) {
					// The average price and "元/㎡" are appended only when a price is present;
					// otherwise only the title is shown.
					if(!TextUtils.isEmpty(list.getPrice_avg())){
						textView.setText(list.getTitle()+"\t"+list.getPrice_avg()+"元/㎡");
					}else {
						textView.setText(list.getTitle());
					}
					BitmapDescriptor bitmaps = BitmapDescriptorFactory.fromView(view);
					if(!TextUtils.isEmpty(list.getMap_lat())&&!TextUtils.isEmpty(list.getMap_lng())){
						LatLng ll = new LatLng(Double.valueOf(list.getMap_lat()),
								Double.valueOf(list.getMap_lng()));
						MarkerOptions oo = new MarkerOptions().position(ll)
								.icon(bitmaps).zIndex(9).draggable(true);
						Marker marker =(Marker)(mBaiduMap.addOverlay(oo));
						ScaleAnimation animation=new ScaleAnimation(0f,0f,0f,1f);
						animation.setDuration(500);
						animation.setInterpolator(new BounceInterpolator());
						marker.setAnimation(animation);
						marker.startAnimation();
						Bundle bundle = new Bundle();
						// Stored under "info", which changerMarker case 2 and the pager's page
						// handler read. The marker is added to markerList to be found by sort key.
						bundle.putSerializable("info", list);
						marker.setExtraInfo(bundle);
						markerList.add(marker);
					}
				}
				break;
			// Draws the single search result with a higher z-index and jumps to it at zoom 16
			// without animation. Its coordinates are parsed without an emptiness check, so they
			// must be numeric.
			case 3:
				isMarker=true;
				//红色
				layout_brg.setBackgroundResource(R.drawable.shap_red);
				textView.setText(searchMap.getTitle()+"\t"+searchMap.getPrice_avg());
				BitmapDescriptor bitmaps = BitmapDescriptorFactory.fromView(view);
				LatLng ll = new LatLng(Double.valueOf(searchMap.getMap_lat()),
						Double.valueOf(searchMap.getMap_lng()));
				MarkerOptions oo = new MarkerOptions().position(ll)
						.icon(bitmaps).zIndex(16).draggable(true);
				Marker marker =(Marker)(mBaiduMap.addOverlay(oo));
				ScaleAnimation animation=new ScaleAnimation(0f,0f,0f,1f);
				animation.setInterpolator(new BounceInterpolator());
				animation.setDuration(500);
				marker.setAnimation(animation);
				marker.startAnimation();
				//传入经纬度，获取状态更新信息
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,16);
				//地图状态更新，移动
				mBaiduMap.setMapStatus(u);
				Bundle bundle = new Bundle();
				// Stored under "infos", which makes a tap on this marker open the detail screen in
				// changerMarker case 3.
				bundle.putSerializable("infos", searchMap);
				marker.setExtraInfo(bundle);
				break;
		}
		// Both listeners are set after the markers exist, so a tap always refers to the current
		// draw.
		mBaiduMap.setOnMapClickListener(listener);
		mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
	}
	@Override
	protected void initEvents() {
		findViewById(R.id.top_img_back).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		dropAreabd.setOnClickListener(this);
		dropPricedb.setOnClickListener(this);
		roomTypedb.setOnClickListener(this);
		moreDb.setOnClickListener(this);
		findViewById(R.id.more_yes).setOnClickListener(this);
		findViewById(R.id.more_reset).setOnClickListener(this);
		markView.setOnClickListener(this);
		locateBtn.setOnClickListener(this);
		// 抽屉打开
		conditionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chips are cleared here because addConditon rebuilds them from the labels
				// when the drawer closes. Without this clear, every open and close would duplicate
				// them.
				map_pager.setVisibility(View.GONE);
				draw.openDrawer(Gravity.RIGHT);
				conditions.clear();
			}
		});
		// 监听关闭，确认筛选
		draw.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			// Any close rebuilds the chips, whether from the confirm button, back or tapping
			// outside. Only the confirm button also reloads data.
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				addConditon();
			}
		});
		// 抽屉筛选条件删除
		selectConditionAdapter.setOnItemClickListener((v, position) -> {
			// The removed chip's tag picks which filter to clear and which grid to reset to no
			// selection. "search" clears only the keyword. The chip is then removed, and data is
			// reloaded at the level matching the current zoom.
			map_pager.setVisibility(View.GONE);
			if (conditions.get(position).getTemp().equals("price")){
				priceTemp="";
				priceTempk="";
				priceAdapter.setSelect(-1);
			}else if (conditions.get(position).getTemp().equals("room")){
				roomTemp="";
				roomTempk="";
				roomAdapter.setSelect(-1);
			}else if (conditions.get(position).getTemp().equals("tag")){
				tagTemp="";
				tagTempk="";
				tagsAdapter.setSelect(-1);
			} else if (conditions.get(position).getTemp().equals("feature")){
				featureTemp="";
				featureTempk="";
				featureAdapter.setSelect(-1);
			}else if (conditions.get(position).getTemp().equals("opentime")){
				startTimeTemp="";
				startTimeTempk="";
				saleTimeAdapter.setSelect(-1);
			}else if (conditions.get(position).getTemp().equals("salestatus")){
				saleStatusTemp="";
				saleStatusTempk="";
				saleStatusAdapter.setSelect(-1);
			}else if (conditions.get(position).getTemp().equals("search")){
				keyword="";
			}
			// Removal happens after the tag is read, so position still points at the tapped chip
			// above.
			conditions.remove(position);
			if (conditions.size() == 0) {
				selectConditionRecy.setVisibility(View.GONE);
			}
			selectConditionAdapter.notifyDataSetChanged();
			if (zoom > 15) {
				getDataFromBackstage();
			} else {
				getCountryFromBackstage();
			}
		});
		// Reloads data after map moves that are large enough, tracking the status where the
		// current movement began.
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			// The status when movement started. It is kept until a reload resets it, so several
			// small pans add up until their total distance crosses the threshold.
			private MapStatus mFrontMapStatus;
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
			}
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				// Only the first start since the last reset is recorded; later starts do not
				// overwrite it.
				if (mFrontMapStatus == null) {
					mFrontMapStatus = mapStatus;
				}
			}
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// The field zoom and the corner strings are refreshed before statusChangeLogic so
				// that any request it makes uses the new view.
				zoom = mapStatus.zoom;
				getFourLatLng();
				// No movement triggers a reload until some request has run; onMapLoaded makes the
				// first one. The start status is dropped only when the logic reports a reload or a
				// zoom change.
				if(mHadRequest&&statusChangeLogic(mFrontMapStatus, mapStatus)){
					mFrontMapStatus=null;
				}
				mCurrentMapStatus = mapStatus;
			}
		});
	}
	/**
	 * Stored as "longitude,latitude", longitude first, for the request's corner parameters.
	 */
	private String coord_left_top = "";
	private String coord_right_bottom = "";
	/**
	 * Converts four screen points into map coordinates. The top edge sits below the status bar
	 * plus R.dimen.dp_42, and the bottom edge sits R.dimen.dp_42 above the screen bottom. For
	 * example, with a 63 px status bar, a 126 px dimension and a 1080x1920 screen, the points are
	 * (0,189) and (1080,1794).
	 */
	private void getFourLatLng(){
		//获取左上角经纬度
		Point p=new Point();
		p.x = 0;
		p.y = BarUtils.getStatusBarHeight()+getResources().getDimensionPixelSize(R.dimen.dp_42);
		//获取左下角经纬度
		Point p2=new Point();
		p2.x = 0;
		p2.y = ScreenUtils.getScreenHeight()-getResources().getDimensionPixelSize(R.dimen.dp_42);
		//获取右上角经纬度
		Point p3=new Point();
		p3.x = ScreenUtils.getScreenWidth();
		p3.y = BarUtils.getStatusBarHeight()+getResources().getDimensionPixelSize(R.dimen.dp_42);
		//获取右下角经纬度
		Point p4=new Point();
		p4.x = ScreenUtils.getScreenWidth();
		p4.y = ScreenUtils.getScreenHeight()-getResources().getDimensionPixelSize(R.dimen.dp_42);
		LatLng latLng ;
		LatLng latLng2 ;
		LatLng latLng3 ;
		LatLng latLng4 ;
		// Before the map has a projection, the corner strings keep their previous values.
		if (mBaiduMap.getProjection() != null) {
			latLng = mBaiduMap.getProjection().fromScreenLocation(p);
			latLng2 = mBaiduMap.getProjection().fromScreenLocation(p2);
			latLng3 = mBaiduMap.getProjection().fromScreenLocation(p3);
			latLng4 = mBaiduMap.getProjection().fromScreenLocation(p4);
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(latLng);
			builder.include(latLng2);
			builder.include(latLng3);
			builder.include(latLng4);
			LatLngBounds latLngBounds = builder.build();
			LatLng center = latLngBounds.getCenter();
			// Only the top-left and bottom-right points feed the request strings.
			coord_left_top =latLng.longitude+","+latLng.latitude;
			coord_right_bottom = latLng4.longitude+","+latLng4.latitude;
		}
	}
	/**
	 * Decides whether a finished move should reload data, and returns true when the start status
	 * should be reset.
	 */
	private boolean statusChangeLogic(MapStatus mFrontMapStatus,MapStatus mapStatus){
		if(mFrontMapStatus==null){
			return false;
		}
		//1:取两点边长
		int distance = (int) DistanceUtil.getDistance(mapStatus.bound.northeast,
				mapStatus.bound.southwest) /5;
		// At an unchanged zoom, only a pan of the threshold distance or more from the start center
		// reloads. A 1,500 m pan against 2,000 m returns false and keeps the start, so the next
		// pan is measured from the same origin.
		if (mFrontMapStatus.zoom == mapStatus.zoom) {
			//2：判断边长范围
			if(mFrontMapStatus.bound==null){
				return false;
			}
			if(DistanceUtil.getDistance(
					mFrontMapStatus.bound.getCenter(),
					mapStatus.bound.getCenter()) < distance){
				return false;
			}
			// The county filter is cleared so the reload covers the new view, not just the last
			// tapped county.
			countyTemp="";
			// While the building pager is open, no reload happens and false is returned, so the
			// start status survives.
			if(map_pager.getVisibility()!=View.VISIBLE){
				//重新请求
				if(mapStatus.zoom>15){
					getDataFromBackstage();
				}else {
					countyTemp="";
					getCountryFromBackstage();
				}
				return true;
			}
		}else {
			// A zoom change clears the county and reloads unless the pager is open. True is
			// returned either way, so the start status is reset even when nothing was requested.
			countyTemp="";
			if(map_pager.getVisibility()!=View.VISIBLE){
				if(mapStatus.zoom>15){
					//重新请求
					getDataFromBackstage();
				}else {
					//重新请求
					getCountryFromBackstage();
				}
			}
			return true;
		}
		return false;
	}
	/**
	 * Turns off the location layer, clears overlays, destroys the map view, stops the location
	 * client and releases the geocoder before the base class tears down.
	 */
	@Override
	protected void onDestroy() {
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.clear();
		mapView.onDestroy();
		mLocationClient.stop();
		geoCoder.destroy();
		super.onDestroy();
		// The scaled location bitmap is recycled last, and only if it is not already recycled.
		if(mCLBitmap!=null&&!mCLBitmap.isRecycled()){
			mCLBitmap.recycle();
		}
	}
	@Override
	protected void onPause() {
		// Forwards the pause to the map view. The page-end statistic uses the same page name as
		// onPageStart in onResume.
		mapView.onPause();
		super.onPause();
		StatService.onPageEnd(this, "新房地图找房");
	}
	@Override
	protected void onResume() {
		// On return from another screen the building pager is hidden, so map moves can trigger
		// reloads again.
		mapView.onResume();
		super.onResume();
		map_pager.setVisibility(View.GONE);
		StatService.onPageStart(this, "新房地图找房");
		// The locate button appears only when this screen's city matches the stored city at index
		// 0. A null cityName hides the button.
		if(cityName!=null&&cityName.equals(SharePerferencUtils.getInstance().getCity().get(0))){
			locateBtn.setVisibility(View.VISIBLE);
		}else {
			locateBtn.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_img_back:
				finish();
				break;
			// Opens the search screen for this city with request code 1006. onActivityResult
			// accepts its result only with result code 2006.
			case R.id.search_btn://搜索跳转
				Intent intent = new Intent(NHFindHouseAct.this, SearchAct.class);
				intent.putExtra(AppContant.WHICH_ACT, "NHFindHouseAct");
				intent.putExtra("range", "bd");
				intent.putExtra("cityId",cityTemp);
				startActivityForResult(intent, 1006);
				break;
			case R.id.map_location_btn:
				// Index 2 of the stored city list holds a latitude and index 3 a longitude. If
				// index 2 is empty, a live fix is started and handled by MyLocationListener;
				// otherwise the map animates to the stored point at zoom 16.
				isLocate=true;
				Toast.makeText(this,"正在定位...",Toast.LENGTH_SHORT).show();
				if(SharePerferencUtils.getInstance().getCity().get(2).equals("")){
					// 开启定位图层
					mBaiduMap.setMyLocationEnabled(true);
					// 开始定位
					mLocationClient.start();
				}else {
					MapStatus.Builder builder = new MapStatus.Builder();
					//地图移动的位置，经纬度
					builder.target(new LatLng(Double.valueOf(SharePerferencUtils.getInstance().getCity().get(2)),
							Double.valueOf(SharePerferencUtils.getInstance().getCity().get(3))))
							.zoom(16.0f);
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				}
				break;
			// Tapping an open drop-down button closes everything, and tapping a closed one opens
			// its panel by index in dropBtns order.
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
			// Closing the drawer rebuilds the chips through the drawer listener, and the request
			// sends the filters chosen in the grids.
			case R.id.more_yes:
				draw.closeDrawer(Gravity.RIGHT);
				if(zoom>15){
					getDataFromBackstage();
				}else {
					//重新请求
					getCountryFromBackstage();
				}
				break;
			// Clears every drawer filter, its label, its grid selection and the chip strip without
			// requesting data; the next reload sends the cleared fields. keyword and countyTemp
			// are not touched.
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
				roomTemp="";
				priceTemp="";
				tagTemp="";
				featureTemp="";
				startTimeTemp="";
				saleStatusTemp="";
				priceTempk="";
				roomTempk="";
				tagTempk="";
				featureTempk="";
				startTimeTempk="";
				saleStatusTempk="";
				break;
			// A tap on the dimmed mask closes the open panel.
			case R.id.house_all_view_mask:
				hideDropLayout();
				break;
		}
	}

	/**
	 * Appends one chip for each non-empty label, in the order search, price, room, tag, feature,
	 * opening time, sale status. The third argument is the tag that the chip-removal handler
	 * matches. With price and room labels set, for example, two chips are added.
	 */
	private void addConditon() {
		// A search chip needs both a keyword and a search result, since its second field comes
		// from searchMap.
		if (!TextUtils.isEmpty(keyword) && searchMap != null) {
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
		if (!TextUtils.isEmpty(featureTempk)){
			conditions.add(new SelectConditionBean(featureTempk, featureTemp, "feature"));
		}
		if (!TextUtils.isEmpty(startTimeTempk)){
			conditions.add(new SelectConditionBean(startTimeTempk, startTimeTemp, "opentime"));
		}
		if (!TextUtils.isEmpty(saleStatusTempk)){
			conditions.add(new SelectConditionBean(saleStatusTempk, saleStatusTemp, "salestatus"));
		}
		// The strip shows only when there is at least one chip.
		if (conditions.size() != 0) {
			selectConditionAdapter.notifyDataSetChanged();
			selectConditionRecy.setVisibility(View.VISIBLE);
		} else {
			selectConditionRecy.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens panel i (0 to 3) and closes the other three, hides the building pager and shows the
	 * mask so a tap outside closes the panel.
	 */
	private void showDropLayout(int i) {
		for (int j = 0; j < dropBtns.size(); j++) {
			if (j == i) {
				dropBtns.get(j).setChecked(true);
				dropLayouts.get(j).setVisibility(View.VISIBLE);
				addListViewAnima(dropLayouts.get(j));
			} else {
				dropBtns.get(j).setChecked(false);
				dropLayouts.get(j).setVisibility(View.GONE);
			}
		}
		map_pager.setVisibility(View.GONE);
		markView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets a 50 ms fade-in as the panel's layout animation. With a delay of 1.0 each child starts
	 * one full duration after the previous one, so the third child begins at 100 ms.
	 */
	private void addListViewAnima(LinearLayout listView) {
		AnimationSet set = new AnimationSet(false);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 1.0f);
		listView.setLayoutAnimation(controller);

	}

	// 覆盖物点击事件监听
	BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(final Marker marker) {
			// 传递marker到更改事件处理
			changerMarker(marker,"");
			//刷新聚合点
			if (type == 1) {
				getDataFromBackstage();
				type = 2;
			}
			return false;
		}
	};
	//侧拉条件
	private List<SelectConditionBean> conditions = new ArrayList<SelectConditionBean>();
	private SelectConditionAdapter selectConditionAdapter;
	/**
	 * The last result returned by the search screen. It is drawn as type 3 and supplies the search
	 * chip.
	 */
	private SearchCommonBean searchMap;
	/**
	 * Sent as the last request parameter. It is set from the search result's title and cleared
	 * when its chip is removed.
	 */
	private String keyword="";
	//标记是否已经获取了数据
	private boolean mHadRequest=false;
	@Override
	public void onMapLoaded() {
		// Moves to the last stored status and then issues the first county request, which also
		// enables movement-driven reloads.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
		getCountryFromBackstage();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code only shows a toast and leaves the map unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详细地址有误时, 返回null
			Toast.makeText(NHFindHouseAct.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return; 
		} 
		// Clears overlays and marks the city location with the same scaled bitmap used for the
		// location layer.
		mBaiduMap.clear();
		// 获取地理编码结果
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromBitmap(mCLBitmap)));
		float zoom=LocationLevelUtils.returnCurZoom(mDefaultRadius);

		mCurrentMapStatus =new MapStatus.Builder()
				.target(result.getLocation())
				.zoom(zoom)
				.build();
		// The stored status is applied at once, without animation. onMapLoaded reuses it.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(mCurrentMapStatus));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		//在此处理反地理编码结果
	}

	/**
	 * Sizes the pager to full screen width and half the screen height; on a 1920 px tall screen
	 * that is 960 px. It opens the pager at the building's sort key. The adapter is created once
	 * over the shared buildings list, and the page listener is replaced on each call.
	 */
	public void getDialog(int position){
		getWindowManager().getDefaultDisplay();
		RelativeLayout.LayoutParams linearLayout = (RelativeLayout.LayoutParams) map_pager.getLayoutParams();
		linearLayout.height=(int) (ScreenUtils.getScreenHeight()/2);
		linearLayout.width=ScreenUtils.getScreenWidth();
		map_pager.setLayoutParams(linearLayout);
		if(mapDialogAdapter==null){
			mapDialogAdapter=new MapDialogAdapter(this,buildings);
		}
		map_pager.setAdapter(mapDialogAdapter);
		map_pager.setCurrentItem(position);
		map_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * 当新的页面被选中时调用
			 */
			@Override
			public void onPageSelected(int position) {
				// Finds the marker whose sort key equals the new page. The map is centered 0.004
				// degrees of latitude south of it, so the marker sits above the center, and the
				// marker is highlighted.
				for(int i=0;i<markerList.size();i++){
					Marker marker=markerList.get(i);
					NhFindHouseAnalysis104.DataBean list2=(NhFindHouseAnalysis104.DataBean) marker.getExtraInfo().getSerializable("info");
					if(list2.getSortKey()==position){
						mCurrentMapStatus = new MapStatus.Builder().target(new LatLng(Double.valueOf(list2.getMap_lat())-0.004, Double.valueOf(list2.getMap_lng()))).zoom(zoom).build();
						mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
						marker.setToTop();
						// Any from value other than "" stops changerMarker from reopening the
						// pager and re-centering.
						changerMarker(marker,"diolog");
					}
				}
			}
			/**
			 * This method will be invoked when the current page is scrolled
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			/**
			 * Called when the scroll state changes
			 */
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//搜索界面传递来
		if (requestCode==1006&&resultCode==2006) {
			searchMap=(SearchCommonBean) data.getSerializableExtra("searchMap");
			type=3;
			isMarker=false;
			mapLat=searchMap.getMap_lat();
			mapLng=searchMap.getMap_lng();
			keyword=searchMap.getTitle();
			initDefaultLocation();
			if (conditions != null) {
				conditions.clear();
			}
			conditions.add(new SelectConditionBean(
					searchMap.getTitle(), searchMap.getType(), "search"));
			selectConditionAdapter.notifyDataSetChanged();
			selectConditionRecy.setVisibility(View.VISIBLE);
			addOverlay();
		}
	}
	/**
	 * 更改marker样式
	 * @param marker
	 * @param from 
	 */
	public void changerMarker(Marker marker,String from){
		Bundle bundleInfo = marker.getExtraInfo();
		// Markers without extra info return here. The geocode marker and the location marker carry
		// none.
		if (bundleInfo == null) {
			return;
		}
		marker.setToTop();
		switch (type) {
			case 1:
				NhFindHouseAnalysis104.DataBean list = (NhFindHouseAnalysis104.DataBean) bundleInfo.getSerializable("cityinfo");
				if(list!=null){
					// Zooms to the county's zoom coordinate at level 16 and remembers its id.
					// Since 16 is above 15, later reloads ask for buildings limited to that
					// county.
					mCurrentMapStatus = new MapStatus.Builder().target(new LatLng(Double.valueOf(list.getZoom_coord().getMap_lat()), Double.valueOf(list.getZoom_coord().getMap_lng()))).zoom(16).build();
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
					countyTemp=list.getId();
				}
				break;
			case 2:
				NhFindHouseAnalysis104.DataBean list1 = (NhFindHouseAnalysis104.DataBean) bundleInfo.getSerializable("info");
				if(list1!=null){
					//进入时为选择
					if(checked){
						previousMarker=marker;
						layout_brg.setBackgroundResource(R.drawable.shap_gree);
						textView.setTextColor(Color.parseColor("#ee4433"));
						// A price of "" or "-" leaves the unit off the label.
						if(!list1.getPrice_avg().equals("")&&!list1.getPrice_avg().equals("-")){
							textView.setText(list1.getTitle()+"\t"+list1.getPrice_avg()+"元/㎡");
						}else {
							textView.setText(list1.getTitle());
						}
						previousMarker.setIcon(BitmapDescriptorFactory.fromView(view));
						checked=false;
					}else{
						//非首次选择
						layout_brg.setBackgroundResource(R.drawable.shap_red);
						textView.setTextColor(Color.parseColor("#ffffff"));
						previousMarker.setIcon(BitmapDescriptorFactory.fromView(view));
						previousMarker=marker;
						layout_brg.setBackgroundResource(R.drawable.shap_gree);
						if(!list1.getPrice_avg().equals("")&&!list1.getPrice_avg().equals("-")){
							textView.setText(list1.getTitle()+"\t"+list1.getPrice_avg()+"元/㎡");
						}else {
							textView.setText(list1.getTitle());
						}
						textView.setTextColor(Color.parseColor("#ee4433"));
						previousMarker.setIcon(BitmapDescriptorFactory.fromView(view));
						previousMarker=marker;
						checked=false;
					}
					// Only direct taps open the pager at this building's card and move the target
					// 0.005 degrees south.
					if("".equals(from)){
						map_pager.setVisibility(View.VISIBLE);
						getDialog(list1.getSortKey());
						mCurrentMapStatus = new MapStatus.Builder().target(new LatLng(Double.valueOf(list1.getMap_lat())-0.005, Double.valueOf(list1.getMap_lng()))).zoom(zoom).build();
						mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
					}
				}
				break;
			case 3:
				// A tap on the search result marker opens the detail screen with that result's id.
				SearchCommonBean infos = (SearchCommonBean) bundleInfo.getSerializable("infos");
				Intent intent = new Intent(
						this, NHouseDetailAct.class);
				intent.putExtra("buildingId",infos.getId());
				startActivity(intent);
				break;
		}
	}
	/**
	 * 定位SDK监听函数
	 */
	private class MyLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix or a missing map view is ignored.
			if (location == null || mapView == null){
				return;
			}
			final double lati = location.getLatitude();
			final double lontue=location.getLongitude();
			//显示定位点
			mBaiduMap.clear();//显示定位点时先清理覆盖物
			//设定中心点坐标
			LatLng cenpt = new LatLng(lati,lontue);
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.locat_btn);
			//定义MarkerOptions,用于在地图上添加marker
			MarkerOptions markerOptions = new MarkerOptions()
					.position(cenpt)
					.icon(bitmap);
			//在地图上添加marker
			mBaiduMap.addOverlay(markerOptions);
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            //地图移动的位置，经纬度
            builder.target(ll).zoom(16.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			// A separate GeoCoder from the field one, so this reverse lookup has its own listener
			// and its result releases that GeoCoder, then stops locating.
			GeoCoder geoCoder = GeoCoder.newInstance();
			//创建ReverseGeoCodeOption对象
			ReverseGeoCodeOption option1 = new ReverseGeoCodeOption();
			//设置要反地理编码的坐标点
			option1.location(cenpt);
			//设置GeoCoder执行反地理编码检索
            geoCoder.reverseGeoCode(option1);
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					geoCoder.destroy();
					mBaiduMap.setMyLocationEnabled(false);
					// 当不需要定位时停止定位
					if (mLocationClient.isStarted()) {
						mLocationClient.stop();
					}
                }
            });
		}
	}
}
