/*
 * Builds the new-house landing screen for one city, starting from the city id, name and map
 * coordinates passed in the Intent. Two sections are filled from the same response. Recommended
 * buildings go into a horizontal RecyclerView and hot buildings go into a FullListView through an
 * AllPurposeAdapter. Each onResume shows a loading dialog and requests the data through Retrofit
 * on the IO scheduler. The response is handled on the main thread, where both backing lists are
 * cleared and refilled in place. One click handler routes the header and entry buttons to search,
 * the city picker, building lists, the map search and tours. The city picker's result changes
 * cityId and the coordinates, so the next onResume fetch loads the new city.
 */
package com.wf.wofangapp.act.newhouse;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.home.CondoTourAct;
import com.wf.wofangapp.act.locatAct.HomeCityAct;
import com.wf.wofangapp.act.search.SearchAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.TypeListAdapter;
import com.wf.wofangapp.adapter.newhouse.NHWfRecommendAdapter;
import com.wf.wofangapp.analysis.configs.CityAnalysis;
import com.wf.wofangapp.analysis.newhouse.NewHouseBean;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.GlideRoundTransform;
import com.wf.wofangapp.widget.FullListView;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click listener itself so that a single switch in onClick handles every button
 * registered in initEvents.
 */
public class NewHouseListAct  extends BaseActivity implements View.OnClickListener {
    private TextView cityName;
    private RelativeLayout recommendLayout;
    private LinearLayout operateLayout;

    /**
     * Both lists are handed to their adapters by reference and are only cleared and refilled,
     * never reassigned, so the adapters keep seeing the current data.
     */
    private List<NewHouseBean.BuildingRecommendBean.DataBean> recommendDatas = new ArrayList<>();
    private List<NewHouseBean.BuildingHotBean.DataBeanX> hotDatas = new ArrayList<>();

    private NHWfRecommendAdapter nhwfAdapter;
    private RecyclerView wfRecommendRecy;
    private FullListView hotRecy;

    private LinearLayout recyUpLayout;

    private AllPurposeAdapter<NewHouseBean.BuildingHotBean.DataBeanX> hotAdapter2;
    /**
     * Reassigned on every hot-list row bind, so it only ever refers to the adapter of the last row
     * bound.
     */
    private TypeListAdapter typeListAdapter;

    /**
     * These empty defaults are overwritten from the Intent and can become null if an extra is
     * missing.
     */
    private String cityId = "";
    private String city = "";
    private String mapLat ="";
    private String mapLng = "";


    /**
     * getMoreHotData treats page 1 as a fresh load that clears the hot list, and any larger value
     * as an append.
     */
    private int page = 1;
    private boolean isShow = true;

    /**
     * Holds the subscriptions of the home-data requests so that onDestroy can cancel any still in
     * flight.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        if(getIntent() != null){
            cityId = getIntent().getStringExtra("cityId");
            city = getIntent().getStringExtra("cityName");
            mapLat = getIntent().getStringExtra("maplat");
            mapLng = getIntent().getStringExtra("maplng");
        }

        return R.layout.new_house_list_act_layout;
    }

    @Override
    protected void initViews() {


        cityName = findViewById(R.id.city_name);
        // The click handlers read the city name back from this TextView, so a city picked later
        // also reaches the screens they open.
        cityName.setText(city);
        TextView editText = findViewById(R.id.search_edit);
        editText.setText("买海南房 上我房网");

        recommendLayout = findViewById(R.id.nh_wf_recommend_layout);
        recyUpLayout = findViewById(R.id.recy_up_layout);
        operateLayout = findViewById(R.id.nh_operate_layout);


        wfRecommendRecy = (RecyclerView)findViewById(R.id.wf_recommend_recy);
        initRecommend();

        hotRecy = (FullListView)findViewById(R.id.nh_list);
        hotRecy.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color_2)));
        // The hot list draws its own 1dp divider, which is why each row hides its bottom line in
        // initListData.
        hotRecy.setDividerHeight(ConvertUtils.dp2px(1));


        // Every row is bound through initListData, which reads hotDatas at the row's position.
        hotAdapter2 = new AllPurposeAdapter<NewHouseBean.BuildingHotBean.DataBeanX>(this,hotDatas,R.layout.home_guess_item_layout) {
            @Override
            public void bindData(int position, ViewHolder holder) {
                initListData(position,holder);
            }
        };
        hotRecy.setAdapter(hotAdapter2);



    }




    /**
     * Fills one recycled hot-list row: icon, sale-status badge, title, location, price, a
     * horizontal feature strip and a click that opens the building detail. Every view that can
     * vary is set on each bind so that a recycled row does not keep an earlier building's values.
     */
    private void initListData(int position, AllPurposeAdapter.ViewHolder holder) {

        ImageView imgView = holder.findViewById(R.id.guess_item_img);
        TextView titleTv = holder.findViewById(R.id.guess_item_title);
        TextView cityTv = holder.findViewById(R.id.guess_item_location);
        TextView addressTv = holder.findViewById(R.id.guess_item_location_detail);
        TextView guest_price = holder.findViewById(R.id.guess_item_price);
        TextView price_unit = holder.findViewById(R.id.guess_price_unit);
        View attention_layout = holder.findViewById(R.id.guess_item_layout);

        ImageView statuImg = holder.findViewById(R.id.sale_status_img);

        View bottomLine = holder.findViewById(R.id.bottom_line);
        bottomLine.setVisibility(View.GONE);

        RecyclerView feature_recy = (RecyclerView) holder.findViewById(R.id.feature_recy);
        // Stops the horizontal feature strip from taking part in nested scrolling with the list
        // that contains it.
        feature_recy.setNestedScrollingEnabled(false);


        if(hotDatas != null){
            NewHouseBean.BuildingHotBean.DataBeanX like = hotDatas.get(position);

            //房源状态
                            /*售卖状态 1已入驻-etc 2预售-pre_sale 3在售-salling  4售罄-end 5尾盘在售-finish*/
            Glide.with(WoFangApplication.AppContext).load(like.getIcon()).placeholder(R.drawable.ic_bitmenp).error(R.drawable.ic_bitmenp)
                    .transform(new GlideRoundTransform(WoFangApplication.AppContext, 5))
                    .into(imgView);

            // Status codes "1" to "6" each pick a badge, with "6" going to the stop badge, a code
            // the comment above does not list; any other value leaves the image as it was.
            if("3".equals(like.getSale_status())){
                statuImg.setImageResource(R.drawable.ic_status_salling);
            }else if("1".equals(like.getSale_status())){
                statuImg.setImageResource(R.drawable.ic_status_etc);
            }else if("2".equals(like.getSale_status())){
                statuImg.setImageResource(R.drawable.ic_status_pre_sale);
            }else if("6".equals(like.getSale_status())){
                statuImg.setImageResource(R.drawable.ic_status_stop);
            }else if("4".equals(like.getSale_status())){
                statuImg.setImageResource(R.drawable.ic_status_end);
            }else if("5".equals(like.getSale_status())){
                statuImg.setImageResource(R.drawable.ic_status_finish);
            }

            titleTv.setText(like.getTitle());
            // A city text "CityA" and a county text "CountyB" display as "CityA-CountyB".
            cityTv.setText(like.getCity_text()+"-"+like.getCounty_text());
            addressTv.setText(like.getAddress());

            // An empty average price shows "待定" in the unit slot and blanks the price; otherwise,
            // for example, "12000" appears with the unit "元/㎡".
            if("".equals(like.getPrice_avg())){
                price_unit.setText("待定");
                guest_price.setText("");
            }else{
                price_unit.setText("元/㎡");
                guest_price.setText(like.getPrice_avg());
            }

            //楼盘特色
            if(like.getFeature() == null || like.getFeature().size() == 0){
                // Clearing the adapter stops a recycled row from showing the previous building's
                // features.
                feature_recy.setAdapter(null);
            }else{

                // A new adapter and horizontal layout manager are made for each bind that has
                // features; the trailing 1 is passed through to TypeListAdapter unchanged.
                typeListAdapter = new TypeListAdapter(this,like.getFeature(),1);
                feature_recy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                feature_recy.setAdapter(typeListAdapter);
            }



            //点击进入楼盘详情页
            attention_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewHouseListAct.this,NHouseDetailAct.class);
                    // The listener captures this row's building, so the id it sends matches the
                    // row even after the view is recycled.
                    intent.putExtra("buildingId",like.getId());
                    startActivity(intent);
                }
            });

        }


    }

    /**
     * Requests one page of hot buildings for cityId, with a fixed second argument of "5". Page 1
     * replaces the list. An empty page 1 shows a no-match toast, an empty later page shows a
     * no-more-data toast, and any non-empty page is appended.
     */
    private void getMoreHotData() {
        NewHouseInterf service = RetrofitFactory.getRETROFIT().create(NewHouseInterf.class);
        Observable<NewHouseBean.BuildingHotBean> observable = service.getHopBuildingData(cityId,"5",page);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewHouseBean.BuildingHotBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull NewHouseBean.BuildingHotBean allBuildingBean) {
                        if(allBuildingBean != null){
                            if(hotDatas!= null && page == 1) hotDatas.clear();
                            if(allBuildingBean.getData().size() == 0 && page == 1){
                                AbToastUtil.showToast(NewHouseListAct.this,"亲~ 很抱歉，暂无匹配楼盘！");
                            }else if(allBuildingBean.getData().size() == 0 && page > 1){
                                AbToastUtil.showToast(NewHouseListAct.this,"亲~ 已经没有更多数据了！");
                            }else{
                                hotDatas.addAll(allBuildingBean.getData());
                            }

                            hotAdapter2.notifyDataSetChanged();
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
     * The recommended strip scrolls horizontally and has a 10dp gap after each item. A tap uses
     * its position to look up the building id in recommendDatas, the same list the adapter
     * renders.
     */
    private void initRecommend() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        wfRecommendRecy.setLayoutManager(linearLayoutManager);
        wfRecommendRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the right edge is offset, so the gap also follows the last item.
                outRect.set(0, 0, ConvertUtils.dp2px(10), 0);
            }
        });

        nhwfAdapter = new NHWfRecommendAdapter(this,recommendDatas);
        wfRecommendRecy.setAdapter(nhwfAdapter);

        nhwfAdapter.setOnItemClickListener(new NHWfRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(NewHouseListAct.this,NHouseDetailAct.class);
                intent.putExtra("buildingId",recommendDatas.get(position).getId());
                startActivity(intent);
            }
        });

    }



    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
        findViewById(R.id.select_city_layout).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);

        findViewById(R.id.nh_all_layout).setOnClickListener(this);
        findViewById(R.id.nh_hot_sall_layout).setOnClickListener(this);
        findViewById(R.id.nh_map_find_layout).setOnClickListener(this);
        findViewById(R.id.nh_team_layout).setOnClickListener(this);
        findViewById(R.id.second_house_layout).setOnClickListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "新房首页");
        // Refetches on every resume, including a return from the city picker; onActivityResult
        // runs before onResume, so the new cityId is already set.
        getNewHouseBean();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "新房首页");
    }

    @Override
    protected void onDestroy() {
        loadDisposables.clear();
        super.onDestroy();
    }


    //获取新房首页数据
    private void getNewHouseBean() {
        // The dialog is closed in onNext or onError.
        showRequestDialog("数据正在加载中！");
        NewHouseInterf service = RetrofitFactory.getRETROFIT().create(NewHouseInterf.class);
          Observable<NewHouseBean> observable = service.getHewHouseData(cityId);
          observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NewHouseBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            loadDisposables.add(d);
                        }

                        @Override
                        public void onNext(@NonNull NewHouseBean newHouseBean) {
                            if(newHouseBean != null){
                                // Both sections are rebuilt from each response, so an empty
                                // recommendation list hides its whole section rather than keeping
                                // stale cards.
                                if(recommendDatas != null)recommendDatas.clear();
                                if(newHouseBean.getBuildingRecommend().getData() == null || newHouseBean.getBuildingRecommend().getData().size() == 0){
                                    //没有推荐楼盘
                                    recommendLayout.setVisibility(View.GONE);
                                    wfRecommendRecy.setVisibility(View.GONE);
                                }else{
                                    //有推荐楼盘
                                    recommendLayout.setVisibility(View.VISIBLE);
                                    wfRecommendRecy.setVisibility(View.VISIBLE);
                                    nhwfAdapter.notifyDataSetChanged();
                                    recommendDatas.addAll(newHouseBean.getBuildingRecommend().getData());

                                }

                                if(hotDatas != null) hotDatas.clear();
                                // The hot section is replaced outright with the response's first
                                // set of hot buildings.
                                hotDatas.addAll(newHouseBean.getBuildingHot().getData());
                                hotAdapter2.notifyDataSetChanged();


                            }

                            hideRequestDialog();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            hideRequestDialog();
                            // On failure both lists keep whatever they held before and only a
                            // toast is shown.
                            AbToastUtil.showToast(NewHouseListAct.this,"数据加载失败，请稍后重试！");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.top_img_back:
                finish();
                break;

            case R.id.select_city_layout:
                Intent intent11 = new Intent(NewHouseListAct.this, HomeCityAct.class);
                intent11.putExtra(AppContant.WHICH_ACT, "NewHouseListAct");
                // Request code 1003 is matched in onActivityResult together with result code 2003.
                startActivityForResult(intent11, 1003);
                break;

            case R.id.search_layout:
                Intent intent = new Intent(NewHouseListAct.this, SearchAct.class);
                intent.putExtra(AppContant.WHICH_ACT, "NewHouseListAct");
                intent.putExtra("range","bd");
                intent.putExtra("cityId",cityId);
                startActivity(intent);
                break;

            // This entry and nh_all_layout open the same building list with the same "all" type
            // and extras.
            case R.id.second_house_layout:
                Intent intent8 = new Intent(NewHouseListAct.this, AllBuildingAct.class);
                intent8.putExtra("cityId",cityId);
                intent8.putExtra("maplat",mapLat);
                intent8.putExtra("maplng",mapLng);
                intent8.putExtra("cityName",cityName.getText().toString());
                intent8.putExtra("type","all");//全部楼盘
                startActivity(intent8);
                break;

            case R.id.nh_all_layout:
                Intent intent2 = new Intent(NewHouseListAct.this, AllBuildingAct.class);
                intent2.putExtra("cityId",cityId);
                intent2.putExtra("maplat",mapLat);
                intent2.putExtra("maplng",mapLng);
                intent2.putExtra("cityName",cityName.getText().toString());
                intent2.putExtra("type","all");//新房楼盘列表
                startActivity(intent2);
                break;

            case R.id.nh_hot_sall_layout:
                Intent intent3 = new Intent(NewHouseListAct.this, AllBuildingAct.class);
                intent3.putExtra("cityId",cityId);
                intent3.putExtra("maplat",mapLat);
                intent3.putExtra("maplng",mapLng);
                intent3.putExtra("cityName",cityName.getText().toString());
                // "samle" is the type value sent for the hot-sale list and is passed as it stands.
                intent3.putExtra("type","samle");
                startActivity(intent3);
                break;

            case R.id.nh_map_find_layout:
                // The map search gets the same city id, coordinates and displayed name, but no
                // type.
                Intent nhFindIntent = new Intent(NewHouseListAct.this, NHFindHouseAct.class);
                nhFindIntent.putExtra("cityId",cityId);
                nhFindIntent.putExtra("maplat",mapLat);
                nhFindIntent.putExtra("maplng",mapLng);
                nhFindIntent.putExtra("cityName",cityName.getText().toString());
                startActivity(nhFindIntent);
                break;

            case R.id.nh_team_layout:
                startActivity(new Intent(NewHouseListAct.this, CondoTourAct.class));
                break;


            default:
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a city picked in HomeCityAct is handled. It replaces the id, the displayed name and
        // the coordinates that the later requests and launched screens use, and the data reload
        // happens in the onResume that follows.
        if(requestCode == 1003 && resultCode == 2003){
            CityAnalysis.DataBean cityBean = (CityAnalysis.DataBean) data.getSerializableExtra("data");
            cityId = cityBean.getId();

            cityName.setText(cityBean.getName());
            mapLng = cityBean.getMap_lng();
            mapLat = cityBean.getMap_lat();

        }

    }
}
