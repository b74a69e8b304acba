/*
 * Shows a headline screen: a banner carousel of slides and a tab strip whose pages are one
 * HeadLineContextFrag per menu entry, all for the city id read from the arguments. initView wires
 * the views and click handlers and then calls getHeadlineData, which fetches one HeadlineBean on
 * an IO thread and handles it on the main thread. Each reply refills the menu and banner lists.
 * The banner is set at once through sentBanner, while the tab pages are built 500 ms later by
 * mHandler, which reads menuData and city. onDestroyView removes that pending message and disposes
 * of the request, and onDestroy clears the shared instance.
 */
package com.wf.wofangapp.act.headline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseFragment;
import com.wf.wofangapp.act.newhouse.NHouseBaseInfoAct;
import com.wf.wofangapp.act.newhouse.PolicyAndServiceAgreementAct;
import com.wf.wofangapp.act.search.SearchAct;
import com.wf.wofangapp.adapter.headline.BasePagerAdapter;
import com.wf.wofangapp.analysis.headline.HeadlineBean;
import com.wf.wofangapp.api.HeadlineInterf;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactory;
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
 * getLayoutId, initView, loadDataForUI and onInVisible are BaseFragment overrides; only the first
 * two do any work here.
 */
public class BuildingInfoFragment extends BaseFragment {

    /**
     * Shared by getInstance(); once created, the same fragment object, with its lists and city, is
     * handed back on every later call until it is destroyed.
     */
    private static BuildingInfoFragment instance;

    /**
     * Holds the subscription of the latest getHeadlineData request so that onDestroyView can
     * dispose of it.
     */
    private Disposable headlineDisposable;

    private TabLayout headTab;
    private MZBannerView headAdvert;
    private ProgressBar progressBar;
    private TextView tvInstructions;
    private ViewPager viewPager;
    private View fake_status_bar;
    private ImageView topSearch;

    /**
     * Rebuilt with each tab build, so the ViewPager always gets a fresh adapter over the current
     * fragments and menuData.
     */
    private BasePagerAdapter pagerAdapter;
    /**
     * Page fragments for the pager, one per menuData entry and in the same order.
     */
    private List<Fragment> fragments;

    /**
     * City id taken from the "cityId" argument; it is sent with the headline request, the search
     * intent and each tab page's arguments.
     */
    private String city;

    /**
     * Slides shown in the banner. The banner click listener uses the page position as an index
     * into this list, so it must hold the same items, in the same order, that were passed to
     * sentBanner.
     */
    private List<HeadlineBean.NewsSlideBean.DataBeanX> bannerData = new ArrayList<>();
    private List<String> menuKey = new ArrayList<>();
    private List<String> menuValue = new ArrayList<>();

    /**
     * Menu entries from the last reply; each entry's key becomes one tab page's "type" argument,
     * and the list is also passed to the pager adapter.
     */
    private List<HeadlineBean.NewsMenuBean.DataBean> menuData = new ArrayList<>();

    private List<HeadlineBean.NewsBean.DataBeanXX> listData;

    /**
     * The instance is kept until it is destroyed, so arguments set on a later call's result replace
     * the earlier ones on that one object.
     */
    public static BuildingInfoFragment getInstance(){
        if (instance == null){
            instance = new BuildingInfoFragment();
        }
        return instance;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            headTab.setVisibility(View.GONE);
        }else {
            headTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty here and is refilled in the handler, so each headline response that
        // arrives replaces the set of tab pages.
        fragments = new ArrayList<>();
        // Arguments must be set before onCreate: with no Bundle, getArguments() returns null and
        // this line throws, and a missing "cityId" key leaves city null.
        city = getArguments().getString("cityId");

    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_building_info_layout;
    }

    @Override
    public void initView(View view) {
        // The shared top bar is adapted here: the back button is hidden, and the instructions link
        // and the search button are shown.
        view.findViewById(R.id.top_img_back).setVisibility(View.GONE);
        tvInstructions = (TextView) view.findViewById(R.id.tvInstructions);
        tvInstructions.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        topSearch = (ImageView)view.findViewById(R.id.search_btn);
        topSearch.setVisibility(View.VISIBLE);
        fake_status_bar = view.findViewById(R.id.fake_status_bar);
        fake_status_bar.setBackgroundColor(getResources().getColor(R.color.home_act_tab_text_select));
        ((TextView)view.findViewById(R.id.top_title)).setText("房产头条");
        headTab = (TabLayout)view.findViewById(R.id.headline_tab);
        headAdvert = (MZBannerView)view.findViewById(R.id.headline_adver);
        headAdvert.setIndicatorRes(R.drawable.ic_lunbo_white2, R.drawable.ic_lunbo_orange2);
        headAdvert.setIndicatorPadding(15,8,15,8);
        viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        tvInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCheckInstructions();
            }
        });
        topSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens with the city, this fragment's name under AppContant.WHICH_ACT, and
                // a "range" extra of "news".
                Intent searchIntent = new Intent(getActivity().getApplicationContext() , SearchAct.class);
                searchIntent.putExtra("cityId",city);
                searchIntent.putExtra(AppContant.WHICH_ACT,"BuildingInfoFragment");
                searchIntent.putExtra("range","news");
                getActivity().startActivity(searchIntent);
            }
        });
        headAdvert.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                Intent intent = new Intent(getActivity().getApplicationContext() , NHouseBaseInfoAct.class);
                intent.putExtra("topTitle","海南房产新闻");
                // position is the banner page index and is used directly as an index into
                // bannerData; the slide's detail link is passed to NHouseBaseInfoAct as "weburl".
                intent.putExtra("weburl",bannerData.get(position).getDetail_link());
                startActivity(intent);
            }
        });

        // The request starts only after every view above has been found, because the reply handler
        // uses progressBar, headAdvert and, through mHandler, viewPager and headTab.
        getHeadlineData();
    }

    @Override
    protected void loadDataForUI() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Statistics for this page start here and end in onPause, so each span in the foreground
        // is counted under the same page name.
        StatService.onPageStart(getActivity(), "房产头条页");
        headAdvert.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(),"房产头条页");
        // Stops banner auto-scroll while the page is not in the foreground. It is restarted by
        // sentBanner() and by onResume().
        headAdvert.pause();
    }

    @Override
    public void onDestroyView() {
        // Removing message 0 drops a tab build still waiting out its 500 ms delay, which would
        // otherwise use viewPager and the child fragment manager after the view is gone.
        mHandler.removeMessages(0);
        // Null until getHeadlineData has subscribed.
        if (headlineDisposable != null) {
            headlineDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this object clears the shared field, so a different instance stored there stays in
        // place.
        if (instance == this) {
            instance = null;
        }
    }

    private void getHeadlineData() {
        // subscribeOn runs the request on an IO thread, and observeOn delivers onNext and onError
        // on the main thread, where the views may be changed.
        RetrofitFactory.getRETROFIT().create(HeadlineInterf.class).getHeadlineData(city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HeadlineBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        headlineDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull HeadlineBean bean) {
                        if (bean != null){
                            // bannerData is created with the field and is never set to null in
                            // this class, so all four lists are cleared on every reply; without
                            // this, a second reply would append duplicate slides and menu entries.
                            if (bannerData != null){
                                bannerData.clear();
                                menuKey.clear();
                                menuValue.clear();
                                menuData.clear();
                            }
                            progressBar.setVisibility(View.GONE);
                            menuData.addAll(bean.getNewsMenu().getData());
                            // menuData is filled before the message is sent, and mHandler reads it
                            // only when the message runs on the main thread 500 ms later.
                            mHandler.sendEmptyMessageDelayed(0,500);
                            bannerData.addAll(bean.getNewsSlide().getData());
                            // The banner gets the same list object that the click listener
                            // indexes.
                            sentBanner(bannerData);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure only the spinner is hidden; the banner and tabs keep whatever
                        // an earlier reply left, or stay empty.
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and
     * message 0 builds the tab pages from menuData.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // For example, a reply with 3 menu entries after an earlier one with 5 leaves
                    // exactly 3 pages.
                    fragments.clear();
                    for (int i = 0; i < menuData.size(); i++) {
                        HeadLineContextFrag recyFragment= new HeadLineContextFrag();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("cityId",city);
                        // HeadLineContextFrag reads "cityId" and "type" in onCreate and sends both
                        // with its list request.
                        bundle1.putString("type", menuData.get(i).getKey());
                        recyFragment.setArguments(bundle1);
                        fragments.add(recyFragment);
                    }
                    // fragments and menuData are in the same order, so page i and menu entry i
                    // describe the same tab.
                    pagerAdapter = new BasePagerAdapter(getChildFragmentManager(), fragments,menuData);
                    viewPager.setAdapter(pagerAdapter);
                    // Tabs are built from the adapter, so this call must come after setAdapter.
                    headTab.setupWithViewPager(viewPager);
                    // Keeps up to 15 pages on each side of the current one alive, so a menu of up
                    // to 16 entries has every page kept whichever tab is shown.
                    viewPager.setOffscreenPageLimit(15);
                    break;

            }
        }
    };


    @Override
    protected void onInVisible() {

    }

    /**
     * Replaces the banner's pages with data, each drawn by a new BannerViewHolder, and then
     * restarts auto-scroll.
     */
    private void sentBanner(List<HeadlineBean.NewsSlideBean.DataBeanX> data){
        headAdvert.setPages(data, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        headAdvert.start();
    }

    /**
     * Static, so it holds no reference to the fragment; each holder keeps the ImageView from its
     * own inflated page.
     */
    public static class BannerViewHolder implements MZViewHolder<HeadlineBean.NewsSlideBean.DataBeanX> {
        private ImageView mImageView;
        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_layout, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_img);
            return view;
        }

        /**
         * Glide loads the slide's pic into the holder's ImageView and shows ic_bitmenp both while
         * loading and if loading fails.
         */
        @Override
        public void onBind(Context context, int position, HeadlineBean.NewsSlideBean.DataBeanX data) {
            // 数据绑定
            Glide.with(context).load(data.getPic())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .into(mImageView);
        }
    }

    /**
     * Both dialog buttons open PolicyAndServiceAgreementAct and differ only in the "flag" extra
     * they pass.
     */
    private void showCheckInstructions(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("请选择");

        builder.setPositiveButton("隐私声明",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the new activity is started.
                dialog.dismiss();
                Intent viewIntent = new Intent(getContext(), PolicyAndServiceAgreementAct.class);
                viewIntent.putExtra("flag","wfapp_privacy_policy");
                getActivity().startActivity(viewIntent);
            }
        });

        builder.setNegativeButton("服务协议", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent viewIntent = new Intent(getContext(), PolicyAndServiceAgreementAct.class);
                viewIntent.putExtra("flag","wofangapp");
                getActivity().startActivity(viewIntent);
            }
        });

        AlertDialog alertDialog1 = builder.create();
        alertDialog1.show();
    }

}
