/*
 * Drives the home screen: it reads the starting city from the fragment arguments, switches to a
 * fixed fallback city when a loaded config lists cities and the name is not among them, and then
 * loads two feeds. getData2 fills the banner, the paged operation grid and its dots, the headline
 * ticker, the recommendation strip and the new-house list, while getFxData fills the second-hand
 * and rent lists and their tabs. mHandler has two jobs: message 0 runs the 3-second headline ticks
 * and message 1 sets up the banner, and the isLoop and isChangeCity flags decide whether ticks
 * continue. A city posted on EventBus resets the city fields and reloads the feeds, and the
 * banner, grid, strip and list clicks share one 1500 ms debounce timestamp.
 */
package com.wf.wofangapp.act.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.agent.FxAgentListAct;
import com.wf.wofangapp.act.ask.AskQuestionAct;
import com.wf.wofangapp.act.baseAct.BaseFragment;
import com.wf.wofangapp.act.calc.CalculatorAct;
import com.wf.wofangapp.act.community.CommunityListAct;
import com.wf.wofangapp.act.nearby.NearbyStoreAct;
import com.wf.wofangapp.act.newhouse.AllBuildingAct;
import com.wf.wofangapp.act.newhouse.FeatureBuildingAct;
import com.wf.wofangapp.act.newhouse.NHouseBaseInfoAct;
import com.wf.wofangapp.act.newhouse.NHouseDetailAct;
import com.wf.wofangapp.act.newhouse.NewHouseListAct;
import com.wf.wofangapp.act.rent.RentBuildingListAct;
import com.wf.wofangapp.act.secondhouse.ESBuildingListAct;
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.BannerAdapter;
import com.wf.wofangapp.adapter.HomeCharacterAdapter;
import com.wf.wofangapp.adapter.HomeOperateAdapter;
import com.wf.wofangapp.adapter.TypeListAdapter;
import com.wf.wofangapp.analysis.configs.CityAnalysis;
import com.wf.wofangapp.analysis.configs.ConfigsAnalysis;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.analysis.home.FxHomeBean;
import com.wf.wofangapp.analysis.home.HomeBannerBean;
import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.SharePerferencUtils;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wf.wofangapp.widget.AutoVerticalScrollTextView;
import com.wf.wofangapp.widget.FullListView;
import com.wf.wofangapp.widget.HorizontalPageLayoutManager;
import com.wf.wofangapp.widget.PageIndicatorView;
import com.wf.wofangapp.widget.PagingScrollHelper;
import com.wf.wofangapp.widget.SlideHolderScrollview;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Serves as its own click listener for the headline and a few layouts, and as the page listener of
 * pagingScrollHelper, so each page change of the operation grid moves the highlighted dot.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, PagingScrollHelper.onPageChangeListener {
    /**
     * getInstance returns this one cached object to every caller after the first and sets no
     * arguments; onCreate reads cityId, cityName, maplat and maplng from the arguments bundle, so
     * a bundle must be attached before the fragment is created.
     */
    private static HomeFragment instance = null;
    /**
     * Splits operatRecy into horizontal pages, reports page changes through onPageChange and,
     * after layout, supplies the page count used to build the dots.
     */
    PagingScrollHelper pagingScrollHelper = new PagingScrollHelper();
    private AutoVerticalScrollTextView headLine;
    private RecyclerView operatRecy, characterRecy;
    private FullListView likeListview, secondHouseList, rentHouseList;
    private RelativeLayout saleLayout, rentLayout;
    private RadioButton rb_nh, rb_es, rb_rent;
    /**
     * Holds the TypeListAdapter made by the most recent likeAdapter bind; each bind of a row with
     * features replaces it.
     */
    private TypeListAdapter typeListAdapter;
    private String[] operateTxtsNew = {"新房", "二手房", "租房", "房产头条", "地图找房", "问答", "看房团", "房贷计算"};
    private int[] operateImgsNew = {R.drawable.new_house_btn, R.drawable.second_house_btn, R.drawable.rent_btn,
            R.drawable.building_headline_btn, R.drawable.map_findhouse_img, R.drawable.question_answer_btn, R.drawable.look_house_team_btn,
            R.drawable.mortgage_calculation_btn};
    private String[] operateTxts = {"新房", "房产头条", "地图找房", "问答", "看房团", "房贷计算"};
    private int[] operateImgs = {R.drawable.new_house_btn, R.drawable.building_headline_btn, R.drawable.map_findhouse_img,
            R.drawable.question_answer_btn, R.drawable.look_house_team_btn, R.drawable.mortgage_calculation_btn};
    private HomeOperateAdapter operateAdapter = null;
    private HomeCharacterAdapter characterAdapter = null;
    /**
     * These lists are created once in onCreate and handed to their adapters in initView; each
     * reload clears and refills the same list object and then notifies the adapter, instead of
     * assigning a new list to the field.
     */
    private List<HomeBannerBean.RecommBean.DataBeanXX> recomData;
    private AllPurposeAdapter<HomeBannerBean.BuildingBean.DataBeanXXXX> likeAdapter;
    private List<HomeBannerBean.BuildingBean.DataBeanXXXX> likeBean;
    private AllPurposeAdapter<FxHomeBean.ResultBean.SaleBean> secondAdapter;
    private List<FxHomeBean.ResultBean.SaleBean> secondBean;
    private AllPurposeAdapter<FxHomeBean.ResultBean.LeaseBean> rentAdapter;
    private List<FxHomeBean.ResultBean.LeaseBean> rentBean;
    /**
     * True when isOutProvince found the city absent from the configured list. After a city change
     * it decides whether getFxData runs, whether the second-hand and rent tabs show, and whether
     * getData2 closes the request dialog itself.
     */
    private boolean isOutProvice = false;

    public static HomeFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    private MZBannerView banner;
    private BannerAdapter bannerAdapter;
    private SlideHolderScrollview scrollView;
    /**
     * Backs both the banner pages and the banner click handler, which indexes it by page position;
     * when the ad list is empty, the handler adds one drawable-only entry to this same list.
     */
    private List<HomeBannerBean.AdsBean.DataBean> imgUrls;
    private List<HomeBannerBean.ModulesBean.DataBeanX> operateBeen;
    private List<HomeBannerBean.NewsBean.DataBeanXXX> news;
    /**
     * Counts headline ticks without wrapping; the shown title is news.get(currentNews %
     * news.size()), so with 3 titles and currentNews at 4, the title at index 1 shows.
     * setWoFangHeadLine resets it to 0 on each load.
     */
    private int currentNews = 0;

    /**
     * Index of the highlighted dot; setCurDot compares against it to skip a repeated page, and
     * initDots resets it to 0.
     */
    private int currentIndex = 0;
    /**
     * Page count read from pagingScrollHelper after the grid is laid out; setCurDot rejects any
     * position at or beyond it.
     */
    private int operatePage = 0;
    private ImageView dots[];
    /**
     * Container for the dot views; it must be emptied before initDots runs, because initDots only
     * appends.
     */
    private LinearLayout ll;
    private PageIndicatorView indicator;

    private LinearLayout head_search_layout;

    private TextView moreBtn;// 更多按钮

/*------------------------------------请求接口字段-----------------------------------*/

    private String cityId = "";
    /**
     * Second id for the same city, used for getFxData and for the second-hand, rent, community,
     * agent and nearby-store screens, while cityId feeds getData2 and the new-house screens. It
     * comes from a name match in AppContant.fxConfigs, or from the fixed fallback set in onCreate.
     */
    private String fxCityId = "";
    private String cityName = "";
    private String mapLat = "";
    private String mapLng = "";

/*------------------------------------Handler------------------------*/

    private boolean isLoop = true;
    /**
     * Collects the subscriptions of both feed requests; onDestroy clears it, which disposes them,
     * so a response arriving after destruction is not delivered to the observers.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Message 0 is a headline tick that moves to the next title and reschedules itself every 3000
     * ms while isLoop holds. Message 1 carries the ad list and configures and starts the banner. A
     * city change removes pending message 0 before new ticks are scheduled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    headLine.next();
                    currentNews++;
                    // A missing or empty list ends the tick chain here, because returning skips
                    // the reschedule below; a later load through setWoFangHeadLine starts a new
                    // chain.
                    if (news == null || news.size() < 1) {
                        return;
                    }
                    // The wrapped index keeps the title in range as the counter grows, so after
                    // the last title the first one comes back. Example: with 2 titles, counts 1, 2
                    // and 3 show indexes 1, 0 and 1.
                    headLine.setText(news.get(currentNews % news.size()).getTitle());
                    // isLoop is cleared in onPause, so a tick that arrives while paused still
                    // advances the title once but schedules no further tick; onResume starts the
                    // chain again.
                    if (isLoop) {
                        mHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                    break;
                case 1:
                    // msg.obj is the imgUrls field itself, as sent by getData2, so the placeholder
                    // added below also lands in imgUrls.
                    List<HomeBannerBean.AdsBean.DataBean> imgUrl = (List<HomeBannerBean.AdsBean.DataBean>) msg.obj;

                    //多于一张时才轮播并显示指示器
                    if (imgUrl.size() > 1) {
                        banner.setCanLoop(true);
                        banner.setIndicatorVisible(true);
                    } else {
                        banner.setCanLoop(false);
                        banner.setIndicatorVisible(false);
                    }

                    // This runs after the loop decision above, so the lone placeholder counts as
                    // an empty list there, with no looping and no indicator. Example: zero ads
                    // turn looping off, and then one placeholder page is added.
                    if (imgUrl.size() < 1) {
                        HomeBannerBean.AdsBean.DataBean firstLunbo = new HomeBannerBean.AdsBean.DataBean();
                        firstLunbo.setDrawableId(R.drawable.ic_bitmenp);
                        imgUrl.add(firstLunbo);
                    }
                    sentBanner(imgUrl);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Time of the last accepted tap, shared by the banner, grid, strip and list item handlers; a
     * tap within 1500 ms of it is ignored by all of them. Example: a banner tap accepted at 10000
     * ms blocks a list tap at 11200 ms (difference 1200) but not one at 11600 ms (difference
     * 1600).
     */
    private long currentMills = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so getActivityCity receives city events
        // for the whole span from onCreate to onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Reads the starting city without a check, so the arguments bundle must be present.
        cityId = bundle.getString("cityId");
        cityName = bundle.getString("cityName");
        mapLat = bundle.getString("maplat");
        mapLng = bundle.getString("maplng");
        // Fallback: when the loaded config lists cities and this name is not among them, the
        // fragment uses a fixed city name with cityId 38 and fxCityId 200, saves that choice
        // through SharePerferencUtils, and clears isOutProvice so initView takes the branch that
        // loads both feeds. initView may still replace fxCityId if the fixed name appears in
        // AppContant.fxConfigs.
        isOutProvice = isOutProvince(cityName);
        if (isOutProvice) {
            ((HomeActivity) getActivity()).cityName.setText("海口");
            cityId = "38";
            cityName = "海口";
            fxCityId = "200";
            SharePerferencUtils.getInstance().saveCity(cityName, cityId, "", "", "");
            isOutProvice = false;
        }
        // The adapters built in initView receive these list objects, so the lists must exist
        // before the view is set up; later loads only clear and refill them.
        imgUrls = new ArrayList<>();
        news = new ArrayList<>();
        operateBeen = new ArrayList<>();
        recomData = new ArrayList<>();
        likeBean = new ArrayList<>();
        secondBean = new ArrayList<>();
        rentBean = new ArrayList<>();
    }

    /**
     * Returns true only when AppContant.configs is loaded and no entry of its HnCitys list matches
     * the name exactly; with no config it returns false, so the city is kept as given. Example:
     * with a list holding A and B, name C gives true and name B gives false. cityName must be
     * non-null whenever the list has entries, since equals is called on it.
     */
    private boolean isOutProvince(String cityName) {
        if (AppContant.configs != null) {
            List<ConfigsAnalysis.DataBean.HnCitysBean> hnCitysBeen = AppContant.configs.getData().getHnCitys();
            for (int i = 0; i < hnCitysBeen.size(); i++) {
                if (cityName.equals(hnCitysBeen.get(i).getName())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onInVisible() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_home_layout;
    }

    @Override
    protected void loadDataForUI() {

    }

    /**
     * 初始化View
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        ((HomeActivity)getActivity()).showRequestDialog("");
        // The dialog opened above stays up until a feed callback hides it; getFxData hides it on
        // both success and error.
        banner = (MZBannerView) view.findViewById(R.id.header_banner);
        banner.setIndicatorPadding(10, 10, 10, 10);
        banner.setIndicatorRes(R.drawable.ic_lunbo_white2, R.drawable.ic_lunbo_orange2);
        headLine = (AutoVerticalScrollTextView) view.findViewById(R.id.wofang_headline);
        scrollView = (SlideHolderScrollview) view.findViewById(R.id.slide_scrollView);
        operatRecy = view.findViewById(R.id.operation_list);
        ll = (LinearLayout) view.findViewById(R.id.doct);
        likeListview = view.findViewById(R.id.guess_you_like_list);
        secondHouseList = view.findViewById(R.id.second_house_list);
        rentHouseList = view.findViewById(R.id.rent_house_list);
        // All three lists draw a 1-pixel divider in the same colour, and each row hides its own
        // bottom line in bindData, so only the divider shows.
        likeListview.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color_4)));
        likeListview.setDividerHeight(1);
        secondHouseList.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color_4)));
        rentHouseList.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color_4)));
        secondHouseList.setDividerHeight(1);
        rentHouseList.setDividerHeight(1);
        saleLayout = view.findViewById(R.id.second_house_layout);
        rentLayout = view.findViewById(R.id.rent_house_layout);
        saleLayout.setOnClickListener(this);
        rentLayout.setOnClickListener(this);
        View personalChoice = view.findViewById(R.id.guess_you_like_layout);
        personalChoice.setOnClickListener(this);
        moreBtn = view.findViewById(R.id.more_btn);

        // throttleFirst passes the first tap in each one-second window and drops the rest; this is
        // separate from the currentMills debounce. The target follows the checked tab: new houses
        // get cityId, the coordinates and the type "all", while second-hand and rent get fxCityId
        // with empty community and room filters. The radio buttons are assigned further down, but
        // the lambda reads them only on a tap, after initView has finished.
        RxView.clicks(moreBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Every navigation clears isChangeCity, so returning to this fragment lets
                    // onResume restart the headline ticker.
                    isChangeCity = false;
                    if (rb_nh.isChecked()) {
                        Intent intent = new Intent(getActivity(), AllBuildingAct.class);
                        intent.putExtra("cityId", cityId);
                        intent.putExtra("cityName", cityName);
                        intent.putExtra("maplat", mapLat);
                        intent.putExtra("maplng", mapLng);
                        intent.putExtra("type", "all");
                        startActivity(intent);
                    } else if (rb_es.isChecked()) {
                        Intent intent = new Intent(getActivity(), ESBuildingListAct.class);
                        intent.putExtra("cityId", fxCityId);
                        intent.putExtra("communityId","");
                        intent.putExtra("roomType","");
                        intent.putExtra("cityName", cityName);
                        startActivity(intent);
                    } else if (rb_rent.isChecked()) {
                        Intent intent = new Intent(getActivity(), RentBuildingListAct.class);
                        intent.putExtra("cityId", fxCityId);
                        intent.putExtra("communityId","");
                        intent.putExtra("roomType","");
                        intent.putExtra("cityName", cityName);
                        startActivity(intent);
                    }
                });

        // The adapters are built here, before getData2 and getFxData start at the end of this
        // method, so the response callbacks of those requests find adapters to notify.
        initOperatRecy(view);
        initCharacteristicRecycler(view);
        initListView();
        headLine.setOnClickListener(this);

        // The index i is the banner page position in imgUrls; a tap opens the ad's web page only
        // if the list is non-empty and that entry has a non-empty URL, so an entry without a URL
        // opens nothing.
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                isChangeCity = false;
                Calendar cal = Calendar.getInstance();
                long mills = cal.getTimeInMillis();
                if (mills - currentMills > 1500) {
                    currentMills = mills;
                    if (imgUrls != null && imgUrls.size() > 0) {
                        if (!TextUtils.isEmpty(imgUrls.get(i).getUrl())) {
                            Intent intent = new Intent(getActivity(), NHouseBaseInfoAct.class);
                            intent.putExtra("topTitle", "首页广告");
                            intent.putExtra("weburl", imgUrls.get(i).getUrl());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Switches the host activity's top bar between two looks on each scroll event. Past 200 px
        // of scroll it gets the white background, the alternate icons and an opaque status bar
        // (alpha 255); at 200 or less it becomes transparent with alpha 0. Example: y 201 gives
        // the white bar and y 200 the transparent one. The styles are reapplied on every event,
        // not only when the 200 px line is crossed.
        scrollView.setScrollViewListener(new SlideHolderScrollview.ScrollViewListener() {
            @Override
            public void onScrollChanged(SlideHolderScrollview scrollView, int x, int y, int oldx, int oldy) {
                if (y > 200) {
                    ((HomeActivity) getActivity()).topLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    ((HomeActivity) getActivity()).topLine.setVisibility(View.VISIBLE);
                    ((HomeActivity) getActivity()).head_search_layout.setBackgroundResource(R.drawable.search_shap1);
                    ((HomeActivity) getActivity()).city_down_img.setImageResource(R.drawable.ic_down_gray);
                    ((HomeActivity) getActivity()).verticalLine.setBackgroundColor(getActivity().getResources().getColor(R.color.line_color_3));
                    ((HomeActivity) getActivity()).searchImg.setImageResource(R.drawable.ic_search_new_gray);
                    ((HomeActivity) getActivity()).head_search_layout.getBackground().setAlpha(200);
                    ((HomeActivity) getActivity()).cityName.setTextColor(getActivity().getResources().getColor(R.color.es_operat_text_color));
                    ((HomeActivity) getActivity()).searchText.setTextColor(getActivity().getResources().getColor(R.color.line_color_3));
                    StatusBarUtil.setTranslucentForImageViewInFragment(((HomeActivity) getActivity()), 255, null);
                } else {
                    ((HomeActivity) getActivity()).head_search_layout.setBackgroundResource(R.drawable.search_shap);
                    ((HomeActivity) getActivity()).topLine.setVisibility(View.GONE);
                    ((HomeActivity) getActivity()).head_search_layout.getBackground().setAlpha(125);
                    ((HomeActivity) getActivity()).city_down_img.setImageResource(R.drawable.ic_down);
                    ((HomeActivity) getActivity()).verticalLine.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    ((HomeActivity) getActivity()).searchImg.setImageResource(R.drawable.ic_search_new);
                    ((HomeActivity) getActivity()).topLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    ((HomeActivity) getActivity()).cityName.setTextColor(getActivity().getResources().getColor(R.color.white));
                    ((HomeActivity) getActivity()).searchText.setTextColor(getActivity().getResources().getColor(R.color.white));
                    StatusBarUtil.setTranslucentForImageViewInFragment(((HomeActivity) getActivity()), 0, null);
                }
            }
        });
        rb_es = (RadioButton) view.findViewById(R.id.home_rb_es);
        rb_nh = (RadioButton) view.findViewById(R.id.home_rb_nh);
        rb_rent = (RadioButton) view.findViewById(R.id.home_rb_rent);
        // The new-house tab starts checked; this call runs before the group listener below is
        // attached, so it does not fire it, and list visibility is set explicitly further down
        // instead.
        rb_nh.setChecked(true);
        RadioGroup rgGroup = (RadioGroup) view.findViewById(R.id.home_rg_layout);
        // Each checked tab shows exactly one of the three lists; nothing else changes, so data
        // loaded for the hidden lists stays in their adapters.
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.home_rb_nh://推荐楼盘
                        secondHouseList.setVisibility(View.GONE);
                        likeListview.setVisibility(View.VISIBLE);
                        rentHouseList.setVisibility(View.GONE);
                        break;
                    case R.id.home_rb_es://二手房
                        secondHouseList.setVisibility(View.VISIBLE);
                        likeListview.setVisibility(View.GONE);
                        rentHouseList.setVisibility(View.GONE);
                        break;
                    case R.id.home_rb_rent://租房
                        secondHouseList.setVisibility(View.GONE);
                        likeListview.setVisibility(View.GONE);
                        rentHouseList.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Start state: the sale and rent header layouts and their lists are hidden, leaving
        // likeListview as the layout defines it, which matches the checked new-house tab.
        saleLayout.setVisibility(View.GONE);
        rentLayout.setVisibility(View.GONE);
        secondHouseList.setVisibility(View.GONE);
        rentHouseList.setVisibility(View.GONE);
        // Looks up fxCityId by exact name. If several entries match, the last one wins; if none
        // matches, the current value stays, which is empty unless onCreate set the fallback.
        // Example: with entries A=1 and B=2 and cityName B, fxCityId becomes 2.
        if (AppContant.fxConfigs != null) {
            List<FxConfigsAnalysis.ResultBean.FxCitysBean> fxConfigsBean = AppContant.fxConfigs.getResult().getFxCitys();
            for (int i = 0; i < fxConfigsBean.size(); i++) {
                if (cityName.equals(fxConfigsBean.get(i).getName())) {
                    fxCityId = fxConfigsBean.get(i).getId();
                }
            }
        }
        // Out-of-province cities never request the second feed, and their second-hand and rent
        // tabs stay hidden. For them getData2 hides the request dialog opened above; otherwise
        // getFxData does.
        if (isOutProvice) {
            rb_es.setVisibility(View.GONE);
            rb_rent.setVisibility(View.GONE);
            getData2();
        } else {
            rb_es.setVisibility(View.VISIBLE);
            rb_rent.setVisibility(View.VISIBLE);
            getData2();
            getFxData();
        }
    }


    /**
     * 初始化RecyclerView
     */
    private void initOperatRecy(View view) {
        // The grid is built with an empty list; scrollToPosition(0) and the listener make the
        // first page current before any data arrives, and getData2 repeats the scroll after each
        // refill.
        operateAdapter = new HomeOperateAdapter(WoFangApplication.AppContext, operateBeen);
        operatRecy.setAdapter(operateAdapter);
        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(2, 4);
        operatRecy.setLayoutManager(layoutManager);
        pagingScrollHelper.setUpRecycleView(operatRecy);
        pagingScrollHelper.scrollToPosition(0);
        pagingScrollHelper.setOnPageChangeListener(this);

        //添加项目模块点击事件
        operateAdapter.setOnItemClickListener(new HomeOperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                isChangeCity = false;
                Calendar cal = Calendar.getInstance();
                long mills = cal.getTimeInMillis();
                if (mills - currentMills > 1500) {
                    currentMills = mills;
                    int type = -1;
                    // A switch on a null String throws NullPointerException, so every module title
                    // must be non-null.
                    switch (operateBeen.get(position).getTitle()) {
                        case "新房":
                            type = 0;
                            break;
                        case "二手房":
                            type = 1;
                            break;
                        case "租房":
                            type = 2;
                            break;
                        case "房产头条":
                            type = 3;
                            break;
                        case "地图找房":
                            type = 4;
                            break;
                        case "问答":
                            type = 5;
                            break;
                        case "找小区":
                            type = 6;
                            break;
                        case "找经纪人":
                            type = 7;
                            break;
                        case "看房团":
                            type = 8;
                            break;
                        case "房贷计算器":
                            type = 9;
                            break;
                        case "委托找房":
                            type = 10;
                            break;
                        case "附近门店":
                            type = 11;
                            break;
                    }
                    switch (type) {
                        // Navigation to new houses carries cityId and the coordinates; the
                        // second-hand, rent, community, agent and nearby-store screens carry
                        // fxCityId instead, plus empty community and room filters where they take
                        // them.
                        case 0://新房
                            Intent intent = new Intent(getActivity(), NewHouseListAct.class);
                            intent.putExtra("cityId", cityId);
                            intent.putExtra("cityName", cityName);
                            intent.putExtra("maplat", mapLat);
                            intent.putExtra("maplng", mapLng);
                            startActivity(intent);
                            break;
                        case 1://二手房
                            Intent esIntent = new Intent(getActivity(), ESBuildingListAct.class);
                            esIntent.putExtra("cityId", fxCityId);
                            esIntent.putExtra("cityName", cityName);
                            esIntent.putExtra("communityId", "");
                            esIntent.putExtra("roomType", "");
                            startActivity(esIntent);
                            break;
                        case 2://租房
                            Intent rentIntent = new Intent(getActivity(), RentBuildingListAct.class);
                            rentIntent.putExtra("cityId", fxCityId);
                            rentIntent.putExtra("cityName", cityName);
                            rentIntent.putExtra("communityId", "");
                            rentIntent.putExtra("roomType", "");
                            startActivity(rentIntent);
                            break;
                        case 3://房产头条
                            ((HomeActivity)getActivity()).showFragment(2);
                            ((HomeActivity)getActivity()).changeBottomTabBackgroud(2);
                            break;
                        case 4://地图找房
                            ((HomeActivity)getActivity()).showFragment(1);
                            ((HomeActivity)getActivity()).changeBottomTabBackgroud(1);
                            break;
                        case 5://问答
                            startActivity(new Intent(getActivity(), AskQuestionAct.class));
                            break;
                        case 6://小区
                            Intent communityIntent = new Intent(getActivity(), CommunityListAct.class);
                            communityIntent.putExtra("cityId", fxCityId);
                            communityIntent.putExtra("cityName", cityName);
                            startActivity(communityIntent);
                            break;
                        case 7://找经纪人
                            Intent agencyIntent = new Intent(getActivity(), FxAgentListAct.class);
                            agencyIntent.putExtra("cityId", fxCityId);
                            agencyIntent.putExtra("cityName", cityName);
                            startActivity(agencyIntent);
                            break;
                        case 8://看房团
                            startActivity(new Intent(getActivity(), CondoTourAct.class));
                            break;
                        case 10:
                            AbToastUtil.showToast(getActivity(), "此功能暂未开发");
                            break;
                        case 9: //房贷计算器
                            startActivity(new Intent(getActivity(), CalculatorAct.class));
                            break;
                        case 11: //附近门店
                            Intent nearByIntent = new Intent(getActivity(), NearbyStoreAct.class);
                            nearByIntent.putExtra("cityId", fxCityId);
                            startActivity(nearByIntent);
                            break;
                        default:
                            AbToastUtil.showToast(getActivity(), "此功能暂未开发");
                            break;
                    }
                }
            }
        });
    }

    /**
     * 设置当前显示的小圆点
     */
    private void setCurDot(int positon) {
        // Ignores a position outside 0..operatePage-1 or equal to the current one, then swaps the
        // highlight. Example: with operatePage 3, position 3 is ignored, and a move from 0 to 2
        // marks dot 2 and resets dot 0. With zero pages every position is rejected, so the dots
        // array is not touched before initDots builds it.
        if (positon < 0 || positon > operatePage - 1 || currentIndex == positon) {
            return;
        }
        dots[positon].setImageResource(R.drawable.ic_lunbo_orange_long);
        dots[currentIndex].setImageResource(R.drawable.ic_lunbo_gray);
        currentIndex = positon;
    }

    /**
     * The strip scrolls horizontally inside the outer scroll view with nested scrolling turned
     * off, and each item gets a 9 dp gap on its right, the last item included.
     */
    private void initCharacteristicRecycler(View view) {
        characterRecy = view.findViewById(R.id.characteristic_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(WoFangApplication.AppContext, LinearLayoutManager.HORIZONTAL, false);
        characterRecy.setLayoutManager(layoutManager);

        characterAdapter = new HomeCharacterAdapter(WoFangApplication.AppContext, recomData);
        characterRecy.setAdapter(characterAdapter);
        characterRecy.setNestedScrollingEnabled(false);
        characterRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, ConvertUtils.dp2px(9.0F), 0);
            }
        });

        //推荐项目模块点击事件
        characterAdapter.setOnItemClickListener(new HomeCharacterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                isChangeCity = false;

                Calendar cal = Calendar.getInstance();
                long mills = cal.getTimeInMillis();
                if (mills - currentMills > 1500) {
                    currentMills = mills;
                    int typePosition = -1;
                    switch (recomData.get(position).getTitle().trim()) {
                        case "新房TOP":
                            typePosition = 1;
                            break;
                        case "二手靓房":
                            typePosition = 2;
                            break;
                        case "温馨租房":
                            typePosition = 3;
                            break;
                    }

                    switch (typePosition) {
                        case 2://二手
                            Intent esIntent = new Intent(getActivity(), ESBuildingListAct.class);
                            esIntent.putExtra("cityId", fxCityId);
                            esIntent.putExtra("communityId", "");
                            esIntent.putExtra("roomType", "");
                            esIntent.putExtra("cityName", cityName);
                            startActivity(esIntent);
                            break;
                        case 3://租房
                            Intent rentIntent = new Intent(getActivity(), RentBuildingListAct.class);
                            rentIntent.putExtra("cityId", fxCityId);
                            rentIntent.putExtra("communityId", "");
                            rentIntent.putExtra("roomType", "");
                            rentIntent.putExtra("cityName", cityName);
                            startActivity(rentIntent);
                            break;
                        case 1://新房
                            Intent intent = new Intent(getActivity(), AllBuildingAct.class);
                            intent.putExtra("cityId", cityId);
                            intent.putExtra("cityName", cityName);
                            intent.putExtra("maplat", mapLat);
                            intent.putExtra("maplng", mapLng);
                            intent.putExtra("type", "all");
                            startActivity(intent);
                            break;
                        default:
                            Intent buildingIntent = new Intent(getActivity(), FeatureBuildingAct.class);
                            buildingIntent.putExtra("cityId", cityId);
                            buildingIntent.putExtra("featureTag", recomData.get(position).getTag());
                            buildingIntent.putExtra("buildingName", recomData.get(position).getTitle());
                            startActivity(buildingIntent);
                            break;
                    }
                }
            }
        });
    }


    /**
     * 初始化Item
     */
    private void initListView() {
        // Each adapter's bindData looks up the row's views by id, fills them from the item at
        // position and sets a click listener that captures that position; the adapters read
        // likeBean, secondBean and rentBean directly.
        likeAdapter = new AllPurposeAdapter<HomeBannerBean.BuildingBean.DataBeanXXXX>(WoFangApplication.AppContext,
                likeBean, R.layout.home_guess_item_layout) {

            @Override
            public void bindData(int position, ViewHolder holder) {
                ImageView img = (ImageView) holder.findViewById(R.id.guess_item_img);
                TextView title = (TextView) holder.findViewById(R.id.guess_item_title);
                TextView location = (TextView) holder.findViewById(R.id.guess_item_location);
                TextView locationDetail = (TextView) holder.findViewById(R.id.guess_item_location_detail);
                TextView price = (TextView) holder.findViewById(R.id.guess_item_price);
                TextView priceUnit = (TextView) holder.findViewById(R.id.guess_price_unit);
                ImageView imgStatus = (ImageView) holder.findViewById(R.id.sale_status_img);
                View bottomLine = holder.findViewById(R.id.bottom_line);
                // The list's own divider is set in initView, so the row's bottom line is hidden.
                bottomLine.setVisibility(View.GONE);
                RecyclerView featureRecy = (RecyclerView) holder.findViewById(R.id.feature_recy);
                featureRecy.setNestedScrollingEnabled(false);

                if (likeBean != null) {
                    HomeBannerBean.BuildingBean.DataBeanXXXX item = likeBean.get(position);
                    Glide.with(WoFangApplication.AppContext).load(item.getIcon())
                            .placeholder(R.drawable.ic_bitmenp)//占位图
                            .error(R.drawable.ic_bitmenp)
                            .into(img);
                    // Sale status codes are compared as strings; a code that matches none of these
                    // branches leaves the status image unchanged.
                    if ("3".equals(item.getSale_status())) {//热销
                        imgStatus.setImageResource(R.drawable.ic_status_salling);
                    } else if ("1".equals(item.getSale_status())) {//待定
                        imgStatus.setImageResource(R.drawable.ic_status_etc);
                    } else if ("3".equals(item.getSale_status())) {//预售
                        imgStatus.setImageResource(R.drawable.ic_status_pre_sale);
                    } else if ("6".equals(item.getSale_status())) {//停售
                        imgStatus.setImageResource(R.drawable.ic_status_stop);
                    } else if ("4".equals(item.getSale_status())) {//结束待定
                        imgStatus.setImageResource(R.drawable.ic_status_end);
                    } else if ("5".equals(item.getSale_status())) {//尾盘
                        imgStatus.setImageResource(R.drawable.ic_status_finish);
                    }
                    title.setText(item.getTitle());
                    location.setText(item.getCity_text() + "-" + item.getCounty_text());
                    locationDetail.setText(item.getAddress());
                    price.setText(item.getPrice_avg());
                    // Here only an exact empty string counts as a missing price; the unit slot
                    // then shows the pending text and the price stays blank, and otherwise the
                    // area price unit shows. The second-hand and rent rows use TextUtils.isEmpty
                    // instead, which also treats null as missing.
                    if ("".equals(item.getPrice_avg())) {
                        priceUnit.setText("待定");
                        price.setText("");
                    } else {
                        priceUnit.setText("元/㎡");
                        price.setText(item.getPrice_avg());
                    }
                    //配置标签
                    if (item.getFeature() == null || item.getFeature().size() == 0) {
                        featureRecy.setAdapter(null);
                    } else {
                        typeListAdapter = new TypeListAdapter(getActivity(), item.getFeature(), 1);
                        featureRecy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        featureRecy.setAdapter(typeListAdapter);
                    }
                }
                holder.findViewById(R.id.guess_item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the same isChangeCity reset and shared debounce as the other
                        // handlers; the detail screen receives only the building id.
                        isChangeCity = false;
                        Calendar cal = Calendar.getInstance();
                        long mills = cal.getTimeInMillis();
                        if (mills - currentMills > 1500) {
                            currentMills = mills;
                            Intent intent = new Intent(getActivity(), NHouseDetailAct.class);
                            intent.putExtra("buildingId", likeBean.get(position).getId());
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        secondAdapter = new AllPurposeAdapter<FxHomeBean.ResultBean.SaleBean>(WoFangApplication.AppContext,
                secondBean, R.layout.es_building_list_item_layout) {
            @Override
            public void bindData(int position, ViewHolder holder) {
                ImageView img = (ImageView) holder.findViewById(R.id.es_building_list_item_img);
                TextView title = (TextView) holder.findViewById(R.id.es_building_list_item_title);
                TextView price = (TextView) holder.findViewById(R.id.es_building_list_item_price);
                TextView priceUnit = (TextView) holder.findViewById(R.id.es_building_list_price_unit);
                TextView roomType = (TextView) holder.findViewById(R.id.es_building_list_item_room_type);//房型,
                TextView roomArea = (TextView) holder.findViewById(R.id.es_building_list_item_room_area);//面积
                TextView address = (TextView) holder.findViewById(R.id.es_building_list_item_address);
                TextView communityName = (TextView) holder.findViewById(R.id.es_building_list_item_community_name);
                View bottomLine = holder.findViewById(R.id.bottom_line);
                bottomLine.setVisibility(View.GONE);
                TextView updateTime = (TextView) holder.findViewById(R.id.es_building_list_item_update_time);
                updateTime.setVisibility(View.GONE);
                TextView taxTime = (TextView) holder.findViewById(R.id.house_use_time);
                priceUnit.setText("万");
                // For a null entry the row's views keep their earlier content and no click
                // listener is set; the unit text is fixed before the check.
                if (secondBean.get(position) != null) {
                    FxHomeBean.ResultBean.SaleBean item = secondBean.get(position);
                    Glide.with(WoFangApplication.AppContext).load(item.getCover())
                            .placeholder(R.drawable.ic_bitmenp)//占位图
                            .error(R.drawable.ic_bitmenp)
                            .into(img);
                    title.setText(item.getTitle());
                    // TextUtils.isEmpty treats null and empty alike; the unit is made INVISIBLE
                    // rather than GONE, so it still takes up its space in the row.
                    if (!TextUtils.isEmpty(item.getTotal_price())) {
                        price.setText(item.getTotal_price());
                        priceUnit.setVisibility(View.VISIBLE);
                    } else {
                        price.setText("待定");
                        priceUnit.setVisibility(View.INVISIBLE);
                    }
                    communityName.setText(item.getCommunity_name());
                    // An empty room or hall count is shown as 0. Example: room "3" with hall ""
                    // gives 3房0厅, and room "" with hall "2" gives 0房2厅.
                    if ("".equals(item.getRoom())) {
                        roomType.setText("0房" + item.getHall() + "厅");
                    } else if ("".equals(item.getHall())) {
                        roomType.setText(item.getRoom()+"房"+"0厅");
                    } else {
                        roomType.setText(item.getRoom()+"房"+item.getHall()+"厅");
                    }
                    roomArea.setText(item.getArch_square()+"㎡");
                    address.setText(item.getAddress());
                    // getTax_date must be non-null, because equals is called on it; an empty date
                    // hides the field but keeps its space.
                    if (!item.getTax_date().equals("")) {
                        taxTime.setVisibility(View.VISIBLE);
                        taxTime.setText(item.getTax_date());
                    } else {
                        taxTime.setVisibility(View.INVISIBLE);
                    }
                    if ("".equals(item.getClick_num())) {
                        updateTime.setText("点击0次");
                    } else {
                        updateTime.setText("点击" + item.getClick_num() + "次");

                    }
                    // Opens the shared detail screen with category "1" and type "sale" and passes
                    // cityId, not fxCityId; rent rows use category "2" and type "rent".
                    holder.findViewById(R.id.es_building_list_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isChangeCity = false;
                            Calendar cal = Calendar.getInstance();
                            long mills = cal.getTimeInMillis();
                            if (mills - currentMills > 1500) {
                                currentMills = mills;
                                Intent intent = new Intent(getActivity(), FXEsBuildingDetailAct.class);
                                intent.putExtra("category","1");
                                intent.putExtra("buildingId", secondBean.get(position).getId());
                                intent.putExtra("type", "sale");
                                intent.putExtra("cityId", cityId);
                                intent.putExtra("cityName", cityName);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        };
        rentAdapter = new AllPurposeAdapter<FxHomeBean.ResultBean.LeaseBean>(WoFangApplication.AppContext,
                rentBean, R.layout.rent_building_list_item_layout) {
            @Override
            public void bindData(int position, ViewHolder holder) {
                ImageView img = (ImageView) holder.findViewById(R.id.es_building_list_item_img);
                TextView title = (TextView) holder.findViewById(R.id.es_building_list_item_title);
                TextView price = (TextView) holder.findViewById(R.id.es_building_list_item_price);
                TextView priceUnit = (TextView) holder.findViewById(R.id.es_building_list_price_unit);
                TextView roomType = (TextView) holder.findViewById(R.id.es_building_list_item_room_type);//房型,
                TextView roomArea = (TextView) holder.findViewById(R.id.es_building_list_item_room_area);//面积
                TextView address = (TextView) holder.findViewById(R.id.es_building_list_item_address);
                TextView communityName = (TextView) holder.findViewById(R.id.es_building_list_item_community_name);
                View bottomLine = holder.findViewById(R.id.bottom_line);
                bottomLine.setVisibility(View.GONE);
                TextView updateTime = (TextView) holder.findViewById(R.id.es_building_list_item_update_time);
                updateTime.setVisibility(View.GONE);
                TextView taxTime = (TextView) holder.findViewById(R.id.house_use_time);
                // Rent rows hide the tax field and instead show the view count beside the eye
                // icon.
                taxTime.setVisibility(View.GONE);
                ImageView eyeImg = (ImageView) holder.findViewById(R.id.eye_img);
                TextView seeCount = (TextView) holder.findViewById(R.id.see_count);
                eyeImg.setVisibility(View.VISIBLE);
                seeCount.setVisibility(View.VISIBLE);
                priceUnit.setText("元/月");
                if (rentBean.get(position) != null) {
                    FxHomeBean.ResultBean.LeaseBean item = rentBean.get(position);
                    Glide.with(WoFangApplication.AppContext).load(item.getCover())
                            .placeholder(R.drawable.ic_bitmenp)//占位图
                            .error(R.drawable.ic_bitmenp)
                            .into(img);
                    title.setText(item.getTitle());
                    if (!TextUtils.isEmpty(item.getTotal_price())) {
                        price.setText(item.getTotal_price());
                        priceUnit.setVisibility(View.VISIBLE);
                    } else {
                        price.setText("待定");
                        priceUnit.setVisibility(View.INVISIBLE);
                    }
                    communityName.setText(item.getCommunity_name());
                    if ("".equals(item.getRoom())) {
                        roomType.setText("0房" + item.getHall() + "厅");
                    } else if ("".equals(item.getHall())) {
                        roomType.setText(item.getRoom()+"房"+"0厅");
                    } else {
                        roomType.setText(item.getRoom()+"房"+item.getHall()+"厅");
                    }
                    roomArea.setText(item.getArch_square()+"㎡");
                    address.setText(item.getAddress());
                    // getClick_num must be non-null here, since equals is called on it; an empty
                    // count is shown as zero.
                    if (item.getClick_num().equals("")) {
                        seeCount.setText("0次");
                    } else {
                        seeCount.setText(item.getClick_num() + "次");
                    }
                    if ("".equals(item.getClick_num())) {
                        updateTime.setText("点击0次");
                    } else {
                        updateTime.setText("点击" + item.getClick_num() + "次");

                    }
                    holder.findViewById(R.id.es_building_list_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isChangeCity = false;
                            Calendar cal = Calendar.getInstance();
                            long mills = cal.getTimeInMillis();
                            if (mills - currentMills > 1500) {
                                currentMills = mills;
                                Intent intent = new Intent(getActivity(), FXEsBuildingDetailAct.class);
                                intent.putExtra("category","2");
                                intent.putExtra("buildingId", rentBean.get(position).getId());
                                intent.putExtra("type", "rent");
                                intent.putExtra("cityId", cityId);
                                intent.putExtra("cityName", cityName);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        };
        likeListview.setAdapter(likeAdapter);
        secondHouseList.setAdapter(secondAdapter);
        rentHouseList.setAdapter(rentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        isLoop = true;
        // Restarts the headline ticker only when news exists and no city change is pending. A
        // pending tick is dropped first, so pausing and resuming within 3 s leaves one tick
        // chain running.
        if (news == null || news.size() == 0) {
        } else {
            if (!isChangeCity) {
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    }


    @Override
    public void onStart() {
        // onStart and onResume both set isLoop, but only onResume restarts a stopped ticker.
        super.onStart();
        isLoop = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticker from rescheduling without removing a tick that is already queued.
        isLoop = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, disposes any request still in flight and pauses the banner.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        compositeDisposable.clear();
        banner.pause();
        isLoop = false;
    }

    /**
     * 获取网络数据
     */
    private void getData2() {
        // A new OkHttp client and Retrofit instance are built on each call; the interceptor adds
        // the form content type, platform and versioned Accept headers to every request.
        // Connecting times out after 10 s and reading and writing after 15 s, and a timeout
        // reaches onError, where a SocketTimeoutException gets a toast.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder newBuilder = chain.request().newBuilder();
                        newBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded")
                                .addHeader("platform", "android")
                                .addHeader("Accept", "application/vnd.loki.v2+json");
                        return chain.proceed(newBuilder.build());
                    }
                })
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app2.estate-portal.example/api/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        HomeActInterf api = retrofit.create(HomeActInterf.class);

        // The request runs on the io scheduler and results arrive on the main thread, so onNext
        // can update views directly.
        Observable<HomeBannerBean> homepageObservable = api.getHomeData(cityId);

        homepageObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeBannerBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Adding the disposable lets onDestroy cancel this request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull HomeBannerBean homeBannerBean) {
                        // Each section is cleared before it is refilled, so a reload replaces
                        // items instead of appending to the previous city's; sections without data
                        // leave their list empty.
                        if (homeBannerBean != null) {
                            if (imgUrls != null) {
                                imgUrls.clear();
                            }
                            if (homeBannerBean.getAds() != null && homeBannerBean.getAds().getData() != null) {
                                if (homeBannerBean.getAds().getData().size() > 0) {
                                    imgUrls.addAll(homeBannerBean.getAds().getData());
                                }
                            }
                            if (operateBeen != null) {
                                operateBeen.clear();
                            }
                            if (ll != null) {
                                ll.removeAllViews();
                            }
                            // After the refill the grid returns to page 0. The page count is read
                            // in a posted runnable, which runs after the current message once the
                            // adapter change has been handled, and the dots are then rebuilt into
                            // the emptied ll.
                            if (homeBannerBean.getModules() != null) {
                                operateBeen.addAll(homeBannerBean.getModules().getData());
                                operateAdapter.notifyDataSetChanged();
                                pagingScrollHelper.scrollToPosition(0);
                                operatRecy.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        operatePage = pagingScrollHelper.getPageCount();
                                        initDots(operatePage);
                                    }
                                });
                            }

                            // The banner is configured through message 1 rather than directly; the
                            // message carries the imgUrls list itself, which the handler may
                            // extend with a placeholder.
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = imgUrls;
                            mHandler.sendMessage(msg);

                            if (news != null) {
                                news.clear();
                            }
                            // The response must include a news section, because its data is read
                            // directly; setWoFangHeadLine then shows the first title and schedules
                            // the first tick.
                            news.addAll(homeBannerBean.getNews().getData());
                            setWoFangHeadLine(news);
                            if (recomData != null) {
                                recomData.clear();
                            }
                            // A missing or empty recommendation section hides the strip; the
                            // adapter is notified in both cases, so old items are cleared.
                            if (homeBannerBean.getRecomm() == null
                                    || homeBannerBean.getRecomm().getData() == null
                                    || homeBannerBean.getRecomm().getData().size() == 0) {
                                characterRecy.setVisibility(View.GONE);
                            } else {
                                characterRecy.setVisibility(View.VISIBLE);
                                recomData.addAll(homeBannerBean.getRecomm().getData());
                            }
                            characterAdapter.notifyDataSetChanged();
                            if (likeBean != null) {
                                likeBean.clear();
                            }
                            // An empty building section hides the new-house tab without changing
                            // which tab is checked, and likeAdapter is still notified, so the
                            // emptied list shows no rows.
                            if (homeBannerBean.getBuilding() == null
                                    || homeBannerBean.getBuilding().getData() == null
                                    || homeBannerBean.getBuilding().getData().size() == 0) {
                                rb_nh.setVisibility(View.GONE);
                            } else {
                                rb_nh.setVisibility(View.VISIBLE);
                                likeBean.addAll(homeBannerBean.getBuilding().getData());
                            }
                            likeAdapter.notifyDataSetChanged();
                        }
                        if (isOutProvice) {
                            ((HomeActivity)getActivity()).hideRequestDialog();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Only timeouts are reported to the user; other failures are only logged.
                        // The request dialog is hidden here only for out-of-province cities.
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            AbToastUtil.showToast(getActivity().getApplicationContext(), "链接超时，请稍后再试！");
                        }
                        if (isOutProvice) {
                            ((HomeActivity)getActivity()).hideRequestDialog();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Gets its Retrofit from RetrofitFactoryFX and asks for the city given by fxCityId, which can
     * be empty when no config entry matched. Both onNext and onError hide the request dialog.
     */
    private void getFxData() {
        Retrofit retrofit = RetrofitFactoryFX.getRETROFIT("https://backend.estate-portal.example/api/portal/");
        Observable<FxHomeBean> obs = retrofit.create(HomeActInterf.class).getFxHomeData(fxCityId);
        obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FxHomeBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull FxHomeBean fxHomeBean) {
                        // Only a code of "10000" with a non-null result updates the lists; any
                        // other code shows the response message as a toast and leaves the lists as
                        // they were.
                        if ("10000".equals(fxHomeBean.getCode())) {
                            if (fxHomeBean.getResult() != null) {
                                if (secondBean != null) {
                                    secondBean.clear();
                                }
                                if (rentBean != null) {
                                    rentBean.clear();
                                }
                                // Each tab shows only when its section has entries; otherwise the
                                // tab is hidden and its cleared list stays empty after
                                // notification.
                                if (fxHomeBean.getResult().getSale() != null && fxHomeBean.getResult().getSale().size() > 0) {
                                    rb_es.setVisibility(View.VISIBLE);
                                    secondBean.addAll(fxHomeBean.getResult().getSale());
                                    secondAdapter.notifyDataSetChanged();
                                } else {
                                    rb_es.setVisibility(View.GONE);
                                }
                                secondAdapter.notifyDataSetChanged();
                                if (fxHomeBean.getResult().getLease() != null && fxHomeBean.getResult().getLease().size() > 0) {
                                    rb_rent.setVisibility(View.VISIBLE);
                                    rentBean.addAll(fxHomeBean.getResult().getLease());
                                } else {
                                    rb_rent.setVisibility(View.GONE);
                                }
                                rentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            AbToastUtil.showToast(getActivity(), fxHomeBean.getMsg());
                        }
                        ((HomeActivity)getActivity()).hideRequestDialog();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                        // Only a timeout gets a toast, but the dialog is hidden below on every
                        // error, so a failed second feed still closes it.
                        if (e instanceof SocketTimeoutException) {
                            AbToastUtil.showToast(getActivity(), "请求超时，请稍后再试！");
                        }
                        ((HomeActivity)getActivity()).hideRequestDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 初始化小圆点
     *
     * @param operatePage
     */
    private void initDots(int operatePage) {
        // Layout margins are in pixels, so each dot gets 15 px on its right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 15, 0);
        // When there are zero pages, no dots are built and none is marked. Callers supply the
        // page count from pagingScrollHelper after layout.
        if (operatePage >= 1) {
            dots = new ImageView[operatePage];
            for (int i = 0; i < operatePage; i++) {
                dots[i] = new ImageView(getActivity());
                dots[i].setLayoutParams(params);
                dots[i].setBackgroundResource(R.drawable.ic_lunbo_gray);
                dots[i].setTag(i);//打上标记
                ll.addView(dots[i]);
            }
            // After a rebuild the first dot is highlighted and currentIndex returns to 0, which
            // matches the scroll to page 0 that getData2 performs before the rebuild.
            currentIndex = 0;
            dots[currentIndex].setImageResource(R.drawable.ic_lunbo_orange_long);
        }
    }

    /**
     * 设置头条
     *
     * @param newsList
     */
    private void setWoFangHeadLine(List<HomeBannerBean.NewsBean.DataBeanXXX> newsList) {
        // Shows the first title immediately and sends tick 0 after 3 s. That first tick
        // advances to index 1, and later ticks follow every 3 s.
        if (newsList.size() > 0) {
            currentNews = 0;
            headLine.setText(newsList.get(0).getTitle());
            Message msg1 = mHandler.obtainMessage();
            msg1.what = 0;
            // obj holds the list, but the tick handler reads the news field instead, so the two
            // must be the same list, as they are when getData2 passes news.
            msg1.obj = newsList;
            mHandler.sendMessageDelayed(msg1, 3000);
        } else {
            // An empty list clears the headline and schedules nothing, so the ticker stays stopped
            // until a later load brings titles.
            headLine.setText("");
        }
    }

    /**
     * Set when a city event arrives and cleared by every navigation from this screen; while it is
     * set, onResume leaves the ticker alone, and the new load restarts it through
     * setWoFangHeadLine.
     */
    private boolean isChangeCity = false;

    /**
     * 获取从其他activity传来的城市
     */
    @Subscribe
    public void getActivityCity(CityAnalysis.DataBean cityBean) {
        isChangeCity = true;
        // Drops the pending tick of the old news, so two tick chains do not run once the new load
        // schedules its own.
        mHandler.removeMessages(0);
        cityId = cityBean.getId();
        cityName = cityBean.getName();
        mapLat = cityBean.getMap_lat();
        mapLng = cityBean.getMap_lng();
        isOutProvice = isOutProvince(cityName);
        // Old dots are removed now; getData2 rebuilds them when the new modules arrive.
        if (ll != null) {
            ll.removeAllViews();
        }
        // Returns to the new-house tab; the group listener fires only if the check actually
        // changes, and the explicit visibility calls below hide the other lists either way.
        rb_nh.setChecked(true);
        saleLayout.setVisibility(View.GONE);
        rentLayout.setVisibility(View.GONE);
        secondHouseList.setVisibility(View.GONE);
        rentHouseList.setVisibility(View.GONE);
        // fxCityId is looked up by name match. If no entry matches, it stays empty rather than
        // keeping the previous city's value.
        fxCityId = "";
        if (AppContant.fxConfigs != null) {
            List<FxConfigsAnalysis.ResultBean.FxCitysBean> fxConfigsBean = AppContant.fxConfigs.getResult().getFxCitys();
            for (int i = 0; i < fxConfigsBean.size(); i++) {
                if (cityName.equals(fxConfigsBean.get(i).getName())) {
                    fxCityId = fxConfigsBean.get(i).getId();
                }
            }
        }
        // Same branching as at the end of initView, now based on the recomputed isOutProvice.
        if (isOutProvice) {
            rb_es.setVisibility(View.GONE);
            rb_rent.setVisibility(View.GONE);
            getData2();
        } else {
            rb_es.setVisibility(View.VISIBLE);
            rb_rent.setVisibility(View.VISIBLE);
            getData2();
            getFxData();
        }
    }

    /****************************
     * banner 设置适配器
     ****************/
    private void sentBanner(List listPhoto) {
        banner.setPages(listPhoto, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        banner.start();
    }

    /**
     * Static, so holders keep no reference to the fragment. createView inflates without a parent,
     * and onBind loads the ad picture with the placeholder and error images, while a null entry
     * gets only the placeholder drawable. The entry added for an empty ad list is itself non-null,
     * so it takes the first branch.
     */
    public static class BannerViewHolder implements MZViewHolder<HomeBannerBean.AdsBean.DataBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_layout, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, HomeBannerBean.AdsBean.DataBean o) {
            if (o != null) {
                Glide.with(context).load(o.getPic())
                        .placeholder(R.drawable.ic_bitmenp)//占位图
                        .error(R.drawable.ic_bitmenp)
                        .into(mImageView);
            } else {
                Glide.with(context).load(R.drawable.ic_bitmenp)//占位图
                        .into(mImageView);
            }
        }
    }

    @Override
    public void onPageChange(int index) {
        // Forwards the grid's page index; setCurDot drops any index outside the built dots.
        setCurDot(index);
    }

    @Override
    public void onClick(View v) {
        // Only the headline id is handled; it clears isChangeCity but does not go through the
        // shared debounce.
        switch (v.getId()) {
            //头条点击事件
            case R.id.wofang_headline:
                if (news == null || news.size() == 0) {
                    break;
                }
                isChangeCity = false;
                Intent headLineIntent = new Intent(getActivity(), NHouseBaseInfoAct.class);
                headLineIntent.putExtra("topTitle", "海南房产新闻");
                // An empty list is skipped above, so the modulo never divides by zero. The
                // same wrapped index as the ticker picks the article currently shown.
                headLineIntent.putExtra("weburl", news.get(currentNews % news.size()).getDetail_link());
                startActivity(headLineIntent);
                break;
        }
    }
}
