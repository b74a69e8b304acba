/*
 * Shows one new-house building and keeps the screen in step with a single network fetch. Views and
 * adapters are built once over long-lived lists. getNHDetailData stores the response and posts
 * message 0, and mHandler then clears and refills those lists, notifies each adapter, restarts the
 * banner and centres the map. Two tab rows point at the same six sections: the TabLayout and a row
 * of text views with marker images. Both scroll the NestedScrollView, but scrolling itself only
 * recolours the text row. Clicks start other screens with buildingId, dial a phone number after a
 * permission check, or share to WeChat through ShareSDK.
 */
package com.wf.wofangapp.act.newhouse;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.ask.AskQuestionDetailAct;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.calc.CalculatorAct;
import com.wf.wofangapp.act.channel.OnlineAskQuestAct;
import com.wf.wofangapp.act.home.CondoTourAct;
import com.wf.wofangapp.act.showpicture.ShowPictureAnalysis;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.TypeListAdapter;
import com.wf.wofangapp.adapter.newhouse.NHDetailAlbumAdapter;
import com.wf.wofangapp.adapter.newhouse.NHDetailRoomAdapter;
import com.wf.wofangapp.analysis.newhouse.NHouseDetailBean;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.AppBarStateChangeListener;
import com.wf.wofangapp.utils.GlideRoundTransform;
import com.wf.wofangapp.utils.MyUtils;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wf.wofangapp.widget.FullListView;
import com.wf.wofangapp.widget.PriceChangeAndOpeningPriceRemindDialog;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one new-house building, keyed by the "buildingId" intent extra. Every section
 * is filled from a single NHouseDetailBean, fetched again on each onResume and rendered in
 * mHandler on the main thread. Item and banner click handlers dereference detailBean without a
 * null check, so they assume a fetch has already succeeded.
 */
public class NHouseDetailAct extends BaseActivity implements View.OnClickListener {
    private NestedScrollView nestedScroll;
    private MZBannerView detailBanner;
    private RelativeLayout roomTypeImgLayout, dynamic_layout;
    private MapView mapView;
    private BaiduMap mBaidumap;
    private MapStatus mCurrentMapStatus;
    private ImageView share, back, tab_detail_img, tab_dynamic_img, tab_roomtype_img, tab_map_img, tab_ask_img, tab_picture_img;
    private TextView tab_detail, tab_dynamic, tab_roomtype, tab_map, tab_ask, tab_picture;
    /**
     * The six labels are added to tabLayout in this order, so positions 0 to 5 are also the cases
     * that scrollToCurrentView switches on.
     */
    private String[] tabTexts = {"详情", "动态", "户型", "地图", "问答", "相册"};
    private TabLayout tabLayout;
    private List<TextView> tabs;
    private List<ImageView> tabImgs;
    /**
     * Starts as "" but initLayoutId overwrites it with getStringExtra, which yields null when the
     * extra is absent. A tap on a same-area row replaces it later, and onResume refetches whatever
     * id it holds at that moment.
     */
    private String buildingId = "";
    /**
     * Half-size copy of the location marker made in initBaiduMap; it is kept in a field so
     * onDestroy can recycle it.
     */
    private Bitmap mCLBitmap;
    private RecyclerView roomImgRecy, nhDetialFeature;
    private NHDetailRoomAdapter roomAdapter;
    private NHDetailAlbumAdapter albumAdapter;
    private TypeListAdapter typeListAdapter;
    /**
     * Each AllPurposeAdapter is built over one of the list fields declared below and binds rows by
     * index into that same list. The handler therefore clears and refills those lists in place,
     * and assigning a new list to a field would leave its adapter showing the old one.
     */
    private AllPurposeAdapter<NHouseDetailBean.BuildingDynamicBean.DataBeanXXXX> dynamicAdapter;
    private AllPurposeAdapter<NHouseDetailBean.AskBuildingBean.DataBeanX> askAdapter;
    private AllPurposeAdapter<NHouseDetailBean.BuildingSameAreaBean.DataBeanXXXXX> sameAreaAdapter;
    private FullListView onlineList, sameAreaList, dynamicList;
    private TextView seeMoreAsk, dynamicContent, dynamicCount, dynamicTitle, onlineCount,title;
    private LinearLayout onlineLayout, mapLayout, room_page_layout, tab_layout;

    @Override
    protected void setStatusBar() {
        // Lets the header image draw under the status bar; the AppBar listener in initViews
        // switches between this and a white bar as the header collapses and expands.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected int initLayoutId(Bundle bundle) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (getIntent() != null) {
            buildingId = getIntent().getStringExtra("buildingId");
        }
        return R.layout.nh_detail_act_layout;
    }

    @Override
    protected void initViews() {
        // Built from the application context; the handler uses it to inflate the map's info
        // window.
        mInflater = LayoutInflater.from(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        title = findViewById(R.id.detail_title);
        back = (ImageView) findViewById(R.id.detail_back);
        share = (ImageView) findViewById(R.id.share);
        setSupportActionBar(toolbar);
        initTab();
        initBanner();
        // tabs and tabImgs are filled in pairs, so index i of one matches index i of the other.
        // The order is detail, dynamic, room type, map, ask, picture, which is the numbering that
        // selectCurrentTab and the scroll listener use.
        tabs = new ArrayList<>();
        tabImgs = new ArrayList<>();
        tab_layout = findViewById(R.id.tab_layout);
        tab_detail = findViewById(R.id.nh_tab_detail);
        tab_detail_img = findViewById(R.id.nh_tab_detail_img);
        tabs.add(tab_detail);
        tabImgs.add(tab_detail_img);
        tab_dynamic = findViewById(R.id.nh_tab_dynamic);
        tab_dynamic_img = findViewById(R.id.nh_tab_dynamic_img);
        tabs.add(tab_dynamic);
        tabImgs.add(tab_dynamic_img);
        tab_roomtype = findViewById(R.id.nh_tab_roomtype);
        tab_roomtype_img = findViewById(R.id.nh_tab_roomtype_img);
        tabs.add(tab_roomtype);
        tabImgs.add(tab_roomtype_img);
        tab_map = findViewById(R.id.nh_tab_map);
        tab_map_img = findViewById(R.id.nh_tab_map_img);
        tabs.add(tab_map);
        tabImgs.add(tab_map_img);
        tab_ask = findViewById(R.id.nh_tab_ask);
        tab_ask_img = findViewById(R.id.nh_tab_ask_img);
        tabs.add(tab_ask);
        tabImgs.add(tab_ask_img);
        tab_picture = findViewById(R.id.nh_tab_picture);
        tab_picture_img = findViewById(R.id.nh_tab_picture_img);
        tabs.add(tab_picture);
        tabImgs.add(tab_picture_img);
        nestedScroll = findViewById(R.id.nest_scroll_view);
        dynamic_layout = findViewById(R.id.nh_detail_dynamic_layout);
        roomTypeImgLayout = findViewById(R.id.nh_detail_room_page_layout);
        onlineLayout = findViewById(R.id.nh_detail_online_ask_layout);
        mapLayout = findViewById(R.id.nh_detail_map_layout);
        seeMoreAsk = findViewById(R.id.nh_detail_see_all_online_ask);
        room_page_line = findViewById(R.id.room_page_line);
        map_line = findViewById(R.id.map_line);
        online_ask_line = findViewById(R.id.online_ask_line);
        img_line = findViewById(R.id.img_line);
        nhDetailTitle = findViewById(R.id.nh_detail_title);
        nhDetialPrice = findViewById(R.id.nh_detail_price);
        nhDetialPriceU = findViewById(R.id.nh_detail_price_unit);
        referencePrice = findViewById(R.id.reference_price);
        nhDetialOpen = findViewById(R.id.nh_detail_open_time);
        nhDetialAddress = findViewById(R.id.nh_detail_address);
        nhDetialFeature = findViewById(R.id.nh_detail_house_feature);
        // Header feature strip; the adapter holds the features list, which the handler refills and
        // then notifies.
        typeListAdapter = new TypeListAdapter(this, features, 1);
        nhDetialFeature.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        nhDetialFeature.setAdapter(typeListAdapter);
        dynamicTitle = findViewById(R.id.nh_detail_dynamic_title);
        dynamicCount = findViewById(R.id.nh_detail_dynamic_size);
        dynamicList = (FullListView) findViewById(R.id.nh_detail_dynamic_list);
        dynamicList.setDivider(null);
        dynamicAdapter = new AllPurposeAdapter<NHouseDetailBean.BuildingDynamicBean.DataBeanXXXX>(this, dynamicData, R.layout.building_dynamic_item_layout) {
            @Override
            public void bindData(final int position, ViewHolder holder) {

                TextView share_title1 = holder.findViewById(R.id.dynamic_item_title); //标题
                TextView share_content1 = holder.findViewById(R.id.dynamic_item_content); //内容
                share_content1.setMaxLines(2);
                share_content1.setEllipsize(TextUtils.TruncateAt.END);
                TextView share_time = holder.findViewById(R.id.dynamic_item_time);
                ImageView shareIv = holder.findViewById(R.id.dynamic_item_share_layout);
                shareIv.setVisibility(View.GONE);
                View vertical_line = holder.findViewById(R.id.vertical_line);
                View vertical_long_line = holder.findViewById(R.id.vertical_long_line);
                LinearLayout ll_title_content = holder.findViewById(R.id.ll_title_content);
                if (dynamicData != null) {
                    // Row 0 hides the upper connector so the timeline starts at the first entry;
                    // every other row shows it.
                    if (position == 0) {
                        vertical_line.setVisibility(View.INVISIBLE);
                    } else {
                        vertical_line.setVisibility(View.VISIBLE);
                    }
                    share_title1.setText(dynamicData.get(position).getTitle());
                    share_content1.setText(dynamicData.get(position).getContent());
                    share_time.setText(dynamicData.get(position).getRelease_at());
                    // The height is read after layout through post(), because getHeight() is still
                    // 0 while binding. The long line is then set to the content height plus 30 px,
                    // for example 120 + 30 = 150 px, only when it differs: each relayout binds the
                    // rows again.
                    vertical_long_line.post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vertical_long_line.getLayoutParams();
                            if (params.height != ll_title_content.getHeight() + 30) {
                                params.height = ll_title_content.getHeight() + 30;//此处可自行加减像素
                                vertical_long_line.setLayoutParams(params);
                            }
                        }
                    });
                }

            }
        };
        dynamicAdapter.setSize(3);
        dynamicList.setAdapter(dynamicAdapter);
        // Any row opens the full dynamics list for the building; the tapped position is not passed
        // on.
        dynamicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NHouseDetailAct.this, BuildingDynamicAct.class);
                intent.putExtra("buildingId", buildingId);
                startActivity(intent);
            }
        });
        room_page_layout = findViewById(R.id.nh_detail_room_page_all);
        characteristicNumber = findViewById(R.id.detail_characteristic_page_count);
        roomImgRecy = findViewById(R.id.room_page_recy);
        roomImgRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        roomAdapter = new NHDetailRoomAdapter(this, roomImgs);
        roomImgRecy.setAdapter(roomAdapter);
        // Passes the tapped index and the whole layout bean so the picture screen can open at that
        // layout. roomImgs is filled only from detailBean, so once a row exists detailBean is set.
        roomAdapter.setOnItemClickListener(new NHDetailRoomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(NHouseDetailAct.this, BuildingLayoutPictureDetailAct.class);
                intent.putExtra("position", position);
                intent.putExtra("layoutData", detailBean.getBuildingLayout());
                startActivity(intent);
            }
        });
        initBaiduMap();
        initOnlineList();
        sameAreaList = (FullListView) findViewById(R.id.nh_detail_same_area_list);
        // dp2px(1) gives a one-dp divider, for example 3 px at a density of 3.0.
        sameAreaList.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
        sameAreaList.setDividerHeight(ConvertUtils.dp2px(1));
        sameAreaAdapter = new AllPurposeAdapter<NHouseDetailBean.BuildingSameAreaBean.DataBeanXXXXX>(this, sameAreaData, R.layout.home_guess_item_layout2) {
            @Override
            public void bindData(int position, ViewHolder holder) {
                bindSameAreaListData(position, holder);
            }
        };
        sameAreaList.setAdapter(sameAreaAdapter);
        nestedScroll.scrollTo(0, 0);
        //监听头部图是否显示
        AppBarLayout abl = findViewById(R.id.appbarlayout);
        // Only the EXPANDED state restores the transparent look. Every other state the listener
        // reports shows the title and the text tab row, switches to the collapsed icon set, and
        // colours the status bar white with alpha 200.
        abl.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    title.setVisibility(View.GONE);
                    tab_layout.setVisibility(View.GONE);
                    back.setImageResource(R.drawable.ic_back_tranlate);
                    share.setImageResource(R.drawable.nh_share_white);
                    StatusBarUtil.setTranslucentForImageView(NHouseDetailAct.this, 0, null);
                    return;
                }
                title.setVisibility(View.VISIBLE);
                tab_layout.setVisibility(View.VISIBLE);
                back.setImageResource(R.drawable.ic_backoff_white);
                share.setImageResource(R.drawable.nh_share_gray);
                StatusBarUtil.setColor(NHouseDetailAct.this, Color.WHITE, 200);
            }
        });
    }

    private void initTab() {
        tabLayout = findViewById(R.id.tabs);
        // The first tab is added already selected before the listener is attached below, so
        // setting up the tabs does not trigger a scroll.
        tabLayout.addTab(tabLayout.newTab().setText(tabTexts[0]), true);
        tabLayout.addTab(tabLayout.newTab().setText(tabTexts[1]), false);
        tabLayout.addTab(tabLayout.newTab().setText(tabTexts[2]), false);
        tabLayout.addTab(tabLayout.newTab().setText(tabTexts[3]), false);
        tabLayout.addTab(tabLayout.newTab().setText(tabTexts[4]), false);
        tabLayout.addTab(tabLayout.newTab().setText(tabTexts[5]), false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position maps straight to a section in scrollToCurrentView; tapping the
                // tab that is already selected does nothing because onTabReselected is empty.
                scrollToCurrentView(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initBanner() {
        bannerPage = findViewById(R.id.banner_page);
        detailBanner = findViewById(R.id.detail_banner);
        detailBanner.setIndicatorRes(0, 0);
        detailBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Shows a 1-based counter: index 2 of 5 images gives "3/5". The size includes the
                // placeholder image that the handler adds when the building has no photos.
                bannerPage.setText((i + 1) + "/" + detailBean.getBuildingDetail().getData().getImgs().size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        detailBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                //查看楼盘图片
                if (detailBean.getBuildingDetail().getData().getImgs() != null && detailBean.getBuildingDetail().getData().getImgs().size() > 0) {
                    if (detailBean.getBuildingDetail().getData().getImgs().get(0).getDrawableId() == 0) {
                        Intent intent = new Intent(NHouseDetailAct.this, NHBuildingAlbumAct.class);
                        intent.putExtra("buildingId", buildingId);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    private void initBaiduMap() {
        mapView = (MapView) findViewById(R.id.detail_map);
        // Overlook, rotation and drag gestures are all turned off below, so the map stays on the
        // point the handler sets. Taps go to the click listener registered in initEvents.
        mBaidumap = mapView.getMap();
        // 不显示地图比例尺
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        // 禁止俯视手势
        mBaidumap.getUiSettings().setOverlookingGesturesEnabled(false);
        // 禁止百度地图旋转
        mBaidumap.getUiSettings().setRotateGesturesEnabled(false);
        //关闭地图拖拽
        mBaidumap.getUiSettings().setScrollGesturesEnabled(false);
        // 开启定位图层
        mBaidumap.setMyLocationEnabled(true);


        // The asset marker is scaled by 0.5 in both directions, for example from 80 x 80 px to 40
        // x 40 px. The scaled copy is a new bitmap, so the source is recycled right after and only
        // mCLBitmap lives on.
        Bitmap locationB = MyUtils.getImageFromAssetsFile(this, "locat_orage.png");
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        mCLBitmap = Bitmap.createBitmap(locationB, 0, 0,
                locationB.getWidth(),
                locationB.getHeight(), matrix, true);
        locationB.recycle();
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromBitmap(mCLBitmap);
        // NORMAL mode draws mCurrentMarker at whatever MyLocationData the handler sets, and here
        // that is the building's coordinates, not the device position.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                mCurrentMarker);
        mBaidumap.setMyLocationConfiguration(config);
    }

    private void initOnlineList() {
        onlineCount = findViewById(R.id.detail_online_ask_quest_count);
        onlineList = (FullListView) findViewById(R.id.nh_detail_online_list);
        onlineList.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
        onlineList.setDividerHeight(ConvertUtils.dp2px(1));
        askAdapter = new AllPurposeAdapter<NHouseDetailBean.AskBuildingBean.DataBeanX>(this, askDatas, R.layout.nh_detail_online_item) {
            @Override
            public void bindData(int position, ViewHolder holder) {
                TextView onlineTitle = (TextView) holder.findViewById(R.id.online_ask_item_title);
                TextView onlineContent = (TextView) holder.findViewById(R.id.online_ask_content);
                TextView onlineCount = (TextView) holder.findViewById(R.id.online_ask_count);
                // The reply line is hidden when the reply content is empty, so a question without
                // a reply shows only its title and count. The count reads "查看3个回答" for 3 replies.
                if (askDatas != null) {
                    NHouseDetailBean.AskBuildingBean.DataBeanX data = askDatas.get(position);
                    onlineTitle.setText(data.getTitle());
                    if (!TextUtils.isEmpty(data.getReplys_content())) {
                        onlineContent.setVisibility(View.VISIBLE);
                        onlineContent.setText(data.getReplys_content());
                    } else {
                        onlineContent.setVisibility(View.GONE);
                    }
                    onlineCount.setText("查看" + data.getReplys() + "个回答");
                }
            }
        };
        onlineList.setAdapter(askAdapter);
        onlineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NHouseDetailAct.this, AskQuestionDetailAct.class);
                // Reads the id from detailBean rather than askDatas. After a render both hold the
                // same items in the same order, because askDatas is refilled from that list.
                intent.putExtra("askId", detailBean.getAskBuilding().getData().get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void bindSameAreaListData(final int i, AllPurposeAdapter.ViewHolder holder) {
        ImageView guess_item_img = (ImageView) holder.findViewById(R.id.guess_item_img);
        TextView guess_item_title = (TextView) holder.findViewById(R.id.guess_item_title);
        TextView guess_item_location = (TextView) holder.findViewById(R.id.guess_item_location);
        TextView guess_item_location_detail = (TextView) holder.findViewById(R.id.guess_item_location_detail);
        TextView guess_item_price = (TextView) holder.findViewById(R.id.guess_item_price);
        TextView guess_price_unit = (TextView) holder.findViewById(R.id.guess_price_unit);
        RecyclerView feature_recy = holder.findViewById(R.id.feature_recy);
        ImageView call = holder.findViewById(R.id.guess_item_call);
        ImageView iv_sale_status = holder.findViewById(R.id.sale_status_img);
        // The call listener reads sameAreaData at tap time, so it dials the number of whatever
        // item sits at index i when the tap happens.
        call.setVisibility(View.VISIBLE);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call(sameAreaData.get(i).getTelephone());
            }
        });
        feature_recy.setNestedScrollingEnabled(false);
        if (sameAreaData != null) {
            final NHouseDetailBean.BuildingSameAreaBean.DataBeanXXXXX data = sameAreaData.get(i);
            //图片
            Glide.with(WoFangApplication.AppContext).load(data.getIcon())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .transform(new GlideRoundTransform(WoFangApplication.AppContext, 5))
                    .into(guess_item_img);
            // Each of the six listed sale-status codes picks its own badge drawable. Any other
            // value, null included, sets nothing, so a recycled row keeps the badge it had.
            if ("3".equals(data.getSale_status())) {
                iv_sale_status.setImageResource(R.drawable.ic_status_salling);
            } else if ("1".equals(data.getSale_status())) {
                iv_sale_status.setImageResource(R.drawable.ic_status_etc);
            } else if ("2".equals(data.getSale_status())) {
                iv_sale_status.setImageResource(R.drawable.ic_status_pre_sale);
            } else if ("6".equals(data.getSale_status())) {
                iv_sale_status.setImageResource(R.drawable.ic_status_stop);
            } else if ("4".equals(data.getSale_status())) {
                iv_sale_status.setImageResource(R.drawable.ic_status_end);
            } else if ("5".equals(data.getSale_status())) {
                iv_sale_status.setImageResource(R.drawable.ic_status_finish);
            }
            //标题
            guess_item_title.setText(data.getTitle());
            //区域
            guess_item_location.setText(data.getCity_text() + "-" + data.getCounty_text());
            guess_item_location_detail.setText(data.getAddress());
            // Only an exact empty string counts as no price here. The text "待定" goes into the unit
            // view and the number view is blanked.
            if ("".equals(data.getPrice_avg())) {
                guess_price_unit.setText("待定");
                guess_item_price.setText("");
            } else {
                guess_price_unit.setText("元/㎡");
                guess_item_price.setText(data.getPrice_avg());
            }
            //特色
            feature_recy.setAdapter(null);
            if ((data.getFeature() != null) && (data.getFeature().size() != 0)) {
                // Each row gets its own adapter; the typeListAdapter field stays the header's.
                TypeListAdapter typeListAdapter = new TypeListAdapter(this, data.getFeature(), 1);
                feature_recy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                feature_recy.setAdapter(typeListAdapter);
            }
            // Tapping a same-area building reloads this same screen for it instead of opening a
            // new one. The scroll and text tabs reset, buildingId is replaced, and a fresh fetch
            // renders over the current views.
            holder.findViewById(R.id.guess_item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nestedScroll.scrollTo(0, 0);
                    selectCurrentTab(0);
                    buildingId = data.getId();
                    getNHDetailData(buildingId);
                }
            });
        }
    }

    /**
     * Scrolls to the top edge of each section marker; position 0 goes to the very top, and
     * positions outside 0 to 5 do nothing. The text-tab clicks in onClick use getBottom() of the
     * same markers for four of these sections.
     */
    private void scrollToCurrentView(int position) {
        switch (position) {
            case 0:
                nestedScroll.scrollTo(0, 0);
                break;
            case 1:
                nestedScroll.scrollTo(0, dynamic_layout.getTop());
                break;
            case 2:
                nestedScroll.scrollTo(0, room_page_line.getTop());
                break;
            case 3:
                nestedScroll.scrollTo(0, map_line.getTop());
                break;
            case 4:
                nestedScroll.scrollTo(0, online_ask_line.getTop());
                break;
            case 5:
                nestedScroll.scrollTo(0, img_line.getTop());
                break;
        }
    }

    /**
     * The index must follow the order the tabs were filled in initViews. For example, 3 colours
     * the map tab and shows its marker, while the other five turn grey and go INVISIBLE, which
     * keeps their space. A value outside 0 to 5 greys all six.
     */
    private void selectCurrentTab(int currentPosition) {
        for (int i = 0; i < tabs.size(); i++) {
            if (currentPosition == i) {
                tabs.get(i).setTextColor(getResources().getColor(R.color.home_act_tab_text_select));
                tabImgs.get(i).setVisibility(View.VISIBLE);
            } else {
                tabs.get(i).setTextColor(getResources().getColor(R.color.characteristic_title_color));
                tabImgs.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void getNHDetailData(String buildingId) {
        // The request runs on the io scheduler and results are delivered on the main thread.
        // The latest subscription is kept and disposed in onDestroy.
        RetrofitFactory.getRETROFIT().create(NewHouseInterf.class).getNHouseDetailData(buildingId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NHouseDetailBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // Disposing the previous subscription stops an older request that finishes late
                // from overwriting the bean of a newer one, for example after a same-area tap that
                // comes before an onResume refetch completes.
                if (detailDisposable != null) {
                    detailDisposable.dispose();
                }
                detailDisposable = disposable;
            }

            @Override
            public void onNext(@NonNull NHouseDetailBean detailBean) {
                if (detailBean != null) {
                    // The bean is stored first and the UI is filled through the handler
                    // afterwards. On an error a toast is shown, and the screen keeps whatever data
                    // it last showed.
                    NHouseDetailAct.this.detailBean = detailBean;
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                throwable.printStackTrace();
                AbToastUtil.showToast(NHouseDetailAct.this, "网络异常，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Created on the activity's thread with the default looper, so handleMessage runs on the main
     * thread. Only what == 0 is handled, and it reads the detailBean field as it stands when the
     * message is processed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //图片
                if (detailBean.getBuildingDetail().getData() != null) {
                    if (detailBean.getBuildingDetail().getData().getImgs() != null) {
                        List<NHouseDetailBean.BuildingDetailBean.DataBean.ImgsBean> imgsBeans = detailBean.getBuildingDetail().getData().getImgs();
                        // When the building has no photos, a bean carrying only a drawable id is
                        // added to the list inside detailBean. The banner then shows one fixed
                        // picture without looping, and the counter stays hidden.
                        if(imgsBeans.size()<1){
                            NHouseDetailBean.BuildingDetailBean.DataBean.ImgsBean bean = new NHouseDetailBean.BuildingDetailBean.DataBean.ImgsBean();
                            bean.setDrawableId(R.drawable.ic_bitmenp);
                            imgsBeans.add(bean);
                            detailBanner.setCanLoop(false);
                            bannerPage.setVisibility(View.GONE);
                        }else{
                            detailBanner.setCanLoop(true);
                            bannerPage.setVisibility(View.VISIBLE);
                        }
                        // sentBanner replaces the pages and calls start(). This is also what
                        // resumes the banner after onPause paused it, because onResume triggers a
                        // new fetch.
                        sentBanner(imgsBeans);
                        // bannerList mirrors the banner as ShowPictureAnalysis items holding each
                        // page's href and name, placeholder included. It is rebuilt from scratch
                        // on every render.
                        if (bannerList != null) {
                            bannerList.clear();
                        }
                        for (int i = 0; i < imgsBeans.size(); i++) {
                            ShowPictureAnalysis analysis = new ShowPictureAnalysis();
                            analysis.setImgUrl(imgsBeans.get(i).getHref());
                            analysis.setName(imgsBeans.get(i).getName());
                            bannerList.add(analysis);
                        }
                        title.setText(detailBean.getBuildingDetail().getData().getTitle());
                        // imgsBeans is never empty at this point because of the placeholder, so
                        // the placeholder is checked too and the no-photo case keeps bannerPage
                        // hidden.
                        if (imgsBeans.size() != 0 && imgsBeans.get(0).getDrawableId() == 0) {
                            bannerPage.setVisibility(View.VISIBLE);
                            bannerPage.setText("1/" + imgsBeans.size());
                        } else {
                            bannerPage.setVisibility(View.GONE);
                        }
                    }
                }
                // The rest of the screen is filled only when getBuildingDetail().getData() is
                // non-null.
                NHouseDetailBean.BuildingDetailBean.DataBean detailDataBean = detailBean.getBuildingDetail().getData();
                if (detailDataBean == null) {
                    return;
                }
                nhDetailTitle.setText(detailDataBean.getTitle());
                // An empty price or "-" counts as no data. This branch also hides the "reference
                // price" label, and the other branch shows it again.
                if (!TextUtils.isEmpty(detailDataBean.getPrice_avg()) && !"-".equals(detailDataBean.getPrice_avg())) {
                    nhDetialPrice.setText(detailDataBean.getPrice_avg());
                    nhDetialPriceU.setVisibility(View.VISIBLE);
                    referencePrice.setVisibility(View.VISIBLE);
                } else {
                    nhDetialPrice.setText("暂无资料");
                    nhDetialPriceU.setVisibility(View.GONE);
                    referencePrice.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(detailDataBean.getStart_time()) && !"-".equals(detailDataBean.getStart_time())) {
                    nhDetialOpen.setText(detailDataBean.getStart_time());
                } else {
                    nhDetialOpen.setText("暂无资料");
                }
                nhDetialAddress.setText(detailDataBean.getAddress());
                // Cleared and refilled in place because the header typeListAdapter holds this same
                // list.
                if (features != null) {
                    features.clear();
                }
                if (detailDataBean.getFeature() != null) {
                    features.addAll(detailDataBean.getFeature());
                }
                typeListAdapter.notifyDataSetChanged();
                //动态
                if (dynamicData != null) {
                    dynamicData.clear();
                }
                // The count shows the pagination total, not the number of items received: a total
                // of 12 with 3 items in data gives "12". The section stays visible in both
                // branches, and only the list is hidden when there are no items.
                if (detailBean.getBuildingDynamic().getData() != null && detailBean.getBuildingDynamic().getData().size() > 0) {
                    dynamic_layout.setVisibility(View.VISIBLE);
                    dynamicCount.setText("" + detailBean.getBuildingDynamic().getMeta().getPagination().getTotal());
                    dynamicData.addAll(detailBean.getBuildingDynamic().getData());
                    dynamicList.setVisibility(View.VISIBLE);
                    dynamicAdapter.notifyDataSetChanged();
                } else {
                    dynamic_layout.setVisibility(View.VISIBLE);
                    dynamicCount.setText("0");
                    dynamicList.setVisibility(View.GONE);
                }
                //户型图
                if (roomImgs != null) {
                    roomImgs.clear();
                }
                // When there are no layouts, only the recycler is hidden and the count set to "0";
                // room_page_layout and room_page_line keep the visibility they had before.
                if (detailBean.getBuildingLayout().getData() != null) {
                    roomImgs.addAll(detailBean.getBuildingLayout().getData());
                }
                roomAdapter.notifyDataSetChanged();
                if (roomImgs != null && roomImgs.size() > 0) {
                    room_page_layout.setVisibility(View.VISIBLE);
                    room_page_line.setVisibility(View.VISIBLE);
                    characteristicNumber.setText(String.valueOf(detailBean.getBuildingLayout().getMeta().getPagination().getTotal()));
                    roomImgRecy.setVisibility(View.VISIBLE);
                } else {
                    roomImgRecy.setVisibility(View.GONE);
                    characteristicNumber.setText("0");
                }
                //地图
                if (!TextUtils.isEmpty(detailDataBean.getMap_lat()) && !TextUtils.isEmpty(detailDataBean.getMap_lng())
                        && !"-".equals(detailDataBean.getMap_lat()) && !"-".equals(detailDataBean.getMap_lng())) {
                    // The coordinates arrive as strings, and the "-" no-data marker is skipped
                    // above. Double.valueOf throws NumberFormatException on other non-numeric values.
                    LatLng latlng_position = new LatLng(Double.valueOf(detailDataBean.getMap_lat()), Double.valueOf(detailDataBean.getMap_lng()));
                    MyLocationData locData = new MyLocationData.Builder().accuracy(0)
                            // 方向，顺时针0-360
                            .direction(0).latitude(Double.valueOf(detailDataBean.getMap_lat()))
                            .longitude(Double.valueOf(detailDataBean.getMap_lng())).build();
                    // 设置定位数据
                    mBaidumap.setMyLocationData(locData);
                    // The camera animates to the building at zoom 19, and the info window below is
                    // anchored to the same LatLng, so marker, camera and label all share one
                    // coordinate pair.
                    mCurrentMapStatus = new MapStatus.Builder().target(latlng_position).zoom(19).build();
                    // 设置地图位置信息
                    mBaidumap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));

                    // Inflated again on every render. Title and address are each kept to one
                    // ellipsized line, so long text cannot widen the bubble.
                    View view__ = mInflater.inflate(R.layout.baidu_map_infowindow_layout1, null);

                    TextView title = (TextView) view__.findViewById(R.id.info_window_title);
                    title.setText(detailDataBean.getTitle());
                    title.setSingleLine(true);
                    title.setEllipsize(TextUtils.TruncateAt.END);

                    TextView addressView = (TextView) view__.findViewById(R.id.info_window_msg);
                    addressView.setText(detailDataBean.getAddress());
                    addressView.setSingleLine(true);
                    addressView.setEllipsize(TextUtils.TruncateAt.END);
                    InfoWindow mInfoWindow_first = new InfoWindow(view__, latlng_position, -33);
                    mBaidumap.showInfoWindow(mInfoWindow_first);
                }
                //在线问答
                if (detailBean.getAskBuilding().getData() != null && detailBean.getAskBuilding().getData().size() > 0) {
                    // The count is the size of the received list, unlike the dynamic count, which
                    // uses the server total; with no questions it shows "暂无".
                    onlineCount.setText("" + detailBean.getAskBuilding().getData().size());
                } else {
                    onlineCount.setText("暂无");
                }
                if (askDatas != null) {
                    askDatas.clear();
                }
                if (detailBean.getAskBuilding().getData() != null) {
                    askDatas.addAll(detailBean.getAskBuilding().getData());
                }
                askAdapter.notifyDataSetChanged();
                //同区域楼盘
                if (sameAreaData != null) {
                    sameAreaData.clear();
                }
                if (detailBean.getBuildingSameArea().getData() != null) {
                    sameAreaData.addAll(detailBean.getBuildingSameArea().getData());
                }
                sameAreaAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void initEvents() {
        // Every id registered here routes to the single onClick below. Tab layouts, bottom-bar
        // buttons and section headers all share that one listener.
        findViewById(R.id.detail_back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.fl_online_consultation).setOnClickListener(this);
        findViewById(R.id.fl_telephone_consultation).setOnClickListener(this);
        findViewById(R.id.fl_booking_house).setOnClickListener(this);
        findViewById(R.id.btn_mortgage_calculator).setOnClickListener(this);
        findViewById(R.id.fl_change_price).setOnClickListener(this);
        findViewById(R.id.fl_opening_price).setOnClickListener(this);
        findViewById(R.id.nh_tab_detail_layout).setOnClickListener(this);
        findViewById(R.id.nh_tab_dynamic_layout).setOnClickListener(this);
        findViewById(R.id.nh_tab_roomtype_layout).setOnClickListener(this);
        findViewById(R.id.nh_tab_ask_layout).setOnClickListener(this);
        findViewById(R.id.nh_tab_map_layout).setOnClickListener(this);
        findViewById(R.id.nh_tab_picture_layout).setOnClickListener(this);
        findViewById(R.id.online_ask).setOnClickListener(this);
        findViewById(R.id.nh_detail_page_layout).setOnClickListener(this);
        findViewById(R.id.nh_detail_dynamic_layout).setOnClickListener(this);
        roomTypeImgLayout.setOnClickListener(this);
        mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap before the first successful fetch is ignored. Afterwards it opens the
                // surrounding-area screen with the same extras that detail_map_more sends.
                if (detailBean == null) {
                    return;
                }
                Intent intent = new Intent(NHouseDetailAct.this, LactionPeripheryAct.class);
                intent.putExtra("mapLat", detailBean.getBuildingDetail().getData().getMap_lat());
                intent.putExtra("mapLng", detailBean.getBuildingDetail().getData().getMap_lng());
                intent.putExtra("address", detailBean.getBuildingDetail().getData().getAddress());
                intent.putExtra("title", detailBean.getBuildingDetail().getData().getTitle());
                intent.putExtra("navigation", "0");
                startActivity(intent);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        findViewById(R.id.detail_map_more).setOnClickListener(this);
        seeMoreAsk.setOnClickListener(this);
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Section bounds come from the marker views' tops, read at scroll time. With
                // dynamic_layout at 800 and room_page_line at 1500, scrollY 1000 selects tab 1 and
                // scrollY 700 selects tab 0. A scrollY exactly at room_page_line's top still
                // counts as the dynamic section because that bound is inclusive.
                if (scrollY < dynamic_layout.getTop()) {
                    selectCurrentTab(0);
                } else if (scrollY >= dynamic_layout.getTop() && scrollY <= room_page_line.getTop()) {
                    selectCurrentTab(1);
                } else if (scrollY > room_page_line.getTop() && scrollY <= map_line.getTop()) {
                    selectCurrentTab(2);
                } else if (scrollY > map_line.getTop() && scrollY <= online_ask_line.getTop()) {
                    selectCurrentTab(3);
                } else if (scrollY > online_ask_line.getTop() && scrollY <= img_line.getTop()) {
                    selectCurrentTab(4);
                } else if (scrollY >= img_line.getTop()) {
                    selectCurrentTab(5);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing first keeps a pending response from posting to the handler. Removing all
        // callbacks and messages then drops any render already queued, since both would touch the
        // views of a finishing activity.
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
        mHandler.removeCallbacksAndMessages(null);
        // 关闭定位图层
        mBaidumap.setMyLocationEnabled(false);
        // The map view is destroyed before super.onDestroy, and the marker bitmap is recycled only
        // after that.
        mapView.onDestroy();
        super.onDestroy();
        if (mCLBitmap != null) {
            if (!mCLBitmap.isRecycled()) {
                mCLBitmap.recycle();
            }
        }
        // The share dialog is dismissed if it is still showing, so its window does not outlive the
        // activity.
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        // MapView is given the activity's pause and resume calls by hand. Pausing also stops the
        // banner, which starts again only through sentBanner after the next fetch.
        mapView.onPause();
        super.onPause();
        detailBanner.pause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        // Because the fetch runs here, the first load and every return to the screen reload all
        // sections. The id used is the latest one, including an id set by a same-area tap.
        getNHDetailData(buildingId);
    }

    private void sentBanner(List<NHouseDetailBean.BuildingDetailBean.DataBean.ImgsBean> imgsBeans) {
        // Each page gets a new BannerViewHolder. The pages are the beans themselves, so a
        // placeholder bean reaches onBind with its drawable id.
        detailBanner.setPages(imgsBeans, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        detailBanner.start();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_back:
                finish();
                break;
            case R.id.share:
                // Sharing requires a loaded bean, because both share paths read the title, link,
                // icon and text from it.
                if (detailBean != null) {
                    showShareDialog();
                }
                break;
            case R.id.nh_tab_detail_layout:
                nestedScroll.scrollTo(0, 0);
                selectCurrentTab(0);
                break;
            case R.id.nh_tab_dynamic_layout:
                nestedScroll.scrollTo(0, dynamic_layout.getTop());
                selectCurrentTab(1);
                break;
            case R.id.nh_tab_roomtype_layout:
                // These four cases scroll to the bottom of the marker line, while the dynamic case
                // scrolls to dynamic_layout's top and the TabLayout path uses getTop for all of
                // them.
                nestedScroll.scrollTo(0, room_page_line.getBottom());
                selectCurrentTab(2);
                break;
            case R.id.nh_tab_map_layout:
                nestedScroll.scrollTo(0, map_line.getBottom());
                selectCurrentTab(3);
                break;
            case R.id.nh_tab_ask_layout:
                nestedScroll.scrollTo(0, online_ask_line.getBottom());
                selectCurrentTab(4);
                break;
            case R.id.nh_tab_picture_layout:
                nestedScroll.scrollTo(0, img_line.getBottom());
                selectCurrentTab(5);
                break;
            case R.id.btn_mortgage_calculator:
                startActivity(new Intent(this, CalculatorAct.class));
                break;
            case R.id.nh_detail_room_page_layout:
                // roomImgs reflects the last render, so the tap does nothing before any fetch or
                // for a building with no layouts.
                if (roomImgs != null && roomImgs.size() > 0) {
                    Intent intent = new Intent(this, BuildingLayoutPictureAct.class);
                    intent.putExtra("buildingId", buildingId);
                    startActivity(intent);
                }
                break;
            case R.id.online_ask:
                if (detailBean != null && detailBean.getAskBuilding().getData() != null && detailBean.getAskBuilding().getData().size() > 0) {
                    Intent intent = new Intent(this, NHOnlineAskAct.class);
                    intent.putExtra("buildingId", buildingId);
                    startActivity(intent);
                }
                break;
            case R.id.nh_detail_dynamic_layout:
                if (detailBean != null && detailBean.getBuildingDynamic().getData() != null && detailBean.getBuildingDynamic().getData().size() > 0) {
                    Intent intent = new Intent(this, BuildingDynamicAct.class);
                    intent.putExtra("buildingId", buildingId);
                    startActivity(intent);
                }
                break;
            case R.id.detail_map_more:
                if (detailBean == null) {
                    break;
                }
                Intent intent = new Intent(this, LactionPeripheryAct.class);
                intent.putExtra("mapLat", detailBean.getBuildingDetail().getData().getMap_lat());
                intent.putExtra("mapLng", detailBean.getBuildingDetail().getData().getMap_lng());
                intent.putExtra("address", detailBean.getBuildingDetail().getData().getAddress());
                intent.putExtra("title", detailBean.getBuildingDetail().getData().getTitle());
                intent.putExtra("navigation", "0");
                startActivity(intent);
                break;
            case R.id.nh_detail_see_all_online_ask:
                Intent intent1 = new Intent(this, OnlineAskQuestAct.class);
                intent1.putExtra("buildingId", buildingId);
                startActivity(intent1);
                break;
            case R.id.fl_change_price:
                // Type 0 is sent for the price-change notice and type 1 for the opening notice,
                // each with the current buildingId. The dialog reports its result text through the
                // callback, which shows it as a short toast.
                new PriceChangeAndOpeningPriceRemindDialog(this).createDialog(this, "变价通知", "房价变动会通过手机推送消息通知您", buildingId, 0,
                        resultMessages -> {
                            Toast.makeText(this, resultMessages, Toast.LENGTH_SHORT).show();
                        });
                break;
            case R.id.fl_opening_price:
                new PriceChangeAndOpeningPriceRemindDialog(this).createDialog(this, "开盘通知我", "开盘消息会通过手机推送消息通知您", buildingId, 1,
                        resultMessages -> {
                            Toast.makeText(this, resultMessages, Toast.LENGTH_SHORT).show();
                        });

                break;
            case R.id.fl_online_consultation:
                if (detailBean == null) {
                    break;
                }
                Intent intent2 = new Intent(NHouseDetailAct.this, NHouseBaseInfoAct.class);
                intent2.putExtra("topTitle", "在线咨询");
                intent2.putExtra("weburl", detailBean.getBuildingDetail().getData().getBusi_bridge());
                startActivity(intent2);
                break;
            case R.id.fl_telephone_consultation:
                if (detailBean != null) {
                    call(detailBean.getBuildingDetail().getData().getTelephone());
                }
                break;
            case R.id.fl_booking_house:
                if (detailBean == null) {
                    break;
                }
                Intent intent3 = new Intent(this, CondoTourAct.class);
                intent3.putExtra("buildingId", buildingId);
                intent3.putExtra("buildingName", detailBean.getBuildingDetail().getData().getTitle());
                startActivity(intent3);
                break;
            case R.id.nh_detail_page_layout:
                Intent intent4 = new Intent(this, ProjectOverviewAct.class);
                intent4.putExtra("buildingId", buildingId);
                startActivity(intent4);
                break;
        }
    }

    private void call(String phone) {
        // The intent is built before the permission check so the grant callback can start the same
        // one. When the phone group is not granted, the rationale handler always asks again and a
        // denial does nothing, so the call starts only after a grant.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!PermissionUtils.isGranted(Manifest.permission_group.PHONE)) {
            PermissionUtils.permission(Manifest.permission_group.PHONE)
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                            shouldRequest.again(true);
                        }
                    })
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied() {

                        }
                    })
                    .request();
        } else {
            startActivity(intent);
        }
    }

    /**
     * Static, so it holds no reference to the activity. Each instance keeps the ImageView of the
     * page it created, and onBind fills that view.
     */
    public static class BannerViewHolder implements MZViewHolder<NHouseDetailBean.BuildingDetailBean.DataBean.ImgsBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_layout, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_img);
            return view;
        }

        @Override
        public void onBind(Context context, int i, NHouseDetailBean.BuildingDetailBean.DataBean.ImgsBean imgsBean) {
            // 数据绑定
            if (imgsBean != null && !"".equals(imgsBean.getHref())) {
                Glide.with(context)
                        .load(imgsBean.getHref())
                        .placeholder(R.drawable.ic_bitmenp)
                        .error(R.drawable.ic_bitmenp)
                        .into(mImageView);
            } else {
                Glide.with(context)
                        .load(imgsBean.getDrawableId())
                        .into(mImageView);
            }
        }
    }

    private TextView bannerPage;
    private View img_line, map_line, online_ask_line, room_page_line;
    private TextView nhDetailTitle, nhDetialPrice, nhDetialPriceU, referencePrice, nhDetialOpen, nhDetialAddress;
    private TextView characteristicNumber;
    /**
     * Null until the first successful onNext, then replaced by each newer response. Click handlers
     * that can fire before loading test it for null first.
     */
    private NHouseDetailBean detailBean;
    /**
     * Only one subscription is kept here: getNHDetailData disposes the previous one when a new one
     * starts, and onDestroy disposes the last.
     */
    private Disposable detailDisposable;
    /**
     * Shared with the header typeListAdapter; it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<String> features = new ArrayList<>();
    /**
     * Shared with roomAdapter, and also read by onClick to decide whether the layout header opens
     * anything.
     */
    private List<NHouseDetailBean.BuildingLayoutBean.DataBeanXXX> roomImgs = new ArrayList<>();
    private List<NHouseDetailBean.AskBuildingBean.DataBeanX> askDatas = new ArrayList<>();
    private List<NHouseDetailBean.BuildingAlbumBean.DataBeanXX> albumDatas = new ArrayList<>();
    private List<NHouseDetailBean.BuildingDynamicBean.DataBeanXXXX> dynamicData = new ArrayList<>();
    private List<NHouseDetailBean.BuildingSameAreaBean.DataBeanXXXXX> sameAreaData = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private List<ShowPictureAnalysis> imgList = new ArrayList<>();
    /**
     * Rebuilt by the handler on each render from the banner's image list.
     */
    private List<ShowPictureAnalysis> bannerList = new ArrayList<>();
    private Toolbar toolbar;

    /**
     * 显示分享的弹出框
     */
    private AlertDialog shareDialog;

    /**
     * A new dialog is built on every tap and overwrites shareDialog, which is the one onDestroy
     * dismisses. Its window gets the full screen width and a quarter of the screen height, for
     * example 1920 / 4 = 480 px on a 1920 px screen, and sits at the bottom.
     */
    private void showShareDialog() {
        AlertDialog.Builder shareBuilder = new AlertDialog.Builder(this);
        View shareView = View.inflate(this, R.layout.share_dialog_layout, null);
        shareBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        shareBuilder.setView(shareView);
        shareDialog = shareBuilder.create();
        shareDialog.show();
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.height = ((ScreenUtils.getScreenHeight()) / 4);
        params.horizontalMargin = 10;
        window.setBackgroundDrawableResource(R.drawable.share_shap);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        // The friends option sends a mini-program card through wxWebPageshare, while the moments
        // option goes through OnekeyShare; both close the dialog right after the share starts.
        shareView.findViewById(R.id.wechat_share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxWebPageshare();
                shareDialog.dismiss();
            }
        });
        shareView.findViewById(R.id.wechat_cof_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare(WechatMoments.NAME);
                shareDialog.dismiss();
            }
        });
    }

    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        // setPlatform is skipped when platform is null; this class only calls the method with
        // WechatMoments.NAME. Every field below comes from the building detail, and the share link
        // is used both as the title link and as the url.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(detailBean.getBuildingDetail().getData().getTitle());
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(detailBean.getBuildingDetail().getData().getShare_link());
        // text是分享文本，所有平台都需要这个字段
        oks.setText(detailBean.getBuildingDetail().getData().getDetails());
        // imageUrl是微信分享的网络图片，仅在微信会话及朋友圈有效
        oks.setImageUrl(detailBean.getBuildingDetail().getData().getIcon());
        // url仅在微信（包括好友和朋友圈）中使用，否则可以不提供
        oks.setUrl(detailBean.getBuildingDetail().getData().getShare_link());
        // 启动分享GUI
        oks.show(this);
    }

    private IWXAPI api;

    private void wxWebPageshare() {

        //判断是否安装微信，最好弹框提示安装微信
        if (isWeixinAvilible(this)) {


            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            Platform.ShareParams sp = new Platform.ShareParams();
            // 小程序分享类型
            sp.setShareType(11);
            // 在这里可以放标题、链接、内容等其他数据，不过低版本无法展示
            sp.setText(detailBean.getBuildingDetail().getData().getDetails());
            // 原始ID是小程序页面右下角联系我们中的ID（保留前缀）
            sp.setWxUserName(detailBean.getBuildingDetail().getData().getMini_share().getOriginalid());
            // 后台返回的跳转链接
            sp.setWxPath(detailBean.getBuildingDetail().getData().getMini_share().getLink());
            sp.setUrl(detailBean.getBuildingDetail().getData().getShare_link());
            sp.setImageUrl(detailBean.getBuildingDetail().getData().getIcon());
            sp.setTitle(detailBean.getBuildingDetail().getData().getTitle());
            wechat.share(sp);

        } else {
            AbToastUtil.showToast(this, "您还没有安装微信，请先安装微信客户端");
        }

    }


    /**
     * 判断微信是否安装
     *
     * @param context
     * @return true 表示已安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Walks the name of every installed package looking for WeChat's package id
        // "com.tencent.mm". It returns true at the first match, and false when the list is null or
        // holds no match.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }
}
