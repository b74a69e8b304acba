/*
 * Shows the viewing records for one building. The building id arrives as an intent extra, and each
 * onResume fetches the records on an IO thread and handles the reply on the main thread. A success
 * reply either shows the no-record image, or fills the weekly and total counts and refills
 * recordData, which is the list the row adapter reads. Each row shows a time, an agent, a visit
 * count and a phone number; tapping the number starts a call, asking for phone permission first
 * when it is not yet granted. Request subscriptions are collected so onDestroy can drop them.
 */
package com.wf.wofangapp.act.secondhouse;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.fmhwidght.pullTofresh.PullToRefreshBase;
import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.analysis.esbean.SeeRecordBean;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 *  带看记录
 */
public class SeeRecordAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Pull gestures are switched off in initViews, so this view is only a list container here;
     * onRefreshComplete is still called after every load.
     */
    private PullToRefreshListView mPullToRefresh;
    private ListView recordList;
    /**
     * Built over recordData itself, so rows change only when that same list is changed in place
     * and notifyDataSetChanged is called.
     */
    private AllPurposeAdapter<SeeRecordBean.ResultBean.DkListBean> adapter;
    private String buildingId = "";
    private LinearLayout topLayout1, topLayout2;
    private TextView seeCountForWeek, seeCountForAll;
    private ImageView noRecord;
    /**
     * Shared with the adapter; onNext clears and refills this instance rather than replacing it,
     * so the adapter keeps reading the current rows.
     */
    private List<SeeRecordBean.ResultBean.DkListBean> recordData = new ArrayList<>();
    /**
     * Holds the subscription of each load so it can be cleared when the activity is destroyed.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }

    @Override
    protected int initLayoutId(Bundle bundle) {
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, and that value replaces the
            // empty default and is sent as the building id.
            buildingId = getIntent().getStringExtra("buildingId");
        }
        return R.layout.see_record_layout;
    }

    @Override
    protected void initViews() {
        TextView titleTxt = findViewById(R.id.top_title);
        titleTxt.setText("带看记录");
        noRecord = findViewById(R.id.no_record);
        topLayout1 = findViewById(R.id.top_Layout1);
        topLayout2 = findViewById(R.id.top_Layout2);
        seeCountForWeek = findViewById(R.id.see_count_for_week);
        seeCountForAll = findViewById(R.id.see_count_for_all);
        mPullToRefresh = findViewById(R.id.record_list);
        // With the mode disabled, the two refresh callbacks below never fire, and onResume is the
        // only place that triggers a reload.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefresh.setOnRefreshListener(this);
        recordList = mPullToRefresh.getRefreshableView();
        // Removing the divider drawable and then giving a height of 10 leaves a 10-pixel gap
        // between rows with no line drawn.
        recordList.setDivider(null);
        recordList.setDividerHeight(10);
        adapter = new AllPurposeAdapter<SeeRecordBean.ResultBean.DkListBean>(this, recordData, R.layout.see_record_item_layout) {
            @Override
            public void bindData(final int position, ViewHolder holder) {
                TextView recordTime = (TextView) holder.findViewById(R.id.see_item_time);
                TextView agentName = (TextView) holder.findViewById(R.id.see_item_agent_name);
                TextView seeCount = (TextView) holder.findViewById(R.id.see_item_count);
                TextView itemPhone = (TextView) holder.findViewById(R.id.see_consultation_phone);
                // Guards against binding while the backing list is empty, for example right after
                // onNext has cleared it and before the new rows are added.
                if (recordData == null || recordData.size() == 0) return;
                SeeRecordBean.ResultBean.DkListBean objItem = recordData.get(position);
                recordTime.setText(objItem.getFinished_at());
                agentName.setText(objItem.getAgent_name());
                // Appends the unit to the server count, so a dk_count of 3 is shown as "3次".
                seeCount.setText(objItem.getDk_count() + "次");
                itemPhone.setText(objItem.getMid_mobile());
                itemPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row with no number does nothing on tap, so a call to an empty tel: URI
                        // is never started.
                        if (TextUtils.isEmpty(itemPhone.getText())) {
                            return;
                        }
                        // ACTION_CALL dials at once instead of opening the dialer, which is why
                        // the phone permission check follows.
                        final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + itemPhone.getText().toString().trim()));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // When permission is already granted, the call starts directly; otherwise
                        // it starts only from onGranted after the user accepts.
                        if (!PermissionUtils.isGranted(Manifest.permission_group.PHONE)) {
                            PermissionUtils.permission(Manifest.permission_group.PHONE)
                                    .rationale(new PermissionUtils.OnRationaleListener() {
                                        @Override
                                        public void rationale(ShouldRequest shouldRequest) {
                                            // On a rationale prompt the request is simply
                                            // repeated.
                                            shouldRequest.again(true);
                                        }
                                    })
                                    .callback(new PermissionUtils.SimpleCallback() {
                                        @Override
                                        public void onGranted() {
                                            startActivity(callIntent);
                                        }

                                        // A refusal leaves the screen as it is, with no call and
                                        // no message.
                                        @Override
                                        public void onDenied() {
                                        }
                                    }).request();
                        } else {
                            startActivity(callIntent);
                        }

                    }
                });
            }
        };
        recordList.setAdapter(adapter);

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the records each time the screen comes back to the
        // foreground, not just on first open.
        getFxSeeRecordData();
    }

    @Override
    protected void onDestroy() {
        // clear() disposes the pending request, so a late reply does not touch the views of a
        // finished activity.
        requestDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    private void getFxSeeRecordData() {
        // The request dialog is hidden again in onNext or onError; onComplete does nothing, so
        // those two paths must both hide it.
        showRequestDialog("");
        // A Retrofit instance for this base address is obtained from RetrofitFactoryFX on every
        // load.
        Retrofit retrofit = RetrofitFactoryFX.getRETROFIT("https://backend.realty.example/api/app/");
        EsInterf model = retrofit.create(EsInterf.class);
        // The network call runs on the IO scheduler and its result is observed on the main thread,
        // because onNext changes views.
        model.getFxSeeRecordData(buildingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SeeRecordBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        requestDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull SeeRecordBean value) {
                        // Success is the code string "10000"; any other code shows the server
                        // message as a toast and leaves the list unchanged.
                        if ("10000".equals(value.getCode())) {
                            if (value.getResult() != null) {
                                // An empty record list swaps the header layouts for the no-record
                                // image.
                                if (value.getResult().getDkList().size() == 0) {
                                    noRecord.setVisibility(View.VISIBLE);
                                    topLayout1.setVisibility(View.GONE);
                                    topLayout2.setVisibility(View.GONE);
                                } else {
                                    noRecord.setVisibility(View.GONE);
                                    topLayout1.setVisibility(View.VISIBLE);
                                    topLayout2.setVisibility(View.VISIBLE);
                                    if (recordData != null) {
                                        recordData.clear();
                                    }
                                    // An empty-string count from the server is shown as "0"; any
                                    // other string is shown as given.
                                    if (!"".equals(value.getResult().getDkCount7())) {
                                        seeCountForWeek.setText(value.getResult().getDkCount7());
                                    } else {
                                        seeCountForWeek.setText("0");
                                    }
                                    if (!"".equals(value.getResult().getDkCount())) {
                                        seeCountForAll.setText(value.getResult().getDkCount());
                                    } else {
                                        seeCountForAll.setText("0");
                                    }
                                    // The new rows are added to the cleared shared list, and the
                                    // adapter is notified so the ListView redraws them.
                                    recordData.addAll(value.getResult().getDkList());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            AbToastUtil.showToast(SeeRecordAct.this, value.getMsg());
                        }
                        // Runs for every reply, success or not, so the dialog and refresh state
                        // are reset even when the code is not "10000".
                        hideRequestDialog();
                        mPullToRefresh.onRefreshComplete();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A network or parsing failure logs the stack trace and shows a generic
                        // retry toast.
                        e.printStackTrace();
                        AbToastUtil.showToast(SeeRecordAct.this, "加载失败，请稍后重试");
                        hideRequestDialog();
                        mPullToRefresh.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
