/*
 * Shows the detail screen of one second-hand listing, either for sale or for rent, chosen by the
 * "type" extra read in initLayoutId. initViews looks up the views and builds the agent adapters,
 * the same-community list, the banner and the map, and initEvents wires the clicks. onResume
 * fetches the listing through getFxEsBuildingDetailData, and a successful response stores
 * detailBean and calls initDataToUI to fill the banner, agent list, house and community facts, map
 * point and same-community list. Most click handlers read detailBean, which stays null until the
 * first response and is replaced on every reload. Tapping a same-community row swaps buildingId
 * and reloads this screen in place, and the change-agent button pages through the agents three at
 * a time using clickCount and index1.
 */
package com.wf.wofangapp.act.secondhouse;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.agent.FxAgentDetailAct;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.community.CommunityDetailAct;
import com.wf.wofangapp.act.newhouse.LactionPeripheryAct;
import com.wf.wofangapp.act.showpicture.EsShowPictureAct;
import com.wf.wofangapp.act.showpicture.EsShowPictureBean;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.RecyclerViewAdapter;
import com.wf.wofangapp.analysis.esbean.EsBuildingDetailBean107;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.AppBarStateChangeListener;
import com.wf.wofangapp.utils.GlideCircleTransform;
import com.wf.wofangapp.utils.GlideRoundTransform;
import com.wf.wofangapp.utils.MyUtils;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wf.wofangapp.widget.FullListView;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 二手房楼盘详情页
 */

public class FXEsBuildingDetailAct extends BaseActivity implements View.OnClickListener {

    private ImageView back, share;
    private Toolbar toolbar;
    /**
     * Id of the listing on screen. It starts from the intent extra and is overwritten when a
     * same-community row is tapped, so onResume, the see-now button and the see-record button all
     * use the latest listing.
     */
    private String buildingId = "";
    /**
     * Expected to be "sale" or "rent". Several branches test only for "sale", so any other value,
     * null included, takes the rent path there. initDataToUI and bindData fill their type-specific
     * fields only for the two known values.
     */
    private String businessType = "";
    private MZBannerView detailBanner;
    private TextView bannerPage;
    private TextView unit_price, sale_text, title, priceUnit;
    private TextView changeAgent;
    private FullListView agentList;
    private NestedScrollView nestedScroll;
    private TextView detailTitle, salePrice, roomType, area, unitPrice,
            propertyType, buildingYear, fitmentType, floor, direction,
            describe, seeAllDescribe, seeTime,  communityName, communityAddr,communityArea,communityTime,communityGreen,communFree,communDoorCount,
            communVoluRate,communParkCount,commuBuildingCount;
    private RelativeLayout agentLayout;
    private RecyclerView communityList;
    /**
     * Drives the same-community list over listData. Each row is handed to the activity's bindData,
     * so the row code can read businessType and reload the screen.
     */
    private RecyclerViewAdapter<EsBuildingDetailBean107.SourceExtraBean.SameBusinessBean> recyclerViewAdapter;
    private ImageView agentProtrait;
    private TextView agentName;
    private TextView agentFrom;
    private TextView agentPhone;
    private LinearLayout communityLayout;
    /**
     * Built from the application context in initViews and used only by locatCommunity to inflate
     * the map bubble.
     */
    private LayoutInflater mInflater = null;

    /**
     * Null until the first successful response. Each later response replaces it whole, and every
     * handler reads the current one.
     */
    private EsBuildingDetailBean107 detailBean;
    /**
     * Rows of the same-community list. initDataToUI clears and refills this list, and bindData
     * reads it by position, including inside each row's click listener.
     */
    private List<EsBuildingDetailBean107.SourceExtraBean.SameBusinessBean> listData = new ArrayList<>();
    private String cityId = "";
    private String cityName = "";
    /**
     * Adapter for sale agents, bound to agentData1; agentAdapter2 does the same for rent agents
     * over agentData2. initViews attaches only one of the two to agentList.
     */
    private AllPurposeAdapter<EsBuildingDetailBean107.SourceBean.SyncSaleAllBean.DataBean> agentAdapter1;
    private AllPurposeAdapter<EsBuildingDetailBean107.SourceBean.SyncLeaseAllBean.DataBean> agentAdapter2;
    private BaiduMap mBaidumap;
    /**
     * Half-size marker bitmap made in initBaiduMap and used as the map's location icon. onDestroy
     * recycles it.
     */
    private Bitmap mCLBitmap;
    private MapView mapView;
    private RelativeLayout community_layout;
    /**
     * Set in initViews to "sale_open" or "lease_open" and passed to the viewing booking screen. It
     * stays empty for any other business type.
     */
    private String seeType = "";
    private MapStatus mCurrentMapStatus;
    /**
     * Sent with the listing id on every detail request.
     */
    private String category = "";
    /**
     * Holds the most recent share dialog so its two entries can dismiss it. Each call to
     * showShareDialog builds a new one.
     */
    private AlertDialog shareDialog;
    /**
     * The page of sale agents currently on screen. initDataToUI and the change-agent handler clear
     * this list and refill it, then notify agentAdapter1.
     */
    private List<EsBuildingDetailBean107.SourceBean.SyncSaleAllBean.DataBean> agentData1 = new ArrayList<>();
    private List<EsBuildingDetailBean107.SourceBean.SyncLeaseAllBean.DataBean> agentData2 = new ArrayList<>();
    /**
     * Page counter for the change-agent button: page n starts at agent n*3 + index1. After a
     * wrapped last page it is set to -1, so the next click's increment lands on page 0.
     */
    private int clickCount = 0;
    /**
     * Offset added to each page start after a wrap. When the last page had k agents and was topped
     * up from the front of the list, index1 becomes 3 - k, so the next page begins right after the
     * agents used for topping up.
     */
    private int index1 = 0;
    /**
     * Subscription of the latest detail request. onDestroy disposes it so a response that arrives
     * late does not reach the views of a destroyed screen.
     */
    private Disposable detailDisposable;

    /**
     * Starts with the translucent status bar. The app bar listener in initViews restores this same
     * state whenever the header is fully expanded.
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    /**
     * Reads the five launch extras into fields. getStringExtra returns null for a missing key, and
     * that null replaces the empty-string default.
     */
    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        if (getIntent() != null) {
            buildingId = getIntent().getStringExtra("buildingId");
            businessType = getIntent().getStringExtra("type");
            cityId = getIntent().getStringExtra("cityId");
            cityName = getIntent().getStringExtra("cityName");
            category = getIntent().getStringExtra("category");
        }
        return R.layout.fx_es_building_detail_layout;
    }

    /**
     * Looks up every view and builds the adapters, banner and map. Nothing here reads detailBean;
     * it is filled later by the response handler.
     */
    @Override
    protected void initViews() {
        // Maps the business type to the booking type sent by the see-now button; any other value
        // leaves seeType empty.
        if ("sale".equals(businessType)) {
            seeType = "sale_open";
        } else if ("rent".equals(businessType)) {
            seeType = "lease_open";
        }
        mInflater = LayoutInflater.from(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clears the toolbar's own title. The collapsed header shows the separate detail_title
        // view instead, and the app bar listener toggles it.
        toolbar.setTitle("");
        title = (TextView) findViewById(R.id.detail_title);
        setSupportActionBar(toolbar);
        back = (ImageView) findViewById(R.id.detail_back);
        share = (ImageView) findViewById(R.id.share);
        sale_text = (TextView) findViewById(R.id.sale_text);
        unit_price = (TextView) findViewById(R.id.unit_price);
        priceUnit = (TextView) findViewById(R.id.es_detail_sale_price_unit);
        agentLayout = (RelativeLayout) findViewById(R.id.agent_base_info_Layout);
        agentProtrait = (ImageView) findViewById(R.id.agent_head_protrait);
        agentName = (TextView) findViewById(R.id.agent_name);
        agentFrom = (TextView) findViewById(R.id.agent_from);
        agentPhone = (TextView) findViewById(R.id.agent_phone);
        //轮播图视图
        initBanner();
        //经纪人视图
        changeAgent = (TextView) findViewById(R.id.change_agent);
        agentList = (FullListView) findViewById(R.id.recommend_agent_list);
        // Removes the dividers between agent rows.
        agentList.setDivider(null);
        // Binds one sale agent row: a circle-cropped avatar, the name, the organisation in
        // brackets, and entry 0 of tel_foo as the number and extension. The phone views are set
        // only when tel_foo has an entry.
        agentAdapter1 = new AllPurposeAdapter<EsBuildingDetailBean107.SourceBean.SyncSaleAllBean.DataBean>(this, agentData1, R.layout.recommend_agent_item_layout) {
            @Override
            public void bindData(int position, ViewHolder holder) {
                ImageView agentHead = (ImageView) holder.findViewById(R.id.agent_head);
                TextView agentName = (TextView) holder.findViewById(R.id.agent_name);
                TextView agentDepartment = (TextView) holder.findViewById(R.id.agent_department);
                TextView phone400 = (TextView) holder.findViewById(R.id.phone_400);
                TextView phoneExtCode = (TextView) holder.findViewById(R.id.phone_ext_code);
                ImageView callAgent = (ImageView) holder.findViewById(R.id.call_agent);
                if (agentData1 != null) {
                    EsBuildingDetailBean107.SourceBean.SyncSaleAllBean.DataBean data = agentData1.get(position);
                    Glide.with(FXEsBuildingDetailAct.this).load(data.getAgent().getAvatar())
                            .placeholder(R.drawable.ic_bt_head_portrait).error(R.drawable.ic_bt_head_portrait).transform(new GlideCircleTransform(FXEsBuildingDetailAct.this)).into(agentHead);
                    agentName.setText(data.getAgent().getName());
                    agentDepartment.setText("(" + data.getAgent().getOrg().getName() + ")");
                    if (data.getAgent().getTel_foo().size() > 0) {
                        phone400.setText(data.getAgent().getTel_foo().get(0).getBig_code());
                        phoneExtCode.setText(data.getAgent().getTel_foo().get(0).getExt_code());
                    }
                    callAgent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials entry 0 of the number list when the list has one. The
                            // text above is only filled when the list has at least one entry.
                            if (data.getAgent().getTel_foo().size() > 0) {
                                // Builds a dial string such as "tel:4001234567,89" for code
                                // 4001234567 and extension 89. An empty extension gives just
                                // "tel:4001234567". The comma makes the dialer pause before
                                // sending the extension digits.
                                String extCode = data.getAgent().getTel_foo().get(0).getExt_code();
                                callAgentClick("tel:" + data.getAgent().getTel_foo().get(0).getBig_code() + (TextUtils.isEmpty(extCode) ? "" : "," + extCode));
                            }
                        }
                    });
                }
            }
        };
        // Called with 3, the same page size that the change-agent paging in onClick uses.
        agentAdapter1.setSize(3);
        //租房经纪人
        agentAdapter2 = new AllPurposeAdapter<EsBuildingDetailBean107.SourceBean.SyncLeaseAllBean.DataBean>(this, agentData2, R.layout.recommend_agent_item_layout) {
            @Override
            public void bindData(int position, ViewHolder holder) {
                ImageView agentHead = (ImageView) holder.findViewById(R.id.agent_head);
                TextView agentName = (TextView) holder.findViewById(R.id.agent_name);
                TextView agentDepartment = (TextView) holder.findViewById(R.id.agent_department);
                TextView phone400 = (TextView) holder.findViewById(R.id.phone_400);
                TextView phoneExtCode = (TextView) holder.findViewById(R.id.phone_ext_code);
                ImageView callAgent = (ImageView) holder.findViewById(R.id.call_agent);
                if (agentData2 != null) {
                    EsBuildingDetailBean107.SourceBean.SyncLeaseAllBean.DataBean data = agentData2.get(position);
                    Glide.with(FXEsBuildingDetailAct.this).load(data.getAgent().getAvatar()).placeholder(R.drawable.ic_bt_head_portrait).error(R.drawable.ic_bt_head_portrait).into(agentHead);
                    agentName.setText(data.getAgent().getName());
                    agentDepartment.setText("(" + data.getAgent().getOrg().getName() + ")");
                    // 有第二个号码时显示并拨打第二个号码
                    final int telIndex = data.getAgent().getTel_foo().size() > 1 ? 1 : 0;
                    if (data.getAgent().getTel_foo().size() > 1) {
                        phone400.setText(data.getAgent().getTel_foo().get(1).getBig_code());
                        phoneExtCode.setText(data.getAgent().getTel_foo().get(1).getExt_code());
                    } else if (data.getAgent().getTel_foo().size() > 0) {
                        phone400.setText(data.getAgent().getTel_foo().get(0).getBig_code());
                        phoneExtCode.setText(data.getAgent().getTel_foo().get(0).getExt_code());
                    }
                    callAgent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.getAgent().getTel_foo().size() > 0) {
                                String extCode = data.getAgent().getTel_foo().get(telIndex).getExt_code();
                                callAgentClick("tel:" + data.getAgent().getTel_foo().get(telIndex).getBig_code() + (TextUtils.isEmpty(extCode) ? "" : "," + extCode));
                            }
                        }
                    });
                }
            }
        };
        agentAdapter2.setSize(3);
        // Attaches only one agent adapter. Any type other than "sale" attaches the rent adapter.
        if ("sale".equals(businessType)) {
            agentList.setAdapter(agentAdapter1);
        } else {
            agentList.setAdapter(agentAdapter2);
        }

        nestedScroll = (NestedScrollView) findViewById(R.id.nest_scroll_view);
        detailTitle = (TextView) findViewById(R.id.es_detail_title);
        salePrice = (TextView) findViewById(R.id.es_detail_sale_price);
        roomType = (TextView) findViewById(R.id.es_detail_room_type);
        area = (TextView) findViewById(R.id.es_detail_area);
        unitPrice = (TextView) findViewById(R.id.es_unit_price);
        propertyType = (TextView) findViewById(R.id.es_detail_property_type);
        buildingYear = (TextView) findViewById(R.id.es_building_year);
        fitmentType = (TextView) findViewById(R.id.es_detail_fitment_type);
        floor = (TextView) findViewById(R.id.es_building_floor);
        direction = (TextView) findViewById(R.id.es_detail_direction);
        communityName = (TextView) findViewById(R.id.es_community_name);
        communityAddr = (TextView) findViewById(R.id.es_community_address);
        describe = (TextView) findViewById(R.id.es_resouce_describe_content);
        seeAllDescribe = (TextView) findViewById(R.id.es_see_all_resouce_describe);
        seeTime = (TextView) findViewById(R.id.es_see_record_time);
        // Sets mBaidumap, which the map click listener in initEvents and locatCommunity both use.
        initBaiduMap();
        communityArea = (TextView) findViewById(R.id.es_community_area);
        communityTime = (TextView) findViewById(R.id.es_detail_community_time);
        commuBuildingCount = (TextView) findViewById(R.id.es_community_building_count);
        communityGreen = (TextView) findViewById(R.id.es_detail_green);
        communFree = (TextView) findViewById(R.id.es_community_property_free);
        communDoorCount = (TextView) findViewById(R.id.es_detail_door_count);
        communVoluRate = (TextView) findViewById(R.id.es_community_volumetric_rate);
        communParkCount = (TextView) findViewById(R.id.es_detail_car_count);
        communityLayout = (LinearLayout) findViewById(R.id.community_layout);
        communityList = (RecyclerView) findViewById(R.id.es_same_community_list);
        // Turns off nested scrolling so the list scrolls with the outer NestedScrollView rather
        // than inside it.
        communityList.setNestedScrollingEnabled(false);
        communityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter's row callback forwards to the activity's bindData, which fills the row and
        // sets its reload click.
        recyclerViewAdapter = new RecyclerViewAdapter<EsBuildingDetailBean107.SourceExtraBean.SameBusinessBean>(this, listData, R.layout.es_building_list_item_layout) {
            @Override
            public void bangData(int position, RecyclerViewAdapter.AllViewHolder holder) {
                bindData(position, holder);
            }
        };
        communityList.setAdapter(recyclerViewAdapter);
        //改变状态栏颜色以及toolbar状态
        nestedScroll.scrollTo(0, 0);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        // Switches the header look between the expanded photo header and the collapsed bar.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // In the expanded state the title is hidden and the status bar is translucent. Any
                // other state, collapsed or part-way, shows the title, swaps the back and share
                // icons and sets a white status bar.
                if (state == State.EXPANDED) {
                    //展开状态
                    title.setVisibility(View.GONE);
                    back.setImageResource(R.drawable.ic_back_tranlate);
                    share.setImageResource(R.drawable.ic_share_white);
                    StatusBarUtil.setTranslucentForImageView(FXEsBuildingDetailAct.this, 0, null);

                } else {
                    title.setVisibility(View.VISIBLE);
                    back.setImageResource(R.drawable.ic_backoff_white);
                    share.setImageResource(R.drawable.ic_share_orage);
                    StatusBarUtil.setColor(FXEsBuildingDetailAct.this, Color.WHITE, 200);
                }
            }
        });
        // The tappable community card that opens CommunityDetailAct. It is a different view from
        // communityLayout, which holds the same-community list.
        community_layout = (RelativeLayout) findViewById(R.id.es_community_layout);
    }

    /**
     * Plain buttons go through onClick below. The agent card and the community card use RxView
     * clicks with throttleFirst of one second, so a quick double tap opens only one screen.
     */
    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        changeAgent.setOnClickListener(this);
        findViewById(R.id.detail_map_more).setOnClickListener(this);
        findViewById(R.id.see_now).setOnClickListener(this);
        findViewById(R.id.es_call_agent).setOnClickListener(this);
        findViewById(R.id.es_see_record_layout).setOnClickListener(this);

        // Opens the detail page of the first agent in the list that matches the business type.
        // This is the same agent that initDataToUI shows on the card.
        RxView.clicks(agentLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (detailBean == null) return;
                Intent intent = new Intent(FXEsBuildingDetailAct.this, FxAgentDetailAct.class);
                intent.putExtra("agentId", "sale".equals(businessType) ? detailBean.getSource().getSyncSaleAll().getData().get(0).getAgent().getId()
                        : detailBean.getSource().getSyncLeaseAll().getData().get(0).getAgent().getId());
                intent.putExtra("cityId", cityId);
                intent.putExtra("cityName", cityName);
                startActivity(intent);
            }
        });
        //底图
        mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Intent intent = new Intent(FXEsBuildingDetailAct.this, LactionPeripheryAct.class);

                // The map click reads detailBean, so a tap before the first response arrives
                // is ignored.
                if (detailBean == null) {
                    return;
                }
                intent.putExtra("mapLat", detailBean.getSource().getCommunity().getPos_cox());
                intent.putExtra("mapLng", detailBean.getSource().getCommunity().getPos_coy());
                intent.putExtra("address", detailBean.getSource().getCommunity().getAddress());
                intent.putExtra("title", detailBean.getSource().getCommunity().getTitle());
                intent.putExtra("navigation", "0");
                startActivity(intent);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        //点击小区布局
        RxView.clicks(community_layout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (detailBean == null) return;
                Intent intent = new Intent(FXEsBuildingDetailAct.this, CommunityDetailAct.class);
                intent.putExtra("communityId", detailBean.getSource().getCommunity_id());
                intent.putExtra("cityName", cityName);
                intent.putExtra("cityId", cityId);
                startActivity(intent);
            }
        });
    }

    /**
     * Disposes the pending request first, so no response lands on views being torn down. It then
     * switches off the location layer before destroying the MapView, and recycles the marker
     * bitmap last, after the map that used it is gone.
     */
    @Override
    protected void onDestroy() {
        if (detailDisposable != null) detailDisposable.dispose();
        mBaidumap.setMyLocationEnabled(false);
        mapView.onDestroy();
        super.onDestroy();
        if (mCLBitmap != null && !mCLBitmap.isRecycled())
            mCLBitmap.recycle();
    }

    /**
     * Forwards the pause to the MapView and stops the banner's autoplay. sentBanner starts
     * autoplay again on the next successful load.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
        detailBanner.pause();
    }

    /**
     * Reloads the listing on every resume, not only the first, so returning from another screen
     * refreshes the data and picks up the latest buildingId. The loading dialog shows again on
     * each reload.
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();

        //初始化数据
        getFxEsBuildingDetailData(buildingId);
    }

    //初始化轮播图
    private void initBanner() {
        // Sets up the photo carousel and its text counter, and sends page taps to the picture
        // viewer.
        bannerPage = (TextView) findViewById(R.id.banner_page);
        detailBanner = (MZBannerView) findViewById(R.id.detail_banner);
        // Passes 0 for both indicator resources. The text counter bannerPage shows the position
        // instead.
        detailBanner.setIndicatorRes(0, 0);
        detailBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Writes position + 1 over the size of the first group. For a five-photo group,
            // selecting index 2 shows "3/5".
            @Override
            public void onPageSelected(int position) {
                // The counter total is the size of the first group, as in initDataToUI: the list
                // actually passed to the banner.
                if (detailBean.getSource_extra().getPhotos() != null && detailBean.getSource_extra().getPhotos().size() > 0) {
                    bannerPage.setText((position + 1) + "/" + detailBean.getSource_extra().getPhotos().get(0).getPhotos().size());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int pageposition) {

            }
        });

        // The position is an index within the first photo group, the only group the banner shows.
        detailBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                turnToShowPicture(position);
            }
        });
    }

    /**
     * Builds a static map preview: no scale bar, no zoom buttons, and no overlook, rotate or
     * scroll gestures.
     */
    private void initBaiduMap() {
        mapView = (MapView) findViewById(R.id.detail_map);
        mBaidumap = mapView.getMap();
        //隐藏比例尺
        mapView.showScaleControl(false);
        //隐藏缩放按钮
        mapView.showZoomControls(false);
        // 俯仰手势
        mBaidumap.getUiSettings().setOverlookingGesturesEnabled(false);
        // 旋转手势
        mBaidumap.getUiSettings().setRotateGesturesEnabled(false);
        mBaidumap.getUiSettings().setScrollGesturesEnabled(false);
        // The location layer is enabled because the community point is drawn as the map's location
        // point, which locatCommunity supplies, rather than as a separate marker.
        mBaidumap.setMyLocationEnabled(true);
        // Halves the asset image in both directions; for example a 64x80 source gives a 32x40
        // marker. The source bitmap is recycled once the scaled copy exists.
        Bitmap bitmap = MyUtils.getImageFromAssetsFile(this, "locat_orage.png");
        Matrix m = new Matrix();
        m.setScale(0.5f, 0.5f);
        mCLBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        bitmap.recycle();
        BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromBitmap(mCLBitmap);
        // Uses NORMAL mode with the scaled bitmap as the location icon.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, currentMarker);
        mBaidumap.setMyLocationConfiguration(config);
    }


    /**
     * Fills one same-community row from listData. Sale rows show a 万 unit and the use-time label.
     * Rent rows show a 元/月 unit and the eye counter.
     */
    private void bindData(final int position, RecyclerViewAdapter.AllViewHolder holder) {
        ImageView buildingImg = (ImageView) holder.findViewById(R.id.es_building_list_item_img);
        TextView buildingTitle = (TextView) holder.findViewById(R.id.es_building_list_item_title);
        TextView buildingTotalPrice = (TextView) holder.findViewById(R.id.es_building_list_item_price);
        TextView buildingPriceUnit = (TextView) holder.findViewById(R.id.es_building_list_price_unit);
        TextView buildingRoomType = (TextView) holder.findViewById(R.id.es_building_list_item_room_type);
        TextView buildingRoomArea = (TextView) holder.findViewById(R.id.es_building_list_item_room_area);
        TextView buildingRoomAddress = (TextView) holder.findViewById(R.id.es_building_list_item_address);
        TextView communityName = (TextView) holder.findViewById(R.id.es_building_list_item_community_name);
        TextView buildingUpdateTime = (TextView) holder.findViewById(R.id.es_building_list_item_update_time);
        TextView useTime = (TextView) holder.findViewById(R.id.house_use_time);
        ImageView eyeImg = (ImageView) holder.findViewById(R.id.eye_img);
        TextView eyeNum = (TextView) holder.findViewById(R.id.see_count);
        // The views are looked up before this check. A null entry returns without filling them or
        // setting the row click.
        if (listData.get(position) == null) {
            return;
        }

        EsBuildingDetailBean107.SourceExtraBean.SameBusinessBean data = listData.get(position);
        //加载图片
        Glide.with(this).load(data.getCover()).placeholder(R.drawable.ic_bitmenp).error(R.drawable.ic_bitmenp).transform(new GlideRoundTransform(this, 3)).into(buildingImg);
        buildingTitle.setText(data.getTitle());
        //总价
        if (!TextUtils.isEmpty(data.getTotal_price())) {
            buildingTotalPrice.setText(data.getTotal_price());
            buildingPriceUnit.setVisibility(View.VISIBLE);
        } else {
            buildingTotalPrice.setText("待定");
            buildingPriceUnit.setVisibility(View.INVISIBLE);
        }
        communityName.setText(data.getCommunity().getTitle());
        // Joins the room and hall counts; room 3 and hall 2 give "3房2厅".
        buildingRoomType.setText(data.getAgency_house().getRoom() + "房" + data.getAgency_house().getHall() + "厅");
        buildingRoomArea.setText(data.getArch_square() + "㎡");
        buildingRoomAddress.setText(data.getCommunity().getAddress());
        if ("sale".equals(businessType)) {
            buildingPriceUnit.setText("万");
            useTime.setVisibility(View.VISIBLE);
            eyeImg.setVisibility(View.GONE);
            eyeNum.setVisibility(View.GONE);
        } else if ("rent".equals(businessType)) {
            buildingPriceUnit.setText("元/月");
            useTime.setVisibility(View.GONE);
            eyeImg.setVisibility(View.VISIBLE);
            eyeNum.setVisibility(View.VISIBLE);
            // Here, a null or empty views value shows 0. The check below uses "".equals, which accepts null
            // and then prints "null".
            if (TextUtils.isEmpty(data.getViews())) {
                eyeNum.setText("0次");
            } else {
                eyeNum.setText(data.getViews() + "次");
            }
        }
        //点击次数
        if ("".equals(data.getViews())) {
            buildingUpdateTime.setText("点击0次");
        } else {
            buildingUpdateTime.setText("点击" + data.getViews() + "次");
        }

        //点击布局 刷新详情 ->接口
        holder.findViewById(R.id.es_building_list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScroll.scrollTo(0, 0);
                buildingId = listData.get(position).getId();
                getFxEsBuildingDetailData(buildingId);
                index1 = 0;
                clickCount = 0;
            }
        });
    }

    //查看图
    private void turnToShowPicture(int position) {
        // Copies every photo group, with its type, count and each photo's id, title and url, into
        // EsShowPictureBean for the viewer screen. The title is the community title. The start
        // position is the banner index, which belongs to the first group.
        EsShowPictureBean esShowPictureBean = new EsShowPictureBean();
        List<EsShowPictureBean.PhotosBeanX> list = new ArrayList<>();
        for (int i = 0; i < detailBean.getSource_extra().getPhotos().size(); i++) {
            EsShowPictureBean.PhotosBeanX photosBeanX = new EsShowPictureBean.PhotosBeanX();
            photosBeanX.setType(detailBean.getSource_extra().getPhotos().get(i).getType());
            photosBeanX.setCount(detailBean.getSource_extra().getPhotos().get(i).getCount());
            List<EsShowPictureBean.PhotosBeanX.PhotosBean> list1 = new ArrayList<>();
            for (int j = 0; j < detailBean.getSource_extra().getPhotos().get(i).getPhotos().size(); j++) {
                EsBuildingDetailBean107.SourceExtraBean.PhotosBeanX.PhotosBean photosBean = detailBean.getSource_extra().getPhotos().get(i).getPhotos().get(j);
                EsShowPictureBean.PhotosBeanX.PhotosBean photosBean1 = new EsShowPictureBean.PhotosBeanX.PhotosBean();
                photosBean1.setId(photosBean.getId());
                photosBean1.setTitle(photosBean.getTitle());
                photosBean1.setUrl(photosBean.getUrl());
                list1.add(photosBean1);
            }
            photosBeanX.setPhotos(list1);
            list.add(photosBeanX);
        }
        esShowPictureBean.setPhotos(list);
        esShowPictureBean.setTitle(detailBean.getSource().getCommunity().getTitle());
        Intent intent = new Intent(FXEsBuildingDetailAct.this, EsShowPictureAct.class);
        intent.putExtra("data", esShowPictureBean);
        intent.putExtra("currentPosition", position);//当前点击图片的位置
        startActivity(intent);
    }


    /**
     * Fetches the listing on an io thread and delivers it on the main thread. The loading dialog
     * shown here is hidden in onNext and in onError; onComplete does nothing.
     */
    private void getFxEsBuildingDetailData(String id) {
        showRequestDialog("正在加载！");
        // Each call builds a new request from the current category and the given id.
        RetrofitFactoryFX.getMyRetrofit("http://backend.example/web/app/").create(EsInterf.class).getFxBuildingDetailData(category, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EsBuildingDetailBean107>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the handler only logs and shows a toast. detailBean keeps the
                        // previous listing, if any, so the screen keeps showing it.
                        LogUtils.d(e.getMessage());
                        AbToastUtil.showToast(FXEsBuildingDetailAct.this, "未获取到数据！");
                        hideRequestDialog();
                    }

                    @Override
                    public void onNext(EsBuildingDetailBean107 esBuildingDetailBean107) {
                        LogUtils.d("esBuildingDetailBean107>>>>>" + esBuildingDetailBean107.getSource().toString());
                        if (esBuildingDetailBean107 != null) {
                            // Stored before initDataToUI runs, because that method and every click
                            // handler read the field rather than a parameter.
                            detailBean = esBuildingDetailBean107;
                            initDataToUI();
                        } else {
                            AbToastUtil.showToast(FXEsBuildingDetailAct.this, "未获取到数据！");
                        }
                        hideRequestDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the latest subscription so onDestroy can dispose it.
                        detailDisposable = d;
                    }
                });
    }

    //初始化数据
    private void initDataToUI() {
        //轮播图
        List<EsBuildingDetailBean107.SourceExtraBean.PhotosBeanX> photosBeanXList = detailBean.getSource_extra().getPhotos();
        // Fills the screen from detailBean in a fixed order: banner, type-specific header and
        // agents, house facts, map, community facts, then the same-community list. With photo
        // groups [A of 5, B of 2], the counter starts at "1/5", looping is on, and the banner
        // shows A's five photos.
        if (photosBeanXList != null && photosBeanXList.size() > 0) {
            bannerPage.setVisibility(View.VISIBLE);
            bannerPage.setText("1/" + photosBeanXList.get(0).getPhotos().size());
            detailBanner.setCanLoop(true);
        } else {
            //无图片时使用默认图
            EsBuildingDetailBean107.SourceExtraBean.PhotosBeanX photosBeanX = new EsBuildingDetailBean107.SourceExtraBean.PhotosBeanX();
            List<EsBuildingDetailBean107.SourceExtraBean.PhotosBeanX.PhotosBean> photos = new ArrayList<>();
            EsBuildingDetailBean107.SourceExtraBean.PhotosBeanX.PhotosBean photosBean = new EsBuildingDetailBean107.SourceExtraBean.PhotosBeanX.PhotosBean();
            photosBean.setDrawableId(R.drawable.ic_bitmenp);
            photos.add(photosBean);
            photosBeanX.setPhotos(photos);
            // The placeholder entry is added to the server list, or to a new list when the
            // server sent none. The same list then feeds sentBanner.
            if (photosBeanXList == null) {
                photosBeanXList = new ArrayList<>();
            }
            photosBeanXList.add(photosBeanX);
            detailBanner.setCanLoop(false);
            bannerPage.setVisibility(View.GONE);
        }
        // Only the first group's photos go to the banner. In the no-photo case this is the single
        // placeholder with only a drawable id, which BannerViewHolder loads in place of a url.
        sentBanner(photosBeanXList.get(0).getPhotos());

        //经纪人列表
        if ("sale".equals(businessType)) {
            title.setText(detailBean.getSource().getSyncSaleAll().getData().get(0).getTitle());
            detailTitle.setText(detailBean.getSource().getSyncSaleAll().getData().get(0).getTitle());
            Glide.with(WoFangApplication.AppContext).load(detailBean.getSource().getSyncSaleAll().getData().get(0).getAgent().getAvatar())
                    .placeholder(R.drawable.ic_bt_head_portrait).error(R.drawable.ic_bt_head_portrait)
                    .transform(new GlideCircleTransform(WoFangApplication.AppContext)).into(agentProtrait);
            agentName.setText(detailBean.getSource().getSyncSaleAll().getData().get(0).getAgent().getName());
            agentFrom.setText("（" + detailBean.getSource().getSyncSaleAll().getData().get(0).getAgent().getOrg().getName() + "）");
            agentPhone.setText(detailBean.getSource().getSyncSaleAll().getData().get(0).getAgent().getMobile());
            sale_text.setText("售价");
            // A null or empty total price shows 暂无 with no unit; otherwise the number gets 万.
            if ("".equals(detailBean.getSource().getTotal_price()) || detailBean.getSource().getTotal_price() == null) {
                salePrice.setText("暂无");
                priceUnit.setText("");
            } else {
                salePrice.setText(detailBean.getSource().getTotal_price());
                priceUnit.setText("万");
            }
            if (!TextUtils.isEmpty(detailBean.getSource().getUnit_price())) {
                unitPrice.setText(detailBean.getSource().getUnit_price() + "元/㎡");
            } else {
                unitPrice.setText("暂无资料");
            }
            unit_price.setText("单       价");
            if (detailBean.getSource().getSyncSaleAll().getData() != null) {
                if (agentData1 != null)
                    agentData1.clear();
                int size = detailBean.getSource().getSyncSaleAll().getData().size();
                if (size <= 3) {
                    agentData1.addAll(detailBean.getSource().getSyncSaleAll().getData());
                    changeAgent.setVisibility(View.GONE);
                } else {
                    changeAgent.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 3; i++) {
                        agentData1.add(detailBean.getSource().getSyncSaleAll().getData().get(i));
                    }
                }
                agentAdapter1.notifyDataSetChanged();
            }
        } else if ("rent".equals(businessType)) {
            title.setText(detailBean.getSource().getSyncLeaseAll().getData().get(0).getTitle());
            detailTitle.setText(detailBean.getSource().getSyncLeaseAll().getData().get(0).getTitle());
            Glide.with(WoFangApplication.AppContext).load(detailBean.getSource().getSyncLeaseAll().getData().get(0).getAgent().getAvatar()).
                    placeholder(R.drawable.ic_bt_head_portrait).error(R.drawable.ic_bt_head_portrait)
                    .transform(new GlideCircleTransform(WoFangApplication.AppContext)).into(agentProtrait);
            agentName.setText(detailBean.getSource().getSyncLeaseAll().getData().get(0).getAgent().getName());
            agentFrom.setText("（" + detailBean.getSource().getSyncLeaseAll().getData().get(0).getAgent().getOrg().getName() + "）");
            agentPhone.setText(detailBean.getSource().getSyncLeaseAll().getData().get(0).getAgent().getMobile());
            sale_text.setText("租金");
            // The rent branch shows 暂无资料 for a missing rent; otherwise it appends 元/月.
            if ("".equals(detailBean.getSource().getTotal_price()) || detailBean.getSource().getTotal_price() == null) {
                salePrice.setText("暂无资料");
                priceUnit.setText("");
            } else {
                salePrice.setText(detailBean.getSource().getTotal_price());
                priceUnit.setText("元/月");
            }
            // For rent, the unit-price label and field are reused to show the pay type.
            unit_price.setText("付租方式");
            if (!TextUtils.isEmpty(detailBean.getSource().getPay_type())) {
                unitPrice.setText(detailBean.getSource().getPay_type());
            } else {
                unitPrice.setText("暂无资料");
            }
            if (detailBean.getSource().getSyncLeaseAll().getData() != null) {
                if (agentData2 != null)
                    agentData2.clear();
                int size = detailBean.getSource().getSyncLeaseAll().getData().size();
                if (size <= 3) {
                    agentData2.addAll(detailBean.getSource().getSyncLeaseAll().getData());
                    changeAgent.setVisibility(View.GONE);
                } else {
                    changeAgent.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 3; i++) {
                        agentData2.add(detailBean.getSource().getSyncLeaseAll().getData().get(i));
                    }
                }
                agentAdapter2.notifyDataSetChanged();
            }
        }
        //房源信息
        roomType.setText(detailBean.getSource().getAgencyHouse().getRoom() + "房" + detailBean.getSource().getAgencyHouse().getHall() + "厅");
        area.setText(detailBean.getSource().getArch_square() + "㎡");
        if (!TextUtils.isEmpty(detailBean.getSource().getCommunity().getFloor_type())) {
            propertyType.setText(detailBean.getSource().getCommunity().getFloor_type());
        } else {
            propertyType.setText("暂无资料");
        }
        if ("".equals(detailBean.getSource().getAgencyHouse().getDelivery_at())) {
            buildingYear.setText("查无资料");
        } else {
            buildingYear.setText(detailBean.getSource().getAgencyHouse().getDelivery_at());
        }
        if (!TextUtils.isEmpty(detailBean.getSource().getAgencyHouse().getDecoration_level())) {
            fitmentType.setText(detailBean.getSource().getAgencyHouse().getDecoration_level());
        } else {
            fitmentType.setText("暂无资料");
        }
        // Shows the floor and total floors; floor 12 of 30 gives "12层/30层".
        floor.setText(detailBean.getSource().getAgencyHouse().getFloor_name() + "层/" + detailBean.getSource().getAgencyHouse().getTotal_floor() + "层");
        if (!TextUtils.isEmpty(detailBean.getSource().getAgencyHouse().getDirection())) {
            direction.setText(detailBean.getSource().getAgencyHouse().getDirection());
        } else {
            direction.setText("暂无资料");
        }
        communityName.setText(detailBean.getSource().getCommunity().getTitle());
        communityAddr.setText(detailBean.getSource().getCommunity().getAddress());
        //描述
        if (describe.getLineCount() > 4) {
            seeAllDescribe.setVisibility(View.VISIBLE);
            describe.setMaxLines(4);
        } else {
            seeAllDescribe.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detailBean.getSource().getViews())) {
            seeTime.setText("最近带看：" + detailBean.getSource().getViews() + "");
        } else {
            seeTime.setText("暂无资料");
        }
        // Moves the map to the community and shows the bubble before the community facts are
        // filled.
        locatCommunity();
        //小区信息
        if (!TextUtils.isEmpty(detailBean.getSource().getCommunity().getLand_square())) {
            communityArea.setText(detailBean.getSource().getCommunity().getLand_square() + "㎡");
        } else {
            communityArea.setText("暂无资料");
        }
        if (!TextUtils.isEmpty(detailBean.getSource().getCommunity().getLaunch_time())) {
            communityTime.setText(detailBean.getSource().getCommunity().getLaunch_time() + "年");
        } else {
            communityTime.setText("暂无资料");
        }
        // The building count is the only field here that also changes its text colour. It sets a
        // colour in both branches, so a reload from a listing without a count to one with a count
        // brings back the normal colour.
        if ("".equals(detailBean.getSource_extra().getRidgepole_count())) {
            commuBuildingCount.setTextColor(getResources().getColor(R.color.location_text_color));
            commuBuildingCount.setText("暂无资料");
        } else {
            commuBuildingCount.setText(detailBean.getSource_extra().getRidgepole_count() + "栋");
            commuBuildingCount.setTextColor(getResources().getColor(R.color.es_operat_text_color));
        }
        if (!TextUtils.isEmpty(detailBean.getSource().getCommunity().getGreen_rate())) {
            communityGreen.setText(detailBean.getSource().getCommunity().getGreen_rate() + "%");
        } else {
            communityGreen.setText("暂无资料");
        }
        if (!TextUtils.isEmpty(detailBean.getSource().getCommunity().getService_fee())) {
            // The property fee is shown per month per square metre; a fee of 2.5 gives "2.5元/月·㎡".
            communFree.setText(detailBean.getSource().getCommunity().getService_fee() + "元/月·㎡");
        } else {
            communFree.setText("暂无资料");
        }
        if (!TextUtils.isEmpty(detailBean.getSource().getCommunity().getRoom_num())) {
            communDoorCount.setText(detailBean.getSource().getCommunity().getRoom_num() + "户");
        } else {
            communDoorCount.setText("暂无资料");
        }
        if (!TextUtils.isEmpty(detailBean.getSource().getCommunity().getPlot_rate())) {
            communVoluRate.setText(detailBean.getSource().getCommunity().getPlot_rate() + "%");
        } else {
            communVoluRate.setText("暂无资料");
        }
        if (!TextUtils.isEmpty(detailBean.getSource().getCommunity().getParking_num())) {
            communParkCount.setText(detailBean.getSource().getCommunity().getParking_num() + "个");
        } else {
            communParkCount.setText("暂无资料");
        }
        // Empties the same-community list before refilling it, so a reload never keeps rows from
        // the previous listing.
        if (listData != null) {
            listData.clear();
            recyclerViewAdapter.notifyDataSetChanged();
        }
        // A null or empty same-community list hides the section with INVISIBLE, which keeps its
        // space in the layout.
        if (detailBean.getSource_extra().getSame_business() == null) {
            communityLayout.setVisibility(View.INVISIBLE);
        } else if (detailBean.getSource_extra().getSame_business().size() == 0) {
            communityLayout.setVisibility(View.INVISIBLE);
        } else {
            communityLayout.setVisibility(View.VISIBLE);
            listData.addAll(detailBean.getSource_extra().getSame_business());
            // The adapter is notified after the clear and again when rows were added.
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    //设置轮播图
    private void sentBanner(List<EsBuildingDetailBean107.SourceExtraBean.PhotosBeanX.PhotosBean> photos) {
        // Gives the list to the banner with a creator that makes a new BannerViewHolder for each
        // page, then starts autoplay. This runs on every successful load, which also restarts
        // autoplay after onPause stopped it.
        detailBanner.setPages(photos, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        //开始轮播
        detailBanner.start();
    }

    /**
     * Centres the map on the community at zoom 19 and shows a one-line title and address bubble
     * there. If either coordinate is empty it returns, and the map keeps what it showed before.
     * pos_cox is read as latitude and pos_coy as longitude, the same pair the map taps pass as
     * mapLat and mapLng.
     */
    private void locatCommunity() {
        //定位小区地址
        if (TextUtils.isEmpty(detailBean.getSource().getCommunity().getPos_cox())
                || TextUtils.isEmpty(detailBean.getSource().getCommunity().getPos_coy())) {
            return;
        }
        LatLng ll = new LatLng(Double.valueOf(detailBean.getSource().getCommunity().getPos_cox()),
                Double.valueOf(detailBean.getSource().getCommunity().getPos_coy()));

        // Accuracy and direction are fixed at 0 because this is a static community point, not a
        // live location fix.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0).latitude(Double.valueOf(detailBean.getSource().getCommunity().getPos_cox()))
                .longitude(Double.valueOf(detailBean.getSource().getCommunity().getPos_coy())).build();
        mBaidumap.setMyLocationData(locData);


        mCurrentMapStatus = new MapStatus.Builder().target(ll).zoom(19).build();
        mBaidumap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));

        //静态资源的显示
        final View view = mInflater.inflate(R.layout.baidu_map_infowindow_layout1, null);
        TextView infoWindowTitle = (TextView) view.findViewById(R.id.info_window_title);
        infoWindowTitle.setText(detailBean.getSource().getCommunity().getTitle());
        infoWindowTitle.setSingleLine(true);
        infoWindowTitle.setEllipsize(TextUtils.TruncateAt.END);
        TextView infoWindowMsg = (TextView) view.findViewById(R.id.info_window_msg);
        infoWindowMsg.setText(detailBean.getSource().getCommunity().getAddress());
        infoWindowMsg.setSingleLine(true);
        infoWindowMsg.setEllipsize(TextUtils.TruncateAt.END);
        // Places the bubble at the community point with a y offset of -33.
        InfoWindow infoWindow = new InfoWindow(view, ll, -33);
        mBaidumap.showInfoWindow(infoWindow);
    }

    /**
     * 轮播图数据转换类
     */

    public static class BannerViewHolder implements MZViewHolder<EsBuildingDetailBean107.SourceExtraBean.PhotosBeanX.PhotosBean> {
        /**
         * Set by createView for this holder's page and then used by onBind.
         */
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_layout, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_img);
            return view;
        }

        /**
         * Entries without a url are loaded from their drawable id; this is how initDataToUI builds
         * the no-photo placeholder. All other entries load their url, with the same drawable as
         * placeholder and error image.
         */
        @Override
        public void onBind(Context context, int position, EsBuildingDetailBean107.SourceExtraBean.PhotosBeanX.PhotosBean data) {
            // 数据绑定
            if (data == null || data.getUrl() == null || data.getUrl().equals(""))
                Glide.with(context).load(data.getDrawableId()).into(mImageView);
            else
                Glide.with(context).load(data.getUrl()).placeholder(R.drawable.ic_bitmenp).error(R.drawable.ic_bitmenp).into(mImageView);
        }
    }


    /**
     * Builds a new bottom dialog each time, as wide as the screen and a quarter of its height; a
     * 1080x1920 screen gives 1080x480. Its two entries share to Wechat friends and to Wechat
     * moments, and each entry dismisses the dialog.
     */
    private void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //构建一个样式视图
        View view = View.inflate(this, R.layout.share_dialog_layout, null);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(view);
        shareDialog = builder.create();
        shareDialog.show();
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ScreenUtils.getScreenWidth();
        windowParams.height = ScreenUtils.getScreenHeight() / 4;
        windowParams.horizontalMargin = 10;
        window.setBackgroundDrawableResource(R.drawable.share_shap);
        window.setAttributes(windowParams);
        window.setGravity(Gravity.BOTTOM);
        view.findViewById(R.id.wechat_share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxWebPageshare();
                shareDialog.dismiss();
            }
        });
        view.findViewById(R.id.wechat_cof_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(WechatMoments.NAME);
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Shares straight to the Wechat friend platform through ShareSDK, without the one-key share
     * screen. It sends the listing's wx_url, its cover image, and the title of the first entry in
     * the matching agent list.
     */
    private void wxWebPageshare() {
        //微信好友
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(11);
        sp.setUrl(detailBean.getSource().getWx_url());
        sp.setImageUrl(detailBean.getSource().getCover());
        if ("sale".equals(businessType)) {
            sp.setTitle(detailBean.getSource().getSyncSaleAll().getData().get(0).getTitle());
        } else {
            sp.setTitle(detailBean.getSource().getSyncLeaseAll().getData().get(0).getTitle());
        }
        plat.share(sp);
    }


    /**
     * Handles the plain clicks wired in initEvents. The call and map cases do nothing while
     * detailBean is null. The booking, back, share and see-record cases do not check it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dials the first agent's mobile number directly, not the tel_foo code and extension
            // that the agent rows use.
            case R.id.es_call_agent:
                if (detailBean != null) {
                    if ("sale".equals(businessType)) {
                        callAgentClick("tel:" + detailBean.getSource().getSyncSaleAll().getData().get(0).getAgent().getMobile());
                    } else {
                        callAgentClick("tel:" + detailBean.getSource().getSyncLeaseAll().getData().get(0).getAgent().getMobile());
                    }
                }
                break;
            // Opens the viewing booking screen with the current buildingId and the seeType chosen
            // in initViews.
            case R.id.see_now:
                Intent intent0 = new Intent(FXEsBuildingDetailAct.this, SubscribeSeeHouseAct.class);
                intent0.putExtra("buildingId", buildingId);
                intent0.putExtra("type", seeType);
                startActivity(intent0);
                break;
            case R.id.detail_map_more:
                // This guard checks both detailBean and getSource() before reading them.
                if (detailBean != null && detailBean.getSource() != null) {
                    Intent intent1 = new Intent(FXEsBuildingDetailAct.this, LactionPeripheryAct.class);
                    intent1.putExtra("mapLat", detailBean.getSource().getCommunity().getPos_cox());
                    intent1.putExtra("mapLng", detailBean.getSource().getCommunity().getPos_coy());
                    intent1.putExtra("address", detailBean.getSource().getCommunity().getAddress());
                    // This title is the listing title from the first agent entry, unlike the map
                    // tap, which sends the community title.
                    if ("sale".equals(businessType)) {
                        intent1.putExtra("title", detailBean.getSource().getSyncSaleAll().getData().get(0).getTitle());
                    } else {
                        intent1.putExtra("title", detailBean.getSource().getSyncLeaseAll().getData().get(0).getTitle());
                    }
                    intent1.putExtra("navigation", "0");
                    startActivity(intent1);
                }
                break;
            case R.id.detail_back:
                finish();
                break;
            case R.id.share:
                showShareDialog();
                break;
            // Opens the viewing record screen for the current buildingId.
            case R.id.es_see_record_layout:
                Intent intent2 = new Intent(FXEsBuildingDetailAct.this, SeeRecordAct.class);
                intent2.putExtra("buildingId", buildingId);
                startActivity(intent2);
                break;
            case R.id.change_agent:
                // Pages through the agents three at a time and wraps round. With 8 sale agents the
                // pages go 0-2 at start, then 3-5, then 6 and 7 topped up with 0, then 1-3, 4-6,
                // then 7 topped up with 0 and 1. The change button is only made visible by
                // initDataToUI, after detailBean is set.
                clickCount++;

                if ("sale".equals(businessType)) {
                    int size1 = detailBean.getSource().getSyncSaleAll().getData().size();
                    // j is how many agents remain from the start of the current page. For example,
                    // 8 agents, clickCount 2 and no offset give j = 8 - 6 - 0 = 2, so this is the
                    // last page.
                    int j = size1 - (clickCount * 3) - index1;
                    agentData1.clear();
                    if ((j <= 3)) {
                        //从clickCount*3到size
                        for (int i = clickCount * 3 + index1; i < size1; i++) {
                            agentData1.add(detailBean.getSource().getSyncSaleAll().getData().get(i));
                        }
                        // index1 becomes the number of agents about to be taken from the front to
                        // complete this page; 2 leftover agents give index1 = 1.
                        index1 = 3 - agentData1.size();
                        //从0开始补足
                        for (int i = 0; i <= 3 - agentData1.size(); i++) {
                            agentData1.add(detailBean.getSource().getSyncSaleAll().getData().get(i));
                        }
                        clickCount = -1;//下一个点击事件是第0个
                    } else {
                        // Ordinary pages start at clickCount * 3, shifted by index1 after a wrap.
                        // With index1 = 1 and clickCount 0, this takes agents 1 to 3.
                        if (index1 == 0) {
                            for (int i = clickCount * 3; i < clickCount * 3 + 3; i++) {
                                agentData1.add(detailBean.getSource().getSyncSaleAll().getData().get(i));
                            }
                        } else {
                            for (int i = clickCount * 3; i < clickCount * 3 + 3; i++) {
                                agentData1.add(detailBean.getSource().getSyncSaleAll().getData().get(index1 + i));
                            }
                        }
                    }
                    agentAdapter1.notifyDataSetChanged();
                } else {
                    // Mirrors the sale branch on agentData2 and agentAdapter2, using the same
                    // clickCount and index1 counters.
                    int size2 = detailBean.getSource().getSyncLeaseAll().getData().size();
                    int j1 = size2 - clickCount * 3 - index1;
                    agentData2.clear();
                    if ((j1 <= 3)) {
                        //从clickCount*3到size
                        for (int i = clickCount * 3 + index1; i < size2; i++) {
                            agentData2.add(detailBean.getSource().getSyncLeaseAll().getData().get(i));
                        }
                        index1 = 3 - agentData2.size();
                        //从0开始补足
                        for (int i = 0; i <= 3 - agentData2.size(); i++) {
                            agentData2.add(detailBean.getSource().getSyncLeaseAll().getData().get(i));
                        }
                        clickCount = -1;

                    } else {
                        if (index1 == 0) {
                            for (int i = clickCount * 3; i < clickCount * 3 + 3; i++) {
                                agentData2.add(detailBean.getSource().getSyncLeaseAll().getData().get(i));
                            }
                        } else {
                            for (int i = clickCount * 3; i < clickCount * 3 + 3; i++) {
                                agentData2.add(detailBean.getSource().getSyncLeaseAll().getData().get(index1 + i));
                            }
                        }
                    }
                    agentAdapter2.notifyDataSetChanged();
                }
                break;
        }

    }

    //拨打电话
    private void callAgentClick(String num) {
        // Places the call directly with ACTION_CALL. If the phone permission group is not granted,
        // it requests the permission, asks again after the rationale, and starts the same intent
        // once the permission is granted. A denial drops the call without any message.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(num));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (PermissionUtils.isGranted(Manifest.permission_group.PHONE)) {
            startActivity(intent);
        } else {
            PermissionUtils.permission(Manifest.permission_group.PHONE)
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(ShouldRequest shouldRequest) {
                            shouldRequest.again(true);
                        }
                    }).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    startActivity(intent);
                }

                @Override
                public void onDenied() {

                }
            }).request();
        }
    }

    /**
     * Uses the one-key share screen, limited to the given platform when it is not null. It sends
     * the same title, cover and wx_url as wxWebPageshare.
     */
    private void showShare(String plantForm) {
        OnekeyShare oks = new OnekeyShare();
        if (plantForm != null) {
            oks.setPlatform(plantForm);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        if ("sale".equals(businessType)) {
            oks.setTitle(detailBean.getSource().getSyncSaleAll().getData().get(0).getTitle());
        } else {
            oks.setTitle(detailBean.getSource().getSyncLeaseAll().getData().get(0).getTitle());
        }
        oks.setImageUrl(detailBean.getSource().getCover());
        oks.setUrl(detailBean.getSource().getWx_url());
        oks.show(this);
    }

    /**
     * Nothing loads here. The first fetch happens in onResume, which Android also calls when the
     * screen is first shown.
     */
    @Override
    protected void initData() {
    }
}
