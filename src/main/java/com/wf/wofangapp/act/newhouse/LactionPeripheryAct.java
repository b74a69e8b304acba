/*
 * Centers a map on the latitude and longitude passed in the launching Intent, marks that spot with
 * a half-size asset icon and an info window, then either offers eight category buttons for nearby
 * POI searches or a button that hands routing to an installed map app. Extras are copied to fields
 * in initLayoutId, and initViews parses mapLat and mapLng from them, so those fields must be
 * filled before it runs. A category click stores searchTyep and starts a nearby search.
 * onGetPoiResult redraws the hits as an overlay; tapping a marker there runs a detail search whose
 * name appears in a delayed info window. onDestroy releases the search, handler, map view and icon
 * bitmap.
 */
package com.wf.wofangapp.act.newhouse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.utils.MapUtils;
import com.wf.wofangapp.utils.MyUtils;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wf.wofangapp.utils.com.baidu.mapapi.overlayutil.PoiOverlay;

public class LactionPeripheryAct extends BaseActivity implements OnGetPoiSearchResultListener, View.OnClickListener {


    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Half-scale copy of the asset icon that backs bitmapDescriptor; it is held in a field so
     * onDestroy can recycle it.
     */
    private Bitmap mCLBitmap;

    /**
     * These defaults are replaced in initLayoutId by Intent extras, and getStringExtra gives null
     * for an extra that is absent.
     */
    private String mapLat = "";
    private String mapLng = "";
    private String address = "";
    private String title = "";
    /**
     * "0" selects the nearby-facilities layout; any other value, including null from a missing
     * extra, selects the navigation layout at zoom 15.
     */
    private String navigation = "0";


    // 构建 BitmapDescriptor 对象
    BitmapDescriptor bitmapDescriptor;
    /**
     * Target point plus the zoom chosen in initViews, animated to once when the map is built.
     */
    private MapStatus mCurrentMapStatus;


    private PoiSearch mPoiSearch = null;
    /**
     * Created with the activity, so it posts to that thread's looper; onDestroy removes its
     * pending runnables.
     */
    private final Handler mDetailHandler = new Handler();
    /**
     * Set once in initViews; it is both the map center and the location of every nearby search.
     */
    private LatLng point = null;
    /**
     * Radius passed unchanged to each nearby search.
     */
    private int radius = 1000;
    private LayoutInflater mInflater = null;
    private RelativeLayout topLayout;
    private TextView topTitle;
    private LinearLayout nearby_matching_layout;
    private ImageView navigaitonBack;
    private ImageView navigation_btn;
    /*选择Marker的不同情况*/
    private int searchTyep = 0;
    /*地图的缩放等级*/
    private int zoom = 19;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(LactionPeripheryAct.this, getResources().getColor(R.color.my_translate_backgroud), 0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // Only copies extras into fields; the map itself is built later from them in initViews.
        if (getIntent() != null) {
            mapLat = getIntent().getStringExtra("mapLat");
            mapLng = getIntent().getStringExtra("mapLng");
            address = getIntent().getStringExtra("address");
            title = getIntent().getStringExtra("title");
            navigation = getIntent().getStringExtra("navigation");
        }
        return R.layout.laction_peri_act_layout;
    }

    /*根据 navigation 切换界面：0 显示周边配套，其他值显示导航*/
    @Override
    protected void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        navigaitonBack = (ImageView) findViewById(R.id.top_img_back1);
        mInflater = LayoutInflater.from(LactionPeripheryAct.this);
        topTitle = (TextView) findViewById(R.id.top_title);
        navigation_btn = (ImageView) findViewById(R.id.navigation_btn);
        nearby_matching_layout = (LinearLayout) findViewById(R.id.nearby_matching_layout);

        // Comparing from the literal side cannot throw when navigation is null; null simply takes
        // the navigation branch.
        if ("0".equals(navigation)) {
            nearby_matching_layout.setVisibility(View.VISIBLE);  /*周边配套*/
            navigation_btn.setVisibility(View.GONE); /*导航*/
            topLayout.setVisibility(View.VISIBLE);  /*TOP布局*/
            topTitle.setText("位置及周边");  /*TOP布局Title*/
            navigaitonBack.setVisibility(View.GONE);
            zoom = 19; /*地图的缩放等级*/
        } else {  /*导航界面*/
            topTitle.setVisibility(View.GONE);  /*TOP布局Title*/
            topLayout.setVisibility(View.GONE);  /*TOP布局*/
            navigation_btn.setVisibility(View.VISIBLE); /*导航*/
            nearby_matching_layout.setVisibility(View.GONE);  /*周边配套*/
            navigaitonBack.setVisibility(View.VISIBLE);
            zoom = 15; /*地图的缩放等级*/
        }

        // 地图初始化
        mMapView = findViewById(R.id.locate_map);
        // The BaiduMap controller comes from the MapView; every later map call goes through it.
        mBaiduMap = mMapView.getMap();
        // 隐藏比例尺
        mMapView.showScaleControl(false);
        //隐藏放大缩小
        mMapView.showZoomControls(false);
        // 俯视手势
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // 旋转
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);

        // 地图定位
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 经纬度
        point = new LatLng(Double.valueOf(mapLat), Double.valueOf(mapLng));
        // 定位数据
        MyLocationData locationData = new MyLocationData.Builder()
                // 设置定位数据的精度信息，单位：米
                .accuracy(0)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0).latitude(Double.valueOf(mapLat))
                .longitude(Double.valueOf(mapLng)).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locationData);

        //需要将原图缩小转换成bitmap
        changBDBitmap();

        // 定位图层配置
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, // 定位图层显示方式
                // 画好的bitmap
                true, bitmapDescriptor);

        // The config uses bitmapDescriptor, which exists only because changBDBitmap ran just
        // above; the location layer draws that icon at point, using the accuracy 0 and direction 0
        // set in the location data.
        mBaiduMap.setMyLocationConfiguration(config);

        // 改变地图状态
        mCurrentMapStatus = new MapStatus.Builder().target(point).zoom(zoom)
                .build();
        // 改变地图状态
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(mCurrentMapStatus));

        /*气泡 infowindow*/
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.baidu_map_infowindow_layout1, null);
        ((TextView) view.findViewById(R.id.info_window_msg)).setText(address);
        ((TextView) view.findViewById(R.id.info_window_title)).setText(title);

        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        InfoWindow infoWindow = new InfoWindow(view, point, -33);
        //显示InfoWindow
        mBaiduMap.showInfoWindow(infoWindow);
        //周边搜索
        //POI初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        // From here on, search answers come back to onGetPoiResult and onGetPoiDetailResult on
        // this activity.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * Loads the asset, scales it by 0.5 on both axes (a 64x64 image becomes 32x32), keeps the copy
     * in mCLBitmap and wraps it in bitmapDescriptor.
     */
    private void changBDBitmap() {
        Bitmap bitmap = MyUtils.getImageFromAssetsFile(LactionPeripheryAct.this, "locat_orage.png");

        // 计算缩放比例
        float scaleWidth = (float) 0.5;
        float scaleHeight = (float) 0.5;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);

        // 得到新的图片
        mCLBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source bitmap is recycled once the scaled copy exists; only mCLBitmap is kept.
        bitmap.recycle();
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(mCLBitmap);
    }

    @Override
    protected void initEvents() {
        // Both back views finish the activity; initViews shows only one of them, depending on
        // navigation.
        findViewById(R.id.top_img_back).setOnClickListener(this);
        findViewById(R.id.transit_layout).setOnClickListener(this);
        findViewById(R.id.hospital_layout).setOnClickListener(this);
        findViewById(R.id.shopping_layout).setOnClickListener(this);
        findViewById(R.id.education_layout).setOnClickListener(this);
        findViewById(R.id.food_layout).setOnClickListener(this);
        findViewById(R.id.leisure_time_layout).setOnClickListener(this);
        findViewById(R.id.hotel_layout).setOnClickListener(this);
        findViewById(R.id.bank_layout).setOnClickListener(this);
        // These two are fields rather than plain lookups because initViews also toggles their
        // visibility.
        navigation_btn.setOnClickListener(this);
        navigaitonBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any info-window runnable still waiting, so it cannot run against the destroyed
        // map.
        mDetailHandler.removeCallbacksAndMessages(null);
        mBaiduMap.setMyLocationEnabled(false);
        // Stops the listener registered in initViews from receiving further answers.
        mPoiSearch.destroy();
        mMapView.onDestroy();
        // Guards against recycling the icon bitmap twice.
        if (mCLBitmap != null && !mCLBitmap.isRecycled()) {
            mCLBitmap.recycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView must get the activity's pause and resume calls forwarded to it.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // The dialog from searchNearbyProcess is hidden first, so it closes on every outcome, even
        // a null result.
        hideRequestDialog();
        // On null or not-found the map keeps whatever it already shows; any other error besides
        // NO_ERROR also changes nothing.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Clears the overlays already on the map, so markers from an earlier category do not
            // mix with the new ones.
            mBaiduMap.clear();
            MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
            // The new overlay takes over marker clicks, replacing the one from the previous
            // search.
            mBaiduMap.setOnMarkerClickListener(overlay);
            // The category code from the most recent click is handed over together with the
            // results.
            overlay.setData(result, searchTyep);
            overlay.addToMap();
            // Moves the camera so the added result markers are in view.
            overlay.zoomToSpan();
        }
    }

    /**
     * Declared as an inner class so a marker tap can reach this activity's mPoiSearch.
     */
    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // index points into the list of the PoiResult given to setData in onGetPoiResult.
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            // The answer arrives asynchronously in onGetPoiDetailResult.
            mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
                    .poiUid(poi.uid));
            // Returning true reports the marker click as handled.
            return true;
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

    }

    @Override
    public void onGetPoiDetailResult(final PoiDetailResult poiDetailResult) {
        // Any error code, not only not-found, ends in the same toast.
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(LactionPeripheryAct.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The handler is bound to the main thread's looper, where the callback is expected to
            // arrive.
            Handler handler = mDetailHandler;
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    View view = View
                            .inflate(LactionPeripheryAct.this,
                                    R.layout.baidu_map_infowindow_layout,
                                    null);
                    ((TextView) view.findViewById(R.id.info_window_msg))
                            .setText(poiDetailResult.getName());
                    //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                    InfoWindow infoWindow = new InfoWindow(view,
                            poiDetailResult.getLocation(), -56);
                    //显示InfoWindow
                    mBaiduMap.showInfoWindow(infoWindow);
                }
            };
            // The info window appears 500 ms after the detail answer; if the activity is destroyed
            // first, onDestroy removes the pending runnable.
            handler.postDelayed(run, 500);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_img_back:
                finish();
                break;
            case R.id.top_img_back1:
                finish();
                break;
            case  R.id.navigation_btn:
                Intent intents = new Intent();
                // The three packages are checked in a fixed order, and only the first one
                // installed is launched.
                if (MyUtils.checkMapAppsIsExist(LactionPeripheryAct.this, BAIDU_PKG)) {  /*校验百度地图应用*/
                    /*百度地图导航链接*/
                    intents.setData(Uri.parse("baidumap://map/direction?destination=name:" + title + "|latlng:" + mapLat + "," + mapLng + "&coord_type=bd09ll&mode=driving&sy=0&target=1&src=andr.example.houseapp"));
                    // The Baidu URI takes mapLat and mapLng unchanged, marked as bd09ll
                    // coordinates.
                    startActivity(intents);
                } else if (MyUtils.checkMapAppsIsExist(LactionPeripheryAct.this, GAODE_PKG)) { /*校验高德地图应用*/
                    double[] doubleslatlng;
                    // The coordinates pass through MapUtils.bd09_To_Gcj02 first; element 0 goes
                    // into dlat and element 1 into dlon.
                    doubleslatlng = MapUtils.bd09_To_Gcj02(Double.valueOf(mapLat), Double.valueOf(mapLng));
                    intents.setAction(Intent.ACTION_VIEW);
                    // Setting the package sends the intent only to that app instead of offering a
                    // chooser.
                    intents.setPackage(GAODE_PKG);
                    intents.addCategory(Intent.CATEGORY_DEFAULT);
                    /*保证地图直接规划的高德地图的路线导航 地图信息补全*/
                    intents.setData(Uri.parse("amapuri://route/plan/?sourceApplication=示例房产&dname=" + title + "&dlat=" + doubleslatlng[0] + "&dlon=" + doubleslatlng[1] + "&dev=0&t=0"));
                    startActivity(intents);
                } else if (MyUtils.checkMapAppsIsExist(LactionPeripheryAct.this, TENCENT_PKG)) {
                    intents.setAction(Intent.ACTION_VIEW);
                    // The tocoord value uses the received coordinates without conversion.
                    intents.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=" + title + "&tocoord=" + mapLat + "," + mapLng + "&referer=（需开发者key）"));
                    startActivity(intents);
                } else {
                    // Reached only when none of the three packages is installed.
                    Toast.makeText(LactionPeripheryAct.this, "没有找到高德或百度地图软件！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.transit_layout:
                // Each category sets searchTyep (1 to 8) before searching; onGetPoiResult reads it
                // when an answer arrives, so a late answer gets the code of the latest click.
                searchTyep = 1;
                searchNearbyProcess("公交");
                break;
            case R.id.hospital_layout:
                searchTyep = 2;
                searchNearbyProcess("医院");
                break;
            case R.id.shopping_layout:
                searchTyep = 3;
                searchNearbyProcess("购物");
                break;
            case R.id.education_layout:
                searchTyep = 4;
                searchNearbyProcess("教育");
                break;
            case R.id.food_layout:
                searchTyep = 5;
                searchNearbyProcess("美食");
                break;
            case R.id.leisure_time_layout:
                searchTyep = 6;
                searchNearbyProcess("休闲");
                break;
            case R.id.hotel_layout:
                searchTyep = 7;
                searchNearbyProcess("酒店");
                break;
            case R.id.bank_layout:
                searchTyep = 8;
                searchNearbyProcess("银行");
                break;
        }
    }

    /**
     * Shows the request dialog, then searches around point within radius, sorted nearest first,
     * asking for page 0; the answer comes back through onGetPoiResult.
     */
    public void searchNearbyProcess(String keyword) {
        showRequestDialog("");
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption()
                .keyword(keyword).sortType(PoiSortType.distance_from_near_to_far)
                .location(point).radius(radius).pageNum(0);
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    /*高德地图的包名*/
    private static final String GAODE_PKG = "com.autonavi.minimap";
    /*百度地图的包名*/
    private static final String BAIDU_PKG = "com.baidu.BaiduMap";

    private static final String TENCENT_PKG = "com.tencent.map";
}
