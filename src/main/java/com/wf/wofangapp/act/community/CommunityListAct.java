/*
 * Shows a paged, filterable list of residential communities for one city, loaded from a backend
 * over Retrofit and RxJava. The city id and name come from the launching intent. Four dropdown
 * filters are built from the app-wide config, and there is also a keyword search box. Choosing a
 * filter, submitting a search, pulling the list, or resuming the screen each sets `page` and the
 * filter fields and then calls `getDataFromBackstage`. That method clears `listDatas` for page 1
 * or appends to it for later pages, and the shared adapter redraws each row through `bindAround`.
 * `initViews` must run before `initEvents`, because the listeners it wires use views found there.
 */
package com.wf.wofangapp.act.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.EditText;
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
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.analysis.community.CommunityListBean;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.widget.BuildingTipsDialog;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.wishare.fmh.util.event.KeyboardUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the back button and the four dropdown buttons, and
 * its own pull listener for both ends of the list.
 */
public class CommunityListAct extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * `areaList`, `typeList`, `sumPricelist` and `sortList` hold the option rows of the four
     * dropdown panels; `buildingList` is the list inside the pull-to-refresh widget.
     */
    private ListView areaList, typeList, sumPricelist, buildingList, sortList;
    private DropdownButton conditionAreaDB, conditionTypeDb, sumPriceDb, moreDb;
    private PullToRefreshListView mPtRefresh;
    private AllPurposeAdapter<CommunityListBean.ResultBean.DataBean> listAdapter;
    /**
     * Each dropdown adapter wraps one of the display-value lists below and marks the chosen row
     * with `setCurItem`.
     */
    private DropdownEndAdapter cityAdapter, dropAdapter1, dropAdapter2, sortAdapter;
    /**
     * `dropBtns` and `dropLayouts` are parallel: entry i of one belongs to entry i of the other,
     * and `showDropLayout` and `hideDropLayout` depend on that pairing.
     */
    private List<DropdownButton> dropBtns;
    private List<LinearLayout> dropLayouts;
    private LinearLayout conditionLayout1, conditionLayout2, conditionLayout3, sortLayout, dropLayout;
    private List<CommunityListBean.ResultBean.DataBean> listDatas = new ArrayList<>();
    private BuildingTipsDialog buildingTipsDialog;
    /**
     * Replaced by the intent extra in `initLayoutId`, so it is null if the extra is absent. It is
     * sent with every request and compared against config city ids.
     */
    private String cityPid = "";
    /**
     * Each keys list lines up by index with its values list: values are shown to the user and the
     * key at the same index is sent to the backend.
     */
    private List<String> cityKeys, cityValues, typeKeys, typeValues, sumPriceKeys, sumPriceValues, yearsKeys, yearsValues;
    private String cityName = "";
    /**
     * One-based page number of the next request; reset to 1 whenever the result set must be
     * rebuilt from scratch.
     */
    private int page = 1;
    /**
     * Each filter field holds the key from its keys list; an empty string is what position 0 of
     * every list stores, so it applies no restriction.
     */
    private String region = ""; // 区域
    private String typeTemp = "";// 类型
    private String priceTemp = "";// 均价
    private String yearTemp = "";// 年代
    /**
     * Only meaningful inside `onNext`, where it ends up true just for page-1 responses, so the
     * count dialog appears once per fresh load.
     */
    private boolean isFirstLoadData = true;
    private View markView;
    private EditText searchIn;// 搜索框
    private String keyword = "";// 关键字
    /**
     * Collects every request subscription so `onDestroy` can cancel any still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void initData() {

    }

    /**
     * Set only when the global config exists; it supplies all four filter option lists.
     */
    private FxConfigsAnalysis.ResultBean configs;

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // Extras are read here, before the views are built, because `initDropButtom` needs
        // `cityPid` to choose which city's counties to list.
        if (getIntent() != null) {
            cityPid = getIntent().getStringExtra("cityId");
            cityName = getIntent().getStringExtra("cityName");
        }
        return R.layout.community_list_act_layout;
    }

    @Override
    protected void initViews() {
        // The count dialog is created once and then shown or dismissed after each page-1 load.
        buildingTipsDialog = new BuildingTipsDialog(this, R.style.dialogStyle);
        buildingTipsDialog.createDialog();

        searchIn = (EditText) findViewById(R.id.search_edit);
        dropLayout = (LinearLayout) findViewById(R.id.drop_buttom_layout);
        conditionAreaDB = (DropdownButton) findViewById(R.id.dropbutton1);
        conditionTypeDb = (DropdownButton) findViewById(R.id.dropbutton2);
        sumPriceDb = (DropdownButton) findViewById(R.id.dropbutton3);
        moreDb = (DropdownButton) findViewById(R.id.dropbutton4);
        markView = findViewById(R.id.house_all_view_mask);
        conditionLayout1 = (LinearLayout) findViewById(R.id.select_condition_layout0);
        conditionLayout2 = (LinearLayout) findViewById(R.id.select_condition_layout1);
        conditionLayout3 = (LinearLayout) findViewById(R.id.select_condition_layout2);
        sortLayout = (LinearLayout) findViewById(R.id.sort_layout);
        areaList = (ListView) findViewById(R.id.select_city);
        typeList = (ListView) findViewById(R.id.house_contidion1);
        sumPricelist = (ListView) findViewById(R.id.house_condition2);
        sortList = (ListView) findViewById(R.id.house_sort);
        // Must come after the buttons, panels and option lists above are looked up, since it puts
        // them into the paired lists and attaches adapters to them.
        initDropButtom();

        mPtRefresh = (PullToRefreshListView) findViewById(R.id.building_pull_to_refresh);
        // `BOTH` enables pulling down to reload and pulling up to load the next page.
        mPtRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mPtRefresh.setOnRefreshListener(this);
        buildingList = mPtRefresh.getRefreshableView();
        buildingList.setDivider(null);

        // The adapter is given the same `listDatas` object that `onNext` clears and fills, so a
        // `notifyDataSetChanged` is all it takes to redraw.
        listAdapter = new AllPurposeAdapter<CommunityListBean.ResultBean.DataBean>(this, listDatas, R.layout.community_item_layout) {

            @Override
            public void bindData(int i, ViewHolder holder) {
                bindAround(i, holder);
            }
        };
        buildingList.setAdapter(listAdapter);

        buildingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CommunityListAct.this, CommunityDetailAct.class);
                // The click position is one higher than the data index, so position 1 opens
                // `listDatas.get(0)`.
                intent.putExtra("communityId", listDatas.get(i - 1).getId());
                intent.putExtra("cityId", cityPid);
                intent.putExtra("cityName", cityName);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the paired button and panel lists, sets the default labels, and fills the four filter
     * option lists from the global config, wiring one click handler per list. The order of
     * `dropBtns` and `dropLayouts` defines the indexes 0 to 3 that `onClick` passes to
     * `showDropLayout`.
     */
    private void initDropButtom() {
        dropBtns = new ArrayList<>();
        dropBtns.add(conditionAreaDB);
        dropBtns.add(conditionTypeDb);
        dropBtns.add(sumPriceDb);
        dropBtns.add(moreDb);
        dropLayouts = new ArrayList<>();
        dropLayouts.add(conditionLayout1);
        dropLayouts.add(conditionLayout2);
        dropLayouts.add(conditionLayout3);
        dropLayouts.add(sortLayout);

        conditionAreaDB.setText("区域");
        conditionTypeDb.setText("类型");
        sumPriceDb.setText("均价");
        moreDb.setText("年代");

        cityKeys = new ArrayList<>();
        cityValues = new ArrayList<>();
        typeKeys = new ArrayList<>();
        typeValues = new ArrayList<>();
        sumPriceKeys = new ArrayList<>();
        sumPriceValues = new ArrayList<>();
        yearsKeys = new ArrayList<>();
        yearsValues = new ArrayList<>();

        // With no config loaded, the key and value lists stay empty and no option list gets an
        // adapter or a click handler, so the panels open with nothing to pick.
        if (AppContant.fxConfigs != null) {
            configs = AppContant.fxConfigs.getResult();
            // Every list gets an empty key and an 'unlimited' label at index 0 first, so the
            // config entries start at index 1 in both lists and stay aligned.
            cityKeys.add(0, "");
            cityValues.add(0, "不限");
            List<FxConfigsAnalysis.ResultBean.FxCitysBean> fxCitys = configs.getFxCitys();
            for (int i = 0; i < fxCitys.size(); i++) {
                // Only the config city whose id equals `cityPid` adds its counties. If none match,
                // the area list offers only the index-0 entry.
                if (fxCitys.get(i).getId().equals(cityPid)) {
                    for (int j = 0; j < fxCitys.get(i).getCountys().size(); j++) {
                        cityKeys.add(fxCitys.get(i).getCountys().get(j).getId());
                        cityValues.add(fxCitys.get(i).getCountys().get(j).getName());
                    }
                }
            }

            typeKeys.add(0, "");
            typeValues.add(0, "不限");
            typeKeys.addAll(configs.getKeycommunityType());
            typeValues.addAll(configs.getValuecommunityType());

            sumPriceKeys.add(0, "");
            sumPriceValues.add(0, "不限");
            sumPriceKeys.addAll(configs.getKeyCommunityPriceAvg());
            sumPriceValues.addAll(configs.getValueCommunityPriceAvg());


            yearsKeys.add(0, "");
            yearsValues.add(0, "不限");
            yearsKeys.addAll(configs.getKeyyear());
            yearsValues.addAll(configs.getValueyear());

            cityAdapter = new DropdownEndAdapter(this, cityValues);
            areaList.setAdapter(cityAdapter);
            areaList.setDivider(null);
            cityAdapter.notifyDataSetChanged();
            areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a row marks it, shows its label on the button (or the default label
                    // for index 0), stores the matching key, and restarts at page 1. For example,
                    // row 2 sends `cityKeys.get(2)` as `region`.
                    cityAdapter.setCurItem(i);
                    if (i == 0) {
                        conditionAreaDB.setText("区域");
                    } else {
                        conditionAreaDB.setText(cityValues.get(i));
                    }

                    region = cityKeys.get(i);
                    page = 1;
                    // The request starts before the panel closes; the two steps are independent,
                    // because the request runs off the main thread.
                    getDataFromBackstage();
                    hideDropLayout();
                }
            });

            dropAdapter1 = new DropdownEndAdapter(this, typeValues);
            typeList.setAdapter(dropAdapter1);
            typeList.setDivider(null);
            dropAdapter1.notifyDataSetChanged();
            // Same steps as the area list, applied to `typeTemp`; the price and year lists below
            // repeat the pattern for `priceTemp` and `yearTemp`.
            typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    dropAdapter1.setCurItem(i);
                    if (i == 0) {
                        conditionTypeDb.setText("类型");
                    } else {
                        conditionTypeDb.setText(typeValues.get(i));
                    }

                    typeTemp = typeKeys.get(i);
                    page = 1;
                    getDataFromBackstage();

                    hideDropLayout();
                }
            });
            dropAdapter2 = new DropdownEndAdapter(this, sumPriceValues);
            sumPricelist.setAdapter(dropAdapter2);
            sumPricelist.setDivider(null);
            dropAdapter2.notifyDataSetChanged();
            sumPricelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    dropAdapter2.setCurItem(i);
                    if (i == 0) {
                        sumPriceDb.setText("均价");
                    } else {
                        sumPriceDb.setText(sumPriceValues.get(i));
                    }

                    priceTemp = sumPriceKeys.get(i);
                    page = 1;
                    getDataFromBackstage();

                    hideDropLayout();
                }
            });
            sortAdapter = new DropdownEndAdapter(this, yearsValues);
            sortList.setAdapter(sortAdapter);
            sortList.setDivider(null);
            sortAdapter.notifyDataSetChanged();
            sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    sortAdapter.setCurItem(i);
                    if (i == 0) {
                        moreDb.setText("年代");
                    } else {
                        moreDb.setText(yearsValues.get(i));
                    }

                    yearTemp = yearsKeys.get(i);
                    page = 1;
                    getDataFromBackstage();

                    hideDropLayout();
                }
            });
        }
    }

    /**
     * Fills one row from `listDatas.get(i)`, finding each child view by id through the holder.
     * Empty strings from the server are replaced with fallback text, so no field shows blank.
     */
    private void bindAround(int i, AllPurposeAdapter.ViewHolder holder) {
        ImageView image = (ImageView) holder.findViewById(R.id.community_item_img);
        TextView title = (TextView) holder.findViewById(R.id.community_item_title);
        TextView price = (TextView) holder.findViewById(R.id.community_item_price);
        TextView priceUnit = (TextView) holder.findViewById(R.id.price_unit);
        TextView city = (TextView) holder.findViewById(R.id.community_city);
        TextView type = (TextView) holder.findViewById(R.id.community_type);
        TextView years = (TextView) holder.findViewById(R.id.community_years);

        TextView saleCount = (TextView) holder.findViewById(R.id.community_sale_count);
        TextView rentCount = (TextView) holder.findViewById(R.id.community_rent_count);

        CommunityListBean.ResultBean.DataBean bean = listDatas.get(i);
        if (bean != null) {
            // 图片
            Glide.with(this).load(bean.getLink()).placeholder(R.drawable.ic_bitmenp).error(R.drawable.ic_bitmenp).into(image);
            // 标题
            title.setText(bean.getTitle());
            // 均价
            if(!"".equals(bean.getCurrent_price())) {
                // The unit label is shown only when there is a price; the empty case uses
                // `INVISIBLE` rather than `GONE`, so the row keeps its width.
                priceUnit.setVisibility(View.VISIBLE);
                price.setText(bean.getCurrent_price());
            } else {
                priceUnit.setVisibility(View.INVISIBLE);
                price.setText("待定");
            }
            // 位置
            city.setText(bean.getDistrict_name() + "-" + bean.getBusiness_name());
            // 物业类型
            if (bean.getCommunity_type() != null && !TextUtils.isEmpty(bean.getCommunity_type())) {
                // Both null and empty types fall through to the fallback text.
                type.setText(bean.getCommunity_type());
            } else {
                type.setText("暂无");
            }

            // 在售
            if (!"".equals(bean.getSaleCount())) {
                // An empty sale count is displayed as "0"; the rent count below is handled the
                // same way.
                saleCount.setText(bean.getSaleCount());
            } else {
                saleCount.setText("0");
            }

            // 在租
            if (!"".equals(bean.getLeaseCount())) {
                rentCount.setText(bean.getLeaseCount());
            } else {
                rentCount.setText("0");
            }

            // 年代
            if (!"".equals(bean.getLaunch_time())) {
                years.setText(bean.getLaunch_time());
            } else {
                years.setText("暂无资料");
            }
        }
    }

    /**
     * Requests the current page with the keyword, city, and four filter keys, does the work on the
     * IO scheduler, and handles the result on the main thread. Every call reads the shared fields
     * at call time, so callers must set `page` and any filter before calling.
     */
    private void getDataFromBackstage() {
        // The loading dialog stays up until `onNext` or `onError` calls `hideRequestDialog`;
        // `onComplete` does nothing.
        showRequestDialog("");
        RetrofitFactoryFX.getRETROFIT("http://backend.example/api/app/").create(EsInterf.class)
                .getFxCommunityListData("25", String.valueOf(page), keyword, cityPid, region, typeTemp, priceTemp, yearTemp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommunityListBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the subscription lets `onDestroy` cancel it, so no callback
                        // reaches views after the activity is gone.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull final CommunityListBean bean) {
                        // Results are applied only when the code equals "10000"; any other code
                        // shows the server message as a toast and leaves `listDatas` untouched.
                        if ("10000".equals(bean.getCode())) {
                            if (bean.getResult() != null) {
                                // The flag is first cleared, then set again only on page 1. Page 1
                                // therefore replaces the list and shows the count dialog, while
                                // later pages append quietly.
                                isFirstLoadData = false;
                                if (listDatas != null && page == 1) {
                                    listDatas.clear();
                                    isFirstLoadData = true;
                                }
                                if (isFirstLoadData) {
                                    // An empty total is displayed as "0" in the dialog title.
                                    if(!"".equals(bean.getResult().getTotal())) {
                                        buildingTipsDialog.setTitle(bean.getResult().getTotal(), "小区");
                                    } else {
                                        buildingTipsDialog.setTitle("0", "小区");
                                    }
                                    buildingTipsDialog.show();
                                    // The count dialog closes itself after 1000 ms.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            buildingTipsDialog.dismiss();
                                        }
                                    }, 1000);
                                }

                                // An empty page past the first means the end of the results; an
                                // empty page 1 means nothing matched. In both cases the list is
                                // left as it is, which for page 1 is the freshly cleared list.
                                if (bean.getResult().getData().size() == 0 && page != 1) {
                                    AbToastUtil.showToast(CommunityListAct.this, "亲~ 已经没有更多数据了！");
                                } else if (bean.getResult().getData().size() == 0 && page == 1) {
                                    AbToastUtil.showToast(CommunityListAct.this, "亲~ 很抱歉，暂无匹配小区！");
                                } else {
                                    listDatas.addAll(bean.getResult().getData());
                                }
                            }
                        } else {
                            AbToastUtil.showToast(CommunityListAct.this, bean.getMsg());
                        }
                        // Runs for both success and error codes, so the pull spinner and loading
                        // dialog always close once a response arrives.
                        listAdapter.notifyDataSetChanged();
                        mPtRefresh.onRefreshComplete();
                        hideRequestDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On a failed request, listDatas keeps its values and a page past 1
                        // steps back so the same page is asked for again. The spinner and
                        // dialog are closed.
                        e.printStackTrace();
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
     * Unchecks every button, hides every panel and the mask. It is called after any selection, by
     * a mask tap, by the back button, and when an open button is tapped again.
     */
    private void hideDropLayout() {
        for (int i = 0; i < dropBtns.size(); i++) {
            dropBtns.get(i).setChecked(false);
            dropLayouts.get(i).setVisibility(View.GONE);
        }
        sortLayout.setVisibility(View.GONE);
        markView.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
        // Only the IME search action triggers a query: it hides the keyboard if it is active,
        // takes the trimmed text as the keyword, and reloads from page 1.
        searchIn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    keyword = searchIn.getText().toString().trim();
                    page = 1;
                    getDataFromBackstage();
                }
                // Returning true for every action means the editor's default handling never runs
                // for any key action.
                return true;
            }
        });
        searchIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor is made visible only once the user taps the box.
                searchIn.setCursorVisible(true);
            }
        });
        conditionAreaDB.setOnClickListener(this);
        conditionTypeDb.setOnClickListener(this);
        sumPriceDb.setOnClickListener(this);
        moreDb.setOnClickListener(this);
        // The mask covers the content while a panel is open; tapping it closes the panel without
        // changing any filter.
        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDropLayout();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight before the remaining cleanup closes the dialog and
        // keyboard.
        disposables.dispose();
        if (buildingTipsDialog != null && buildingTipsDialog.isShowing()) {
            buildingTipsDialog.dismiss();
        }
        KeyboardUtils.closeSoftInput(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded every time the screen comes back to the foreground, for example
        // returning from the detail screen, restarting at page 1 with the current filters.
        page = 1;
        getDataFromBackstage();
    }

    @Override
    public void onClick(View v) {
        // Each dropdown button toggles: if it is already checked, every panel closes; otherwise
        // its own panel opens at the index matching its position in `dropBtns`.
        switch (v.getId()) {
            case R.id.top_img_back:
                KeyboardUtils.closeSoftInput(this);
                hideDropLayout();
                finish();
                break;
            case R.id.dropbutton1:
                if (conditionAreaDB.getChecked()) {
                    hideDropLayout();
                } else {
                    showDropLayout(0);
                }
                break;
            case R.id.dropbutton2:
                if (conditionTypeDb.getChecked()) {
                    hideDropLayout();
                } else {
                    showDropLayout(1);
                }
                break;
            case R.id.dropbutton3:
                if (sumPriceDb.getChecked()) {
                    hideDropLayout();
                } else {
                    showDropLayout(2);
                }
                break;
            case R.id.dropbutton4:
                if (moreDb.getChecked()) {
                    hideDropLayout();
                } else {
                    showDropLayout(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the panel at `current` and closes the other three, keeping only one checked button and
     * one visible panel. The mask is shown in every case, so a tap outside the panel closes it.
     */
    private void showDropLayout(int current) {
        for (int i = 0; i < dropBtns.size(); i++) {
            if (i == current) {
                dropBtns.get(i).setChecked(true);
                dropLayouts.get(i).setVisibility(View.VISIBLE);
                addListViewAnima(dropLayouts.get(i));
            } else {
                dropBtns.get(i).setChecked(false);
                dropLayouts.get(i).setVisibility(View.GONE);
            }
        }
        markView.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the panel's children in from fully transparent to opaque over 50 ms each; a delay of
     * 1.0 starts each child one animation length after the one before.
     */
    private void addListViewAnima(LinearLayout list) {
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 1.0f);
        // A layout animation runs when the panel is next laid out, which happens right after
        // `showDropLayout` makes it visible.
        list.setLayoutAnimation(controller);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down restarts at page 1, so `onNext` clears the list before adding the new rows.
        page = 1;
        getDataFromBackstage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up asks for the next page. If the request fails, `onError` steps `page` back, so
        // the next pull asks for the same page again.
        page++;
        getDataFromBackstage();
    }
}
