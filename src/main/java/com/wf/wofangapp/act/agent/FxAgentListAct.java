/*
 * A screen that shows agents from a remote service page by page in a pull-to-refresh list, with
 * keyword search, two mutually exclusive sort toggles and a phone-call button on each row. Search,
 * sorting and both pull directions all end in getDataFromBackstage, which sends the shared page,
 * search text and order fields and then clears or extends listData. listData is the list the
 * adapter draws from. A response for page 1 replaces the rows and briefly shows a dialog with the
 * total count, while later pages are appended. The city id and name come from the launching intent
 * and are only passed on to the detail screen.
 */
package com.wf.wofangapp.act.agent;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.fmhwidght.dropDownMenu.DropdownButton;
import com.fmhwidght.pullTofresh.PullToRefreshBase;
import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.analysis.agent.FxAgentListBeanNew;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.GlideCircleTransform;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wf.wofangapp.widget.BuildingTipsDialog;
import com.wf.wofangapp.widget.StartBarView;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.wishare.fmh.util.event.KeyboardUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FxAgentListAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {


    private PullToRefreshListView mPullToRefresh;
    private ListView agentList;
    private AllPurposeAdapter<FxAgentListBeanNew.AgentsBean.DataBeanX> listAdapter;
    private BuildingTipsDialog buildingTipsDialog;
    /**
     * Backing list shared with listAdapter. It is cleared whenever a page-1 response arrives or
     * the user pulls down, and each non-empty later page is appended to it.
     */
    private List<FxAgentListBeanNew.AgentsBean.DataBeanX> listData = new ArrayList<>();
    /**
     * 1-based page number sent with each request. Pull-up increments it before fetching, search,
     * sort and pull-down reset it to 1, and an empty or failed later page steps it back.
     */
    private int page = 1;
    /**
     * Recomputed in every non-null response: set true only when page is 1, and it then decides
     * whether the count dialog is shown.
     */
    private boolean isFirstLoadData = true;
    private EditText editKeywords;
    /**
     * Last submitted search text. It changes only through the search button or the keyboard's
     * search action.
     */
    private String keyword = "";
    private String cityId = "";
    private String cityName = "";
    private DropdownButton dbScore;
    private DropdownButton dbDeal;
    /**
     * Sort key sent with every request. An empty string means no sort toggle is checked.
     */
    private String order = "";

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // getStringExtra returns null when the caller did not supply the extra, and that null then
        // replaces the empty default.
        cityId = getIntent().getStringExtra("cityId");
        cityName = getIntent().getStringExtra("cityName");
        return R.layout.fx_agent_list_layout;
    }

    @Override
    protected void initViews() {
        // Created once here and reused for every page-1 response to display the total number of
        // matches.
        buildingTipsDialog = new BuildingTipsDialog(this, R.style.dialogStyle);
        buildingTipsDialog.createDialog();
        editKeywords = findViewById(R.id.edit_seash_keyword);
        ((TextView) findViewById(R.id.top_title)).setText("金牌经纪人");
        dbScore = findViewById(R.id.agent_dropbutton1);
        dbDeal = findViewById(R.id.agent_dropbutton2);

        // The button labels come from a global config list at indices 0 and 1. The matching sort
        // keys are read from a parallel key list at the same indices in onClick.
        if(AppContant.fxConfigs.getResult() != null && AppContant.fxConfigs.getResult().getValueagentOrder().size() > 0) {
            dbScore.setText(AppContant.fxConfigs.getResult().getValueagentOrder().get(0));
            dbDeal.setText(AppContant.fxConfigs.getResult().getValueagentOrder().get(1));
        }

        mPullToRefresh = findViewById(R.id.mpulltorefresh);
        // BOTH enables pull-down and pull-up, which route to onPullDownToRefresh and
        // onPullUpToRefresh below.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefresh.setOnRefreshListener(this);

        agentList = mPullToRefresh.getRefreshableView();
        agentList.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color_2)));
        agentList.setDividerHeight(ConvertUtils.dp2px(0.5f));
        // The adapter reads listData directly, so callers must call notifyDataSetChanged after
        // changing that list.
        listAdapter = new AllPurposeAdapter<FxAgentListBeanNew.AgentsBean.DataBeanX>(this, listData, R.layout.gold_agent_list_item_layout) {
            @Override
            public void bindData(int position, ViewHolder viewHolder) {
                bingViewHolderData(position, viewHolder);
            }
        };

        agentList.setAdapter(listAdapter);
        agentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the pull-to-refresh header
                Intent intent = new Intent(FxAgentListAct.this, FxAgentDetailAct.class);
                intent.putExtra("agentId", listData.get(position - 1).getId());
                intent.putExtra("cityName", cityName);
                intent.putExtra("cityId", cityId);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills one row from listData at the adapter position, which is not header-offset. Every count
     * field is a string that may be empty, and an empty value is shown as 0 with its unit suffix.
     */
    private void bingViewHolderData(int position, AllPurposeAdapter.ViewHolder viewHolder) {
        ImageView imgPortrait = (ImageView) viewHolder.findViewById(R.id.item_agent_portrait);
        TextView name = (TextView) viewHolder.findViewById(R.id.item_agent_name);
        TextView company = (TextView) viewHolder.findViewById(R.id.item_agent_department);
        TextView sale_C = (TextView) viewHolder.findViewById(R.id.agents_sources_count);
        TextView see = (TextView) viewHolder.findViewById(R.id.item_see_count);
        TextView deal = (TextView) viewHolder.findViewById(R.id.item_deal_count);
        StartBarView barView = (StartBarView) viewHolder.findViewById(R.id.item_agent_score);
        // The star bar only displays the score, so it is made non-clickable.
        barView.setClickable(false);
        TextView tvBar = (TextView) viewHolder.findViewById(R.id.item_agent_score_text);
        TextView introduce = (TextView) viewHolder.findViewById(R.id.agent_introduce);
        if (listData != null) {

            // Declared final so the call listener below can capture this row's agent.
            final FxAgentListBeanNew.AgentsBean.DataBeanX data = listData.get(position);
            // Loads the avatar with a circular transform and falls back to the default portrait
            // image both while loading and on error.
            Glide.with(this)
                    .load(data.getAvatar())
                    .placeholder(R.drawable.ic_bt_head_portrait)
                    .error(R.drawable.ic_bt_head_portrait)
                    .transform(new GlideCircleTransform(this))
                    .into(imgPortrait);
            name.setText(data.getName());
            company.setText(data.getOrg().getName());
            // This branch is taken only when both total_sale and total_lease are empty. In every
            // other case the else branch adds them up.
            if (TextUtils.isEmpty(data.getTotal_sale()) && TextUtils.isEmpty(data.getTotal_lease())&&
                     !"0".equals(data.getTotal_lease())&&!"0".equals(data.getTotal_sale())) {
                sale_C.setText("0套");
            } else {
                // An empty count becomes 0. For example, sale "3" and lease "" give 3 + 0 = "3套".
                // A non-numeric string makes Integer.valueOf throw NumberFormatException.
                int saleCount = TextUtils.isEmpty(data.getTotal_sale()) ? 0 : Integer.valueOf(data.getTotal_sale());
                int leaseCount = TextUtils.isEmpty(data.getTotal_lease()) ? 0 : Integer.valueOf(data.getTotal_lease());
                sale_C.setText(saleCount + leaseCount + "套");
            }
            if (!TextUtils.isEmpty(data.getTrace_count())) {
                see.setText(data.getTrace_count() + "次");
            } else {
                see.setText("0次");
            }
            if (!TextUtils.isEmpty(data.getBargain_count()))
                deal.setText(data.getBargain_count() + "单");
            else
                deal.setText("0单");
            // Non-integer marks are allowed, so a star value of "4.5" fills four and a half stars.
            // An empty star value gives 0.
            barView.setIntegerMark(false);
            barView.setStarMark(TextUtils.isEmpty(data.getStar()) ? 0f : Float.valueOf(data.getStar()));
            if (!TextUtils.isEmpty(data.getStar()))
                tvBar.setText(data.getStar() + "分");
            else
                tvBar.setText("0分");

            if (!"".equals(data.getIntro())) {
                introduce.setText(data.getIntro());
            } else {
                introduce.setText("主人很懒，什么都没有留下~~~");
            }

            // The listener is set again on every bind, so a recycled row always dials the mobile
            // number of the agent it currently shows.
            viewHolder.findViewById(R.id.item_call_agent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL places the call immediately instead of opening the dialer, which
                    // is why the phone permission is checked first.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getMobile()));//直接拨号
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (!PermissionUtils.isGranted(Manifest.permission_group.PHONE)) { //判断是否有电话权限
                        // When the permission is missing it is requested. The call starts only in
                        // onGranted, so the same intent is reused once access is granted.
                        PermissionUtils.permission(Manifest.permission_group.PHONE).rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(final ShouldRequest shouldRequest) {
                                // again(true) continues the permission request after the rationale
                                // step instead of cancelling it.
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
                    } else {
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the count dialog if its one-second auto-dismiss is still pending or the dialog
        // is still showing when the screen is destroyed.
        if (buildingTipsDialog != null && buildingTipsDialog.isShowing()) {
            buildingTipsDialog.dismiss();
        }
        KeyboardUtils.closeSoftInput(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
        findViewById(R.id.agent_search_btn).setOnClickListener(this);
        // Tapping the box makes the cursor visible.
        editKeywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editKeywords.setCursorVisible(true);
            }
        });
        dbScore.setOnClickListener(this);
        dbDeal.setOnClickListener(this);
        // Only the IME search action triggers a request. The listener returns true for every
        // action, so it consumes all editor actions.
        editKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The page is reset before fetching, so the response replaces the current rows
                    // instead of being appended to them.
                    page = 1;
                    keyword = editKeywords.getText().toString().trim();
                    getDataFromBackstage(keyword);
                }
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only when the list is empty, so rows already paged in or searched stay on return;
        // the stored keyword is sent with the request.
        if (listData != null && !listData.isEmpty()) {
            return;
        }
        // The loading dialog shown here is hidden in both onNext and onError.
        showRequestDialog("");
        if (listData != null) {
            listData.clear();
        }
        getDataFromBackstage(keyword);
    }

    private void getDataFromBackstage(String value) {
        // Requests pages of 25 agents; page, the search text and the current order are all sent.
        // A new search or order starts again at page 1.
        RetrofitFactoryFX.getMyRetrofit("http://api.example/web/app/").create(EsInterf.class)
                .getFxAgentListData("25", String.valueOf(page), value,order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FxAgentListBeanNew>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FxAgentListBeanNew falbn) {
                        // Logs the agents part of the response before any checks are made.
                        LogUtils.d(String.valueOf(falbn.getAgents()));
                        if (falbn.getAgents() != null) {
                            // A page-1 response clears the rows before anything is added, so the
                            // new result replaces the old one instead of being appended.
                            isFirstLoadData = false;
                            if (listData != null && page == 1) {
                                listData.clear();
                                isFirstLoadData = true;
                            }
                            if (isFirstLoadData) {
                                // The total comes from the pagination metadata. For example, "12"
                                // makes the dialog title show 12 with the agent suffix, and an
                                // empty total shows 0.
                                if (!falbn.getAgents().getMeta().getPagination().getTotal().equals("")) {
                                    buildingTipsDialog.setTitle(falbn.getAgents().getMeta().getPagination().getTotal(), "经纪");
                                } else {
                                    buildingTipsDialog.setTitle("0", "经纪");
                                }
                                buildingTipsDialog.show();
                                // The Handler is created on the main thread, because onNext runs
                                // there through observeOn. It closes the count dialog after 1000
                                // ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        buildingTipsDialog.dismiss();
                                    }
                                }, 1000);
                            }
                            // An empty page 1 means no match at all, while an empty later page
                            // means the end of the list; page is stepped back there, so a further
                            // pull-up asks for the same page again.
                            if (falbn.getAgents().getData().size() == 0 && page == 1) {
                                AbToastUtil.showToast(FxAgentListAct.this, "未找到匹配经纪人！");
                            } else if (falbn.getAgents().getData().size() == 0 && page > 1) {
                                page--;
                                AbToastUtil.showToast(FxAgentListAct.this, "亲，已经没有更多数据了！");
                            } else {
                                listData.addAll(falbn.getAgents().getData());

                            }
                            // Runs in all three branches, so the list also redraws after page 1
                            // was cleared and came back empty.
                            listAdapter.notifyDataSetChanged();
                        } else {
                            // When the agents part is absent, the list is left unchanged and only
                            // a toast is shown.
                            AbToastUtil.showToast(FxAgentListAct.this, "暂无数据");
                        }
                        // The refresh indicator and the loading dialog are cleared whether or not
                        // the response had data.
                        mPullToRefresh.onRefreshComplete();
                        hideRequestDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On error the pull-to-refresh indicator is completed, a page advanced by
                        // pull-up is stepped back, and the loading dialog is hidden.
                        mPullToRefresh.onRefreshComplete();
                        if (page > 1) {
                            page--;
                        }
                        hideRequestDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clears the rows and redraws at once, so the list is empty while the request is in
        // flight.
        page = 1;
        if (listData != null) {
            listData.clear();
            listAdapter.notifyDataSetChanged();
        }
        // Pull-down sends the text currently in the box, not the stored keyword, and it does not
        // update the stored keyword either.
        getDataFromBackstage(editKeywords.getText().toString().trim());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request. If that page comes back empty or fails, it is
        // stepped back in the callbacks.
        page++;
        // Pull-up also sends the text currently in the box, which can differ from the keyword that
        // produced the rows already shown.
        getDataFromBackstage(editKeywords.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_img_back:
                finish();
                break;
            case R.id.agent_search_btn:
                // The search button and the keyboard's search store the keyword; the sort buttons
                // reuse this stored value, not the text currently in the box.
                keyword = editKeywords.getText().toString().trim();
                KeyboardUtils.closeSoftInput(FxAgentListAct.this);
                page = 1;
                getDataFromBackstage(keyword);
                break;
            case R.id.agent_dropbutton1:
                // Checking the score toggle unchecks the deal toggle first, so at most one sort is
                // active. Clicking a checked toggle clears the order.
                dbDeal.setChecked(false);
                if (dbScore.getChecked()) {
                    dbScore.setChecked(false);
                    order = "";
                } else {
                    dbScore.setChecked(true);
                    // The score sort uses key index 0. If the config is absent, the order keeps
                    // its previous value even though the button now shows as checked.
                    if(AppContant.fxConfigs.getResult() != null && AppContant.fxConfigs.getResult().getKeyagentOrder().size() > 0) {
                        order = AppContant.fxConfigs.getResult().getKeyagentOrder().get(0);
                    }
                }
                page = 1;
                getDataFromBackstage(keyword);
                break;
            case R.id.agent_dropbutton2:
                // This mirrors the score toggle: the score toggle is unchecked, then deal is
                // toggled. For example, with score checked, clicking deal sets the order to key
                // index 1.
                dbScore.setChecked(false);
                if (dbDeal.getChecked()) {
                    order = "";
                    dbDeal.setChecked(false);
                } else {
                    dbDeal.setChecked(true);
                    if(AppContant.fxConfigs.getResult() != null && AppContant.fxConfigs.getResult().getKeyagentOrder().size() > 0) {
                        order = AppContant.fxConfigs.getResult().getKeyagentOrder().get(1);
                    }
                }
                // A changed sort restarts from page 1, and page-1 handling in onNext then replaces
                // the list with the newly sorted rows.
                page = 1;
                getDataFromBackstage(keyword);
                break;
        }
    }
}
