/*
 * Shows a paged, filterable list of sale listings and opens a listing's detail screen or a map
 * search from it. Intent extras seed the filter strings in initLayoutId, and initViews builds the
 * list adapter and, from AppContant.fxConfigs, the dropdowns and the "more" grids. Each filter
 * choice, search, sort pick or pull gesture writes a string field and sets page, then calls
 * getFXEsBuildingListData, which sends every filter field in one request. A page-1 response
 * replaces listDatas and a later page appends to it. That list is shared with the adapter, so each
 * response ends with notifyDataSetChanged, and onResume reloads page 1 whenever the screen becomes
 * visible.
 */
package com.wf.wofangapp.act.secondhouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.fmhwidght.dropDownMenu.DropdownButton;
import com.fmhwidght.dropDownMenu.DropdownEndAdapter;
import com.fmhwidght.pullTofresh.PullToRefreshBase;
import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.findhouse.FxMapFindHouseSimpleAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.es.TypeListAdapter2;
import com.wf.wofangapp.analysis.esbean.EsBuildingBean107;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.GlideRoundTransform;
import com.wf.wofangapp.widget.BuildingTipsDialog;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.wishare.fmh.util.event.KeyboardUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 楼盘列表页面
 */

public class ESBuildingListAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private EditText searchIn;//搜索框
    private CheckBox sort;//排序
    /**
     * The four header dropdown buttons. Their index in dropBtns is the index that showDropLayout
     * and hideDropLayout use for the matching panel in dropLayouts.
     */
    private DropdownButton conditionAreaDB, conditionTypeDb, sumPriceDb, moreDb;
    private List<DropdownButton> dropBtns;
    private LinearLayout conditionLayout1, conditionLayout2, conditionLayout3, conditionLayout4, sortLayout;
    /**
     * Holds one more entry than dropBtns: index 4 is sortLayout, which the loops over dropBtns
     * never reach, so it is hidden or shown separately.
     */
    private List<LinearLayout> dropLayouts;

    private View markView;//遮罩层
    private TextView topTitle;
    private RelativeLayout searchLayout;
    private ImageView loacat;//定位按钮
    private PullToRefreshListView mPtRefresh;
    private ListView buildingList;
    /**
     * Binds rows straight from listDatas, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    private AllPurposeAdapter<EsBuildingBean107.SourcesBean.DataBean> listAdapter;

    private ListView areaList, typeList, sumPricelist, sortList;
    private DropdownEndAdapter cityAdapter, dropAdapter1, dropAdapter2, sortAdapter;//筛选区域、户型、总价
    private FxConfigsAnalysis.ResultBean configs;//配置信息
    /**
     * Each keys list runs parallel to its values list. A row's display text is at the same index
     * as the key sent to the server, so both lists must be filled in the same order.
     */
    private List<String> cityKeys, cityValues;//城市
    private List<String> typeKeys, typeValues;//类型
    private List<String> sumPriceKeys, sumPriceValues;//总价
    private List<String> sortKeys, sortValues;//排序方式

    private EditText area_in1, area_in2;//更多里面的建筑面积输入框
    private RecyclerView areaRecy, houseTypeRecy, yearRecy, fitmentRecy, faceRecy;//更多里面的
    private TypeListAdapter2 areaListAdapter, houseTypeListAdapter, yearListAdapter, fitmentListAdapter, faceListAdapter;
    private List<String> areaKeys, areaValues;//建筑面积
    private List<String> roomKeys, roomValues;//户型
    private List<String> yearsKeys, yearsValues;//楼龄
    private List<String> fitmentKeys, fitmentValues;//装修
    private List<String> faceKeys, faceValues;//朝向

    private String cityTemp = "";//保存 市
    /**
     * District key taken from cityKeys; an empty string means no district filter.
     */
    private String regionTemp = "";//区域

    /**
     * These filter strings are passed as-is to the list request. Pickers write "" when a choice is
     * cleared, and the intent extras may set them first.
     */
    private String community_id = "";//小区id
    private String houseType = "";//类型
    private String sumPrice = "";//总价
    private String areaTemp = "";//建筑面积
    private String roomTemp = "";//房间个数
    private String faceTemp = "";//朝向
    private String fitmentTemp = "";//装修配置
    private String yearsTemp = "";//楼龄
    private String sortTemp = "";//排序

    /**
     * Page sent with the next request. Filter changes and pull-down set it to 1, pull-up adds one,
     * and a failed later page takes one back.
     */
    private int page = 1;//当前页数
    /**
     * Backs listAdapter. It is cleared only when a page-1 response arrives with data, so rows stay
     * on screen while a new query is loading.
     */
    private List<EsBuildingBean107.SourcesBean.DataBean> listDatas = new ArrayList<>();//楼盘列表数据
    private String cityPid = "";//传过来的城市id
    private String cityName = "";//城市name
    /**
     * Compared with "FxMapFindHouseSimpleAct" in initViews to choose between a fixed title and the
     * search bar.
     */
    private String which = "";

    private LinearLayout dropLayout;
    private String title = "";//接收title

    private BuildingTipsDialog buildingTipsDialog;

    /**
     * Recomputed on each response with data; it ends up true only for page 1. It decides whether
     * the result-count dialog is shown.
     */
    private boolean isFirstLoadData = true;
    private String keyword = "";//搜索关键字
    /**
     * Collects the request subscriptions so onDestroy can cancel any still in flight.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // getStringExtra returns null for an extra that was not put, so any of these fields can
        // become null instead of keeping its "" default. The values then go into the first request
        // as they are.
        if (getIntent() != null) {
            cityPid = getIntent().getStringExtra("cityId");
            community_id = getIntent().getStringExtra("communityId");//小区id
            sumPrice = getIntent().getStringExtra("price");
            roomTemp = getIntent().getStringExtra("roomType");
            areaTemp = getIntent().getStringExtra("area");
            houseType = getIntent().getStringExtra("floor_type");//类型
            yearsTemp = getIntent().getStringExtra("year");
            fitmentTemp = getIntent().getStringExtra("decoration");
            faceTemp = getIntent().getStringExtra("face");
            cityName = getIntent().getStringExtra("cityName");
            which = getIntent().getStringExtra(AppContant.WHICH_ACT);
            title = getIntent().getStringExtra("buildingName");
        }
        return R.layout.es_building_list_act_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // One dialog is built here and reused to flash the total count after each page-1 load.
        buildingTipsDialog = new BuildingTipsDialog(this, R.style.dialogStyle);
        buildingTipsDialog.createDialog();

        searchIn = (EditText) findViewById(R.id.search_edit);
        searchLayout = (RelativeLayout) findViewById(R.id.loct_search_layout);
        topTitle = (TextView) findViewById(R.id.top_title);
        sort = (CheckBox) findViewById(R.id.sort);
        loacat = (ImageView) findViewById(R.id.locate_btn);

        // When opened from the map screen, the page shows the passed building name as a title and
        // hides the search bar and the map button.
        if ("FxMapFindHouseSimpleAct".equals(which)) {
            topTitle.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            loacat.setVisibility(View.GONE);
            topTitle.setText(title);
        } else {
            topTitle.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            loacat.setVisibility(View.VISIBLE);
        }
        dropLayout = (LinearLayout) findViewById(R.id.drop_buttom_layout);
        conditionAreaDB = (DropdownButton) findViewById(R.id.dropbutton1);
        conditionTypeDb = (DropdownButton) findViewById(R.id.dropbutton2);
        sumPriceDb = (DropdownButton) findViewById(R.id.dropbutton3);
        moreDb = (DropdownButton) findViewById(R.id.dropbutton4);
        markView = findViewById(R.id.house_all_view_mask);
        conditionLayout1 = (LinearLayout) findViewById(R.id.select_condition_layout0);
        conditionLayout2 = (LinearLayout) findViewById(R.id.select_condition_layout1);
        conditionLayout3 = (LinearLayout) findViewById(R.id.select_condition_layout2);
        conditionLayout4 = (LinearLayout) findViewById(R.id.select_condition_layout3);
        sortLayout = (LinearLayout) findViewById(R.id.sort_layout);

        areaList = (ListView) findViewById(R.id.select_city);
        typeList = (ListView) findViewById(R.id.house_contidion1);
        sumPricelist = (ListView) findViewById(R.id.house_condition2);
        sortList = (ListView) findViewById(R.id.house_sort);

        areaRecy = (RecyclerView) findViewById(R.id.area_condition);
        houseTypeRecy = (RecyclerView) findViewById(R.id.type_condition);
        yearRecy = (RecyclerView) findViewById(R.id.year_condition);
        fitmentRecy = (RecyclerView) findViewById(R.id.fitment_condition);
        faceRecy = (RecyclerView) findViewById(R.id.orientation_condition);

        area_in1 = (EditText) findViewById(R.id.area_in_1);
        area_in2 = (EditText) findViewById(R.id.area_in_2);

        //PULLTOREFRESH
        mPtRefresh = (PullToRefreshListView) findViewById(R.id.building_pull_to_refresh);
        // BOTH lets the same list take pull-down (reload page 1) and pull-up (next page), handled
        // by onPullDownToRefresh and onPullUpToRefresh.
        mPtRefresh.setMode(PullToRefreshBase.Mode.BOTH);//允许上下都可以刷新
        mPtRefresh.setOnRefreshListener(this); // 刷新监听
        buildingList = mPtRefresh.getRefreshableView();
        buildingList.setDivider(null);

        // Reads from listDatas by position on every bind, so each view is set again for the
        // current row.
        listAdapter = new AllPurposeAdapter<EsBuildingBean107.SourcesBean.DataBean>(this,listDatas,R.layout.es_building_list_item_layout) {

            @Override
            public void bindData(int position, ViewHolder holder) {
                ImageView coverView=(ImageView) holder.findViewById(R.id.es_building_list_item_img);
                TextView titleView=(TextView)holder.findViewById(R.id.es_building_list_item_title);
                TextView priceView=(TextView) holder.findViewById(R.id.es_building_list_item_price);
                TextView priceUnitView=(TextView) holder.findViewById(R.id.es_building_list_price_unit);
                TextView roomTypeView=(TextView)holder.findViewById(R.id.es_building_list_item_room_type);
                TextView roomAreaView=(TextView) holder.findViewById(R.id.es_building_list_item_room_area);
                TextView addressView=(TextView)holder.findViewById(R.id.es_building_list_item_address);
                TextView communityView=(TextView)holder.findViewById(R.id.es_building_list_item_community_name);
                TextView useTimeView=(TextView)holder.findViewById(R.id.house_use_time);
                TextView updateTimeView=(TextView)holder.findViewById(R.id.es_building_list_item_update_time);
                // The unit is reset on every bind because a recycled row may have had it hidden by
                // an earlier row with no price.
                priceUnitView.setText("万");

                if(listDatas.get(position)!=null){
                    EsBuildingBean107.SourcesBean.DataBean dataBean= listDatas.get(position);
                    // The same placeholder image is shown while loading and on a failed load. The
                    // cover gets a small rounded-corner transform.
                    Glide.with(ESBuildingListAct.this).load(dataBean.getCover()).placeholder(R.drawable.ic_bitmenp).error(R.drawable.ic_bitmenp)
                            .transform(new GlideRoundTransform(ESBuildingListAct.this, 3)).into(coverView);
                    titleView.setText(dataBean.getSourceExtraSale().getSource_title());
                    // With no total price, "待定" is shown and the unit is hidden, so the row does
                    // not read as a number in 万.
                    if(!TextUtils.isEmpty(dataBean.getTotal_price())) {
                        priceView.setText(dataBean.getTotal_price());
                        priceUnitView.setVisibility(View.VISIBLE);
                    }else {
                        priceView.setText("待定");
                        priceUnitView.setVisibility(View.INVISIBLE);
                    }
                    // Joins community title and business name with a dash, for example
                    // "Garden-East".
                    communityView.setText(dataBean.getCommunity().getTitle()+"-"+dataBean.getBusiness().getName());
                    // An empty room or hall count is shown as 0. For example, room "3" and hall ""
                    // gives "3房0厅".
                    if("".equals(dataBean.getAgencyHouse().getRoom())){
                        roomTypeView.setText("0"+"房"+dataBean.getAgencyHouse().getHall()+"厅");
                    }else if("".equals(dataBean.getAgencyHouse().getHall())){
                        roomTypeView.setText(dataBean.getAgencyHouse().getRoom()+"房"+"0厅");
                    }else {
                        roomTypeView.setText(dataBean.getAgencyHouse().getRoom()+"房"+dataBean.getAgencyHouse().getHall()+"厅");
                    }
                    // Only the two exact values "满五" and "满二" show a holding-period tag, spelled
                    // out as years; any other value hides the tag.
                    if(dataBean.getTax_date().equals("满五")) {
                        useTimeView.setText("满五年");
                        useTimeView.setVisibility(View.VISIBLE);
                    }else if (dataBean.getTax_date().equals("满二")) {
                        useTimeView.setText("满两年");
                        useTimeView.setVisibility(View.VISIBLE);
                    }else {
                        useTimeView.setVisibility(View.GONE);
                    }
                    // Appends the square-metre sign only when there is an area; otherwise the text
                    // is cleared so a recycled row shows nothing.
                    if(!TextUtils.isEmpty(dataBean.getArch_square())) {
                        roomAreaView.setText(dataBean.getArch_square() + "㎡");
                    }else {
                        roomAreaView.setText("");
                    }

                    addressView.setText(dataBean.getCommunity().getAddress());
                }
            }
        };
        buildingList.setAdapter(listAdapter);

        buildingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ESBuildingListAct.this,FXEsBuildingDetailAct.class);
                intent.putExtra("category","1");
                // The click position is reduced by one before indexing listDatas, so position 1
                // opens the first loaded listing. The detail screen gets the listing id with the
                // same category and city extras.
                intent.putExtra("buildingId",listDatas.get(position-1).getId());
                intent.putExtra("type","sale");
                intent.putExtra("cityId",cityPid);
                intent.putExtra("cityName",cityName);
                startActivity(intent);
            }
        });

        initDropButtom();
    }

    //初始化下拉菜单
    private void initDropButtom() {
        // Button order here must match the layout order below, since showDropLayout(pos) pairs
        // them by index.
        dropBtns=new ArrayList<>();
        dropBtns.add(conditionAreaDB);
        dropBtns.add(conditionTypeDb);
        dropBtns.add(sumPriceDb);
        dropBtns.add(moreDb);

        dropLayouts=new ArrayList<>();
        dropLayouts.add(conditionLayout1);
        dropLayouts.add(conditionLayout2);
        dropLayouts.add(conditionLayout3);
        dropLayouts.add(conditionLayout4);
        dropLayouts.add(sortLayout);

        conditionAreaDB.setText("区域");
        conditionTypeDb.setText("户型");
        sumPriceDb.setText("总价");
        moreDb.setText("更多");

        cityKeys=new ArrayList<>();
        cityValues=new ArrayList<>();
        typeKeys=new ArrayList<>();
        typeValues=new ArrayList<>();
        sumPriceKeys=new ArrayList<>();
        sumPriceValues=new ArrayList<>();
        faceKeys=new ArrayList<>();
        faceValues=new ArrayList<>();
        fitmentKeys=new ArrayList<>();
        fitmentValues=new ArrayList<>();

        areaKeys=new ArrayList<>();
        areaValues=new ArrayList<>();
        roomKeys=new ArrayList<>();
        roomValues=new ArrayList<>();
        yearsKeys=new ArrayList<>();
        yearsValues=new ArrayList<>();
        sortKeys=new ArrayList<>();
        sortValues=new ArrayList<>();

        // With no cached configs, all key and value lists stay empty and no dropdown or grid
        // adapter is created. The panels then have nothing to pick, and the null checks in
        // initEvents and onClick guard the grid adapters.
        if(AppContant.fxConfigs!=null){
            configs=AppContant.fxConfigs.getResult();//配置信息
            //城市
            cityKeys.add(0,"");
            cityValues.add(0,"不限");
            List<FxConfigsAnalysis.ResultBean.FxCitysBean> list=configs.getFxCitys();
            // Only districts of the city whose id equals cityPid are added. If no city matches,
            // the district list holds just the "不限" row.
            for (int i=0;i<list.size();i++){
                if(list.get(i).getId().equals(cityPid)){
                    for (int j=0;j<list.get(i).getCountys().size();j++){
                        cityKeys.add(list.get(i).getCountys().get(j).getId());
                        cityValues.add(list.get(i).getCountys().get(j).getName());
                    }
                }
            }
            //类型
            typeKeys.add(0,"");
            typeValues.add(0,"不限");
            typeKeys.addAll(configs.getKeyfloorType());
            typeValues.addAll(configs.getValuefloorType());
            //总价
            sumPriceKeys.add(0,"");
            sumPriceValues.add(0,"不限");
            sumPriceKeys.addAll(configs.getKeypriceS());
            sumPriceValues.addAll(configs.getValuepriceS());
            //建筑面积
            areaKeys.addAll(configs.getKeyarea());
            areaValues.addAll(configs.getValuearea());
            //户型
            roomKeys.add(0,"");
            roomValues.add(0,"不限");
            roomKeys.addAll(configs.getKeyroom());
            roomValues.addAll(configs.getValueroom());

            //朝向
            faceKeys.addAll(configs.getKeyface());
            faceValues.addAll(configs.getValueface());
            //装修
            fitmentKeys.addAll(configs.getKeydecoration());
            fitmentValues.addAll(configs.getValuedecoration());
            //楼龄
            yearsKeys.addAll(configs.getKeyyear());
            yearsValues.addAll(configs.getValueyear());
            //排序
            sortKeys.addAll(configs.getKeySourceOrder());
            sortValues.addAll(configs.getValueSourceOrder());

            //筛选城市
            cityAdapter=new DropdownEndAdapter(this,cityValues);
            areaList.setAdapter(cityAdapter);
            areaList.setDivider(null);
            cityAdapter.notifyDataSetChanged();
            areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    cityAdapter.setCurItem(position);
                    cityAdapter.notifyDataSetChanged();
                    if(position==0){
                        conditionAreaDB.setText("区域");
                    }else {
                        conditionAreaDB.setText(cityValues.get(position));
                    }
                    regionTemp=cityKeys.get(position);
                    page = 1;
                    getFXEsBuildingListData();
                    hideDropLayout();
                }
            });
            //户型
            dropAdapter1=new DropdownEndAdapter(this,roomValues);
            typeList.setAdapter(dropAdapter1);
            typeList.setDivider(null);
            dropAdapter1.notifyDataSetChanged();
            typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dropAdapter1.setCurItem(position);
                    dropAdapter1.notifyDataSetChanged();
                    if(position==0){
                        conditionTypeDb.setText("户型");
                    }else {
                        conditionTypeDb.setText(roomValues.get(position));
                    }
                    roomTemp=roomKeys.get(position);
                    page = 1;
                    getFXEsBuildingListData();
                    hideDropLayout();
                }
            });
            //总价
            dropAdapter2=new DropdownEndAdapter(this,sumPriceValues);
            sumPricelist.setAdapter(dropAdapter2);
            sumPricelist.setDivider(null);
            dropAdapter2.notifyDataSetChanged();
            sumPricelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dropAdapter2.setCurItem(position);
                    dropAdapter2.notifyDataSetChanged();
                    if(position==0){
                        sumPriceDb.setText("总价");
                    }else {
                        sumPriceDb.setText(sumPriceValues.get(position));
                    }
                    // The total-price key for the picked row is sent as sumPrice; row 0 sends "".
                    sumPrice=sumPriceKeys.get(position);
                    page = 1;
                    getFXEsBuildingListData();
                    hideDropLayout();
                }
            });
            //排序
            sortAdapter=new DropdownEndAdapter(this,sortValues);
            sortList.setAdapter(sortAdapter);
            sortList.setDivider(null);
            sortAdapter.notifyDataSetChanged();
            sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sortAdapter.setCurItem(position);
                    sortAdapter.notifyDataSetChanged();
                    if(position==0){
                        sort.setText("");
                    }else {
                        sort.setText("");
                    }
                    sortTemp=sortKeys.get(position);
                    page = 1;
                    getFXEsBuildingListData();
                    hideDropLayout();
                    // Unchecking the sort box runs its change listener, which hides sortLayout and
                    // the mask again after hideDropLayout.
                    sort.setChecked(false);
                }
            });
            //更多条件选择
            moreCondition();
        }
    }

    //初始化搜索，列表的数据（包括：城市，户型、总价、搜索、排序）
    private void getFXEsBuildingListData() {
        // The loading dialog is closed in onNext and onError, so every path that ends the request
        // hides it.
        showRequestDialog("正在加载...");
        // Sends page, keyword and every filter field in a fixed order. Fields never set reach the
        // request as "" or, from a missing extra, null.
        RetrofitFactoryFX.getMyRetrofit("http://houtai.example/web/app/").create(EsInterf.class).getFxBuildingList(
                "1","25",String.valueOf(page),keyword,regionTemp,houseType,cityPid,community_id,
                sumPrice,areaTemp,roomTemp,faceTemp,yearsTemp,fitmentTemp,sortTemp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EsBuildingBean107>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Adding each subscription lets onDestroy cancel a request whose result
                        // would otherwise arrive after the screen is gone.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull EsBuildingBean107 bean) {
                        if (bean.getSources() != null) {
                            if (bean.getSources().getData() != null) {
                                // A response for page 1 clears the old rows before appending and
                                // marks it a first load. A later page keeps the rows and skips the
                                // count dialog.
                                isFirstLoadData=false;
                                if (listDatas != null && (page == 1)) {
                                    listDatas.clear();
                                    isFirstLoadData=true;
                                }
                                if(isFirstLoadData){//第一次加载数据
                                    // The pagination total, or "0" when it is empty, is shown with
                                    // the word "楼盘".
                                    if(!TextUtils.isEmpty(bean.getSources().getMeta().getPagination().getTotal())){
                                        buildingTipsDialog.setTitle(bean.getSources().getMeta().getPagination().getTotal(),"楼盘");
                                    }else {
                                        buildingTipsDialog.setTitle("0","楼盘");
                                    }
                                    buildingTipsDialog.show();
                                    // Dismisses the count dialog after 1000 ms on the main thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            buildingTipsDialog.dismiss();
                                        }
                                    },1000);
                                }
                                // An empty later page only shows a "no more data" toast. An empty
                                // page 1 shows a "no match" toast and leaves the list cleared.
                                // Otherwise the rows are appended.
                                if (bean.getSources().getData().size() == 0 && page != 1) {
                                    AbToastUtil.showToast(ESBuildingListAct.this, "亲~ 已经没有更多数据了！");
                                } else if (bean.getSources().getData().size() == 0 && page == 1) {
                                    AbToastUtil.showToast(ESBuildingListAct.this, "亲~ 很抱歉，暂无匹配楼盘！");
                                } else {
                                    listDatas.addAll(bean.getSources().getData());
                                }
                            }
                        } else {
                            AbToastUtil.showToast(ESBuildingListAct.this, "未匹配到楼盘！");
                        }
                        // Runs on every response, including one with null sources, so the pull
                        // spinner and loading dialog always stop.
                        listAdapter.notifyDataSetChanged();
                        mPtRefresh.onRefreshComplete();
                        hideRequestDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.d("error>>>>>>"+e.getMessage());
                        // On failure the current rows are kept; only the spinner and loading
                        // dialog are closed. A failed load-more rolls page back, so the next
                        // pull-up asks for the same page again.
                        if (page > 1) {
                            page--;
                        }
                        mPtRefresh.onRefreshComplete();
                        hideRequestDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void hideDropLayout() {
        // Unchecks all four buttons and hides their panels. sortLayout sits past the loop's range
        // and the mask lies outside both lists, so each is hidden separately.
        for (int i=0;i<dropBtns.size();i++){
            dropBtns.get(i).setChecked(false);
            dropLayouts.get(i).setVisibility(View.GONE);
        }
        sortLayout.setVisibility(View.GONE);
        markView.setVisibility(View.GONE);
    }

    private void moreCondition(){

        // The "more" grids only record a choice in a filter field; the list reloads when the
        // confirm button is pressed.
        areaListAdapter=new TypeListAdapter2(this,areaValues);
        // Area choices are laid out three per row; the type, fitment and orientation grids use
        // four.
        areaRecy.setLayoutManager(new GridLayoutManager(this,3,LinearLayoutManager.VERTICAL, false));
        areaRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Item offsets are raw pixels, so the spacing does not scale with screen density.
                outRect.set(10,10,0,5);
            }
        });
        areaRecy.setAdapter(areaListAdapter);
        areaListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int pos,boolean isSlect) {
                // The adapter reports whether the tapped item is now selected. Selected stores the
                // key at the same index, and deselected clears the filter.
                if(isSlect) {
                    areaTemp = areaKeys.get(pos);
                }else {
                    areaTemp = "";
                }
            }
        });

        // This grid writes houseType, the floor-type filter, from typeKeys.
        houseTypeListAdapter=new TypeListAdapter2(this,typeValues);
        houseTypeRecy.setLayoutManager(new GridLayoutManager(this,4,LinearLayoutManager.VERTICAL, false));
        houseTypeRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10,10,10,10);
            }
        });
        houseTypeRecy.setAdapter(houseTypeListAdapter);
        houseTypeListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int pos,boolean isSlect) {
                if(isSlect) {
                    houseType = typeKeys.get(pos);
                }else {
                    houseType = "";
                }
            }
        });

        yearListAdapter=new TypeListAdapter2(this,yearsValues);
        // Building-age choices scroll in a single horizontal row instead of a grid.
        yearRecy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
        yearRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10,0,20,10);
            }
        });
        yearRecy.setAdapter(yearListAdapter);
        yearListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int pos,boolean isSlect) {
                if(isSlect) {
                    yearsTemp = yearsKeys.get(pos);
                }else {
                    yearsTemp = "";
                }
            }
        });

        fitmentListAdapter=new TypeListAdapter2(this,fitmentValues);
        fitmentRecy.setLayoutManager(new GridLayoutManager(this,4,LinearLayoutManager.VERTICAL, false));
        fitmentRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10,0,20,10);
            }
        });
        fitmentRecy.setAdapter(fitmentListAdapter);
        fitmentListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int pos,boolean isSlect) {
                if(isSlect) {
                    fitmentTemp = fitmentKeys.get(pos);
                }else {
                    fitmentTemp = "";
                }
            }
        });

        faceListAdapter=new TypeListAdapter2(this,faceValues);
        faceRecy.setLayoutManager(new GridLayoutManager(this,4,LinearLayoutManager.VERTICAL, false));
        faceRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10,0,10,10);
            }
        });
        faceRecy.setAdapter(faceListAdapter);
        faceListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int pos,boolean isSlect) {
                if(isSlect) {
                    faceTemp = faceKeys.get(pos);
                }else {
                    faceTemp = "";
                }
            }
        });
    }


    @Override
    protected void initEvents() {
        // Back, the four dropdown buttons and the panel's confirm and cancel buttons all go to
        // onClick, which switches on the view id.
        findViewById(R.id.top_img_back).setOnClickListener(this);//返回按钮

        searchIn.setOnClickListener(new View.OnClickListener() {//搜索输入框
            @Override
            public void onClick(View v) {
                searchIn.setCursorVisible(true); // 再次点击显示光标
            }
        });
        // On the keyboard's search action, this hides the keyboard, stores the trimmed text as
        // keyword and reloads from page 1.
        searchIn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    //调用方法去搜索
                    keyword=searchIn.getText().toString().trim();
                    page = 1;
                    getFXEsBuildingListData();
                }
                // Returning true for every action consumes it, including actions other than
                // search.
                return true;
            }
        });

        conditionAreaDB.setOnClickListener(this);//区域
        conditionTypeDb.setOnClickListener(this);//户型
        sumPriceDb.setOnClickListener(this);//总价
        moreDb.setOnClickListener(this);//更多
        // Checking the sort box closes any open dropdown panel first, so only one panel and the
        // mask are shown at a time.
        sort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//排序
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    hideDropLayout();
                    sortLayout.setVisibility(View.VISIBLE);
                    markView.setVisibility(View.VISIBLE);
                }else {
                    sortLayout.setVisibility(View.GONE);
                    markView.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.more_yes).setOnClickListener(this);//更多里面的确定
        findViewById(R.id.more_cancle).setOnClickListener(this);//更多里面的取消

        // Focusing a typed-area box passes -1 to the area grid's setSelect, the same call Cancel
        // uses to reset the grids.
        area_in1.setOnFocusChangeListener(new View.OnFocusChangeListener() {//建筑面积editext
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (areaListAdapter != null) {
                    areaListAdapter.setSelect(-1);
                }
            }
        });
        area_in2.setOnFocusChangeListener(new View.OnFocusChangeListener() {//建筑面积editext
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (areaListAdapter != null) {
                    areaListAdapter.setSelect(-1);
                }
            }
        });
        // throttleFirst keeps only the first tap in each one-second window, so a double tap opens
        // the map screen once.
        RxView.clicks(loacat)//地图定位按钮
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        Intent intent=new Intent(ESBuildingListAct.this,FxMapFindHouseSimpleAct.class);
                        intent.putExtra("cityId",cityPid);
                        intent.putExtra("cityName",cityName);
                        intent.putExtra("category","1");
                        startActivity(intent);
                    }
                });

        // Tapping the dim mask closes every panel, including the sort panel by unchecking its box.
        markView.setOnClickListener(new View.OnClickListener() {//遮罩层
            @Override
            public void onClick(View v) {
                hideDropLayout();
                sort.setChecked(false);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Clearing the disposables cancels a pending list request. The count dialog is dismissed
        // so it is not left showing, and the keyboard is closed.
        super.onDestroy();
        disposables.clear();
        if(buildingTipsDialog!=null&&buildingTipsDialog.isShowing()){
            buildingTipsDialog.dismiss();
        }
        KeyboardUtils.closeSoftInput(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including the first start and returns from the
        // detail or map screens, from page 1 with whatever filters are current.
        page = 1;
        getFXEsBuildingListData();
        // Closes any dropdown left open when the screen was last left.
        hideDropLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_img_back:
                KeyboardUtils.closeSoftInput(this);
                hideDropLayout();
                finish();
                break;
            case R.id.dropbutton1:
                // Each header button toggles: if its panel is already open it closes all panels,
                // otherwise it opens only its own.
                if(conditionAreaDB.getChecked()){
                    hideDropLayout();
                }else {
                    showDropLayout(0);
                }
                break;
            case R.id.dropbutton2:
                if(conditionTypeDb.getChecked()){
                    hideDropLayout();
                }else {
                    showDropLayout(1);
                }
                break;
            case R.id.dropbutton3:
                if(sumPriceDb.getChecked()){
                    hideDropLayout();
                }else {
                    showDropLayout(2);
                }
                break;
            case R.id.dropbutton4:
                if(moreDb.getChecked()){
                    hideDropLayout();
                }else {
                    showDropLayout(3);
                }
                break;
            // Cancel only resets the "more" selections and their query values; it neither closes
            // the panel nor reloads the list. roomTemp is cleared here too, and the 户型 dropdown
            // is reset to match.
            case R.id.more_cancle:
                KeyboardUtils.closeSoftInput(this);
                if (areaListAdapter != null) {
                    areaListAdapter.setSelect(-1);
                    houseTypeListAdapter.setSelect(-1);
                    yearListAdapter.setSelect(-1);
                    fitmentListAdapter.setSelect(-1);
                    faceListAdapter.setSelect(-1);
                    // Row 0 of the room dropdown is its "不限" row, matching the cleared roomTemp.
                    dropAdapter1.setCurItem(0);
                    dropAdapter1.notifyDataSetChanged();
                }
                area_in1.setText("");area_in2.setText("");
                areaTemp = "";//建筑面积
                roomTemp = "";//房间个数
                conditionTypeDb.setText("户型");
                houseType="";//类型
                yearsTemp = "";//楼龄
                fitmentTemp = "";//装修配置
                faceTemp = "";//朝向
                break;
            case R.id.more_yes:
                // A typed range is used only when both boxes are filled, and it overrides any grid
                // pick. For example, 50 and 90 send areaTemp "50_90".
                if(!TextUtils.isEmpty(area_in1.getText().toString())&&!TextUtils.isEmpty(area_in2.getText().toString())){
                    areaTemp=area_in1.getText().toString()+"_"+area_in2.getText().toString();
                }
                // Closes the panel, then reloads page 1 with all the filters now stored.
                hideDropLayout();
                page = 1;
                getFXEsBuildingListData();
                break;
            default:
                break;
        }
    }

    //显示下拉列表
    private void showDropLayout(int pos) {
        // The chosen button is checked and its panel faded in, while the other three are unchecked
        // and hidden.
        for (int i=0;i<dropBtns.size();i++){
            if(i==pos){
                dropBtns.get(i).setChecked(true);
                dropLayouts.get(i).setVisibility(View.VISIBLE);
                addListViewAnima(dropLayouts.get(i));
            }else {
                dropBtns.get(i).setChecked(false);
                dropLayouts.get(i).setVisibility(View.GONE);
            }
        }
        // Unchecking sort runs its listener and hides sortLayout. The mask is then made visible
        // again for the dropdown panel.
        sort.setChecked(false);
        markView.setVisibility(View.VISIBLE);
    }

    //下拉布局渐显动画
    private void addListViewAnima(LinearLayout layout) {
        // 动画集合
        AnimationSet set = new AnimationSet(false);
        // 渐变
        Animation animation = new AlphaAnimation(0, 1);
        // Each child of the panel fades from transparent to opaque over 50 ms.
        animation.setDuration(50);
        set.addAnimation(animation);
        // A delay of 1 means each child starts one full animation length after the previous one,
        // so the third child begins at 100 ms.
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 1);
        layout.setLayoutAnimation(controller);
    }

    //刷新回调
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 1, so the next response replaces the rows.
        page = 1;
        getFXEsBuildingListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the next page. onError takes the increment back, and an empty page only
        // shows a toast.
        page++;
        getFXEsBuildingListData();
    }
}
