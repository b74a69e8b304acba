/*
 * Runs the rental home screen: a city label, an ad banner, a paged grid of four fixed shortcut
 * tiles, and a "guess you like" list of listings loaded from the server for the current city. The
 * city id and name arrive as intent extras and are later replaced by the city picker's result.
 * Every onResume rebuilds the tiles and fetches listings again for the city id held at that
 * moment. Each shortcut, list row and header button opens another screen, passing the current city
 * id and the displayed city name along.
 */
package com.wf.wofangapp.act.rent;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.agent.FxAgentListAct;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.community.CommunityListAct;
import com.wf.wofangapp.act.findhouse.FxMapFindHouseSimpleAct;
import com.wf.wofangapp.act.locatAct.HhCityAct;
import com.wf.wofangapp.act.search.SearchAct;
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.es.EsHomeOperateAdapter;
import com.wf.wofangapp.adapter.rent.RentGuessImagesAdapter;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.analysis.esbean.SecondHouseHomeBean;
import com.wf.wofangapp.analysis.home.HomeOperateBean;
import com.wf.wofangapp.analysis.rent.FxRentHomePageBean;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wf.wofangapp.widget.FullListView;
import com.wf.wofangapp.widget.HorizontalPageLayoutManager;
import com.wf.wofangapp.widget.PagingScrollHelper;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//租房首页
public class RentHomePageAct extends BaseActivity implements View.OnClickListener {
    private MZBannerView es_advert; //banner轮播
    private RecyclerView esOperaRecy; //运营位
    private TextView cityName; //城市名称
    private FullListView rent_guess_list; //猜你喜欢

    /**
     * Parallel arrays: index i of the labels pairs with index i of the icons. The index also
     * selects the branch in the tile click switch, so reordering one array means reordering the
     * other and the switch cases too.
     */
    private String[] operateTxtsNew = {"租房", "地图找房", "找小区", "金牌经纪人"};
    private int[] operateImgsNew = {R.drawable.sh_page_operat_es, R.drawable.sh_page_operat_find, R.drawable.ic_community, R.drawable.sh_page_operat_gold};
    PagingScrollHelper pagingScrollHelper = new PagingScrollHelper();

    //运营位
    private EsHomeOperateAdapter operateAdapter = null;
    /**
     * Backing list shared with operateAdapter; it is cleared and refilled in place on every
     * onResume so the adapter keeps the same list reference.
     */
    private List<HomeOperateBean> operateBeen = new ArrayList<>();

    //猜你喜欢
    private List<FxRentHomePageBean.ResultBean> guessData = new ArrayList<>();
    /**
     * Built once in initGuessList over guessData; network results are copied into that same list
     * and then this adapter is notified.
     */
    private AllPurposeAdapter<FxRentHomePageBean.ResultBean> guessAdapter = null;

    //banner
    private List<SecondHouseHomeBean.AdsBean.DataBean> adverts = new ArrayList<>();
    /**
     * Current city id, sent to the listings request and to every screen opened from here. It is
     * overwritten by the "cityId" extra, which is null if the launching intent omits it.
     */
    private String cityPid = "";
    private String city = "";

    //列表请求
    private CompositeDisposable guessDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // Reads the extras while the layout id is requested; initViews sets the city label from
        // city, so these must be read before initViews runs.
        cityPid = getIntent().getStringExtra("cityId");
        city = getIntent().getStringExtra("cityName");
        return R.layout.rent_home_page_act_layout;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
    }


    /**
     * Main-thread handler. A message whose what is 0 must carry the banner ad list in obj, which
     * is cast unchecked and handed to setAdverts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                List<SecondHouseHomeBean.AdsBean.DataBean> adsBeans = (List<SecondHouseHomeBean.AdsBean.DataBean>) msg.obj;
                setAdverts(adsBeans);

            }
        }
    };

    @Override
    protected void initViews() {
        es_advert = (MZBannerView) findViewById(R.id.rent_advert);
        // Sets indicator padding and the two indicator drawables for the banner's page dots.
        es_advert.setIndicatorPadding(15, 8, 15, 8);
        es_advert.setIndicatorRes(R.drawable.ic_lunbo_white2, R.drawable.ic_lunbo_orange2);

        esOperaRecy = (RecyclerView) findViewById(R.id.rent_operate_recy);

        cityName = (TextView) findViewById(R.id.city_name);
        cityName.setText(city);
        rent_guess_list = (FullListView) findViewById(R.id.rent_guess_list);
        // Half-dp divider between list rows, converted from dp to pixels so it has the same
        // physical thickness on any screen density.
        rent_guess_list.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color_2)));
        rent_guess_list.setDividerHeight(ConvertUtils.dp2px(0.5f));
        // Tiles are set up before the list, and both adapters exist before onResume first uses
        // operateAdapter and guessAdapter.
        initOperatRecy();
        initGuessList();
    }

    /**
     * Binds each listing row by looking its child views up by id on every bind, then fills them
     * from guessData at the given position.
     */
    private void initGuessList() {
        guessAdapter = new AllPurposeAdapter<FxRentHomePageBean.ResultBean>(this, guessData, R.layout.es_home_guess_item_layout) {
            @Override
            public void bindData(final int position, ViewHolder holder) {
                TextView title = (TextView) holder.findViewById(R.id.es_guess_list_item_title);
                TextView price = (TextView) holder.findViewById(R.id.es_guess_list_price);
                TextView priceUnit = (TextView) holder.findViewById(R.id.es_guess_list_price_unit);
                priceUnit.setText(R.string.price_unit);
                RecyclerView proto_img_recy = (RecyclerView) holder.findViewById(R.id.es_guess_imgs_recy);
                ImageView zhang_wei = (ImageView) holder.findViewById(R.id.zhanwei);
                proto_img_recy.setNestedScrollingEnabled(false);
                // One-row horizontal grid so a listing's photos scroll sideways; nested scrolling
                // is off so this strip does not fight the outer scrolling for gestures.
                proto_img_recy.setLayoutManager(new GridLayoutManager(RentHomePageAct.this, 1, GridLayoutManager.HORIZONTAL, false));
                TextView city = (TextView) holder.findViewById(R.id.es_guess_city);
                TextView communityName = (TextView) holder.findViewById(R.id.es_guess_valley_name);
                TextView room = (TextView) holder.findViewById(R.id.es_guess_house_type);
                TextView archSquare = (TextView) holder.findViewById(R.id.es_guess_house_area);
                ImageView goldImg = (ImageView) holder.findViewById(R.id.es_guess_gold_agent_img);
                if (guessData != null) {
                    FxRentHomePageBean.ResultBean esHomeCaiXiBean = guessData.get(position);
                    title.setText(esHomeCaiXiBean.getTitle());
                    // With no total price the row shows "待定" and hides the unit label with
                    // INVISIBLE rather than GONE, so the price line keeps its width.
                    if (TextUtils.isEmpty(esHomeCaiXiBean.getTotal_price())) {
                        price.setText("待定");
                        priceUnit.setVisibility(View.INVISIBLE);
                    } else {
                        price.setText(esHomeCaiXiBean.getTotal_price());
                        priceUnit.setVisibility(View.VISIBLE);
                    }
                    // Location is shown as "[district-business]", e.g. district "A" and business
                    // area "B" give "[A-B]".
                    city.setText("[" + esHomeCaiXiBean.getDistrict_name() + "-" + esHomeCaiXiBean.getBusiness_name() + "]");
                    communityName.setText(esHomeCaiXiBean.getCommunity_name());
                    // Room and hall counts are joined with fixed characters, e.g. room 2 and hall
                    // 1 give "2房1厅"; an area of 89 shows as "89㎡".
                    room.setText(esHomeCaiXiBean.getRoom() + "房" + esHomeCaiXiBean.getHall() + "厅");
                    archSquare.setText(esHomeCaiXiBean.getArch_square() + "㎡");
                    List<FxRentHomePageBean.ResultBean.PhotosBean> photos = esHomeCaiXiBean.getPhotos();
                    // A listing with one or more photos gets a new image adapter for its own list;
                    // with a null or empty list the placeholder image is shown and the photo strip
                    // is removed.
                    if (photos != null && photos.size() > 0) {
                        zhang_wei.setVisibility(View.GONE);
                        proto_img_recy.setVisibility(View.VISIBLE);
                        RentGuessImagesAdapter mAdapter = new RentGuessImagesAdapter(RentHomePageAct.this, esHomeCaiXiBean.getPhotos());
                        proto_img_recy.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        zhang_wei.setVisibility(View.VISIBLE);
                        proto_img_recy.setVisibility(View.GONE);
                    }
                    // The whole row opens the detail screen with category "2" and type "rent"; the
                    // position is final and captured, so the click reads guessData at that index
                    // when the click happens.
                    holder.findViewById(R.id.es_home_guess_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RentHomePageAct.this, FXEsBuildingDetailAct.class);
                            intent.putExtra("buildingId", guessData.get(position).getId());
                            intent.putExtra("category", "2");
                            intent.putExtra("type", "rent");
                            intent.putExtra("cityId", cityPid);
                            intent.putExtra("cityName", cityName.getText());
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        rent_guess_list.setAdapter(guessAdapter);
        // List-level item click that sends the same extras as the row listener set in bindData.
        rent_guess_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RentHomePageAct.this, FXEsBuildingDetailAct.class);
                intent.putExtra("category", "2");
                intent.putExtra("buildingId", guessData.get(position).getId());
                intent.putExtra("cityId", cityPid);
                intent.putExtra("cityName", cityName.getText());
                intent.putExtra("type", "rent");
                startActivity(intent);
            }
        });
    }

    //运营位
    private void initOperatRecy() {
        // The tile adapter gets the application context, not this activity.
        operateAdapter = new EsHomeOperateAdapter(WoFangApplication.AppContext, operateBeen);
        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(2, 3);
        esOperaRecy.setLayoutManager(layoutManager);
        esOperaRecy.setAdapter(operateAdapter);
        pagingScrollHelper.setUpRecycleView(esOperaRecy);
        // The paging helper is attached to the tile list and then moved to the first position.
        pagingScrollHelper.scrollToPosition(0);
        operateAdapter.setOnItemClickListener(new EsHomeOperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // pos is the tile index: 0 opens the rental listing list with empty community and
                // room filters, 1 the map search with category "2", 2 the community list, 3 the
                // agent list. Any other index does nothing.
                switch (pos) {
                    case 0:
                        Intent intent1 = new Intent(RentHomePageAct.this, RentBuildingListAct.class);
                        intent1.putExtra("cityId", cityPid);
                        intent1.putExtra("communityId", "");
                        intent1.putExtra("roomType", "");
                        intent1.putExtra("cityName", cityName.getText().toString());
                        startActivity(intent1);
                        break;
                    case 1:
                        Intent intent = new Intent(RentHomePageAct.this, FxMapFindHouseSimpleAct.class);
                        intent.putExtra("cityId", cityPid);
                        intent.putExtra("cityName", cityName.getText().toString());
                        intent.putExtra("category", "2");
                        startActivity(intent);
                        break;
                    case 2:
                        Intent gNew = new Intent(RentHomePageAct.this, CommunityListAct.class);
                        gNew.putExtra("cityId", cityPid);
                        gNew.putExtra("cityName", cityName.getText());
                        RentHomePageAct.this.startActivity(gNew);
                        break;
                    case 3:
                        Intent intent3 = new Intent(RentHomePageAct.this, FxAgentListAct.class);
                        intent3.putExtra("cityId", cityPid);
                        intent3.putExtra("cityName", cityName.getText());
                        startActivity(intent3);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used when opening the city picker; 10000 is the result code
        // that picker must return, with the chosen city in the "data" extra.
        if ((requestCode == 1002) && (resultCode == 10000)) {
            // After this id and label change, Android calls onResume next, so getFxEsHomeData
            // reloads the listings for the newly chosen city.
            FxConfigsAnalysis.ResultBean.FxCitysBean citysBean = (FxConfigsAnalysis.ResultBean.FxCitysBean) data.getSerializableExtra("data");
            this.cityPid = citysBean.getId();
            this.cityName.setText(citysBean.getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "租房首页");
        // Clearing first keeps repeated resumes from adding the four tiles again, so the grid
        // always holds exactly four entries.
        if (operateBeen != null) {
            operateBeen.clear();
        }
        for (int i = 0; i < operateTxtsNew.length; i++) {
            HomeOperateBean operateBean = new HomeOperateBean();
            operateBean.setOperateText(operateTxtsNew[i]);
            operateBean.setOperateImg(operateImgsNew[i]);
            operateBeen.add(operateBean);
        }
        operateAdapter.notifyDataSetChanged();
        // The fetch runs on every resume, including the first one after creation, and this is the
        // only place the listings are loaded.
        getFxEsHomeData();
    }

    private void getFxEsHomeData() {
        // The request runs on an IO thread and its result is delivered on the main thread, so
        // onNext can update the list adapter directly.
        RetrofitFactoryFX.getRETROFIT("http://api.example/api/app/").create(EsInterf.class)
                .getFxRentHomgData(cityPid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FxRentHomePageBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        guessDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull FxRentHomePageBean homePageBean) {
                        // A code of "10000" means success; any other code shows the server message
                        // as a toast and leaves the current list as it is.
                        if ("10000".equals(homePageBean.getCode())) {
                            // A successful response with a null result also leaves the list as it
                            // is; otherwise the old listings are replaced completely, not
                            // appended.
                            if (homePageBean.getResult() != null) {
                                if (adverts != null) {
                                    adverts.clear();
                                }
                                if (guessData != null) {
                                    guessData.clear();
                                }
                                guessData.addAll(homePageBean.getResult());
                                guessAdapter.notifyDataSetChanged();
                            }
                        } else {
                            AbToastUtil.showToast(RentHomePageAct.this, homePageBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A network or parse failure is only printed to the log, so the list keeps
                        // whatever it showed before.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "租房首页");
        // The banner is paused here and started again in setAdverts; the null check covers a pause
        // before initViews has found the view.
        if (es_advert != null) {
            es_advert.pause();//停止翻页
        }
    }

    @Override
    protected void onDestroy() {
        guessDisposables.clear();
        super.onDestroy();
    }

    /**
     * Replaces the banner pages with the given ads, making one BannerViewHolder per page through
     * the creator, and then starts the automatic page turning.
     */
    private void setAdverts(List<SecondHouseHomeBean.AdsBean.DataBean> adsBeans) {
        es_advert.setPages(adsBeans, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        es_advert.start();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
        findViewById(R.id.select_city_layout).setOnClickListener(this);
        findViewById(R.id.rent_guess_you_like_layout).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_img_back:
                finish();
                break;
            case R.id.search_layout:
                Intent intent = new Intent(this, SearchAct.class);
                // Tells the search screen which screen opened it, limits the search to rentals,
                // and passes the city id under "fxCityId".
                intent.putExtra(AppContant.WHICH_ACT, "RentHomePageAct");
                intent.putExtra("range", "rent");
                intent.putExtra("fxCityId", cityPid);
                startActivity(intent);
                break;
            case R.id.select_city_layout:
                Intent intent1 = new Intent(this, HhCityAct.class);
                intent1.putExtra("whichAct", "RentHomePageAct");
                // The request code must match the 1002 checked in onActivityResult, or the chosen
                // city is ignored.
                startActivityForResult(intent1, 1002);
                break;
            case R.id.rent_guess_you_like_layout:
                Intent gi = new Intent(this, RentBuildingListAct.class);
                gi.putExtra("cityId", cityPid);
                gi.putExtra("communityId", "");
                gi.putExtra("roomType", "");
                gi.putExtra("cityName", cityName.getText().toString());
                startActivity(gi);
                break;
        }
    }

    /**
     * Banner page holder that inflates one image view per page and loads the ad picture into it.
     */
    public static class BannerViewHolder implements MZViewHolder<SecondHouseHomeBean.AdsBean.DataBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // Inflated with no parent, and the image view is kept in a field so onBind can reach
            // it without another lookup.
            View inflate = LayoutInflater.from(context).inflate(R.layout.banner_item_layout, null);
            mImageView = (ImageView) inflate.findViewById(R.id.banner_img);
            return inflate;
        }

        @Override
        public void onBind(Context context, int position, SecondHouseHomeBean.AdsBean.DataBean data) {
            // Glide loads the ad's picture address into the image view held by this holder.
            Glide.with(context).load(data.getPic()).into(mImageView);
        }
    }
}
