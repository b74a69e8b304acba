/*
 * Runs a map-based house search screen that switches among three child map fragments: new homes,
 * second-hand homes and rentals. City data comes first from the fragment arguments and later from
 * EventBus city events. changeToFxCity turns the city name into fxCityId, which the second-hand
 * and rental views and searches use; new homes use cityId. isOutProvince decides whether the tab
 * strip gets only the new-home tab or all three. Tab selection and radio checks both go through
 * showFragment, and the search button opens a different search screen depending on the selected
 * tab.
 */
package com.wf.wofangapp.act.findhouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ConvertUtils;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseFragment;
import com.wf.wofangapp.act.search.SearchAct;
import com.wf.wofangapp.analysis.configs.CityAnalysis;
import com.wf.wofangapp.analysis.configs.ConfigsAnalysis;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.manager.AppContant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindHouseFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    public RelativeLayout mapTopLayout;
    private TabLayout tabLayout;
    private RadioButton rb_nh, rb_es, rb_rent;
    private ImageView searchBTn;
    public ImageView conditionBtn;
    private ViewPager contain_viewpager;

    /**
     * These stay null until showFragment first creates them or initView finds them by tag in the
     * child fragment manager.
     */
    private NhMapFragment nhMapFragment; //新房地图批量找房
    private EsMapFragment esMapFragment;//二手房地图批量找房
    private RentMapFragment rentMapFragment;//租房地图批量找房

    /**
     * Type codes for showFragment; they equal the tab positions 0, 1 and 2, which is how the tab
     * listener maps a position to a fragment.
     */
    private static final int NH_FRAGMENT = 0;
    private static final int ES_FRAGMENT = 1;
    private static final int RENT_FRAGMENT = 2;

    private String mapLat = "";
    private String mapLng = "";
    private String cityId = ""; //新房使用
    private String cityName = "";
    private String fxCityId = ""; //非新房使用
    /**
     * Updated on every tab selection.
     */
    private int tabPosition = 0;

    /**
     * Holds the custom tab views in the same order as the tabs, so index i is the view of tab
     * position i; the selection listener recolors by that index.
     */
    private List<View> mCustomViewList = new ArrayList<>();

    private static FindHouseFragment instance;

    /**
     * Lazily creates one shared instance; onDestroy clears it, so a call after that creates a
     * fresh fragment that needs new arguments.
     */
    public static FindHouseFragment getInstance() {

        if (instance == null) {
            instance = new FindHouseFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_findhouse_layout;
    }

    @Override
    protected void onInVisible() {

    }

    @Override
    protected void loadDataForUI() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, paired with the unregister in onDestroy, so
        // getActivityCity keeps receiving city changes.
        EventBus.getDefault().register(this);

        // The arguments must be set before creation and must carry maplat, maplng, cityId and
        // cityName; a missing key yields null rather than an empty string.
        Bundle bundle = getArguments();
        mapLat = bundle.getString("maplat");
        mapLng = bundle.getString("maplng");
        cityId = bundle.getString("cityId");
        cityName = bundle.getString("cityName");

        // Runs before any child fragment is created, so the second-hand and rental arguments get
        // the derived id.
        changeToFxCity(cityName);
    }

    //是否跨省
    private boolean isOutProvince(String cityName) {

        // Returns false when the name is in the configs' city list and true when configs are
        // loaded but the name is absent; with no configs loaded it returns false, so all three
        // tabs appear. Example: configs loaded and the city missing from hnCitys gives true, so
        // only the new-home tab is built.
        if (AppContant.configs != null) {
            List<ConfigsAnalysis.DataBean.HnCitysBean> hnCitysBeanList = AppContant.configs.getData().getHnCitys();
            for (int i = 0; i < hnCitysBeanList.size(); i++) {
                if (cityName.equals(hnCitysBeanList.get(i).getName())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    private void changeToFxCity(String cityName) {
        // When fxConfigs is null, fxCityId keeps its previous value, which is empty at first.
        if (AppContant.fxConfigs != null) {
            List<FxConfigsAnalysis.ResultBean.FxCitysBean> fxCitysBeanList = AppContant.fxConfigs.getResult().getFxCitys();
            fxCityId = "";
            for (int i = 0; i < fxCitysBeanList.size(); i++) {
                // There is no break, so when several entries share the name, the last match wins.
                // When no entry matches, fxCityId stays empty.
                if (cityName.equals(fxCitysBeanList.get(i).getName())) {
                    fxCityId = fxCitysBeanList.get(i).getId();

                }
            }
        }
    }


    @Override
    public void initView(View rootView) {

        mapTopLayout = rootView.findViewById(R.id.home_map_top_layout);
        rb_nh = rootView.findViewById(R.id.rb_nh);
        rb_es = rootView.findViewById(R.id.rb_es);
        rb_rent = rootView.findViewById(R.id.rb_rent);
        searchBTn = rootView.findViewById(R.id.search_btn);
        conditionBtn = rootView.findViewById(R.id.condition_btn);

        tabLayout = rootView.findViewById(R.id.tab_btn);

        // Looking children up by the same class-name tags that showFragment uses lets a recreated
        // view reuse fragments already held by the child manager instead of adding them a second
        // time.
        nhMapFragment = (NhMapFragment) getChildFragmentManager().findFragmentByTag(NhMapFragment.class.getName());
        esMapFragment = (EsMapFragment) getChildFragmentManager().findFragmentByTag(EsMapFragment.class.getName());
        rentMapFragment = (RentMapFragment) getChildFragmentManager().findFragmentByTag(RentMapFragment.class.getName());

        // Matches the first tab, which is added below as selected.
        showFragment(NH_FRAGMENT);

        RadioGroup radioGroup = rootView.findViewById(R.id.tab_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        // Clearing keeps list indexes aligned with the tab positions that follow.
        if (mCustomViewList != null) {
            mCustomViewList.clear();
        }

        // The underline width is given in dp and converted to pixels; getTabView applies it to the
        // indicator.
        View tabView = getTabView(getActivity(), "新房", ConvertUtils.dp2px(16));
        mCustomViewList.add(tabView);
        // The selection listener is attached only further down, so selecting this tab here
        // triggers no recoloring; the block after the tabs highlights tab 0 by hand.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabView), true);
        // 跨省时只显示新房

        if (isOutProvince(cityName)) {
            rb_es.setVisibility(View.GONE);
            rb_rent.setVisibility(View.GONE);
        } else {
            rb_es.setVisibility(View.VISIBLE);
            rb_rent.setVisibility(View.VISIBLE);

            tabView = getTabView(getActivity(), "二手房", ConvertUtils.dp2px(25));
            mCustomViewList.add(tabView);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
            tabView = getTabView(getActivity(), "租房", ConvertUtils.dp2px(16));
            mCustomViewList.add(tabView);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }
        if (tabLayout.getTabAt(0) != null) {
            tabView = tabLayout.getTabAt(0).getCustomView();
            TextView tab_item_text = (TextView) tabView.findViewById(R.id.tab_item_text);
            tab_item_text.setTextColor(Color.parseColor("#FF8C40"));
            tabView.findViewById(R.id.tab_item_indicator).setVisibility(View.VISIBLE);
        }

        // Branches on the selected tab. Position 0 opens SearchAct with cityId and request code
        // 1006. Position 1 opens FxMapSearchAct with fxCityId and category "1", and any other
        // position opens it with category "2"; both of those use request code 1007.
        searchBTn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //区分新房和非新房
                if (tabLayout.getSelectedTabPosition() == 0) {
                    Intent intent = new Intent(getActivity(), SearchAct.class);
                    intent.putExtra(AppContant.WHICH_ACT, "NHFindHouseAct");
                    intent.putExtra("range", "bd");
                    intent.putExtra("cityId", cityId);
                    startActivityForResult(intent, 1006);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    Intent intent = new Intent(getActivity(), FxMapSearchAct.class);
                    intent.putExtra("cityId", fxCityId);
                    intent.putExtra("category", "1");
                    startActivityForResult(intent, 1007);
                } else {
                    Intent intent = new Intent(getActivity(), FxMapSearchAct.class);
                    intent.putExtra("cityId", fxCityId);
                    intent.putExtra("category", "2");
                    startActivityForResult(intent, 1007);
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
                // Every custom view is recolored: the one whose index equals the tab position gets
                // the highlight color and a visible indicator, and the rest get the muted color
                // with the indicator gone. A null view returns early, before any fragment switch.
                if (mCustomViewList != null && mCustomViewList.size() != 0) {
                    for (int i = 0; i < mCustomViewList.size(); i++) {
                        View tabView = mCustomViewList.get(i);
                        if (tabView != null) {
                            TextView tabTextView = (TextView) tabView.findViewById(R.id.tab_item_text);
                            View indicatorView = tabView.findViewById(R.id.tab_item_indicator);
                            if (i == tab.getPosition()) {
                                tabTextView.setTextColor(Color.parseColor("#FF8C40"));
                                indicatorView.setVisibility(View.VISIBLE);
                            } else {
                                tabTextView.setTextColor(Color.parseColor("#9A9A9A"));
                                indicatorView.setVisibility(View.GONE);
                            }
                        } else {
                            return;
                        }
                    }

                    // Any position above 1 maps to rentals; when only the new-home tab exists,
                    // only position 0 can occur.
                    if (tab.getPosition() == 0) {
                        showFragment(NH_FRAGMENT);
                    } else if (tab.getPosition() == 1) {
                        showFragment(ES_FRAGMENT);
                    } else {
                        showFragment(RENT_FRAGMENT);
                    }
                } else {
                    return;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        conditionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    /**
     * Shared by initView and getActivityCity. It inflates a tab view with no parent, and an
     * underline width of 0 or less keeps the indicator's width from the layout.
     */
    public static View getTabView(Context context, String text, int underLineW) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_layout, null);
        TextView tab_item_text = (TextView) tabView.findViewById(R.id.tab_item_text);
        if (underLineW > 0) {
            View tab_item_indicator = tabView.findViewById(R.id.tab_item_indicator);
            ViewGroup.LayoutParams layoutParams = tab_item_indicator.getLayoutParams();
            layoutParams.width = underLineW;
            tab_item_indicator.setLayoutParams(layoutParams);
        }
        tab_item_text.setText(text);
        return tabView;
    }

    //-----判断fragment显示与隐藏
    private void showFragment(int type) {

        // One transaction per call: every created child is hidden first, then the target is shown,
        // or added if it is new. Arguments are built from the current city fields only when a
        // child is first created. A later change to cityId or fxCityId is therefore not passed by
        // this method to a child that already exists.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        hideFragment(fragmentTransaction);
        switch (type) {

            case NH_FRAGMENT: //新房批量找房
                if (nhMapFragment == null) {
                    nhMapFragment = NhMapFragment.getIntances();
                    Bundle bundle = new Bundle();
                    bundle.putString("cityId", cityId);
                    bundle.putString("cityName", cityName);
                    nhMapFragment.setArguments(bundle);
                    // The class-name tag is what initView searches for when the view is rebuilt.
                    fragmentTransaction.add(R.id.contain_frg, nhMapFragment, NhMapFragment.class.getName());
                } else {
                    fragmentTransaction.show(nhMapFragment);
                }
                break;
            case ES_FRAGMENT: //二手房找房
                if (esMapFragment == null) {
                    esMapFragment = EsMapFragment.getIntences();
                    Bundle bundle = new Bundle();
                    // The category values "1" and "2" are the same ones the search button sends to
                    // FxMapSearchAct for these two tabs.
                    bundle.putString("category", "1");
                    bundle.putString("cityId", fxCityId);
                    bundle.putString("cityName", cityName);
                    esMapFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.contain_frg, esMapFragment, EsMapFragment.class.getName());
                } else {
                    fragmentTransaction.show(esMapFragment);
                }
                break;
            case RENT_FRAGMENT: //租房批量找房
                if (rentMapFragment == null) {
                    rentMapFragment = RentMapFragment.getIntences();
                    Bundle bundle = new Bundle();
                    bundle.putString("category", "2");
                    bundle.putString("cityId", fxCityId);
                    bundle.putString("cityName", cityName);
                    rentMapFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.contain_frg, rentMapFragment, RentMapFragment.class.getName());
                } else {
                    fragmentTransaction.show(rentMapFragment);
                }
                break;
        }
        // commit schedules the transaction, so the hide and show take effect after this call
        // returns.
        fragmentTransaction.commit();
    }

    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (nhMapFragment != null) {
            fragmentTransaction.hide(nhMapFragment);
        }
        if (esMapFragment != null) {
            fragmentTransaction.hide(esMapFragment);
        }
        if (rentMapFragment != null) {
            fragmentTransaction.hide(rentMapFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same page name, so the statistics record
        // the time this screen is in the foreground.
        StatService.onPageStart(getActivity(), "首页地图找房");
    }


    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "首页地图找房");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Comparing with this keeps the destruction of another instance from discarding the
        // current shared one.
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * Handles a city-change event by updating every city field, deriving fxCityId again and
     * rebuilding the tabs the same way initView does. The listener from initView is already
     * attached here, so selecting the new first tab runs it, which highlights that view and shows
     * the new-home fragment.
     */
    @Subscribe
    public void getActivityCity(CityAnalysis.DataBean dataBean) {

        cityId = dataBean.getId();
        mapLng = dataBean.getMap_lng();
        mapLat = dataBean.getMap_lat();
        cityName = dataBean.getName();
        changeToFxCity(cityName);

        // The list is created at declaration and never set to null, so both the list and the tabs
        // are always cleared here.
        if (mCustomViewList != null) {
            mCustomViewList.clear();
            tabLayout.removeAllTabs();
        }

        View tabView = getTabView(getActivity(), "新房", ConvertUtils.dp2px(16));
        mCustomViewList.add(tabView);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabView), true);

        // 跨省时只显示新房

        if (isOutProvince(cityName)) {
            rb_es.setVisibility(View.GONE);
            rb_rent.setVisibility(View.GONE);
        } else {
            rb_es.setVisibility(View.VISIBLE);
            rb_rent.setVisibility(View.VISIBLE);

            tabView = getTabView(getActivity(), "二手房", ConvertUtils.dp2px(25));
            mCustomViewList.add(tabView);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
            tabView = getTabView(getActivity(), "租房", ConvertUtils.dp2px(16));
            mCustomViewList.add(tabView);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }

    }

    /**
     * The radio buttons map to the same fragment types as the tabs. Checking one does not change
     * the selected tab, and the search button still reads the tab position.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_nh:
                showFragment(NH_FRAGMENT);
                break;
            case R.id.rb_es:
                showFragment(ES_FRAGMENT);
                break;
            case R.id.rb_rent:
                showFragment(RENT_FRAGMENT);
                break;
        }
    }
}
