/*
 * Shows the houses of one city as clustered map markers and lets the user filter them through four
 * drop-down panels. The intent supplies a city id, a city name and a category flag: the name is
 * geocoded to centre the map, and the id picks which counties are offered as regions. Every reload
 * goes through getDataFromBackstage, which sends all current filter strings, swaps the cluster
 * items for the returned rows and re-clusters. The first three panels reload as soon as an entry
 * is picked, while the fourth only stores its choices until its confirm button is pressed.
 * mCurrentMapStatus is shared by the geocode result, the camera listener and the redraw, so a
 * reload keeps the view where it was.
 */
package com.wf.wofangapp.act.findhouse;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fmhwidght.dropDownMenu.DropdownButton;
import com.fmhwidght.dropDownMenu.DropdownEndAdapter;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.adapter.es.TypeListAdapter2;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.analysis.map.ClusterBaiduItem;
import com.wf.wofangapp.analysis.map.FxMapDataAnalysis;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.LocationLevelUtils;
import com.wf.wofangapp.utils.MyUtils;
import com.wf.wofangapp.utils.com.baidu.mapapi.clusterutil.MarkerManager;
import com.wf.wofangapp.utils.com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.wf.wofangapp.utils.com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.wishare.fmh.util.event.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity owns all screen state and acts as the geocoding listener, the click handler for the
 * back, drop-down and confirm/cancel buttons, and the map-loaded callback.
 */
public class FxMapFindHouseAct extends BaseActivity implements OnGetGeoCoderResultListener,
        View.OnClickListener, BaiduMap.OnMapLoadedCallback {

    private MapView mapView;
    private BaiduMap mBaiduMap;
    private Bitmap mCLBitmap;
    /**
     * The four buttons are stored in dropBtns in this order, and dropLayouts holds the matching
     * panels at the same indexes; showDropLayout and hideDropLayout pair them by index.
     */
    private DropdownButton conditionAreaDB, conditionTypeDb, sumPriceDb, moreDb;
    private View markView;
    private LinearLayout conditionLayout1, conditionLayout2, conditionLayout3, conditionLayout4;
    private List<DropdownButton> dropBtns;
    private List<LinearLayout> dropLayouts;
    private ListView areaList, typeList, sumPricelist;  //区域
    private FxConfigsAnalysis.ResultBean configs;
    /**
     * Each keys list runs parallel to its values list: the value at an index is what the user
     * sees, and the key at the same index is what gets sent to the server.
     */
    private List<String> cityKeys, cityValues, typeKeys, typeValues, sumPriceKeys, sumPriceValues;    //区域、户型、总价
    private List<String> areaKeys, areaValues, roomKeys, roomValues, yearsKeys, yearsValues;       //面积、户数、房龄
    private List<String> faceKeys, faceValues, fitmentKeys, fitmentValues;                          //朝向、装修
    private RecyclerView areaRecy, houseTypeRecy, yearRecy, fitmentRecy, faceRecy;
    private EditText area_in1, area_in2;
    private TypeListAdapter2 areaListAdapter, houseTypeListAdapter, yearListAdapter, fitmentListAdapter, faceListAdapter;
    private DropdownEndAdapter dropAdapter1,dropAdapter2,cityAdapter;

    /**
     * Filter strings sent with every request. Empty string is the starting value and also what "no
     * limit" entries and deselected options store, so a fresh screen asks for everything in the
     * city; cityTemp, cityName and category are replaced from the intent.
     */
    private String cityTemp = "";
    private String regionTemp = "";
    private String category = "";
    private String houseType = "";
    private String sumPrice = "";
    private String areaTemp = "";
    private String roomTemp = "";
    private String faceTemp = "";
    private String fitmentTemp = "";
    private String yearsTemp = "";
    private String area1 = "";
    private String area2 = "";
    private String cityName = "";

    private GeoCoder geoCoder = null;
    private Disposable mDisposable;

    //聚合
    private ClusterManager<ClusterBaiduItem> mClusterManager;
    private MarkerManager mMarkerManager;
    /**
     * Last settled camera position, written by the geocode result and the status listener, read
     * when data is redrawn and when the map finishes loading.
     */
    private MapStatus mCurrentMapStatus;
    /**
     * Cluster items built from the latest response; emptied before each request and refilled by
     * BaiduItemLogic.
     */
    private List<ClusterBaiduItem> mClusterBaiduItems = new ArrayList<>();
    private ClusterBaiduItem mPreClickItem;

    int mDefaultRadius = 15000;
    /**
     * Rows of the latest non-empty successful response.
     */
    private List<FxMapDataAnalysis.ResultBean.ListBean> datas = new ArrayList<>();
    private String all_building="";

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // The city id chooses the region list, the city name is geocoded, and category "1" selects
        // the S price lists while any other value selects the L lists.
        if (getIntent() != null) {
            cityTemp = getIntent().getStringExtra("cityId");
            cityName = getIntent().getStringExtra("cityName");
            category = getIntent().getStringExtra("category");
        }
        return R.layout.fx_find_house_act_layout;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.locate_btn).setVisibility(View.GONE);
        mapView = findViewById(R.id.nh_mapview);
        mBaiduMap = mapView.getMap();
        mapView.showScaleControl(true);
        mapView.showZoomControls(true);
        mapView.removeViewAt(1);//删除百度Logo
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//是否开启俯视手势
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);//是否开启旋转
        // Zoom is limited to levels 9 through 21; the geocode result later centres at 11, which
        // lies inside this range.
        mBaiduMap.setMaxAndMinZoomLevel(21, 9);//设置地图缩放级别范围
        // The cluster manager draws its markers through the marker manager and is then installed
        // as the map's status listener, so panning and zooming reach it.
        mMarkerManager = new MarkerManager(mBaiduMap);
        mClusterManager = new ClusterManager<>(this, mBaiduMap, mMarkerManager);
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setMyLocationEnabled(true);

        // The icon is scaled by 0.3 on both axes, e.g. 100×60 px becomes 30×18 px. The original is
        // recycled at once because only the scaled copy is kept, for the geocoded centre marker.
        Bitmap origBitmap = MyUtils.getImageFromAssetsFile(this, "locat_orage.png");
        Matrix matrix = new Matrix();
        matrix.setScale(0.3f, 0.3f);
        mCLBitmap = Bitmap.createBitmap(origBitmap, 0, 0, origBitmap.getWidth(),
                origBitmap.getHeight(), matrix, true);
        origBitmap.recycle();


        conditionAreaDB = findViewById(R.id.dropbutton1);
        conditionTypeDb = findViewById(R.id.dropbutton2);
        sumPriceDb = findViewById(R.id.dropbutton3);
        moreDb = findViewById(R.id.dropbutton4);
        markView = findViewById(R.id.house_all_view_mask);
        conditionLayout1 = findViewById(R.id.select_condition_layout0);
        conditionLayout2 = findViewById(R.id.select_condition_layout1);
        conditionLayout3 = findViewById(R.id.select_condition_layout2);
        conditionLayout4 = findViewById(R.id.select_condition_layout3);
        areaList = findViewById(R.id.select_city);
        typeList = findViewById(R.id.house_contidion1);
        sumPricelist = findViewById(R.id.house_condition2);
        areaRecy = findViewById(R.id.area_condition);
        houseTypeRecy = findViewById(R.id.type_condition);
        yearRecy = findViewById(R.id.year_condition);
        fitmentRecy = findViewById(R.id.fitment_condition);
        faceRecy = findViewById(R.id.orientation_condition);
        area_in1 = findViewById(R.id.area_in_1);
        area_in2 = findViewById(R.id.area_in_2);

        initDropButtom();

        // The name is passed as both city and address; the answer arrives later in
        // onGetGeoCodeResult.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
    }

    /**
     * Builds the index-aligned button and panel lists, sets default labels, fills every key/value
     * list from the shared configuration and wires the three list panels plus the "more" grids.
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

        conditionAreaDB.setText("区域");
        conditionTypeDb.setText("户型");
        // The third button's default label depends on category, and the same test is repeated when
        // its "no limit" entry is picked.
        if("1".equals(category)){
            sumPriceDb.setText("总价");
        }else{
            sumPriceDb.setText("租金");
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

        // Without configuration every list stays empty, no list gets an adapter and the "more"
        // adapters stay null, which the cancel button checks before using them.
        if (AppContant.fxConfigs != null) {
            configs = AppContant.fxConfigs.getResult();

            // Lists with a sentinel put an empty key and a "no limit" label at index 0, so adapter
            // position equals key position: picking position 2 sends cityKeys.get(2), the second
            // county id.
            cityKeys.add(0, "");
            cityValues.add(0, "不限");
            List<FxConfigsAnalysis.ResultBean.FxCitysBean> fxCitys = configs.getFxCitys();
            // Only counties of the city whose id equals cityTemp are added; if no city matches,
            // the list holds just the "no limit" entry.
            for (int i = 0; i < fxCitys.size(); i++) {
                if (fxCitys.get(i).getId().equals(cityTemp)) {
                    for (int j = 0; j < fxCitys.get(i).getCountys().size(); j++) {
                        cityKeys.add(fxCitys.get(i).getCountys().get(j).getId());
                        cityValues.add(fxCitys.get(i).getCountys().get(j).getName());
                    }
                }
            }

            // typeKeys and typeValues feed the house-type grid in the "more" panel (houseType),
            // not the second drop-down, which shows the room lists.
            typeKeys.add(0, "");
            typeValues.add(0, "不限");
            typeKeys.addAll(configs.getKeycommunityType());
            typeValues.addAll(configs.getValuecommunityType());

            sumPriceKeys.add(0, "");
            sumPriceValues.add(0, "不限");
            if("1".equals(category)){
                sumPriceKeys.addAll(configs.getKeypriceS());
                sumPriceValues.addAll(configs.getValuepriceS());
            }else{
                sumPriceKeys.addAll(configs.getKeypriceL());
                sumPriceValues.addAll(configs.getValuepriceL());
            }


            // Area, orientation, decoration and year lists get no sentinel; those filters are
            // cleared by deselecting in their grid or with the cancel button.
            areaKeys.addAll(configs.getKeyarea());
            areaValues.addAll(configs.getValuearea());
            roomKeys.add(0, "");
            roomValues.add(0, "不限");
            roomKeys.addAll(configs.getKeyroom());
            roomValues.addAll(configs.getValueroom());
            faceKeys.addAll(configs.getKeyface());
            faceValues.addAll(configs.getValueface());
            fitmentKeys.addAll(configs.getKeydecoration());
            fitmentValues.addAll(configs.getValuedecoration());
            yearsKeys.addAll(configs.getKeyyear());
            yearsValues.addAll(configs.getValueyear());

            //区域
            cityAdapter = new DropdownEndAdapter(FxMapFindHouseAct.this, cityValues);
            areaList.setAdapter(cityAdapter);
            areaList.setDivider(null);
            cityAdapter.notifyDataSetChanged();
            areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    cityAdapter.setCurItem(position);
                    // Position 0 restores the button's default label instead of showing the
                    // sentinel text.
                    if (position == 0) {
                        conditionAreaDB.setText("区域");
                    } else {
                        conditionAreaDB.setText(cityValues.get(position));
                    }
                    // Choosing a region reloads at once and then closes the panel.
                    regionTemp = cityKeys.get(position);
                    getDataFromBackstage();
                    hideDropLayout();
                }
            });
            //户型
            dropAdapter1 = new DropdownEndAdapter(FxMapFindHouseAct.this, roomValues);
            typeList.setAdapter(dropAdapter1);
            typeList.setDivider(null);
            dropAdapter1.notifyDataSetChanged();
            typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dropAdapter1.setCurItem(position);
                    if (position == 0) {
                        conditionTypeDb.setText("户型");
                    } else {
                        conditionTypeDb.setText(roomValues.get(position));
                    }
                    // roomTemp is sent to the server as the room filter. Position 0 yields "", which
                    // clears this filter.
                    roomTemp = roomKeys.get(position);
                    getDataFromBackstage();
                    hideDropLayout();
                }
            });
            //总价
            dropAdapter2 = new DropdownEndAdapter(FxMapFindHouseAct.this, sumPriceValues);
            sumPricelist.setAdapter(dropAdapter2);
            sumPricelist.setDivider(null);
            dropAdapter2.notifyDataSetChanged();
            sumPricelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                    // Same pattern as the region list: the key at the picked position becomes the
                    // price filter, position 0 giving an empty one.
                    sumPrice = sumPriceKeys.get(position);
                    getDataFromBackstage();
                    hideDropLayout();
                }
            });

            moreCondition();
        }
    }

    /**
     * Unchecks every button, hides every panel and the mask; it walks dropBtns by index, so both
     * lists must keep the same length.
     */
    private void hideDropLayout(){
        for (int i = 0; i < dropBtns.size(); i++) {
            dropBtns.get(i).setChecked(false);
            dropLayouts.get(i).setVisibility(View.GONE);
        }
        markView.setVisibility(View.GONE);
    }
    //更多条件
    private void moreCondition() {
        //面积
        areaListAdapter = new TypeListAdapter2(FxMapFindHouseAct.this, areaValues);
        // Three columns; the decoration gives each item pixel offsets in the order left, top,
        // right, bottom.
        areaRecy.setLayoutManager(new GridLayoutManager(FxMapFindHouseAct.this, 3, LinearLayoutManager.VERTICAL, false));
        areaRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10, 10, 0, 5);
            }
        });
        areaRecy.setAdapter(areaListAdapter);
        // pos indexes areaKeys directly, which works because neither area list has a sentinel.
        areaListAdapter.setOnItemClickListener((pos, ischeck) -> areaTemp = ischeck ? areaKeys.get(pos) : "");
        areaListAdapter.setSelect(-1);
        //房间数
        houseTypeListAdapter = new TypeListAdapter2(FxMapFindHouseAct.this, typeValues);
        houseTypeRecy.setLayoutManager(new GridLayoutManager(FxMapFindHouseAct.this, 4, LinearLayoutManager.VERTICAL, false));
        houseTypeRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10, 10, 10, 10);
            }
        });
        houseTypeRecy.setAdapter(houseTypeListAdapter);
        // typeKeys and typeValues both carry the sentinel at index 0, so positions still line up
        // with this grid.
        houseTypeListAdapter.setOnItemClickListener((pos, ischeck) -> houseType = ischeck ? typeKeys.get(pos) : "");
        houseTypeListAdapter.setSelect(-1);
        //房龄
        yearListAdapter = new TypeListAdapter2(FxMapFindHouseAct.this, yearsValues);
        // Years and decoration scroll horizontally in a single row, unlike the other grids.
        yearRecy.setLayoutManager(new LinearLayoutManager(FxMapFindHouseAct.this, LinearLayoutManager.HORIZONTAL, false));
        yearRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10, 0, 20, 10);
            }
        });
        yearRecy.setAdapter(yearListAdapter);
        yearListAdapter.setOnItemClickListener((pos, ischeck) -> yearsTemp = ischeck ? yearsKeys.get(pos) : "");
        yearListAdapter.setSelect(-1);
        //装修
        fitmentListAdapter = new TypeListAdapter2(FxMapFindHouseAct.this, fitmentValues);
        fitmentRecy.setLayoutManager(new LinearLayoutManager(FxMapFindHouseAct.this, LinearLayoutManager.HORIZONTAL, false));
        fitmentRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10, 0, 20, 10);
            }
        });
        fitmentRecy.setAdapter(fitmentListAdapter);
        fitmentListAdapter.setOnItemClickListener((pos, ischeck) -> fitmentTemp = ischeck ? fitmentKeys.get(pos) : "");
        fitmentListAdapter.setSelect(-1);
        //朝向
        faceListAdapter = new TypeListAdapter2(FxMapFindHouseAct.this, faceValues);
        faceRecy.setLayoutManager(new GridLayoutManager(FxMapFindHouseAct.this, 4, LinearLayoutManager.VERTICAL, false));
        faceRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10, 0, 10, 10);
            }
        });
        faceRecy.setAdapter(faceListAdapter);
        faceListAdapter.setOnItemClickListener((pos, ischeck) -> faceTemp = ischeck ? faceKeys.get(pos) : "");
        faceListAdapter.setSelect(-1);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
        conditionAreaDB.setOnClickListener(this);
        conditionTypeDb.setOnClickListener(this);
        sumPriceDb.setOnClickListener(this);
        moreDb.setOnClickListener(this);
        findViewById(R.id.more_yes).setOnClickListener(this);
        findViewById(R.id.more_cancle).setOnClickListener(this);

        // Registered on the cluster manager rather than the map because the map's one status
        // listener is already the cluster manager; it records the camera each time a change
        // finishes.
        mClusterManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            private MapStatus mFrontMapStatus;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                if (mFrontMapStatus == null) {
                    mFrontMapStatus = mapStatus;
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                mCurrentMapStatus = mapStatus;
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });

        // Marker taps are handed to the marker manager, whose return value tells the map whether
        // the tap was consumed.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener () {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return mMarkerManager.onMarkerClick(marker);
            }
        });
        // Shows the cluster size, zooms to fit its members and returns true so the tap is
        // consumed.
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterBaiduItem>() {
            @Override
            public boolean onClusterClick(Cluster<ClusterBaiduItem> cluster) {
                Toast.makeText(FxMapFindHouseAct.this, "聚合图标：" + cluster.getSize(),
                        Toast.LENGTH_SHORT).show();
                FxMapFindHouseAct.this.clusterOnClick(cluster);
                return true;
            }
        });
        // A single house marker only shows its title.
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ClusterBaiduItem>() {
            @Override
            public boolean onClusterItemClick(ClusterBaiduItem clusterBaiduItem) {
                Toast.makeText(FxMapFindHouseAct.this, clusterBaiduItem.getTitle(), Toast.LENGTH_SHORT).show();
                return true;
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request first so no late response touches the map, then clears items
        // and overlays before the map view itself is destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mClusterManager.clearItems();
        mBaiduMap.clear();
        mapView.onDestroy();
        geoCoder.destroy();
        super.onDestroy();
        // The marker icon bitmap is recycled only after the map that drew it has been destroyed.
        if (null != mCLBitmap && !mCLBitmap.isRecycled()) {
            mCLBitmap.recycle();
        }
    }

    @Override
    protected void onPause() {
        // The map view is told about pause and resume as the map library requires.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        // Reloads on every resume, the first one included, using whatever filters are current.
        getDataFromBackstage();
    }

    private static final String HOST = "http://backend.example/api/app/";

    /**
     * Cancels the previous request, shows a progress dialog, empties the map, then requests houses
     * for all current filters and draws the result on the main thread.
     */
    private void getDataFromBackstage() {
        // Disposing the earlier subscription stops its result from arriving, so a slow answer for
        // old filters cannot overwrite a newer one.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        showRequestDialog("");
        // The map is emptied before the request, so a failed or empty response leaves it with no
        // markers.
        clearStatus();
        EsInterf apiService = RetrofitFactoryFX.getRETROFIT(HOST).create(EsInterf.class);
        Observable<FxMapDataAnalysis> fxMapData = apiService.getFxMapData(cityTemp, category, regionTemp, sumPrice, areaTemp,
                roomTemp, houseType, faceTemp, yearsTemp, fitmentTemp, area1, area2,"",all_building);
        fxMapData.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FxMapDataAnalysis>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so the next call or onDestroy can cancel this request.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull FxMapDataAnalysis object) {
                        // Only code "10000" counts as success, anything else shows the server's
                        // message; a success with an empty list changes nothing further, leaving
                        // the already cleared map.
                        if ("10000".equals(object.getCode())) {
                            if (object.getResult().getList().size() > 0) {
                                // The lists are cleared and refilled rather than replaced, keeping
                                // the same list objects the rest of the class uses.
                                if (datas != null) {
                                    datas.clear();
                                }
                                datas.addAll(object.getResult().getList());
                                if (mClusterBaiduItems != null) {
                                    mClusterBaiduItems.clear();
                                }
                                BaiduItemLogic(datas);
                                showDataInMap(object.getResult().getCount());
                            }
                        } else {
                            AbToastUtil.showToast(FxMapFindHouseAct.this, object.getMsg());
                        }
                        // The dialog is hidden here and in onError, since onComplete does nothing.
                        hideRequestDialog();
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
     * Hands the fresh items to the cluster manager, removes other overlays including the geocoded
     * centre marker, restores the last camera and then asks for a re-cluster.
     */
    private void showDataInMap(String data) {
        mClusterManager.clearItems();
        mClusterManager.addItems(mClusterBaiduItems);
        mBaiduMap.clear();
        if (mBaiduMap != null && mCurrentMapStatus != null) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
        }
        if (mClusterManager != null) {
            mClusterManager.cluster();
        }
    }

    //聚合点返回
    private void BaiduItemLogic(List<FxMapDataAnalysis.ResultBean.ListBean> datas) {
        for (FxMapDataAnalysis.ResultBean.ListBean listBean : datas) {
            LatLng latLng = new LatLng(Double.valueOf(listBean.getMap_lat()), Double.valueOf(listBean.getMap_lng()));
            ClusterBaiduItem item = new ClusterBaiduItem(FxMapFindHouseAct.this, latLng);
            item.setId(listBean.getId());
            item.setTitle(listBean.getTitle());
            item.setLBAModel(listBean);
            mClusterBaiduItems.add(item);
        }
    }

    /**
     * Removes overlays, cluster items and the cached item list together so the three stay
     * consistent.
     */
    protected void clearStatus() {
        mBaiduMap.clear();
        mClusterManager.clearItems();
        mClusterBaiduItems.clear();
    }

    /**
     * Builds bounds from every member's position and animates the camera to fit them, so a tapped
     * cluster zooms in on its own houses; an empty cluster leaves the camera alone.
     */
    private void clusterOnClick(Cluster<ClusterBaiduItem> cluster) {
        if (mBaiduMap == null) {
            return;
        }
        // 定义一个LatLngBounds
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (cluster.getItems().size() > 0) {
            for (ClusterBaiduItem p : cluster.getItems()) {
                builder.include(p.getPosition());
            }
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    //地址解析
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // On a null or failed result the toast is shown and mCurrentMapStatus keeps its previous
        // value.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Clears overlays and places the scaled icon on the geocoded city centre.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(geoCodeResult.getLocation())//标点
                .icon(BitmapDescriptorFactory.fromBitmap(mCLBitmap)));
        LocationLevelUtils.returnCurZoom(mDefaultRadius);
        // Stored as well as applied, so later redraws and onMapLoaded return to this centre at
        // zoom 11 until the user moves the map.
        mCurrentMapStatus = new MapStatus.Builder().target(geoCodeResult.getLocation()).zoom(11).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    @Override
    public void onClick(View view) {
        // Each drop-down button toggles: if its panel is open all panels close, otherwise its
        // panel opens and the others close.
        switch (view.getId()) {
            case R.id.top_img_back:
                KeyboardUtils.closeSoftInput(this);
                hideDropLayout();
                finish();
                break;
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
            case R.id.more_yes:
                // The two area inputs are taken as raw text, possibly empty, and sent as area1 and
                // area2 in the reload that follows.
                area1 = area_in1.getText().toString();
                area2 = area_in2.getText().toString();
                hideDropLayout();
                getDataFromBackstage();
                break;
            case R.id.more_cancle:
                // The adapters exist only when configuration was loaded. Cancel clears the five
                // grid filters without reloading or touching the area text, so the next reload
                // uses the cleared values.
                if (areaListAdapter != null) {
                    areaListAdapter.setSelect(-1);
                    houseTypeListAdapter.setSelect(-1);
                    yearListAdapter.setSelect(-1);
                    fitmentListAdapter.setSelect(-1);
                    faceListAdapter.setSelect(-1);
                }

                areaTemp = "";
                houseType = "";
                yearsTemp = "";
                fitmentTemp = "";
                faceTemp = "";
                break;
        }

    }

    /**
     * Opens the panel at pos and closes the rest; e.g. pos 2 checks the price button, shows its
     * panel with a fade-in, and the mask becomes visible.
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
        markView.setVisibility(View.VISIBLE);
    }

    /**
     * Fades children in over 50 ms; the delay of 1 is a fraction of that duration, so child 0
     * starts at 0 ms, child 1 at 50 ms and child 2 at 100 ms.
     */
    private void addListViewAnima(LinearLayout layout) {
        AnimationSet set = new AnimationSet(false);
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(50);
        set.addAnimation(alphaAnimation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 1);
        layout.setLayoutAnimation(controller);
    }

    @Override
    public void onMapLoaded() {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
    }


}
