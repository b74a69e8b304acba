/*
 * Shows a paged, filterable list of rental listings inside a pull-to-refresh list. Each filter
 * (area dropdown, room dropdown, rent dropdown, sort panel, "more" panel, keyword box) only writes
 * a string field, and getFXEsBuildingListData sends all of those fields together with page in one
 * request. A response either replaces listDatas (page 1) or appends to it. Filter option keys and
 * labels come from AppContant.fxConfigs, and preset filter values come from intent extras. Data is
 * reloaded on every onResume, on pull-down (page reset to 1), on pull-up (page incremented) and
 * after each dropdown choice or search.
 */
package com.wf.wofangapp.act.rent;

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
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;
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
 *
 *    租房-楼盘列表
 * */
public class RentBuildingListAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * The four dropdown buttons. The index of each button in dropBtns pairs it with the panel at
     * the same index in dropLayouts, and showDropLayout and hideDropLayout rely on that pairing.
     */
    private DropdownButton conditionAreaDB,conditionTypeDb,sumPriceDb,moreDb;
    private ListView areaList,typeList,sumPricelist,sortList;
    /**
     * conditionLayout1 to conditionLayout4 are the panels of the four buttons. sortLayout is the
     * sort panel. It is added to dropLayouts as a fifth entry that has no matching button.
     */
    private LinearLayout dropLayout,conditionLayout1,conditionLayout2,
                         conditionLayout3,conditionLayout4,sortLayout;
    private RelativeLayout searchLayout;
    private ImageView loacat;
    private View markView;
    /**
     * Parallel key/value lists. A values list holds the labels shown to the user, and the keys
     * list holds, at the same index, the parameter sent to the server. Several of them get a
     * leading "" key with a "不限" label, so choosing position 0 clears that filter.
     */
    private List<String> areaValues,roomValues,yearsValues,fitmentValues,
            faceValues,areaKeys,roomKeys,yearsKeys,fitmentKeys,
            faceKeys,cityKeys,cityValues,typeValues, typeKeys,sumPriceKeys,sumPriceValues,sortValues,sortKeys;
    private List<DropdownButton> dropBtns;
    private List<LinearLayout> dropLayouts;
    /**
     * Adapters of the "more" panel grids. Each one reports a check or uncheck to a callback that
     * writes exactly one filter field.
     */
    private TypeListAdapter2 areaListAdapter,houseTypeListAdapter,yearListAdapter,fitmentListAdapter,faceListAdapter;
    private CheckBox sort;
    private RecyclerView areaRecy,houseTypeRecy,yearRecy,fitmentRecy,faceRecy;
    private EditText area_in1,area_in2,searchIn;
    private DropdownEndAdapter dropAdapter1,dropAdapter2,sortAdapter,cityAdapter;
    private PullToRefreshListView mPtRefresh;
    private ListView buildingList;
    /**
     * Snapshot of AppContant.fxConfigs. It is assigned only when that global is non-null.
     */
    private FxConfigsAnalysis.ResultBean configs;
    private AllPurposeAdapter<EsBuildingBean107.SourcesBean.DataBean> listAdapter;
    /**
     * These fields hold the filter keys last chosen, and every request sends all of them. An empty
     * string means no restriction. Fields filled from intent extras in initLayoutId are null when
     * the extra is absent, because getStringExtra returns null for a missing key.
     */
    private String cityTemp ="";
    /**
     * County id chosen in the area dropdown. It starts empty, so the first request has no county
     * restriction.
     */
    private String regionTemp ="";
    private String community_id ="";
    private String houseType ="";
    private String sumPrice ="";
    private String areaTemp ="";
    private String roomTemp="";
    private String faceTemp="";
    private String fitmentTemp="";
    private String yearsTemp="";
    private String sortTemp="";
    /**
     * One-based page number. Pull-down sets it to 1, pull-up increments it, and a response for
     * page 1 clears the list before rows are added.
     */
    private int page = 1;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Backing list of listAdapter. It is mutated in place and never replaced, so the adapter
     * always sees the current rows after notifyDataSetChanged.
     */
    private List<EsBuildingBean107.SourcesBean.DataBean> listDatas = new ArrayList<>();
    private String cityPid = "";
    private String cityName ="";
    private BuildingTipsDialog buildingTipsDialog;
    /**
     * Entry marker read from the AppContant.WHICH_ACT extra. The value "FxMapFindHouseSimpleAct"
     * switches the header to a plain title with no search box or locate button.
     */
    private String which = "";
    private String title = "";
    private TextView topTitle;
    /**
     * Recomputed on every response. It ends up true only when the response is for page 1, and it
     * decides whether the listing-count dialog appears.
     */
    private boolean isFirstLoadData = true;
    /**
     * Trimmed text of the search box. It is updated only when the keyboard search action fires, so
     * typing alone does not change the request.
     */
    private String keyword = "";


    /**
     * Copies the launch extras into the filter fields and returns the layout resource id.
     * getFXEsBuildingListData reads these fields directly, so the extras become the filters of the
     * first request. cityPid also decides which city's counties fill the area dropdown.
     */
    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        if (getIntent() != null) {
            cityPid = getIntent().getStringExtra("cityId");
            community_id = getIntent().getStringExtra("communityId");
            sumPrice = getIntent().getStringExtra("price");
            roomTemp = getIntent().getStringExtra("roomType");
            areaTemp = getIntent().getStringExtra("area");
            houseType = getIntent().getStringExtra("floor_type");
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
    protected void initViews() {

        // One dialog is built here and reused by every first-page response, which only resets its
        // title before showing it.
        buildingTipsDialog = new BuildingTipsDialog(this,R.style.dialogStyle);
        buildingTipsDialog.createDialog();

        searchIn = findViewById(R.id.search_edit);
        searchLayout = findViewById(R.id.loct_search_layout);
        topTitle = findViewById(R.id.top_title);
        loacat = findViewById(R.id.locate_btn);
        // When the screen is opened from the map screen, the building name is shown as the title,
        // and the search box and locate button are hidden. Any other value of which, including
        // null, gets the search header.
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

        sort = findViewById(R.id.sort);
        dropLayout = findViewById(R.id.drop_buttom_layout);
        conditionAreaDB = findViewById(R.id.dropbutton1);
        conditionTypeDb = findViewById(R.id.dropbutton2);
        sumPriceDb = findViewById(R.id.dropbutton3);
        moreDb = findViewById(R.id.dropbutton4);
        markView = findViewById(R.id.house_all_view_mask);
        conditionLayout1 = findViewById(R.id.select_condition_layout0);
        conditionLayout2 = findViewById(R.id.select_condition_layout1);
        conditionLayout3 = findViewById(R.id.select_condition_layout2);
        conditionLayout4 = findViewById(R.id.select_condition_layout3);
        sortLayout = findViewById(R.id.sort_layout);

        areaList = findViewById(R.id.select_city);
        typeList = findViewById(R.id.house_contidion1);
        sumPricelist = findViewById(R.id.house_condition2);
        sortList = findViewById(R.id.house_sort);

        areaRecy = findViewById(R.id.area_condition);
        houseTypeRecy = findViewById(R.id.type_condition);
        yearRecy = findViewById(R.id.year_condition);
        fitmentRecy = findViewById(R.id.fitment_condition);
        faceRecy = findViewById(R.id.orientation_condition);
        area_in1 = findViewById(R.id.area_in_1);
        area_in2 = findViewById(R.id.area_in_2);

        mPtRefresh = findViewById(R.id.building_pull_to_refresh);

        // Mode.BOTH enables both pull directions, which arrive in onPullDownToRefresh and
        // onPullUpToRefresh.
        mPtRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mPtRefresh.setOnRefreshListener(this);
        buildingList = mPtRefresh.getRefreshableView();
        buildingList.setDivider(null);
        // Binds one row from listDatas at the given position. The unit, visibility and view-count
        // settings are applied before the null check, so they hold for every row.
        listAdapter = new AllPurposeAdapter<EsBuildingBean107.SourcesBean.DataBean>(RentBuildingListAct.this, listDatas, R.layout.rent_building_list_item_layout) {
            @Override
            public void bindData(int position, ViewHolder holder) {
                ImageView buildingImg = (ImageView) holder.findViewById(R.id.es_building_list_item_img);
                TextView buildingName = (TextView) holder.findViewById(R.id.es_building_list_item_title);
                TextView buildingPrice = (TextView) holder.findViewById(R.id.es_building_list_item_price);
                TextView unit = (TextView) holder.findViewById(R.id.es_building_list_price_unit);
                TextView buildingApartType = (TextView) holder.findViewById(R.id.es_building_list_item_room_type);
                TextView buildingArea = (TextView) holder.findViewById(R.id.es_building_list_item_room_area);
                TextView buildingAddress = (TextView) holder.findViewById(R.id.es_building_list_item_address);
                TextView buildingCommunity = (TextView) holder.findViewById(R.id.es_building_list_item_community_name);
                TextView buildingUpdateTime = (TextView) holder.findViewById(R.id.es_building_list_item_update_time);
                TextView buildingUseTime = (TextView) holder.findViewById(R.id.house_use_time);
                // The use-time field is always hidden in this list, and the eye icon and view
                // count are always shown.
                buildingUseTime.setVisibility(View.GONE);
                ImageView eyeImg = (ImageView) holder.findViewById(R.id.eye_img);
                TextView seeCount = (TextView) holder.findViewById(R.id.see_count);

                eyeImg.setVisibility(View.VISIBLE);
                seeCount.setVisibility(View.VISIBLE);
                unit.setText("元/月");

                // A null entry skips all data binding, so such a row shows only the fixed labels
                // set above.
                if (listDatas.get(position) != null) {
                    EsBuildingBean107.SourcesBean.DataBean dataBean = listDatas.get(position);

                    Glide.with(RentBuildingListAct.this).load(dataBean.getCover())
                            .placeholder(R.drawable.ic_bitmenp)
                            .error(R.drawable.ic_bitmenp)
                            .transform(new GlideRoundTransform(RentBuildingListAct.this, 3))
                            .into(buildingImg);
                    buildingName.setText(dataBean.getSourceExtraLease().getSource_title());

                    // An empty total price shows "待定" and hides the unit with INVISIBLE, so the
                    // unit keeps its space and the row layout does not shift.
                    if (!TextUtils.isEmpty(dataBean.getTotal_price())) {
                        buildingPrice.setText(dataBean.getTotal_price());
                        unit.setVisibility(View.VISIBLE);
                    } else {
                        buildingPrice.setText("待定");
                        unit.setVisibility(View.INVISIBLE);
                    }

                    // Joins the community title and the business name with a hyphen, for example
                    // "A" and "B" give "A-B".
                    buildingCommunity.setText(dataBean.getCommunity().getTitle() + "-" + dataBean.getBusiness().getName());
                    // An empty room or hall count is printed as 0. For example, room "" with hall
                    // "1" gives "0房1厅", and room "2" with hall "" gives "2房0厅". Only the first
                    // empty side found is replaced.
                    if ("".equals(dataBean.getAgencyHouse().getRoom())) {
                        buildingApartType.setText("0房" + dataBean.getAgencyHouse().getHall() + "厅");
                    } else if ("".equals(dataBean.getAgencyHouse().getHall())) {
                        buildingApartType.setText(dataBean.getAgencyHouse().getRoom() + "房" + "0厅");
                    } else {
                        buildingApartType.setText(dataBean.getAgencyHouse().getRoom() + "房" + dataBean.getAgencyHouse().getHall() +"厅");
                    }
                    buildingArea.setText(dataBean.getArch_square() + "㎡");
                    buildingAddress.setText(dataBean.getCommunity().getAddress());
                    // Both the view-count label and the click-count label are built from getViews,
                    // and each shows 0 when it is empty.
                    if (dataBean.getViews().equals("")) {
                        seeCount.setText("0次");
                    } else {
                        seeCount.setText(dataBean.getViews() + "次");
                    }
                    if("".equals(dataBean.getViews())){
                        buildingUpdateTime.setText("点击0次");
                    }else {
                        buildingUpdateTime.setText("点击" + dataBean.getViews()+"次");
                    }

                }
            }
        };
        buildingList.setAdapter(listAdapter);
        buildingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detail = new Intent(RentBuildingListAct.this, FXEsBuildingDetailAct.class);
                // The detail screen receives category "2", type "rent" and the current city along
                // with the listing id.
                detail.putExtra("category", "2");
                // The clicked position is shifted down by one before indexing listDatas. For
                // example, list position 1 opens listDatas index 0.
                detail.putExtra("buildingId", listDatas.get(position -1).getId());
                detail.putExtra("type","rent");
                detail.putExtra("cityName", cityName);
                detail.putExtra("cityId", cityPid);
                startActivity(detail);
            }
        });
        initDropButtom();
    }

    /**
     * Builds the button/panel pairing lists, fills every key/value list from configs, and wires
     * the three dropdown lists, the sort list and the more panel. When AppContant.fxConfigs is
     * null, all key/value lists stay empty, no list adapters or listeners are installed,
     * moreCondition is not called, and the more-panel adapters stay null.
     */
    private void initDropButtom() {

        dropBtns = new ArrayList<>();
        dropBtns.add(conditionAreaDB);
        dropBtns.add(conditionTypeDb);
        dropBtns.add(sumPriceDb);
        dropBtns.add(moreDb);

        // dropLayouts has five entries but dropBtns has four. Loops bounded by dropBtns.size()
        // therefore never reach sortLayout, which is handled separately.
        dropLayouts = new ArrayList<>();
        dropLayouts.add(conditionLayout1);
        dropLayouts.add(conditionLayout2);
        dropLayouts.add(conditionLayout3);
        dropLayouts.add(conditionLayout4);
        dropLayouts.add(sortLayout);

        conditionAreaDB.setText("区域");
        conditionTypeDb.setText("户型");
        sumPriceDb.setText("租金");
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
        sortKeys = new ArrayList<>();
        sortValues = new ArrayList<>();

        if (AppContant.fxConfigs != null) {

            configs = AppContant.fxConfigs.getResult();

            // The "" key at index 0 lets position 0 of the area dropdown clear regionTemp.
            cityKeys.add(0, "");
            cityValues.add(0, "不限");
            List<FxConfigsAnalysis.ResultBean.FxCitysBean> cityList = configs.getFxCitys();
            // Only the counties of the city whose id equals cityPid are added. If no city matches,
            // including when cityPid is null, the area dropdown contains only "不限".
            for (int i = 0; i < cityList.size(); i++) {
                if (cityList.get(i).getId().equals(cityPid)) {
                    for (int j = 0; j < cityList.get(i).getCountys().size(); j++) {
                        cityKeys.add(cityList.get(i).getCountys().get(j).getId());
                        cityValues.add(cityList.get(i).getCountys().get(j).getName());
                    }
                }
            }

            // typeKeys and typeValues feed the more panel's houseTypeRecy grid and write
            // houseType. The "户型" dropdown instead uses roomKeys and roomValues.
            typeKeys.add(0, "");
            typeValues.add(0, "不限");
            typeKeys.addAll(configs.getKeyfloorType());
            typeValues.addAll(configs.getValuefloorType());

            sumPriceKeys.add(0, "");
            sumPriceValues.add(0, "不限");
            sumPriceKeys.addAll(configs.getKeypriceL());
            sumPriceValues.addAll(configs.getValuepriceL());

            // The area, face, fitment, year and sort lists get no "不限" entry. In the grids, a
            // filter is cleared by unchecking its item. In the sort list, position 0 is the first
            // order key from configs.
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

            sortKeys.addAll(configs.getKeySourceOrder());
            sortValues.addAll(configs.getValueSourceOrder());

            cityAdapter = new DropdownEndAdapter(this, cityValues);
            areaList.setAdapter(cityAdapter);
            areaList.setDivider(null);
            cityAdapter.notifyDataSetChanged();
            areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // setCurItem marks the chosen row so it is highlighted the next time the panel
                    // opens.
                    cityAdapter.setCurItem(position);
                    cityAdapter.notifyDataSetChanged();
                    // Position 0 is "不限", so the button falls back to its default label instead of
                    // showing "不限".
                    if (position == 0) {
                        conditionAreaDB.setText("区域");
                    } else {
                        conditionAreaDB.setText(cityValues.get(position));
                    }
                    // The county key must be stored before the request because
                    // getFXEsBuildingListData reads regionTemp. The panel is closed afterwards.
                    regionTemp = cityKeys.get(position);
                    page = 1;
                    getFXEsBuildingListData();
                    hideDropLayout();
                }
            });

            // The "户型" dropdown shows room counts and writes roomTemp. The same "不限" at position 0
            // clears it.
            dropAdapter1 = new DropdownEndAdapter(this, roomValues);
            typeList.setAdapter(dropAdapter1);
            typeList.setDivider(null);
            dropAdapter1.notifyDataSetChanged();
            typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dropAdapter1.setCurItem(position);
                    dropAdapter1.notifyDataSetChanged();
                    if (position == 0) {
                        conditionTypeDb.setText("户型");
                    } else {
                        conditionTypeDb.setText(roomValues.get(position));
                    }
                    roomTemp = roomKeys.get(position);
                    page = 1;
                    getFXEsBuildingListData();
                    hideDropLayout();

                }
            });

            // The rent dropdown writes its key into sumPrice, which the request sends as the price
            // range.
            dropAdapter2 = new DropdownEndAdapter(this, sumPriceValues);
            sumPricelist.setAdapter(dropAdapter2);
            sumPricelist.setDivider(null);
            dropAdapter2.notifyDataSetChanged();
            sumPricelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dropAdapter2.setCurItem(position);
                    dropAdapter2.notifyDataSetChanged();
                    if (position == 0) {
                        sumPriceDb.setText("租金");
                    } else {
                        sumPriceDb.setText(sumPriceValues.get(position));
                    }
                    sumPrice = sumPriceKeys.get(position);

                    page = 1;
                    getFXEsBuildingListData();

                    hideDropLayout();

                }
            });

            // The sort list writes sortTemp, reloads the list, and closes both the dropdown panels
            // and the sort panel.
            sortAdapter = new DropdownEndAdapter(this, sortValues);
            sortList.setAdapter(sortAdapter);
            sortList.setDivider(null);
            sortAdapter.notifyDataSetChanged();
            sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sortAdapter.setCurItem(position);
                    sortAdapter.notifyDataSetChanged();
                    if (position == 0) {
                        sort.setText("");
                    } else {
                        sort.setText("");
                    }
                    sortTemp = sortKeys.get(position);

                    page = 1;
                    getFXEsBuildingListData();

                    hideDropLayout();
                    // Unchecking the sort box fires its change listener, which hides sortLayout
                    // and the mask.
                    sort.setChecked(false);

                }
            });

            // The more panel is built only when configs exist, because its grids index the
            // config-filled lists.
            moreCondition();
        }
    }

    /**
     * Shows the loading dialog and requests the current page using every filter field plus
     * keyword. The response is handled on the main thread. Each call starts a new request, and
     * onSubscribe keeps its Disposable until the screen is destroyed.
     */
    private void getFXEsBuildingListData () {
        showRequestDialog("正在加载...");
        // The request runs on the io scheduler and is observed on the main thread, so onNext and
        // onError can update views directly.
        RetrofitFactoryFX.getMyRetrofit("http://backend.example/web/app/").create(EsInterf.class)
                .getFxBuildingList("2","25",String.valueOf(page),keyword,
                        regionTemp,houseType,cityPid,community_id,sumPrice,
                        areaTemp,roomTemp,faceTemp,yearsTemp,fitmentTemp,sortTemp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EsBuildingBean107>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    // The response is handled in these cases. Null sources shows a toast. Null
                    // data adds nothing. An empty page 1 shows "no match". An empty later page
                    // shows "no more". Any other response is appended. In every case the adapter
                    // is refreshed and both spinners stop.
                    @Override
                    public void onNext(EsBuildingBean107 esBuildingBean107) {

                        // 只有加载第一页时才清空列表并弹出楼盘总数提示
                        if (esBuildingBean107.getSources() != null) {
                            if (esBuildingBean107.getSources().getData() != null) {
                                // Together with the next lines, isFirstLoadData ends up equal to
                                // page == 1 whenever listDatas exists.
                                isFirstLoadData = false;
                                if (listDatas != null && page == 1) {
                                    listDatas.clear();
                                    // 当前为第一页时, 设置isFirstLoadData为true
                                    isFirstLoadData = true;
                                }

                                if (isFirstLoadData) {
                                    // The total count arrives as a string. When it is empty, the
                                    // dialog shows "0".
                                    if (!(TextUtils.isEmpty(esBuildingBean107.getSources().getMeta().getPagination().getTotal()))) {
                                        buildingTipsDialog.setTitle(esBuildingBean107.getSources().getMeta().getPagination().getTotal(), "楼盘");
                                    } else {
                                        buildingTipsDialog.setTitle("0", "楼盘");
                                    }
                                    buildingTipsDialog.show();
                                    // The Handler is created on the main thread, so the dismiss
                                    // runs there 1000 ms later and the count dialog closes by
                                    // itself.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            buildingTipsDialog.dismiss();
                                        }
                                    }, 1000);
                                }

                                // 如果当前的page不为1, 并且数据为空, 那么应该提示用户没有更多的数据
                                if (esBuildingBean107.getSources().getData().size() == 0 && page != 1) {
                                    AbToastUtil.showToast(RentBuildingListAct.this, "亲~ 已经没有更多数据了！");
                                    // 再如果是, 当前的page为1, 并且数据为空
                                } else if (esBuildingBean107.getSources().getData().size() == 0 && page == 1) {
                                    AbToastUtil.showToast(RentBuildingListAct.this, "亲~ 很抱歉，暂无匹配楼盘！");
                                } else {
                                    listDatas.addAll(esBuildingBean107.getSources().getData());
                                }
                            }
                        } else  {
                            AbToastUtil.showToast(RentBuildingListAct.this, "未匹配到楼盘！");
                        }

                        // Runs for every successful response, even with no new data, so the
                        // pull-to-refresh spinner and loading dialog never stay open.
                        listAdapter.notifyDataSetChanged();
                        mPtRefresh.onRefreshComplete();
                        hideRequestDialog();
                    }

                    // On failure the error is only logged, and listDatas is left unchanged. The
                    // spinners are still stopped and a failed load-more rolls page back, so the
                    // user can pull for the same page again.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("error>>>>>>" + e.getMessage());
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

    /**
     * Unchecks the four buttons and hides their panels. sortLayout is hidden separately because
     * the loop stops at four entries. The mask is hidden too. The sort checkbox itself is not
     * unchecked here.
     */
    private void hideDropLayout() {
        for (int i = 0; i < dropBtns.size(); i ++) {
            dropBtns.get(i).setChecked(false);
            dropLayouts.get(i).setVisibility(View.GONE);
        }
        sortLayout.setVisibility(View.GONE);
        markView.setVisibility(View.GONE);
    }

    /**
     * Builds the five more-panel grids. Each item click writes the key at the clicked position
     * when the item is checked, and "" when it is unchecked. The fields change immediately, but
     * nothing is requested until more_yes is tapped.
     */
    private void moreCondition() {
        areaListAdapter = new TypeListAdapter2(this,areaValues);
        // Three columns, laid out vertically. The offsets set below are in pixels.
        areaRecy.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        areaRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10,10,0,5);
            }
        });
        areaRecy.setAdapter(areaListAdapter);
        areaListAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isCheck) {
                if (isCheck) {
                    areaTemp = areaKeys.get(position);
                } else {
                    areaTemp = "";
                }
            }
        });

        houseTypeListAdapter = new TypeListAdapter2(this,typeValues);
        houseTypeRecy.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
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
            public void onItemClickListener(int position, boolean isCheck) {
                if (isCheck) {
                    houseType = typeKeys.get(position);
                } else {
                    houseType = "";
                }
            }
        });

        yearListAdapter = new TypeListAdapter2(this,yearsValues);
        // Years are shown as one horizontal row instead of a grid.
        yearRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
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
            public void onItemClickListener(int position, boolean isCheck) {
                if (isCheck) {
                    yearsTemp = yearsKeys.get(position);
                } else {
                    yearsTemp = "";
                }
            }
        });

        fitmentListAdapter = new TypeListAdapter2(this,fitmentValues);
        fitmentRecy.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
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
            public void onItemClickListener(int position, boolean isCheck) {
                if (isCheck) {
                    fitmentTemp = fitmentKeys.get(position);
                } else {
                    fitmentTemp = "";
                }
            }
        });

        faceListAdapter = new TypeListAdapter2(this,faceValues);
        faceRecy.setLayoutManager(new GridLayoutManager(this, 4,LinearLayoutManager.VERTICAL,false));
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
            public void onItemClickListener(int position, boolean isCheck) {
                if (isCheck) {
                    faceTemp = faceKeys.get(position);
                } else {
                    faceTemp = "";
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * Wires the back button, the keyboard search action, the four dropdown buttons, the sort
     * checkbox, the more-panel confirm and cancel buttons, the area inputs, the locate button and
     * the mask.
     */
    @Override
    protected void initEvents() {

        findViewById(R.id.top_img_back).setOnClickListener(this);
        searchIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchIn.setCursorVisible(true);
            }
        });
        // Only IME_ACTION_SEARCH starts a search. The method returns true for every action, so all
        // editor actions are consumed here.
        searchIn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before searching so the results are not covered.
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
                    }
                    // 关键字搜索
                    keyword = searchIn.getText().toString().trim();
                    page = 1;
                    getFXEsBuildingListData();
                }
                return true;
            }
        });
        conditionAreaDB.setOnClickListener(this);
        conditionTypeDb.setOnClickListener(this);
        sumPriceDb.setOnClickListener(this);
        moreDb.setOnClickListener(this);
        // Checking sort first closes every dropdown panel and unchecks their buttons, then shows
        // the sort panel over the mask. Unchecking it hides only the sort panel and the mask.
        sort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hideDropLayout();
                    sortLayout.setVisibility(View.VISIBLE);
                    markView.setVisibility(View.VISIBLE);
                } else {
                    sortLayout.setVisibility(View.GONE);
                    markView.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.more_yes).setOnClickListener(this);
        findViewById(R.id.more_cancle).setOnClickListener(this);
        // Focusing or leaving either area input clears the grid selection. areaTemp keeps its old
        // value until more_yes replaces it with a typed range.
        area_in1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (areaListAdapter != null) {
                    areaListAdapter.setSelect(-1);
                }
            }
        });
        area_in2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (areaListAdapter != null) {
                    areaListAdapter.setSelect(-1);
                }
            }
        });

        // 监听定位按钮
        RxView.clicks(loacat).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                Intent intent = new Intent(RentBuildingListAct.this, FxMapFindHouseSimpleAct.class);
                intent.putExtra("cityId", cityPid);
                intent.putExtra("cityName", cityName);
                intent.putExtra("category", "2");
                startActivity(intent);
            }
        });

        // Tapping the dimmed mask closes every open panel, as if the user had cancelled.
        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDropLayout();
                sort.setChecked(false);
            }
        });

    }

    /**
     * Dismisses the count dialog if it is still showing and closes the soft keyboard as the screen
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        if (buildingTipsDialog != null && buildingTipsDialog.isShowing()) {
            buildingTipsDialog.dismiss();
        }
        KeyboardUtils.closeSoftInput(this);
    }

    /**
     * Reloads on every resume, including when returning from the detail or map screen. The reload
     * starts at page 1 and keeps the filters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getFXEsBuildingListData();
    }

    /**
     * Each dropdown button acts as a toggle. If its panel is already open, all panels close.
     * Otherwise its panel opens at index 0 to 3, matching dropBtns.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_img_back:
                KeyboardUtils.closeSoftInput(this);
                hideDropLayout();
                finish();
                break;
            case R.id.dropbutton1: //区域
                if (conditionAreaDB.getChecked()) { //为true
                    hideDropLayout();
                } else {
                    showDropLayout(0);
                }
                break;
            case R.id.dropbutton2: //户型
                if (conditionTypeDb.getChecked()) { //为true
                    hideDropLayout();
                } else {
                    showDropLayout(1);
                }
                break;
            case R.id.dropbutton3: //租金
                if (sumPriceDb.getChecked()) { //为true
                    hideDropLayout();
                } else {
                    showDropLayout(2);
                }
                break;
            case R.id.dropbutton4: //更多
                if (moreDb.getChecked()) { //为true
                    hideDropLayout();
                } else {
                    showDropLayout(3);
                }
                break;
            case R.id.more_yes:
                // A typed range is used only when both boxes are filled, and it replaces any grid
                // choice. For example, "50" and "90" give areaTemp "50_90". If either box is
                // empty, areaTemp keeps the grid selection.
                if (!TextUtils.isEmpty(area_in1.getText().toString()) && !TextUtils.isEmpty(area_in2.getText().toString())) {
                    areaTemp = area_in1.getText().toString() + "_" + area_in2.getText().toString();
                }
                hideDropLayout();
                page = 1;
                getFXEsBuildingListData();//开始搜索
                break;
            // Clears every more-panel selection, the typed range and the matching fields. It does
            // not reload the list or close the panel, so the next more_yes sends the cleared
            // filters.
            case R.id.more_cancle:
                KeyboardUtils.closeSoftInput(this);
                //清空条件
                if (areaListAdapter != null) {
                    areaListAdapter.setSelect(-1);
                    houseTypeListAdapter.setSelect(-1);
                    yearListAdapter.setSelect(-1);
                    fitmentListAdapter.setSelect(-1);
                    faceListAdapter.setSelect(-1);
                }
                area_in1.setText("");
                area_in2.setText("");
                areaTemp = "";
                houseType = "";
                yearsTemp = "";
                fitmentTemp = "";
                faceTemp = "";
                break;
            default:
                break;
        }
    }

    /**
     * Checks only the button at position and shows its panel with a fade-in. All other panels are
     * hidden. The sort box is unchecked and the mask is shown, so only one panel is ever open.
     */
    private void showDropLayout(int position) {
        for (int i = 0; i < dropBtns.size(); i++) {
            if (i == position) {
                dropBtns.get(i).setChecked(true);
                dropLayouts.get(i).setVisibility(View.VISIBLE);
                addListViewAnima(dropLayouts.get(i)); //添加item动画
            } else {
                dropBtns.get(i).setChecked(false);
                dropLayouts.get(i).setVisibility(View.GONE);
            }
        }
        // If the sort box was checked, its listener fires and hides sortLayout. If it was already
        // unchecked, nothing fires.
        sort.setChecked(false);
        markView.setVisibility(View.VISIBLE);
    }

    /**
     * Gives each child of the panel a 50 ms fade from 0 to 1. A delay of 1.0 times the duration
     * makes each child start after the previous one finishes, so the rows appear one by one on the
     * next layout pass.
     */
    private void addListViewAnima(LinearLayout linearLayout) {
        AnimationSet set = new AnimationSet(false);
        Animation alpha = new AlphaAnimation(0.0f,1.0f);
        //设置时间，否则动画太快，可能看不出效果
        alpha.setDuration(50);
        set.addAnimation(alpha);
        //保存动画效果
        LayoutAnimationController controller = new LayoutAnimationController(set,1.0f);
        //把动画设置给布局
        linearLayout.setLayoutAnimation(controller);
    }

    /**
     * Resetting to page 1 makes the response clear the old rows and show the count dialog again.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getFXEsBuildingListData();
    }

    /**
     * Asks for the next page. An empty result shows the "no more data" toast and leaves the
     * existing rows unchanged.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page ++;
        getFXEsBuildingListData();
    }
}
