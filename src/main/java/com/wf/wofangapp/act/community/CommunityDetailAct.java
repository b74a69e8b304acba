/*
 * Shows the detail page of one residential community. It reads the community and city ids from the
 * launching intent and fetches the community detail with Retrofit and RxJava each time the page
 * resumes. The result fills a photo banner, attribute rows, sale and rent counts per room type, a
 * static Baidu map preview, and lists of recommended sale listings and nearby communities. The
 * fetched CommunityDetailBean is kept in detailBean, and the binders, click handlers and map
 * actions read it when they run. Clicking a nearby community swaps communityId and refetches into
 * this same page instead of opening a new one.
 */
package com.wf.wofangapp.act.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.newhouse.LactionPeripheryAct;
import com.wf.wofangapp.act.rent.RentBuildingListAct;
import com.wf.wofangapp.act.secondhouse.ESBuildingListAct;
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;
import com.wf.wofangapp.act.showpicture.EsShowPictureAct;
import com.wf.wofangapp.act.showpicture.EsShowPictureBean;
import com.wf.wofangapp.adapter.RecyclerViewAdapter;
import com.wf.wofangapp.analysis.community.CommunityDetailBean;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.AppBarStateChangeListener;
import com.wf.wofangapp.utils.GlideRoundTransform;
import com.wf.wofangapp.utils.MyUtils;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * initEvents uses the map and views set up in initViews, so initViews must run before it.
 */
public class CommunityDetailAct extends BaseActivity implements View.OnClickListener {
    //toolbar返回
    private ImageView back;
    //分享
    private ImageView share;
    //广告轮播
    private MZBannerView detailBanner;
    /**
     * Page indicator over the banner, written as current/total, where total is the photo count of
     * the first album, which is the album the banner shows.
     */
    private TextView bannerPage;
    /**
     * Scrolled back to the banner's top when a nearby community is picked, so the reloaded page
     * starts from its header.
     */
    private NestedScrollView nestedScroll;
    /**
     * Toolbar title showing the community title, hidden while the app bar is expanded and shown
     * once it collapses.
     */
    private TextView title;
    //二手房数量
    private TextView sale_count;
    /**
     * Sale counts for one-, two- and three-room homes. Each is filled from the sale room-count
     * entry whose room is "1", "2" or "3", and each opens the sale list for that room count.
     */
    private TextView sale_one_type, sale_two_type, sale_three_type;
    //出租房数量
    private TextView rent_count;
    /**
     * Rental counts for one-, two- and three-room homes, filled and clicked the same way as the
     * sale rows but against the rental data and rent list.
     */
    private TextView rent_one_type, rent_two_type, rent_three_type;
    //二手房出租房布局
    private LinearLayout sale_layout, rent_layout;

    //地图
    private MapView mapView;
    /**
     * Half-size copy of the location icon used by the map's location layer; this activity owns it
     * and recycles it in onDestroy.
     */
    private Bitmap mCLBitmap;
    /**
     * Map controller of mapView. Gestures are switched off in initBaiduMap, so the map works as a
     * preview that only reacts to taps.
     */
    private BaiduMap mBaidumap;
    /**
     * Last camera state the map was animated to, centred on the community at zoom 19.
     */
    private MapStatus mCurrentMapStatus;
    //小区标题、单价、区域、类型、建筑年代、户数、楼栋、物业费用、车位信息、楼层状况、物业公司、地址
    private TextView detailTitle, salePrice, community_region, room_type, community_building_year,
            door_count, community_building_count, community_property_free, community_park_count,
            floor_detail, community_property_name, community_address;

    //同一楼盘
    private LinearLayout recommendLayout;
    /**
     * Vertical list of sale listings recommended for this community, backed by recommendData.
     */
    private RecyclerView same_community_building_list;
    //周边小区
    private RecyclerView other_community_list;
    //跳转传过来的小区id
    private String communityId = "";
    /**
     * Latest response whose code was "10000" and whose result was non-null. It is null until the
     * first such response and is replaced by every later one.
     */
    private CommunityDetailBean detailBean;
    /**
     * Built in initViews from the application context and used only to inflate the map info
     * window.
     */
    private LayoutInflater mInflater = null;
    private RecyclerViewAdapter<CommunityDetailBean.ResultBean.RecommendSBean> recommendAdapter;
    /**
     * Backing list for recommendAdapter. initDataToUi clears and refills this same instance and
     * then notifies the adapter.
     */
    private List<CommunityDetailBean.ResultBean.RecommendSBean> recommendData = new ArrayList<>();
    //周边小区适配器
    private RecyclerViewAdapter<CommunityDetailBean.ResultBean.CommunityAroundBean> aroundAdapter;
    /**
     * Backing list for aroundAdapter, refilled in place the same way as recommendData.
     */
    private List<CommunityDetailBean.ResultBean.CommunityAroundBean> aroundData = new ArrayList<>();

    private Toolbar toolbar;
    /**
     * City id and name from the launching intent, passed on unchanged to the sale and rent list
     * screens.
     */
    private String cityId = "";
    private String cityName = "";

    //上次点击时间
    private long currentMills = 0;
    /**
     * Collects the subscription of every detail request, so onDestroy can dispose of any still in
     * flight and no response reaches the views after the activity is gone.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();
    //周边小区布局
    private LinearLayout sameAreaCommunity;

    @Override
    protected void setStatusBar() {
        // Makes the status bar fully transparent over the banner image. initEvents switches
        // between this and a white bar as the app bar expands and collapses.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // getStringExtra yields null for a missing extra, so an absent communityId, cityId or
        // cityName replaces the empty-string default with null.
        if (getIntent() != null) {
            communityId = getIntent().getStringExtra("communityId");
            cityId = getIntent().getStringExtra("cityId");
            cityName = getIntent().getStringExtra("cityName");
        }
        return R.layout.fx_community_detail_layout;
    }

    @Override
    protected void initViews() {
        mInflater = LayoutInflater.from(getApplicationContext());
        toolbar = findViewById(R.id.community_toolbar);
        // Clears the default toolbar title before the toolbar becomes the action bar, so only the
        // custom title view shows text.
        toolbar.setTitle("");
        title = findViewById(R.id.community_detail_top_title);
        setSupportActionBar(toolbar);
        back = findViewById(R.id.community_detail_back);
        share = findViewById(R.id.community_share);
        // Banner, map and list setup must stay in this method, because initEvents and the request
        // callbacks use the views and the map controller they create.
        initBanner();

        nestedScroll = findViewById(R.id.nest_scroll_view);
        sale_layout = findViewById(R.id.sale_layout);
        rent_layout = findViewById(R.id.rent_layout);
        sale_count = findViewById(R.id.sale_count);
        rent_count = findViewById(R.id.rent_count);
        sale_one_type = findViewById(R.id.sale_one_type);
        sale_two_type = findViewById(R.id.sale_two_type);
        sale_three_type = findViewById(R.id.sale_three_type);
        rent_one_type = findViewById(R.id.rent_one_type);
        rent_two_type = findViewById(R.id.rent_two_type);
        rent_three_type = findViewById(R.id.rent_three_type);

        initBaiduMap();
        detailTitle = findViewById(R.id.community_detail_title);
        salePrice = findViewById(R.id.community_detail_sale_price);
        community_region = findViewById(R.id.community_region);
        room_type = findViewById(R.id.community_detail_room_type);
        community_building_year = findViewById(R.id.community_building_year);
        door_count = findViewById(R.id.community_door_count);
        community_building_count = findViewById(R.id.community_building_count);
        community_property_free = findViewById(R.id.community_property_free);
        community_park_count = findViewById(R.id.community_park_count);
        floor_detail = findViewById(R.id.community_floor_detail);
        community_property_name = findViewById(R.id.community_property_name);
        community_address = findViewById(R.id.community_address);
        recommendLayout = findViewById(R.id.community_recommend_building_layout);
        sameAreaCommunity = findViewById(R.id.same_area_community_layout);
        initListView();
    }

    /**
     * Sets up the banner listeners once. Both the page text and the page click read detailBean
     * when the event fires, so they follow whichever community was loaded last.
     */
    private void initBanner() {
        bannerPage = findViewById(R.id.community_banner_page);
        detailBanner = findViewById(R.id.community_detail_banner);
        // The position is shown in bannerPage, so no indicator drawables are given to the banner.
        detailBanner.setIndicatorRes(0, 0);
        //设置广告监听
        detailBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Turns the zero-based page into one-based text over the first album's photo
                // count. With 8 photos, page 0 reads 1/8 and page 7 reads 8/8.
                bannerPage.setText((position + 1) + "/" + detailBean.getResult().getPhotosAndAlbum().get(0).getPhotos().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        detailBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The banner position is passed on unchanged because the banner shows the first
                // album, whose photos come first in the list built for the viewer.
                turnToShowPicture(position);
            }
        });
    }

    /**
     * Prepares the map preview and the marker icon once; the marker is placed later by
     * locatCommunity.
     */
    private void initBaiduMap() {
        mapView = findViewById(R.id.detail_map);
        mBaidumap = mapView.getMap();
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        // With panning, tilting, rotating and zooming all off, the preview stays where
        // locatCommunity puts it, and taps still reach the click listener set in initEvents.
        mBaidumap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaidumap.getUiSettings().setRotateGesturesEnabled(false);
        mBaidumap.getUiSettings().setScrollGesturesEnabled(false);
        mBaidumap.getUiSettings().setZoomGesturesEnabled(false);
        //开启定位图层
        mBaidumap.setMyLocationEnabled(true);
        // The community marker is drawn through the my-location layer with an icon read from
        // assets and scaled to half size; an image of 64 by 80 pixels becomes 32 by 40.
        Bitmap bitmap1 = MyUtils.getImageFromAssetsFile(this, "locat_orage.png");
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        mCLBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
        // createBitmap with a non-identity scaling matrix returns a new bitmap, so the source can
        // be recycled right away. The scaled copy is kept because the map icon descriptor is built
        // from it.
        bitmap1.recycle();
        BitmapDescriptor currentLoBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(mCLBitmap);
        // NORMAL mode, direction shown, and the scaled icon in place of the default location
        // marker.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, currentLoBitmapDescriptor);
        mBaidumap.setMyLocationConfiguration(config);
    }

    /**
     * Both lists use vertical linear layouts; the adapters bind rows by calling back into this
     * activity.
     */
    private void initListView() {
        same_community_building_list = findViewById(R.id.same_community_building_list);
        other_community_list = findViewById(R.id.other_community_list);
        same_community_building_list.setLayoutManager(new LinearLayoutManager(CommunityDetailAct.this, LinearLayoutManager.VERTICAL, false));
        other_community_list.setLayoutManager(new LinearLayoutManager(CommunityDetailAct.this, LinearLayoutManager.VERTICAL, false));
        // Both lists sit inside the NestedScrollView, so their own nested scrolling is turned off
        // and they scroll with the page.
        same_community_building_list.setNestedScrollingEnabled(false);
        other_community_list.setNestedScrollingEnabled(false);

        // The bind callbacks read the item at the given position from detailBean rather than from
        // the adapter's list. Both hold the same elements once initDataToUi has copied them over.
        recommendAdapter = new RecyclerViewAdapter<CommunityDetailBean.ResultBean.RecommendSBean>(this, recommendData, R.layout.es_building_list_item_layout) {
            @Override
            public void bangData(int position, AllViewHolder holder) {
                bindRecommendData(position, holder);
            }
        };
        aroundAdapter = new RecyclerViewAdapter<CommunityDetailBean.ResultBean.CommunityAroundBean>(this, aroundData, R.layout.community_item_layout) {
            @Override
            public void bangData(int position, AllViewHolder holder) {
                bindAround(position, holder);
            }
        };
        same_community_building_list.setAdapter(recommendAdapter);
        other_community_list.setAdapter(aroundAdapter);
    }

    /**
     * Copies every album of the current result into the viewer's bean, keeping album order and
     * photo order and mapping album_id to id, name to title and link to url. The bean is sent as
     * an intent extra, so EsShowPictureBean must be Serializable or Parcelable. currentPosition is
     * the banner page, counted within the first album.
     */
    private void turnToShowPicture(int currentPosition) {
        EsShowPictureBean esb = new EsShowPictureBean();
        List<EsShowPictureBean.PhotosBeanX> pbx = new ArrayList<>();
        for (int i = 0; i < detailBean.getResult().getPhotosAndAlbum().size(); i++) {
            EsShowPictureBean.PhotosBeanX firstRoot = new EsShowPictureBean.PhotosBeanX();
            firstRoot.setType(detailBean.getResult().getPhotosAndAlbum().get(i).getType());
            firstRoot.setCount(detailBean.getResult().getPhotosAndAlbum().get(i).getCount());
            List<EsShowPictureBean.PhotosBeanX.PhotosBean> secondRoot = new ArrayList<>();
            for (int index = 0; index < detailBean.getResult().getPhotosAndAlbum().get(i).getPhotos().size(); index++) {
                CommunityDetailBean.ResultBean.PhotosAndAlbumBean.PhotosBean second = detailBean.getResult().getPhotosAndAlbum().get(i).getPhotos().get(index);
                EsShowPictureBean.PhotosBeanX.PhotosBean second2 = new EsShowPictureBean.PhotosBeanX.PhotosBean();
                second2.setId(second.getAlbum_id());
                second2.setTitle(second.getName());
                second2.setUrl(second.getLink());
                secondRoot.add(second2);
            }
            firstRoot.setPhotos(secondRoot);
            pbx.add(firstRoot);
        }
        esb.setPhotos(pbx);
        // The viewer title is the community title from the detail block.
        esb.setTitle(detailBean.getResult().getDetail().getTitle());
        Intent intent = new Intent(CommunityDetailAct.this, EsShowPictureAct.class);
        intent.putExtra("data", esb);
        intent.putExtra("currentPosition", currentPosition);
        startActivity(intent);
    }

    /**
     * Binds one recommended sale listing row and gives it a click that opens the listing detail.
     */
    private void bindRecommendData(int position, RecyclerViewAdapter.AllViewHolder holder) {
        ImageView img = (ImageView) holder.findViewById(R.id.es_building_list_item_img);
        TextView title = (TextView) holder.findViewById(R.id.es_building_list_item_title);
        TextView price = (TextView) holder.findViewById(R.id.es_building_list_item_price);
        TextView priceUnit = (TextView) holder.findViewById(R.id.es_building_list_price_unit);
        TextView roomType = (TextView) holder.findViewById(R.id.es_building_list_item_room_type);
        TextView roomArea = (TextView) holder.findViewById(R.id.es_building_list_item_room_area);
        TextView address = (TextView) holder.findViewById(R.id.es_building_list_item_address);
        TextView communityName = (TextView) holder.findViewById(R.id.es_building_list_item_community_name);
        TextView tax_date = (TextView) holder.findViewById(R.id.house_use_time);
        TextView updateTime = (TextView) holder.findViewById(R.id.es_building_list_item_update_time);
        // The unit text is fixed; only its visibility changes per item below.
        priceUnit.setText("万");
        if (detailBean.getResult().getRecommendS().get(position) != null) {
            // data is captured by the row's click listener, so each row opens its own listing.
            CommunityDetailBean.ResultBean.RecommendSBean data = detailBean.getResult().getRecommendS().get(position);

            //加载图片，设置边角弧度
            Glide.with(this).load(data.getCover()).placeholder(R.drawable.ic_bitmenp).error(R.drawable.ic_bitmenp)
                    .transform(new GlideRoundTransform(this, 3))
                    .into(img);
            title.setText(data.getTitle());
            // An empty or null total price shows 待定 and hides the unit with INVISIBLE, which keeps
            // its space so the row does not shift.
            if (!TextUtils.isEmpty(data.getTotal_price())) {
                price.setText(data.getTotal_price());
                priceUnit.setVisibility(View.VISIBLE);
            } else {
                price.setText("待定");
                priceUnit.setVisibility(View.INVISIBLE);
            }
            communityName.setText(data.getCommunity_name());
            roomType.setText(data.getRoom() + "房" + data.getHall() + "厅");
            roomArea.setText(data.getArch_square() + "㎡");
            address.setText(data.getAddress());
            // The click count is shown as 点击N次. An empty click_num falls back to 0 only when
            // seen_num is non-empty; for example, seen_num "5" with click_num "" gives 点击0次.
            if ("".equals(data.getSeen_num())) {
                updateTime.setText("点击" + data.getClick_num() + "次");
            } else if ("".equals(data.getClick_num())) {
                updateTime.setText("点击0次");
            } else {
                updateTime.setText("点击" + data.getClick_num() + "次");
            }
            // The tax date is shown only when non-empty. INVISIBLE keeps its space in the row.
            if (!data.getTax_date().equals("")) {
                tax_date.setVisibility(View.VISIBLE);
                tax_date.setText(data.getTax_date());
            } else {
                tax_date.setVisibility(View.INVISIBLE);
            }
            holder.findViewById(R.id.es_building_list_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debounce shared with the nearby-community rows through currentMills: a click
                    // is taken only when more than 1500 ms have passed since the last accepted
                    // click from either list. For example, a click accepted at 10000 ms means one
                    // at 11200 is ignored and one at 11600 is accepted.
                    long timeMills = Calendar.getInstance().getTimeInMillis();
                    if (timeMills - currentMills > 1500) {
                        currentMills = timeMills;
                        String id = data.getId();

                        Intent intent = new Intent(CommunityDetailAct.this, FXEsBuildingDetailAct.class);
                        // Opens the listing detail as a sale, with category "1" and the listing id
                        // as buildingId.
                        intent.putExtra("category", "1");
                        intent.putExtra("buildingId", id);
                        intent.putExtra("type", "sale");
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Binds one nearby-community row; clicking it reloads this page for that community.
     */
    private void bindAround(int position, RecyclerViewAdapter.AllViewHolder holder) {
        RelativeLayout community = (RelativeLayout) holder.findViewById(R.id.community_item);
        ImageView img = (ImageView) holder.findViewById(R.id.community_item_img);
        TextView title = (TextView) holder.findViewById(R.id.community_item_title);
        TextView price = (TextView) holder.findViewById(R.id.community_item_price);
        TextView priceUnit = (TextView) holder.findViewById(R.id.price_unit);
        TextView city = (TextView) holder.findViewById(R.id.community_city);
        TextView type = (TextView) holder.findViewById(R.id.community_type);
        TextView years = (TextView) holder.findViewById(R.id.community_years);
        TextView saleCount = (TextView) holder.findViewById(R.id.community_sale_count);
        TextView rentCount = (TextView) holder.findViewById(R.id.community_rent_count);
        // Read from detailBean rather than the adapter list. A null entry skips all binding and
        // the click listener.
        final CommunityDetailBean.ResultBean.CommunityAroundBean communityAroundBean = detailBean.getResult().getCommunityAround().get(position);
        if (communityAroundBean != null) {
            //加载图片
            Glide.with(this).load(communityAroundBean.getLink())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .into(img);
            title.setText(communityAroundBean.getTitle());
            // A non-empty price gets the 元/㎡ unit after it.
            if (!"".equals(communityAroundBean.getCurrent_price())) {
                priceUnit.setText("元/㎡");
                price.setText(communityAroundBean.getCurrent_price());
            } else {
                // With no price, the unit label shows "待定" and the price view is cleared.
                priceUnit.setText("待定");
                price.setText("");
            }
            city.setText(communityAroundBean.getDistrict_name() + "-" + communityAroundBean.getBusiness_name());
            type.setText(communityAroundBean.getCommunity_type());
            // Empty sale or rent counts show 0 and an empty launch time shows 暂无资料; other values
            // are shown as received.
            if (!"".equals(communityAroundBean.getSaleCount())) {
                saleCount.setText(communityAroundBean.getSaleCount());
            } else {
                saleCount.setText("0");
            }
            if (!"".equals(communityAroundBean.getLeaseCount())) {
                rentCount.setText(communityAroundBean.getLeaseCount());
            } else {
                rentCount.setText("0");
            }
            if (!"".equals(communityAroundBean.getLaunch_time())) {
                years.setText(communityAroundBean.getLaunch_time());
            } else {
                years.setText("暂无资料");
            }
            community.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long timeMills = Calendar.getInstance().getTimeInMillis();
                    if (timeMills - currentMills > 1500) {
                        currentMills = timeMills;
                        // Scrolls to the banner, switches communityId to the picked community and
                        // reloads this same activity. No new screen is started, so back still
                        // leaves the page rather than returning to the previous community.
                        nestedScroll.scrollTo(0, detailBanner.getTop());
                        communityId = communityAroundBean.getId();
                        getFxCommunityResult();
                    }
                }
            });

        }
    }

    /**
     * Requests the detail for the current communityId and renders it on success. The loading
     * dialog is closed in onNext after any response and in onError.
     */
    private void getFxCommunityResult() {
        showRequestDialog("正在加载");
        // Each call builds the service from RetrofitFactoryFX. The request runs on an io thread
        // and the result is delivered on the main thread, where the views are touched.
        RetrofitFactoryFX.getRETROFIT("http://backend.example/api/app/")
                .create(EsInterf.class)
                .getFxCommunityDetailData(communityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommunityDetailBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Every subscription is collected so onDestroy can cancel one still in
                        // flight.
                        requestDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull CommunityDetailBean communityDetailBean) {
                        // "10000" marks success. Any other code only shows the server's msg as a
                        // toast and leaves the previous result and views as they were.
                        if ("10000".equals(communityDetailBean.getCode())) {
                            if (communityDetailBean.getResult() != null) {
                                detailBean = communityDetailBean;
                                if (detailBean.getResult() != null) {
                                    initDataToUi();
                                }
                            }
                        } else {
                            AbToastUtil.showToast(CommunityDetailAct.this, communityDetailBean.getMsg());
                        }
                        hideRequestDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (e instanceof HttpException) {
                            try {
                                ((HttpException) e).response().errorBody().string();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Only a socket timeout gets a toast; other failures are only printed, and
                        // the dialog is closed either way.
                        if (e instanceof SocketTimeoutException) {
                            AbToastUtil.showToast(CommunityDetailAct.this, "连接超时，请稍后再试！");
                        }
                        e.printStackTrace();
                        hideRequestDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Renders detailBean in a fixed order: banner, attribute rows, sale and rent totals, room-type
     * counts, map, then both lists. Each attribute row shows 暂无资料 when its value is null, empty or
     * "-", and otherwise appends its unit; for example, launch_time 2008 becomes 2008年 and
     * room_num 1200 becomes 1200户.
     */
    private void initDataToUi() {
        CommunityDetailBean.ResultBean.DetailBean detail = detailBean.getResult().getDetail();
        List<CommunityDetailBean.ResultBean.PhotosAndAlbumBean> list = detailBean.getResult().getPhotosAndAlbum();

        // With photos, the banner loops and shows 1/N for the first album's N photos. If the first
        // album has no photos, bannerPage keeps its earlier text.
        if (list != null && list.size() > 0) {
            detailBanner.setCanLoop(true);
            bannerPage.setVisibility(View.VISIBLE);
            if (list.get(0).getPhotos() != null && list.get(0).getPhotos().size() != 0) {
                bannerPage.setText("1/" + list.get(0).getPhotos().size());
            }
        } else {
            // With no albums, the banner stops looping, hides the page text and gets a one-page
            // placeholder album. That album's only photo carries the ic_bitmenp drawable id, which
            // BannerViewHolder loads when the link is empty. When the result's list is non-null
            // but empty, the placeholder is added to that same list object.
            detailBanner.setCanLoop(false);
            bannerPage.setVisibility(View.GONE);
            CommunityDetailBean.ResultBean.PhotosAndAlbumBean bannerBean = new CommunityDetailBean.ResultBean.PhotosAndAlbumBean();
            List<CommunityDetailBean.ResultBean.PhotosAndAlbumBean.PhotosBean> photos = new ArrayList<>();
            CommunityDetailBean.ResultBean.PhotosAndAlbumBean.PhotosBean photosBean = new CommunityDetailBean.ResultBean.PhotosAndAlbumBean.PhotosBean();
            photosBean.setDrawableId(R.drawable.ic_bitmenp);
            photos.add(photosBean);
            bannerBean.setPhotos(photos);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(bannerBean);
        }

        // Only the first album's photos feed the banner, whether real or placeholder.
        sentBanner(list.get(0).getPhotos());
        title.setText(detail.getTitle());
        //标题
        detailTitle.setText(detail.getTitle());
        //单价
        if (TextUtils.isEmpty(detail.getCurrent_price()) || "-".equals(detail.getCurrent_price())) {
            salePrice.setText("暂无资料");
        } else {
            salePrice.setText(detail.getCurrent_price() + "元/㎡");
        }
        //位置
        community_region.setText(detail.getDistrict().getName() + "-" + detail.getBusiness().getName());
        //小区类型
        if (TextUtils.isEmpty(detail.getCommunity_type()) || "-".equals(detail.getCommunity_type())) {
            room_type.setText("暂无资料");
        } else {
            room_type.setText(detail.getCommunity_type());
        }
        //建筑年代
        if (TextUtils.isEmpty(detail.getLaunch_time()) || "-".equals(detail.getLaunch_time())) {
            community_building_year.setText("暂无资料");

        } else {
            community_building_year.setText(detail.getLaunch_time() + "年");
        }
        //户数
        if (TextUtils.isEmpty(detail.getRoom_num()) || "-".equals(detail.getRoom_num())) {
            door_count.setText("暂无资料");
        } else {
            door_count.setText(detail.getRoom_num() + "户");
        }

        //楼栋
        if (TextUtils.isEmpty(detail.getRidgepoleCount()) || "-".equals(detail.getRidgepoleCount())) {
            community_building_count.setText("暂无资料");
        } else {
            community_building_count.setText(detail.getRidgepoleCount() + "栋");
        }

        //物业费用
        if (TextUtils.isEmpty(detail.getService_fee()) || "-".equals(detail.getService_fee())) {
            community_property_free.setText("暂无资料");
        } else {
            community_property_free.setText(detail.getService_fee());
        }

        //车位信息
        if (TextUtils.isEmpty(detail.getParking_num()) || "-".equals(detail.getParking_num())) {
            community_park_count.setText("暂无资料");
        } else {
            community_park_count.setText(detail.getParking_num() + "个");
        }

        //楼层状况
        if (TextUtils.isEmpty(detail.getFloor_type()) || "-".equals(detail.getFloor_type())) {
            floor_detail.setText("暂无资料");
        } else {
            floor_detail.setText(detail.getFloor_type());
        }

        //物业公司
        if (TextUtils.isEmpty(detail.getService_company()) || "-".equals(detail.getService_company())) {
            community_property_name.setText("暂无资料");
        } else {
            community_property_name.setText(detail.getService_company());
        }

        //地址
        if (TextUtils.isEmpty(detail.getAddress()) || "-".equals(detail.getAddress())) {
            community_address.setText("暂无资料");
        } else {
            community_address.setText(detail.getAddress());
        }
        // A non-empty sale total shows the sale section with the count highlighted as （ N 套）. An
        // empty one hides the section and writes a zero placeholder into the hidden count.
        if (!TextUtils.isEmpty(detail.getSaleCount())) {
            sale_layout.setVisibility(View.VISIBLE);
            sale_count.setText(setDiffereColor(detail.getSaleCount(), 1));
        } else {
            sale_layout.setVisibility(View.GONE);
            sale_count.setText(setDiffereColor(" 0 ", 1));
        }
        if (!TextUtils.isEmpty(detail.getLeaseCount())) {
            rent_layout.setVisibility(View.VISIBLE);
            rent_count.setText(setDiffereColor(detail.getLeaseCount(), 1));
        } else {
            rent_layout.setVisibility(View.GONE);
            rent_count.setText(setDiffereColor(" 0 ", 1));
        }
        // Each entry fills the row for room "1", "2" or "3" with its name plus the highlighted
        // count; for example, name 一室 and count 12 give 一室（ 12 ）. Entries with other room values
        // are skipped, and a row with no matching entry keeps its previous text. A null or empty
        // list writes fixed names with a zero count to all three rows.
        if (detailBean.getResult().getRoomCountS() != null && detailBean.getResult().getRoomCountS().size() > 0) {
            for (int i = 0; i < detailBean.getResult().getRoomCountS().size(); i++) {
                CommunityDetailBean.ResultBean.RoomCountSBean sRoomCount = detailBean.getResult().getRoomCountS().get(i);
                if ("1".equals(sRoomCount.getRoom())) {
                    if (!sRoomCount.getCount().equals("")) {
                        sale_one_type.setText(TextUtils.concat(sRoomCount.getRoomName(), setDiffereColorForType(sRoomCount.getCount(), 1)));
                    } else {
                        sale_one_type.setText(TextUtils.concat(sRoomCount.getRoomName(), setDiffereColorForType("0", 1)));
                    }
                } else if ("2".equals(sRoomCount.getRoom())) {
                    if (!sRoomCount.getCount().equals("")) {
                        sale_two_type.setText(TextUtils.concat(sRoomCount.getRoomName(), setDiffereColorForType(sRoomCount.getCount(), 1)));
                    } else {
                        sale_two_type.setText(TextUtils.concat(sRoomCount.getRoomName(), setDiffereColorForType("0", 1)));
                    }
                } else if ("3".equals(sRoomCount.getRoom())) {
                    if (!sRoomCount.getCount().equals("")) {
                        sale_three_type.setText(TextUtils.concat(sRoomCount.getRoomName(), setDiffereColorForType(sRoomCount.getCount(), 1)));
                    } else {
                        sale_three_type.setText(TextUtils.concat(sRoomCount.getRoomName(), setDiffereColorForType("0", 1)));
                    }
                }

            }
        } else {
            sale_one_type.setText(TextUtils.concat("一室", setDiffereColorForType("0", 1)));
            sale_two_type.setText(TextUtils.concat("二室", setDiffereColorForType("0", 1)));
            sale_three_type.setText(TextUtils.concat("三室", setDiffereColorForType("0", 1)));
        }

        // Same mapping for rental counts; only the one-room count is trimmed before display.
        if (detailBean.getResult().getRoomCountL() != null && detailBean.getResult().getRoomCountL().size() > 0) {
            for (int i = 0; i < detailBean.getResult().getRoomCountL().size(); i++) {
                CommunityDetailBean.ResultBean.RoomCountLBean lRoomCount = detailBean.getResult().getRoomCountL().get(i);
                if ("1".equals(lRoomCount.getRoom())) {
                    if (!lRoomCount.getCount().equals("")) {
                        rent_one_type.setText(TextUtils.concat(lRoomCount.getRoomName(), setDiffereColorForType(lRoomCount.getCount().trim(), 1)));
                    } else {
                        rent_one_type.setText(TextUtils.concat(lRoomCount.getRoomName(), setDiffereColorForType("0", 1)));
                    }
                } else if ("2".equals(lRoomCount.getRoom())) {
                    if (!lRoomCount.getCount().equals("")) {
                        rent_two_type.setText(TextUtils.concat(lRoomCount.getRoomName(), setDiffereColorForType(lRoomCount.getCount(), 1)));
                    } else {
                        rent_two_type.setText(TextUtils.concat(lRoomCount.getRoomName(), setDiffereColorForType("0", 1)));
                    }
                } else if ("3".equals(lRoomCount.getRoom())) {
                    if (!lRoomCount.getCount().equals("")) {
                        rent_three_type.setText(TextUtils.concat(lRoomCount.getRoomName(), setDiffereColorForType(lRoomCount.getCount(), 1)));
                    } else {
                        rent_three_type.setText(TextUtils.concat(lRoomCount.getRoomName(), setDiffereColorForType("0", 1)));
                    }
                }

            }
        } else {
            rent_one_type.setText(TextUtils.concat("一室", setDiffereColorForType("0", 1)));
            rent_two_type.setText(TextUtils.concat("二室", setDiffereColorForType("0", 1)));
            rent_three_type.setText(TextUtils.concat("三室", setDiffereColorForType("0", 1)));
        }
        locatCommunity();

        // Each list section is shown only when its data is non-empty. A missing or empty list
        // hides the section and leaves the old items in the backing list.
        if (detailBean.getResult().getRecommendS() != null && detailBean.getResult().getRecommendS().size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
            if (recommendData != null) {
                recommendData.clear();

            }
            recommendData.addAll(detailBean.getResult().getRecommendS());
            recommendAdapter.notifyDataSetChanged();
        } else {
            recommendLayout.setVisibility(View.GONE);
        }

        if (detailBean.getResult().getCommunityAround() != null && detailBean.getResult().getCommunityAround().size() > 0) {
            sameAreaCommunity.setVisibility(View.VISIBLE);
            if (aroundData != null) {
                aroundData.clear();
            }
            aroundData.addAll(detailBean.getResult().getCommunityAround());
            aroundAdapter.notifyDataSetChanged();
        } else {
            sameAreaCommunity.setVisibility(View.GONE);
        }
    }

    /**
     * setPages replaces the banner pages, using BannerViewHolder to build and bind them, and start
     * then begins automatic paging.
     */
    private void sentBanner(List<CommunityDetailBean.ResultBean.PhotosAndAlbumBean.PhotosBean> data) {
        detailBanner.setPages(data, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        detailBanner.start();
    }

    /**
     * Wraps content as （ content 套） and colours only content blue. The span runs from start + 1 to
     * content.length() + start + 1; with start 1 that is index 2 up to 2 + length, just past the
     * two-character （ prefix. For "12" the text is （ 12 套） and indices 2 and 3 are coloured.
     * Callers pass 1, since another start would shift the colour off the number.
     */
    private SpannableStringBuilder setDiffereColor(String content, int start) {
        String allContent = "（ " + content + " 套）";
        SpannableStringBuilder style = new SpannableStringBuilder(allContent);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#3366cc")),
                start + 1, content.length() + start + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * Same colouring with a plain （ content ） wrapper, used for the room-type rows. With start 1
     * and "0", only index 2 is coloured.
     */
    private SpannableStringBuilder setDiffereColorForType(String content, int start) {
        String allContent = "（ " + content + " ）";
        SpannableStringBuilder style = new SpannableStringBuilder(allContent);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#3366cc")),
                start + 1, content.length() + start + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * Centres the map on the community and labels it with an info window holding its title and
     * address.
     */
    private void locatCommunity() {
        // pos_cox is used as latitude and pos_coy as longitude, here and in the map click extras.
        // An empty or null value leaves the map as it is; Double.valueOf still throws
        // NumberFormatException on a non-numeric one.
        if (TextUtils.isEmpty(detailBean.getResult().getDetail().getPos_cox()) || TextUtils.isEmpty(detailBean.getResult().getDetail().getPos_coy())) {
            return;
        }
        // The coordinate strings are parsed for the camera target here and again for the location
        // data, so the camera and the marker point at the same spot.
        LatLng latLng = new LatLng(Double.valueOf(detailBean.getResult().getDetail().getPos_cox()), Double.valueOf(detailBean.getResult().getDetail().getPos_coy()));
        // The community is drawn as the my-location point with zero accuracy and direction 0,
        // which places the scaled icon on it.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                // 方向，顺时针0-360
                .direction(0)
                .latitude(Double.valueOf(detailBean.getResult().getDetail().getPos_cox()))
                .longitude(Double.valueOf(detailBean.getResult().getDetail().getPos_coy())).build();
        mBaidumap.setMyLocationData(locData);
        // Animates the camera to the community at zoom 19.
        mCurrentMapStatus = new MapStatus.Builder().target(latLng).zoom(19).build();
        mBaidumap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
        // The info window is inflated with a null parent. It shows the title and address, each on
        // one line ending in an ellipsis, with a y offset of -33 from the point.
        View location = mInflater.inflate(R.layout.baidu_map_infowindow_layout1, null);
        TextView infoWindowTitle = location.findViewById(R.id.info_window_title);
        infoWindowTitle.setText(detailBean.getResult().getDetail().getTitle());
        infoWindowTitle.setSingleLine(true);
        infoWindowTitle.setEllipsize(TextUtils.TruncateAt.END);
        TextView msg = location.findViewById(R.id.info_window_msg);
        msg.setText(detailBean.getResult().getDetail().getAddress());
        msg.setSingleLine(true);
        msg.setEllipsize(TextUtils.TruncateAt.END);
        InfoWindow infoWindow = new InfoWindow(location, latLng, -33);
        mBaidumap.showInfoWindow(infoWindow);
    }

    /**
     * Static, so it holds no reference to the activity. It keeps the image view found in
     * createView for later onBind calls.
     */
    public static class BannerViewHolder implements MZViewHolder<CommunityDetailBean.ResultBean.PhotosAndAlbumBean.PhotosBean> {
        private ImageView mImageView;


        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_layout, null);
            mImageView = view.findViewById(R.id.banner_img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, CommunityDetailBean.ResultBean.PhotosAndAlbumBean.PhotosBean data) {
            // A null or empty link loads the photo's drawable id, which is how the placeholder
            // page from initDataToUi gets its image. A photo with a link shows ic_bitmenp while
            // loading and on failure.
            if (data != null) {
                if (data.getLink() == null || data.getLink().equals("")) {
                    Glide.with(context).load(data.getDrawableId()).into(mImageView);
                } else {
                    Glide.with(context).load(data.getLink())
                            .placeholder(R.drawable.ic_bitmenp)
                            .error(R.drawable.ic_bitmenp)
                            .into(mImageView);
                }
            } else {
                Glide.with(context).load(data.getDrawableId()).into(mImageView);
            }
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Wires listeners that read detailBean and the views from initViews when they fire, so a click
     * before the first result sees a null detailBean.
     */
    @Override
    protected void initEvents() {
        ((AppBarLayout) findViewById(R.id.appbarlayout)).addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // In the expanded state, the title is hidden and the status bar is transparent
                // over the banner. Any other state, collapsed or in between, shows the title,
                // swaps the back and share icons and sets a white status bar with alpha 200.
                if (state == State.EXPANDED) {
                    //展开状态
                    title.setVisibility(View.GONE);
                    back.setImageResource(R.drawable.ic_back_tranlate);
                    share.setImageResource(R.drawable.ic_share_white);
                    StatusBarUtil.setTranslucentForImageView(CommunityDetailAct.this, 0, null);
                } else {
                    //折叠或中间状态
                    title.setVisibility(View.VISIBLE);
                    back.setImageResource(R.drawable.ic_backoff_white);
                    share.setImageResource(R.drawable.ic_share_orage);
                    StatusBarUtil.setColor(CommunityDetailAct.this, Color.WHITE, 200);

                }
            }
        });
        // Tapping the map opens the surrounding-area screen with the raw coordinate strings,
        // address, title and navigation "0". Before a result exists, the tap is ignored.
        mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                                            @Override
                                            public void onMapClick(LatLng latLng) {
                                                if (detailBean == null) {
                                                    return;
                                                }
                                                Intent intent = new Intent(CommunityDetailAct.this, LactionPeripheryAct.class);
                                                intent.putExtra("mapLat", detailBean.getResult().getDetail().getPos_cox());
                                                intent.putExtra("mapLng", detailBean.getResult().getDetail().getPos_coy());
                                                intent.putExtra("address", detailBean.getResult().getDetail().getAddress());
                                                intent.putExtra("title", detailBean.getResult().getDetail().getTitle());
                                                intent.putExtra("navigation", "0");
                                                startActivity(intent);
                                            }

                                            @Override
                                            public boolean onMapPoiClick(MapPoi mapPoi) {
                                                // Returning false leaves POI taps unhandled here.
                                                return false;
                                            }
                                        }

        );
        // Each room-type row opens a list for its room count. throttleFirst passes the first click
        // and drops the rest for one second; taps at 0, 0.4 and 1.2 s give two launches.
        RxView.clicks(sale_one_type).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                turnToSaleList("1", 0);
            }
        });
        RxView.clicks(sale_two_type).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                turnToSaleList("2", 0);
            }
        });
        RxView.clicks(sale_three_type).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                turnToSaleList("3", 0);
            }
        });
        RxView.clicks(rent_one_type).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                turnToSaleList("1", 1);
            }
        });
        RxView.clicks(rent_two_type).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                turnToSaleList("2", 1);
            }
        });
        RxView.clicks(rent_three_type).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                turnToSaleList("3", 1);
            }
        });
        // Same launch as a map tap, from the button below the map.
        RxView.clicks(findViewById(R.id.detail_map_more)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (detailBean == null) {
                    return;
                }
                Intent intent = new Intent(CommunityDetailAct.this, LactionPeripheryAct.class);
                intent.putExtra("mapLat", detailBean.getResult().getDetail().getPos_cox());
                intent.putExtra("mapLng", detailBean.getResult().getDetail().getPos_coy());
                intent.putExtra("address", detailBean.getResult().getDetail().getAddress());
                intent.putExtra("title", detailBean.getResult().getDetail().getTitle());
                intent.putExtra("navigation", "0");
                startActivity(intent);
            }
        });
        // The more buttons pass an empty room type instead of 1, 2 or 3, to the sale list here and
        // to the rent list below.
        RxView.clicks(findViewById(R.id.sale_more_type)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                turnToSaleList("", 0);
            }
        });
        RxView.clicks(findViewById(R.id.rent_more_type)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                turnToSaleList("", 1);
            }
        });
        // Back is routed through onClick, which finishes the activity.
        findViewById(R.id.community_detail_back).setOnClickListener(this);
    }

    /**
     * Turns off the location layer and destroys the map view, then disposes of pending requests so
     * a late response cannot render into the page. The marker bitmap is recycled after the map
     * view is destroyed.
     */
    @Override
    protected void onDestroy() {
        //关闭定位图层
        mBaidumap.setMyLocationEnabled(false);
        mapView.onDestroy();
        requestDisposables.dispose();
        super.onDestroy();
        if (mCLBitmap != null && !mCLBitmap.isRecycled()) {
            mCLBitmap.recycle();
        }
    }

    @Override
    protected void onPause() {
        // The map view is kept in step with the activity lifecycle by forwarding onPause and
        // onResume to it.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        // The detail is refetched on every resume, including the first. Returning from any screen
        // reloads the community currently in communityId, which may be a nearby one picked
        // earlier.
        getFxCommunityResult();
    }

    @Override
    public void onClick(View view) {
        // Only back acts here; the room-type and more rows are handled by the RxView subscriptions
        // in initEvents.
        switch (view.getId()) {
            case R.id.community_detail_back:
                finish();
                break;
            case R.id.sale_one_type:
                break;
            case R.id.sale_two_type:
                break;
            case R.id.sale_three_type:
                break;
            case R.id.sale_more_type:
                break;
            default:
                break;
        }
    }

    /**
     * check 0 opens the sale list and any other value opens the rent list. The community id comes
     * from the loaded detail, not from communityId, and nothing is started until a result has
     * loaded.
     */
    private void turnToSaleList(String type, int check) {
        Intent intent = new Intent();
        if (check == 0) {
            intent.setClass(CommunityDetailAct.this, ESBuildingListAct.class);
        } else {
            intent.setClass(CommunityDetailAct.this, RentBuildingListAct.class);
        }
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityName", cityName);
        if (detailBean == null) {
            return;
        }
        intent.putExtra("communityId", detailBean.getResult().getDetail().getId());
        intent.putExtra("roomType", type);
        startActivity(intent);
    }
}
