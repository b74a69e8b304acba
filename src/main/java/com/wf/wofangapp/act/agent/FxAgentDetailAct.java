/*
 * Shows one agent's profile page with that agent's recommended sale and rent listings.
 * initLayoutId reads the city and agent ids from the launching Intent, and initViews wires the
 * header views and two list adapters. onResume then fetches the agent detail through Retrofit and
 * RxJava. A successful response is kept in detailBean and pushed into the header and into the
 * sBean and lBeen lists, which the sale and rent adapters render through bindSaleData and
 * bindRentData. A tab picks which list is visible, a listing tap opens the building detail screen,
 * and the call button dials the agent once data has loaded.
 */
package com.wf.wofangapp.act.agent;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;
import com.wf.wofangapp.adapter.RecyclerViewAdapter;
import com.wf.wofangapp.analysis.agent.FxAgentDetailBean;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.GlideCircleTransform;
import com.wf.wofangapp.utils.GlideRoundTransform;
import com.wf.wofangapp.utils.MyUtils;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wf.wofangapp.widget.StartBarView;
import com.wf.wofangapp.widget.myrecy.IRecyclerView;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FxAgentDetailAct extends BaseActivity {
    private TextView topTitle;
    private ImageView share;

    private ImageView agentPortrait;
    private TextView agentName;
    private StartBarView star;
    private TextView score;
    private TextView major;
    private TextView service;
    private TextView commentCount;
    private TextView department;
    private TextView introduce;
    private TextView sourceCount;
    private TextView seeCount;
    private TextView dealCount;

    private TabLayout tab;

    /**
     * Second set of agent views, filled in initDataToUi with the same avatar, name, store name,
     * main number and extension as the header.
     */
    private ImageView btnProtrait;
    private TextView btnName;
    private TextView btnFrom;
    private TextView btnPhone;
    private TextView extPhone;

    /**
     * Two lists sharing one screen area; the tab listener shows one and hides the other.
     */
    private IRecyclerView saleList;
    private IRecyclerView rentList;
    private RecyclerViewAdapter<FxAgentDetailBean.ResultBean.RecommendSBean> saleAdapter;
    private RecyclerViewAdapter<FxAgentDetailBean.ResultBean.RecommendLBean> rentAdapter;

    /**
     * Sent as the only argument of the detail request; it is replaced by the Intent extra, which
     * is null when the extra is absent.
     */
    private String agentId = "";

    /**
     * Backing lists handed to the adapters by reference; initDataToUi clears and refills these
     * same objects so the adapters see the new rows.
     */
    private List<FxAgentDetailBean.ResultBean.RecommendSBean> sBean = new ArrayList<>();
    private List<FxAgentDetailBean.ResultBean.RecommendLBean> lBeen = new ArrayList<>();

    private String cityId = "";
    private String cityName = "";
    /**
     * Time of the last accepted listing tap, shared by the sale and rent click listeners, so a tap
     * in either list blocks taps in both for 1.5 s.
     */
    private long currentMills = 0;

    /**
     * Stays null until the first response with a success code; the call button does nothing while
     * it is null.
     */
    private FxAgentDetailBean detailBean;
    /**
     * Holds the request subscriptions so onDestroy can cancel any that are still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.home_act_tab_text_select),0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // getStringExtra returns null for a missing key, so a missing extra overwrites the ""
        // defaults with null.
        if(getIntent()!=null){
            cityId = getIntent().getStringExtra("cityId");
            cityName = getIntent().getStringExtra("cityName");
            agentId = getIntent().getStringExtra("agentId");
        }
        return R.layout.fx_agent_detail_layout;
    }
    @Override
    protected void initViews() {
        topTitle = findViewById(R.id.top_title);
        share = findViewById(R.id.top_share);

        agentPortrait = findViewById(R.id.agent_detail_portrait);
        agentName = findViewById(R.id.agent_detail_name);
        star = findViewById(R.id.agent_detail_score);
        score = findViewById(R.id.agent_detail_score_text);
        major = findViewById(R.id.agent_detail_major_text);
        service = findViewById(R.id.agent_detail_service_text);
        commentCount = findViewById(R.id.agent_detail_comment_count);
        department = findViewById(R.id.agent_detail_department);
        introduce = findViewById(R.id.agent_introduce_text);

        sourceCount = findViewById(R.id.agent_detail_source_count);
        seeCount = findViewById(R.id.agent_detail_see_count);
        dealCount = findViewById(R.id.agent_detail_deal_count);

        // Called before saleList and rentList are assigned; this works because the tab listener
        // reads them only when a tab is later selected.
        initTab();

        btnProtrait = findViewById(R.id.agent_head_protrait);
        btnName = findViewById(R.id.agent_name);
        btnFrom = findViewById(R.id.agent_from);
        btnPhone = findViewById(R.id.agent_phone);
        extPhone = findViewById(R.id.agent_phone_ext);

        saleList = findViewById(R.id.agent_detail_sale);
        saleList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Paging and pull-to-refresh are off because both lists are filled in one go from a single
        // detail response.
        saleList.setLoadingMoreEnabled(false);
        saleList.setPullToRefreshEnabled(false);
        // The anonymous adapter hands each row's position in sBean to bindSaleData; the rent
        // adapter below does the same with lBeen.
        saleAdapter = new RecyclerViewAdapter<FxAgentDetailBean.ResultBean.RecommendSBean>(this,sBean,R.layout.es_building_list_item_layout) {
            @Override
            public void bangData(int position, AllViewHolder holder) {
                bindSaleData(position,holder);
            }
        };

        rentList = findViewById(R.id.agent_detail_rent);
        rentList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rentList.setLoadingMoreEnabled(false);
        rentList.setPullToRefreshEnabled(false);
        rentAdapter = new RecyclerViewAdapter<FxAgentDetailBean.ResultBean.RecommendLBean>(this,lBeen,R.layout.rent_building_list_item_layout) {
            @Override
            public void bangData(int position, AllViewHolder holder) {
                bindRentData(position,holder);
            }
        };


        saleList.setAdapter(saleAdapter);
        rentList.setAdapter(rentAdapter);
    }

    /**
     * Adds the two tabs, then attaches the listener that toggles list visibility.
     */
    private void initTab() {
        tab = findViewById(R.id.tab_sale_or_rent);
        tab.addTab(tab.newTab().setText("出售房源"));
        tab.addTab(tab.newTab().setText("出租房源"));

        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab does not reach it; the lists' starting visibility comes from the layout.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Position 0 is the first tab added (sale) and position 1 the second (rent); any
                // other position changes nothing.
                if (pos == 0) {
                    saleList.setVisibility(View.VISIBLE);
                    rentList.setVisibility(View.GONE);
                } else if (pos == 1) {
                    saleList.setVisibility(View.GONE);
                    rentList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        MyUtils.resetTabIndicatorWidth(tab, 30);
    }

    /**
     * Fills one recycled sale row from sBean at the given position; views are looked up in the
     * holder on every bind.
     */
    private void bindSaleData(int position, RecyclerViewAdapter.AllViewHolder holder) {
        final ImageView cover = holder.findViewById(R.id.es_building_list_item_img);
        TextView title = holder.findViewById(R.id.es_building_list_item_title);
        TextView price = holder.findViewById(R.id.es_building_list_item_price);
        TextView priceUnit = holder.findViewById(R.id.es_building_list_price_unit);
        TextView roomType = holder.findViewById(R.id.es_building_list_item_room_type);
        TextView roomArea = holder.findViewById(R.id.es_building_list_item_room_area);
        TextView address = holder.findViewById(R.id.es_building_list_item_address);
        TextView communityName = holder.findViewById(R.id.es_building_list_item_community_name);
        TextView houseTax = holder.findViewById(R.id.house_use_time);
        TextView updateTime = holder.findViewById(R.id.es_building_list_item_update_time);

        // Set before the null check, so every bound sale row carries this unit text even when its
        // data is skipped.
        priceUnit.setText("万");

        if (sBean.get(position) != null) {
            final FxAgentDetailBean.ResultBean.RecommendSBean data = sBean.get(position);
            Glide.with(this)
                    .load(data.getCover())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .transform(new GlideRoundTransform(this,3))
                    .into(cover);
            title.setText(data.getTitle());

            // An empty or null price shows placeholder text, and the unit is made INVISIBLE
            // instead of GONE so the row layout keeps its width.
            if (!TextUtils.isEmpty(data.getTotal_price())) {
                price.setText(data.getTotal_price());
                priceUnit.setVisibility(View.VISIBLE);
            }else{
                price.setText("待定");
                priceUnit.setVisibility(View.INVISIBLE);
            }
            communityName.setText(data.getCommunity_name());

            // An empty room or hall count is shown as 0. For example, room "" and hall "2" gives
            // "0房2厅", while room "3" and hall "" gives "3房0厅".
            if ("".equals(data.getRoom())) {
                roomType.setText("0" + "房" + data.getHall() + "厅");
            } else if ("".equals(data.getHall())) {
                roomType.setText(data.getRoom() + "房" + "0" + "厅");
            } else {
                roomType.setText(data.getRoom() + "房" + data.getHall() + "厅");
            }

            roomArea.setText(data.getArch_square() + "㎡");
            address.setText(data.getAddress());

            // Non-empty tax info is shown; otherwise the field is hidden with INVISIBLE, so the
            // row keeps the same height.
            if (!data.getTax_date().equals("")) {
                houseTax.setVisibility(View.VISIBLE);
                houseTax.setText(data.getTax_date());
            } else {
                houseTax.setVisibility(View.INVISIBLE);
            }

            // An empty click count is shown as 0, so the text always has a number between the two
            // fixed words.
            if ("".equals(data.getClick_num())) {
                updateTime.setText("点击0次");
            } else {
                updateTime.setText("点击" + data.getClick_num() + "次");
            }

            // A new listener is attached on each bind and replaces the one a recycled row had, so
            // a tap always opens the listing now bound to it.
            holder.findViewById(R.id.es_building_list_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar mInstance = Calendar.getInstance();
                    long currentMillisecond = mInstance.getTimeInMillis();
                    // ignore repeated taps within 1.5 seconds
                    if(currentMillisecond-currentMills>1500){
                        // Moved forward only when a tap is accepted. For example, taps at 10000,
                        // 11000 and 11600 ms are accepted, ignored (gap 1000) and accepted (gap
                        // 1600).
                        currentMills = currentMillisecond;
                        Intent intent = new Intent(FxAgentDetailAct.this, FXEsBuildingDetailAct.class);
                        // A sale listing sends category "1" and type "sale"; the rent path sends
                        // "2" and "rent" to the same detail screen.
                        intent.putExtra("category", "1");
                        intent.putExtra("buildingId", data.getId());
                        intent.putExtra("type", "sale");
                        intent.putExtra("cityId",cityId);
                        intent.putExtra("cityName",cityName);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Binds one rent row into a layout that uses the same view ids as the sale row; it hides the
     * tax field and shows the eye icon and read count.
     */
    private void bindRentData(int position, RecyclerViewAdapter.AllViewHolder holder) {
        final ImageView cover = holder.findViewById(R.id.es_building_list_item_img);
        TextView title = holder.findViewById(R.id.es_building_list_item_title);
        TextView price = holder.findViewById(R.id.es_building_list_item_price);
        TextView priceUnit = holder.findViewById(R.id.es_building_list_price_unit);
        TextView roomType = holder.findViewById(R.id.es_building_list_item_room_type);
        TextView roomArea = holder.findViewById(R.id.es_building_list_item_room_area);
        TextView address = holder.findViewById(R.id.es_building_list_item_address);
        TextView communityName = holder.findViewById(R.id.es_building_list_item_community_name);
        TextView updateTime = holder.findViewById(R.id.es_building_list_item_update_time);
        TextView houseTax = holder.findViewById(R.id.house_use_time);
        // GONE removes the tax field from this row's layout completely, unlike the sale rows,
        // which use INVISIBLE.
        houseTax.setVisibility(View.GONE);
        ImageView eye = holder.findViewById(R.id.eye_img);
        TextView readCount = holder.findViewById(R.id.see_count);
        eye.setVisibility(View.VISIBLE);
        readCount.setVisibility(View.VISIBLE);

        // The monthly rent unit is set before the null check, just as in the sale rows.
        priceUnit.setText("元/月");

        if (lBeen.get(position) != null) {
            final FxAgentDetailBean.ResultBean.RecommendLBean data = lBeen.get(position);
            Glide.with(this)
                    .load(data.getCover())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .transform(new GlideRoundTransform(this, 3))
                    .into(cover);
            title.setText(data.getTitle());
            if (!TextUtils.isEmpty(data.getTotal_price())) {
                price.setText(data.getTotal_price());
                priceUnit.setVisibility(View.VISIBLE);
            }else{
                price.setText("待定");
                priceUnit.setVisibility(View.INVISIBLE);
            }
            communityName.setText(data.getCommunity_name());

            if ("".equals(data.getRoom())) {
                roomType.setText("0" + "房" + data.getHall() + "厅");
            } else if ("".equals(data.getHall())) {
                roomType.setText(data.getRoom() + "房" + "0" + "厅");
            } else {
                roomType.setText(data.getRoom() + "房" + data.getHall() + "厅");
            }

            roomArea.setText(data.getArch_square() + "㎡");
            address.setText(data.getAddress());
            // The read count and the click text are both derived from click_num, with an empty
            // value shown as 0 in each.
            if(data.getClick_num().equals("")){
                readCount.setText("0次");
            }else{
                readCount.setText(data.getClick_num() + "次");
            }

            if ("".equals(data.getClick_num())) {
                updateTime.setText("点击0次");
            } else {
                updateTime.setText("点击" + data.getClick_num() + "次");
            }

            holder.findViewById(R.id.es_building_list_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar mInstance = Calendar.getInstance();
                    long currentMillisecond = mInstance.getTimeInMillis();
                    // ignore repeated taps within 1.5 seconds
                    if(currentMillisecond-currentMills>1500){
                        // The same shared timestamp as the sale rows, so the 1.5 s window covers
                        // both lists together.
                        currentMills = currentMillisecond;
                        Intent intent = new Intent(FxAgentDetailAct.this, FXEsBuildingDetailAct.class);
                        // Rent extras mirror the sale extras but use category "2" and type "rent".
                        intent.putExtra("category", "2");
                        intent.putExtra("buildingId", data.getId());
                        intent.putExtra("type", "rent");
                        intent.putExtra("cityId",cityId);
                        intent.putExtra("cityName",cityName);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Loading happens in onResume rather than here, so the page is re-fetched each time it returns
     * to the foreground.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Builds the dial Intent from detailBean and starts it at once if phone permission is
        // already granted; otherwise it requests the permission first.
        findViewById(R.id.es_call_agent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until a successful response has set detailBean.
                if (detailBean == null) return;
                // The dial string joins the main number and any extension with a pause (",").
                // ACTION_CALL dials at once, with no dialer confirmation step.
                String extCode = detailBean.getResult().getDetail().getTelephone().getExt_code();
                final Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + detailBean.getResult().getDetail().getTelephone().getBig_code()+(TextUtils.isEmpty(extCode) ? "" : "," + extCode)));
                // Starts the call in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When permission is missing, the rationale handler asks to continue the request,
                // the call starts only in onGranted, and a denial does nothing.
                if(!PermissionUtils.isGranted(Manifest.permission_group.PHONE)){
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
                }else {
                    startActivity(intent);
                }

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDataFromBackstage();
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes any request still in flight, so its callbacks do not touch this
        // Activity's views after destroy.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Shows the loading dialog, runs the request on the io scheduler and handles its result on the
     * main thread.
     */
    private void getDataFromBackstage() {
        showRequestDialog("");
        // A new Retrofit service is built from the fixed base address on every call.
        RetrofitFactoryFX.getRETROFIT("http://backend.example/api/app/")
                .create(EsInterf.class)
                .getFxAgentDetailData(agentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FxAgentDetailBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registered as soon as the request starts, so onDestroy can cancel it
                        // before a response arrives.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull FxAgentDetailBean bean) {
                        // Only the code "10000" is treated as success; any other code shows the
                        // server's message, and the previous data and lists stay in place.
                        if (bean.getCode().equals("10000")) {
                            detailBean = bean;
                            initDataToUi(bean);
                        } else {
                            AbToastUtil.showToast(FxAgentDetailAct.this, bean.getMsg());
                        }
                        // Reached in both branches, so the dialog is hidden whether or not the
                        // code means success.
                        hideRequestDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On a network or parsing error, the dialog is hidden, no message is shown
                        // and the last loaded data stays on screen.
                        hideRequestDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fills the header, the score and count fields and both lists from one response; a missing
     * result or detail returns before anything changes.
     */
    private void initDataToUi(FxAgentDetailBean bean) {
        if (bean.getResult() == null || bean.getResult().getDetail() == null) return;
        FxAgentDetailBean.ResultBean.DetailBean detail = bean.getResult().getDetail();

        topTitle.setText(detail.getName()+"的个人店铺");
        // The same avatar is loaded twice, each time cropped to a circle by GlideCircleTransform,
        // with one default head image used as both placeholder and error image.
        Glide.with(this)
                .load(detail.getAvatar())
                .placeholder(R.drawable.ic_bt_head_portrait)
                .error(R.drawable.ic_bt_head_portrait)
                .transform(new GlideCircleTransform(this))
                .into(agentPortrait);
        Glide.with(this)
                .load(detail.getAvatar())
                .placeholder(R.drawable.ic_bt_head_portrait)
                .error(R.drawable.ic_bt_head_portrait)
                .transform(new GlideCircleTransform(this))
                .into(btnProtrait);

        agentName.setText(detail.getName());
        btnName.setText(detail.getName());
        btnFrom.setText(detail.getStoreName());
        btnPhone.setText(detail.getTelephone().getBig_code());
        extPhone.setText(detail.getTelephone().getExt_code());
        // An empty star value becomes 0, and otherwise the string is parsed, so "4.5" gives 4.5f;
        // setClickable(false) makes the bar display-only.
        star.setStarMark(TextUtils.isEmpty(detail.getStar()) ? 0f : Float.valueOf(detail.getStar()));
        star.setClickable(false);
        score.setText(detail.getStar()+"分");

        // With no scores_info, all three score fields show the same placeholder text instead of
        // numbers.
        if (detail.getScores_info()!=null) {
            major.setText(detail.getScores_info().getKnowledge().getScore() + "分");
            service.setText(detail.getScores_info().getService().getScore() + "分");
            commentCount.setText(detail.getScores_info().getScore().getCount() + "次");
        } else {
            major.setText("暂无");
            service.setText("暂无");
            commentCount.setText("暂无");
        }
        department.setText(detail.getStoreName());

        // An empty introduction is replaced by a fixed default sentence.
        if (!TextUtils.isEmpty(detail.getIntro())) {
            introduce.setText(detail.getIntro());
        } else {
            introduce.setText("主人很懒，什么都没有留下~~~");
        }

        // The three counts fall back to 0 with the same unit as a filled value, so "12" becomes
        // "12套" and an empty value becomes "0套".
        if (!TextUtils.isEmpty(detail.getSourceCount())) {
            sourceCount.setText(detail.getSourceCount() + "套");
        } else {
            sourceCount.setText("0套");
        }

        if (!TextUtils.isEmpty(detail.getTraceCount())) {
            seeCount.setText(detail.getTraceCount() + "次");
        } else {
            seeCount.setText("0次");
        }

        if (!TextUtils.isEmpty(detail.getBargainCount())) {
            dealCount.setText(detail.getBargainCount() + "单");
        } else {
            dealCount.setText("0单");
        }

        // Clearing before addAll makes each refresh replace the rows instead of adding to them;
        // the notify call then redraws the list from the refilled backing list.
        if (sBean != null) sBean.clear();
        sBean.addAll(bean.getResult().getRecommendS());
        saleAdapter.notifyDataSetChanged();

        if (lBeen != null) lBeen.clear();
        lBeen.addAll(bean.getResult().getRecommendL());
        rentAdapter.notifyDataSetChanged();
    }
}
