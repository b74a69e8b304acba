/*
 * Shows a paged list of new-house buildings for one city, optionally with a four-panel filter bar
 * for area, price, room type and more options. The launch intent sets the city, the map position
 * and whether filters apply, and onResume loads the filter options and the first page. Filter
 * picks write the string fields ending in Temp and reset page, and getAllListData sends them with
 * page to one of two endpoints, then clears or appends listData, which the list adapter shows.
 * Pull-to-refresh moves page, a failed request rolls it back, and every network subscription goes
 * into disposables, which is cleared in onDestroy.
 */
package com.wf.wofangapp.act.newhouse;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fmhwidght.dropDownMenu.DropdownButton;
import com.fmhwidght.dropDownMenu.DropdownEndAdapter;
import com.fmhwidght.pullTofresh.PullToRefreshBase;
import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.search.SearchAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.TypeListAdapter;
import com.wf.wofangapp.adapter.es.TypeListAdapter2;
import com.wf.wofangapp.analysis.configs.NHConfigsAnalysis;
import com.wf.wofangapp.analysis.newhouse.AllBuildingBean;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.GlideRoundTransform;
import com.wf.wofangapp.widget.BuildingTipsDialog;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click handler for the toolbar and filter controls, and its own
 * pull-to-refresh listener for the building list.
 */
public class AllBuildingAct extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private ListView buildingList;
    private PullToRefreshListView mPtRefresh;
    private AllPurposeAdapter<AllBuildingBean.DataBean> buildingAdapter;
    /**
     * Backs buildingAdapter by reference and is never reassigned, so every clear and addAll shows
     * up after notifyDataSetChanged.
     */
    private List<AllBuildingBean.DataBean> listData= new ArrayList<>();
    /**
     * One-based number of the page to request. Filters, onResume and pull-down reset it to 1,
     * pull-up raises it before the request, and a failed request lowers it again.
     */
    private int page=1;
    private LinearLayout dropLayout;
    private ListView areaList,sumPricelist,typeList;
    private RecyclerView tagsRecy,featureRecy,saleTimeRecy,saleStatusRecy;
    private DropdownButton dropAreabd,dropPricedb,roomTypedb,moreDb;
    private TypeListAdapter2 tagsAdapter,featureAdapter,saleTimeAdapter,saleStatusAdapter;
    /**
     * True only when the intent's type extra is "all". It picks the query endpoint and whether the
     * filter bar or the plain top line is shown.
     */
    private boolean isShowCondition=true;
    private DropdownEndAdapter cityAdapter,dropAdapter1,dropAdapter2;
    /**
     * Lists ending in Keys and Values are paired by index: the value is shown and the key at the
     * same index is sent. getNHConfigs fills them in place, and featureValues has no key list.
     */
    private List<String> cityKeys,cityValues,priceKeys,priceValues,
            roomTypeKeys,roomTypeValues,tagKeys,tagValues,featureValues,
            saleStatusKeys,saleStatusValues,saleTimeKeys,saleTimeValues;
    private LinearLayout conditionLayout1,conditionLayout2,conditionLayout3,conditionLayout4;
    private View markView,topLine;
    private List<DropdownButton> dropBtns;
    /**
     * Parallel to dropBtns, so button i opens layout i. showDropLayout and hideDropLayout index
     * both lists with one counter.
     */
    private List<LinearLayout> dropLayouts;
    /**
     * The current query filters, where an empty string means no filter for that field. cityTemp is
     * overwritten from the intent's cityId extra.
     */
    private String cityTemp="",countyTemp="",priceTemp="",roomTemp="",tagTemp="",featureTemp="",
            startTimeTemp ="",saleStatusTemp="";
    private NHConfigsAnalysis nhConfigs=null;
    private CompositeDisposable disposables=new CompositeDisposable();
    /**
     * Set again on every response and true only when the response is for page 1. It gates the
     * total-count dialog.
     */
    private boolean isFirstLoadData=true;
    private BuildingTipsDialog buildingTipsDialog;
    /**
     * Only passed on to the map search screen, unchanged.
     */
    private String mapLat="",mapLng="",cityName="";

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        Intent intent=getIntent();
        // A missing or different type extra gives false, which hides the filters and uses the
        // nearby-buildings endpoint.
        if("all".equals(intent.getStringExtra("type"))){
            isShowCondition=true;
        }else{
            isShowCondition=false;
        }
        // getStringExtra returns null when the extra is absent, so these fields can hold null
        // rather than "".
        cityTemp=intent.getStringExtra("cityId");
        mapLat=intent.getStringExtra("maplat");
        mapLng=intent.getStringExtra("maplng");
        cityName=intent.getStringExtra("cityName");
        return R.layout.nh_all_building_act_layout;
    }

    @Override
    protected void initViews() {
        // Created once here and reused for every first-page count tip.
        buildingTipsDialog=new BuildingTipsDialog(this,R.style.dialogStyle);
        buildingTipsDialog.createDialog();

        topLine=findViewById(R.id.line_top);
        dropLayout=(LinearLayout)findViewById(R.id.drop_buttom_layout);
        dropAreabd=(DropdownButton)findViewById(R.id.dropbutton1);
        dropPricedb=(DropdownButton)findViewById(R.id.dropbutton2);
        roomTypedb=(DropdownButton)findViewById(R.id.dropbutton3);
        moreDb=(DropdownButton)findViewById(R.id.dropbutton4);
        markView=findViewById(R.id.house_all_view_mask);

        conditionLayout1=(LinearLayout)findViewById(R.id.select_condition_layout0);
        conditionLayout2=(LinearLayout)findViewById(R.id.select_condition_layout1);
        conditionLayout3=(LinearLayout)findViewById(R.id.select_condition_layout2);
        conditionLayout4=(LinearLayout)findViewById(R.id.select_condition_layout3);
        areaList=(ListView)findViewById(R.id.select_city);
        sumPricelist =(ListView)findViewById(R.id.house_contidion1);
        typeList =(ListView)findViewById(R.id.house_condition2);
        tagsRecy=(RecyclerView)findViewById(R.id.tags_condition);
        featureRecy=(RecyclerView)findViewById(R.id.feature_condition);
        saleTimeRecy=(RecyclerView)findViewById(R.id.sale_time_condition);
        saleStatusRecy=(RecyclerView)findViewById(R.id.sale_status_condition);

        initDropButtom();
        initListView();
    }

    /**
     * Builds the parallel button and panel lists, sets the default labels and makes empty option
     * lists. Adapters hold these lists by reference, so getNHConfigs only has to fill them and
     * notify.
     */
    private void initDropButtom(){
        dropBtns=new ArrayList<>();
        dropBtns.add(dropAreabd);
        dropBtns.add(dropPricedb);
        dropBtns.add(roomTypedb);
        dropBtns.add(moreDb);

        dropLayouts=new ArrayList<>();
        dropLayouts.add(conditionLayout1);
        dropLayouts.add(conditionLayout2);
        dropLayouts.add(conditionLayout3);
        dropLayouts.add(conditionLayout4);
        dropAreabd.setText("区域");
        dropPricedb.setText("价格");
        roomTypedb.setText("户型");
        moreDb.setText("更多");

        cityKeys =new ArrayList<>();
        cityValues =new ArrayList<>();
        priceKeys =new ArrayList<>();
        priceValues =new ArrayList<>();
        roomTypeKeys=new ArrayList<>();
        roomTypeValues=new ArrayList<>();
        tagKeys=new ArrayList<>();
        tagValues=new ArrayList<>();
        featureValues=new ArrayList<>();
        saleStatusKeys =new ArrayList<>();
        saleStatusValues =new ArrayList<>();
        saleTimeKeys =new ArrayList<>();
        saleTimeValues =new ArrayList<>();


        // The adapter wraps cityValues while it is still empty, and it shows options once
        // getNHConfigs adds to the same list.
        cityAdapter=new DropdownEndAdapter(this, cityValues);
        areaList.setAdapter(cityAdapter);
        areaList.setDivider(null);
        cityAdapter.notifyDataSetChanged();

        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                cityAdapter.setCurItem(i);
                cityAdapter.notifyDataSetChanged();
                // Row 0 puts the default label back on the button, and any other row shows the
                // chosen value instead.
                if(i==0){
                    dropAreabd.setText("区域");
                }else {
                    dropAreabd.setText(cityValues.get(i));
                }
                // Takes the key at the same index as the tapped value, which relies on cityKeys
                // and cityValues being filled in step.
                countyTemp= cityKeys.get(i);
                // A selection queries the first page at once and then closes the panel.
                page=1;
                getAllListData();
                hideDropLayout();
            }
        });

        // dropAdapter1 serves the room-type panel, which is third in dropLayouts. dropAdapter2
        // below serves the price panel, which is second.
        dropAdapter1 =new DropdownEndAdapter(this,roomTypeValues);
        typeList.setAdapter(dropAdapter1);
        typeList.setDivider(null);
        dropAdapter1.notifyDataSetChanged();

        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dropAdapter1.setCurItem(i);
                dropAdapter1.notifyDataSetChanged();
                if(i==0){
                    roomTypedb.setText("户型");
                }else {
                    roomTypedb.setText(roomTypeValues.get(i));
                }
                // Row 0 of the room-type list is the "" key that getNHConfigs puts first, so
                // choosing it clears this filter.
                roomTemp= roomTypeKeys.get(i);
                page=1;
                getAllListData();
                hideDropLayout();
            }
        });

        dropAdapter2 =new DropdownEndAdapter(this, priceValues);
        sumPricelist.setAdapter(dropAdapter2);
        sumPricelist.setDivider(null);
        dropAdapter2.notifyDataSetChanged();

        sumPricelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dropAdapter2.setCurItem(i);
                dropAdapter2.notifyDataSetChanged();
                if(i==0){
                    dropPricedb.setText("价格");
                }else {
                    dropPricedb.setText(priceValues.get(i));
                }
                // As with room type, row 0 holds the "" key, so choosing it removes the price
                // filter.
                priceTemp= priceKeys.get(i);
                page=1;
                getAllListData();
                hideDropLayout();
            }
        });

        // Sets up the four grid filters of the fourth panel. Those only take effect when the
        // confirm button is pressed.
        moreCondition();

    }

    private void initListView(){
        mPtRefresh=(PullToRefreshListView)findViewById(R.id.building_pull_to_refresh);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        // Both gestures come back to this activity through OnRefreshListener2.
        mPtRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        buildingList=mPtRefresh.getRefreshableView();
        mPtRefresh.setOnRefreshListener(this);
        buildingList.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color_4)));
        buildingList.setDividerHeight(1);

        // The anonymous adapter binds each row by passing its position to initListData, which
        // reads listData directly.
        buildingAdapter=new AllPurposeAdapter<AllBuildingBean.DataBean>(this,listData,R.layout.home_guess_item_layout) {
            @Override
            public void bindData(int position, AllPurposeAdapter.ViewHolder holder) {
                initListData(position,holder);
            }
        };
        buildingList.setAdapter(buildingAdapter);
    }


    /**
     * In filter mode it sends page and all eight filter fields. Otherwise it sends only page and
     * cityTemp, so filter picks have no effect there. Both branches handle the response the same
     * way: page 1 replaces the list, later pages append, and an empty page shows a toast instead.
     */
    private void getAllListData(){
        if(isShowCondition){
            RetrofitFactory.getRETROFIT().create(NewHouseInterf.class).getAllBuildingData(page,cityTemp,countyTemp,priceTemp,roomTemp,
                    tagTemp, featureTemp, startTimeTemp,saleStatusTemp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AllBuildingBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Added to disposables so that onDestroy can dispose a request still
                            // in flight.
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(@NonNull AllBuildingBean bean) {
                            if(bean!=null){
                                // The list is cleared when the page-1 response arrives, not when
                                // the request is sent. For example, a filter change keeps the old
                                // rows visible until the new ones come in.
                                isFirstLoadData=false;
                                if(listData!=null && page==1){
                                    listData.clear();
                                    isFirstLoadData=true;
                                }

                                // On the first page, briefly show the total count
                                if(isFirstLoadData){
                                    // The total comes from the response's pagination metadata.
                                    // This branch passes an empty second argument, while the
                                    // nearby branch passes "楼盘".
                                    buildingTipsDialog.setTitle(bean.getMeta().getPagination().getTotal(),"");
                                    buildingTipsDialog.show();
                                    // The Handler is created on the main thread because of
                                    // observeOn, so the dismiss runs there 2000 ms later.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            buildingTipsDialog.dismiss();
                                        }
                                    },2000);
                                }

                                // An empty page 1 shows the no-match toast, an empty later page
                                // shows the no-more-data toast, and anything else is appended. The
                                // adapter is notified in every case, so a list that was just
                                // cleared still redraws.
                                if(bean.getData().size()==0 && page==1){
                                    AbToastUtil.showToast(AllBuildingAct.this, "亲~ 很抱歉，暂无匹配楼盘！");
                                }else if(bean.getData().size()==0 && page>1){
                                    AbToastUtil.showToast(AllBuildingAct.this, "亲~ 已经没有更多数据了！");
                                }else{
                                    listData.addAll(bean.getData());
                                }
                                buildingAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            // Undoes the pull-up increment. For example, page goes from 2 to 3,
                            // the request fails, and page returns to 2 so the next pull-up asks
                            // for 3 again. Page 1 is never lowered.
                            if(page>1){
                                page--;
                            }
                            // The refresh indicator is stopped in both onError and onComplete,
                            // because either one can end the stream.
                            mPtRefresh.onRefreshComplete();
                        }

                        @Override
                        public void onComplete() {
                            mPtRefresh.onRefreshComplete();
                        }
                    });
        }else{
            // Same handling as the filter branch, except the dialog title gets "楼盘" and is
            // dismissed after 1000 ms.
            RetrofitFactory.getRETROFIT().create(NewHouseInterf.class).getPerimeterSallData(page,cityTemp).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AllBuildingBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(@NonNull AllBuildingBean bean) {
                            if(bean!=null){
                                isFirstLoadData=false;
                                if(listData!=null && page==1){
                                    isFirstLoadData=true;
                                    listData.clear();
                                }
                                if(isFirstLoadData){
                                    buildingTipsDialog.setTitle(bean.getMeta().getPagination().getTotal(),"楼盘");
                                    buildingTipsDialog.show();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            buildingTipsDialog.dismiss();
                                        }
                                    },1000L);
                                }

                                if(bean.getData().size()==0 && page==1){
                                    AbToastUtil.showToast(AllBuildingAct.this, "亲~ 很抱歉，暂无匹配楼盘！");
                                }else if(bean.getData().size()==0 && page>1){
                                    AbToastUtil.showToast(AllBuildingAct.this, "亲~ 已经没有更多数据了！");
                                }else{
                                    listData.addAll(bean.getData());
                                }
                                buildingAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            if(page>1){
                                page--;
                            }
                            mPtRefresh.onRefreshComplete();
                        }

                        @Override
                        public void onComplete() {
                            mPtRefresh.onRefreshComplete();
                        }
                    });
        }

    }

    /**
     * Unchecks every button and hides every panel and the dim mask. It is used after any
     * selection, a mask tap and the back key.
     */
    private void hideDropLayout(){
        for(int i=0;i<dropBtns.size();i++){
            dropBtns.get(i).setChecked(false);
            dropLayouts.get(i).setVisibility(View.GONE);
        }
        markView.setVisibility(View.GONE);
    }

    /**
     * Sets up four 4-column grids. Each tap callback only stores the picked item, or "" when it is
     * deselected, and no query runs until the confirm button is pressed.
     */
    private void moreCondition(){
        tagsAdapter=new TypeListAdapter2(this, tagValues);
        tagsRecy.setLayoutManager(new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false));
        tagsRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets are given in pixels as left, top, right, bottom, and each grid uses its
                // own spacing.
                outRect.set(10,10,0,5);
            }
        });
        tagsRecy.setAdapter(tagsAdapter);
        tagsAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isSelected) {
                if(isSelected){
                    // Tags and features store the shown value, while sale time and sale status
                    // below store the key at that position.
                    tagTemp = tagValues.get(position);
                }else {
                    tagTemp="";
                }
            }
        });

        featureAdapter=new TypeListAdapter2(this, featureValues);
        featureRecy.setLayoutManager(new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false));
        featureRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10,10,10,10);
            }
        });
        featureRecy.setAdapter(featureAdapter);
        featureAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isSelected) {
                if(isSelected){
                    featureTemp=  featureValues.get(position);
                }else {
                    featureTemp="";
                }
            }
        });

        saleTimeAdapter=new TypeListAdapter2(this, saleTimeValues);
        saleTimeRecy.setLayoutManager(new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false));
        saleTimeRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10,0,20,10);
            }
        });
        saleTimeRecy.setAdapter(saleTimeAdapter);
        saleTimeAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isSelected) {
                if(isSelected){
                    startTimeTemp= saleTimeKeys.get(position);
                }else {
                    startTimeTemp="";
                }
            }
        });

        saleStatusAdapter=new TypeListAdapter2(this, saleStatusValues);
        saleStatusRecy.setLayoutManager(new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false));
        saleStatusRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10,0,20,10);
            }
        });
        saleStatusRecy.setAdapter(saleStatusAdapter);
        saleStatusAdapter.setOnItemClickListener(new TypeListAdapter2.ItemOnClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isSelected) {
                if(isSelected){
                    saleStatusTemp= saleStatusKeys.get(position);
                }else{
                    saleStatusTemp="";
                }
            }
        });

    }

    /**
     * Looks up each child view by id and fills it from the listData item at position.
     */
    private void initListData(int position, AllPurposeAdapter.ViewHolder holder){
        ImageView imgView=(ImageView)holder.findViewById(R.id.guess_item_img);
        TextView titleView=(TextView)holder.findViewById(R.id.guess_item_title);
        TextView locationView=(TextView)holder.findViewById(R.id.guess_item_location);
        TextView locationDetailView=(TextView)holder.findViewById(R.id.guess_item_location_detail);
        TextView priceView=(TextView)holder.findViewById(R.id.guess_item_price);
        TextView priceUnitView=(TextView)holder.findViewById(R.id.guess_price_unit);
        ImageView saleStatusImg=(ImageView)holder.findViewById(R.id.sale_status_img);
        RecyclerView featureView=(RecyclerView) holder.findViewById(R.id.feature_recy);
        featureView.setNestedScrollingEnabled(false);

        if(listData!=null){
            AllBuildingBean.DataBean itemBean=listData.get(position);

            // Loads through the application context with one drawable used as both placeholder and
            // error image.
            Glide.with(WoFangApplication.AppContext).load(itemBean.getIcon())
                    .placeholder(R.drawable.ic_bitmenp).error(R.drawable.ic_bitmenp)
                    .transform(new GlideRoundTransform(WoFangApplication.AppContext,5))
                    .into(imgView);
            // Sale-status codes "1" through "6" each pick a status drawable, and any other code or
            // null sets no image.
            if("3".equals(itemBean.getSale_status())){
                saleStatusImg.setImageResource(R.drawable.ic_status_salling);
            }else if("1".equals(itemBean.getSale_status())){
                saleStatusImg.setImageResource(R.drawable.ic_status_etc);
            }else if("2".equals(itemBean.getSale_status())){
                saleStatusImg.setImageResource(R.drawable.ic_status_pre_sale);
            }else if("6".equals(itemBean.getSale_status())){
                saleStatusImg.setImageResource(R.drawable.ic_status_stop);
            }else if("4".equals(itemBean.getSale_status())){
                saleStatusImg.setImageResource(R.drawable.ic_status_end);
            }else if("5".equals(itemBean.getSale_status())){
                saleStatusImg.setImageResource(R.drawable.ic_status_finish);
            }

            titleView.setText(itemBean.getTitle());
            // Shows the city and county joined by a hyphen, with the full address in the detail
            // line.
            locationView.setText(itemBean.getCity_text()+"-"+itemBean.getCounty_text());
            locationDetailView.setText(itemBean.getAddress());

            // An empty average price shows "待定" in the unit view and clears the number. "".equals
            // is safe with null, so a null price falls to the else branch.
            if("".equals(itemBean.getPrice_avg())){
                priceUnitView.setText("待定");
                priceView.setText("");
            }else {
                priceUnitView.setText("元/㎡");
                priceView.setText(itemBean.getPrice_avg());
            }

            // Clears any adapter left from an earlier bind of this row view, so an item with no
            // features shows none.
            featureView.setAdapter(null);
            if(itemBean.getFeature()!=null){
                if(itemBean.getFeature().size()!=0){
                    // A horizontal list is built only when the feature list is non-null and
                    // non-empty.
                    TypeListAdapter adapter=new TypeListAdapter(AllBuildingAct.this,itemBean.getFeature(),1);
                    featureView.setLayoutManager(new LinearLayoutManager(AllBuildingAct.this,LinearLayoutManager.HORIZONTAL,false));
                    featureView.setAdapter(adapter);
                }
            }

            // The listener keeps this item and opens the detail screen with its id.
            holder.findViewById(R.id.guess_item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(AllBuildingAct.this,NHouseDetailAct.class);
                    intent.putExtra("buildingId",itemBean.getId());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
        findViewById(R.id.locate_btn).setOnClickListener(this);
        dropAreabd.setOnClickListener(this);
        dropPricedb.setOnClickListener(this);
        roomTypedb.setOnClickListener(this);
        moreDb.setOnClickListener(this);

        findViewById(R.id.more_yes).setOnClickListener(this);
        findViewById(R.id.more_reset).setOnClickListener(this);

        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDropLayout();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Clearing disposables disposes every request still in flight so no callback touches the
        // views later. The tip dialog is dismissed while the window still exists.
        super.onDestroy();
        disposables.clear();
        if(buildingTipsDialog!=null && buildingTipsDialog.isShowing()){
            buildingTipsDialog.dismiss();
        }
    }

    /**
     * Runs on every return to this screen. It reapplies the filter-bar visibility and reloads both
     * the filter options and the list from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isShowCondition){
            dropLayout.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.GONE);
        }else{
            dropLayout.setVisibility(View.GONE);
            topLine.setVisibility(View.VISIBLE);
        }
        // The options request and the list request run side by side, and the list query does not
        // wait for the filter options.
        getNHConfigs();
        page=1;
        getAllListData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideDropLayout();
    }

    /**
     * Refills every option list in place from the server's response for cityTemp and notifies all
     * seven adapters that share those lists. If the request fails, it is only logged and the
     * previous options stay.
     */
    private void getNHConfigs(){
        RetrofitFactory.getRETROFIT().create(NewHouseInterf.class).getNHConfigs(cityTemp).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NHConfigsAnalysis>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull NHConfigsAnalysis bean) {
                        if(bean!=null){
                            nhConfigs=bean;
                            // The lists are cleared before refilling because onResume calls this
                            // on every return, and appending again would double the options.
                            if(cityKeys!=null){
                                cityKeys.clear();
                                cityValues.clear();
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

                            cityKeys.addAll(nhConfigs.getData().getKeyCounty());
                            cityValues.addAll(nhConfigs.getData().getValueCounty());
                            // Puts a "" key and "不限" value at index 0 of the price and room lists
                            // so row 0 means no filter. For example, server keys [a,b] and values
                            // [x,y] become ["",a,b] and ["不限",x,y], so tapping row 2 sends b.
                            priceKeys.add(0,"");
                            priceValues.add(0,"不限");
                            priceKeys.addAll(nhConfigs.getData().getKeyprice());
                            priceValues.addAll(nhConfigs.getData().getValueprice());
                            roomTypeKeys.add(0,"");
                            roomTypeValues.add(0,"不限");
                            roomTypeKeys.addAll(nhConfigs.getData().getKeyroom());
                            roomTypeValues.addAll(nhConfigs.getData().getValueroom());

                            // Tags, features, sale status and sale time are copied exactly as
                            // sent, with no leading "any" row.
                            tagKeys.addAll(nhConfigs.getData().getKeytag());
                            tagValues.addAll(nhConfigs.getData().getValuetag());
                            featureValues.addAll(nhConfigs.getData().getFeature());
                            saleStatusKeys.addAll(nhConfigs.getData().getKeysaleStatus());
                            saleStatusValues.addAll(nhConfigs.getData().getValuesaleStatus());
                            saleTimeKeys.addAll(nhConfigs.getData().getKeysaleTime());
                            saleTimeValues.addAll(nhConfigs.getData().getValuesaleTime());

                            cityAdapter.notifyDataSetChanged();
                            dropAdapter1.notifyDataSetChanged();
                            dropAdapter2.notifyDataSetChanged();
                            tagsAdapter.notifyDataSetChanged();
                            featureAdapter.notifyDataSetChanged();
                            saleTimeAdapter.notifyDataSetChanged();
                            saleStatusAdapter.notifyDataSetChanged();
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
     * Opens only the panel at position, checks its button, unchecks the rest and shows the mask.
     * The position must be below the four entries in dropBtns.
     */
    private void showDropLayout(int position){
        for(int i=0;i<dropBtns.size();i++){
            if(i==position){
                dropBtns.get(i).setChecked(true);
                dropLayouts.get(i).setVisibility(View.VISIBLE);
                addListViewAnima(dropLayouts.get(i));
            }else {
                dropBtns.get(i).setChecked(false);
                dropLayouts.get(i).setVisibility(View.GONE);
            }
        }
        markView.setVisibility(View.VISIBLE);


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page=1;
        if(listData!=null){
            listData.clear();
            buildingAdapter.notifyDataSetChanged();
        }
        getAllListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        getAllListData();
    }

    /**
     * Sets a layout animation that fades each child from alpha 0 to 1 over 50 ms. The 1.0 delay
     * starts each child one full duration after the one before it.
     */
    private void addListViewAnima(LinearLayout listView){
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation al = new AlphaAnimation(0.0f, 1.0f);
        al.setDuration(50);
        set.addAnimation(al);
        LayoutAnimationController controller = new LayoutAnimationController(set, 1.0f);
        listView.setLayoutAnimation(controller);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_img_back:
                finish();
                break;

            case R.id.search_layout:
                Intent intent=new Intent(this, SearchAct.class);
                intent.putExtra(AppContant.WHICH_ACT,"AllBuildingAct");
                intent.putExtra("range","bd");
                intent.putExtra("cityId",cityTemp);//城市ID
                // Opens search limited to buildings ("bd") in the current city, started for a
                // result with request code 1001.
                startActivityForResult(intent,1001);
                break;
            case R.id.dropbutton1:
                if(dropAreabd.getChecked()){
                    hideDropLayout();
                }else {
                    showDropLayout(0);
                }
                break;
            case R.id.dropbutton2:
                if(dropPricedb.getChecked()){
                    hideDropLayout();
                }else {
                    showDropLayout(1);
                }
                break;
            case R.id.dropbutton3:
                if(roomTypedb.getChecked()){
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
            // Clears all four grid selections and their filter fields without querying, so the
            // list keeps its current results until the confirm button is pressed.
            case R.id.more_reset:
                tagsAdapter.setSelect(-1);
                featureAdapter.setSelect(-1);
                saleTimeAdapter.setSelect(-1);
                saleStatusAdapter.setSelect(-1);
                tagTemp="";
                featureTemp="";
                startTimeTemp ="";
                saleStatusTemp="";
                break;
            case R.id.more_yes:
                // Applies the filters by closing the panels and reloading from page 1 with the
                // current fields.
                hideDropLayout();
                page=1;
                getAllListData();
                break;
            case R.id.locate_btn:
                // Passes the city and the map coordinates from the launch intent on to the
                // map-based search screen, unchanged.
                Intent intent1=new Intent(this,NHFindHouseAct.class);
                intent1.putExtra("cityName",cityName);
                intent1.putExtra("cityId",cityTemp);
                intent1.putExtra("maplat",mapLat);
                intent1.putExtra("maplng",mapLng);
                startActivity(intent1);
                break;

        }
    }
}
