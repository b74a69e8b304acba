/*
 * Shows a pull-to-refresh list of stores for a city, loaded page by page from a remote endpoint,
 * and lets the user filter by search text, call a store or open its position in
 * LactionPeripheryAct. initViews builds the adapter over dataBeans and starts the first load.
 * Pulling down or submitting a search resets page to 1, pulling up increments it, and both go
 * through getStoreListData, whose callbacks replace or extend dataBeans on the main thread. The
 * loading dialog shown at startup is hidden by the first response or error, and every subscription
 * is kept in storeDisposables until onDestroy disposes them.
 */
package com.wf.wofangapp.act.nearby;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fmhwidght.pullTofresh.PullToRefreshBase;
import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.newhouse.LactionPeripheryAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.analysis.nearby.NearbyStoresAnalysis;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.utils.SharePerferencUtils;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.wishare.fmh.util.event.KeyboardUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NearbyStoreAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    private EditText searchEdit;

    private PullToRefreshListView mPullToRefresh;
    private ListView storeList;
    /**
     * Backing list the adapter reads directly, so every change to it must be followed by
     * storeAdapter.notifyDataSetChanged().
     */
    private List<NearbyStoresAnalysis.ResultBean.ListBean.DataBean> dataBeans = new ArrayList<>();
    private AllPurposeAdapter<NearbyStoresAnalysis.ResultBean.ListBean.DataBean> storeAdapter;
    private String cityId = "";
    /**
     * One-based page number sent to the server; the refresh callbacks set it before each request.
     */
    private int page = 1;
    private String phoneNumber = "";
    /**
     * Collects each request's Disposable so onDestroy can cut off callbacks that would otherwise
     * touch views after the activity is gone.
     */
    private CompositeDisposable storeDisposables = new CompositeDisposable();

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, so cityId can end up null rather
        // than keeping its empty default.
        if (getIntent() != null) {
            cityId = getIntent().getStringExtra("cityId");
        }
        return R.layout.nearby_stores_act_layout;
    }

    @Override
    protected void initViews() {
        // Hidden only by the request callbacks in getStoreListData, so the dialog stays up until
        // the first load answers.
        showRequestDialog("");
        searchEdit = (EditText) findViewById(R.id.search_edit);
        mPullToRefresh = (PullToRefreshListView) findViewById(R.id.stores_pulltoref);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefresh.setOnRefreshListener(this);
        storeList = mPullToRefresh.getRefreshableView();
        storeList.setDivider(null);
        storeAdapter = new AllPurposeAdapter<NearbyStoresAnalysis.ResultBean.ListBean.DataBean>(this, dataBeans, R.layout.nearby_store_item_layout) {
            @Override
            public void bindData(int i, ViewHolder viewHolder) {
                TextView tvStoreTitle = viewHolder.findViewById(R.id.store_title);
                TextView tvStoreAddress = viewHolder.findViewById(R.id.store_address);
                View lineBottom = viewHolder.findViewById(R.id.line);
                if (dataBeans != null) {
                    final NearbyStoresAnalysis.ResultBean.ListBean.DataBean dataBean = dataBeans.get(i);
                    tvStoreTitle.setText(dataBean.getName());
                    tvStoreAddress.setText(dataBean.getInfo().getAddress());
                    // The divider is hidden only for the last row and shown for every other row.
                    if (i == dataBeans.size() - 1) {
                        lineBottom.setVisibility(View.GONE);
                    } else {
                        lineBottom.setVisibility(View.VISIBLE);
                    }
                    viewHolder.findViewById(R.id.store_call).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A store with an empty mobile value does nothing on tap.
                            phoneNumber = dataBean.getMobile();
                            if (!dataBean.getMobile().equals("")) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dataBean.getMobile()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                //6.0以上需要单独授权
                                if (Build.VERSION.SDK_INT >= 23) {
                                    //校验是否已具有拨打电话权限
                                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) !=
                                            PackageManager.PERMISSION_GRANTED) {   // 没有权限，向用户请求权限
                                        if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                                            // 向用户解释为什么需要这个权限
                                            Toast.makeText(NearbyStoreAct.this, "Please grant the permission this time", Toast.LENGTH_LONG).show();
                                        }
                                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                                1);     //自定义的code
                                    } else {
                                        startActivity(intent);
                                    }
                                } else {
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
            }
        };
        storeList.setAdapter(storeAdapter);
        // Reuses the pull-down path for the initial load, so page starts at 1 and the list is
        // cleared on the first response.
        onPullDownToRefresh(mPullToRefresh);
    }

    private void getStoreListData() {
        // A new OkHttp client and Retrofit instance are built on every call; the interceptor adds
        // the same two headers to every request sent through them.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().
                addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder().addHeader("Content-Type", "application/x-www-form-urlencoded")
                                .addHeader("Accept", "application/vnd.loki.v1+json")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.nearby-homes.example/homes/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        EsInterf esInterf = retrofit.create(EsInterf.class);
        // Captures the page this request was made for, so a later change to the page field before
        // the response arrives does not decide whether the list is cleared.
        final int requestPage = page;
        // Arguments are page, city id, trimmed search text, then the stored city's longitude
        // (entry 3) and latitude (entry 2); the list must hold at least four items or this throws.
        esInterf.getStoreListData(String.valueOf(page), cityId, searchEdit.getText().toString().trim(), SharePerferencUtils.getInstance().getCity().get(3), SharePerferencUtils.getInstance().getCity().get(2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NearbyStoresAnalysis>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        storeDisposables.add(d);
                    }

                    @Override
                    public void onNext(NearbyStoresAnalysis model) {
                        if (model != null) {
                            // Only status "1000" is treated as data; any other status shows the
                            // server's message and leaves the list as it was.
                            if ("1000".equals(model.getStatus_code())) {
                                if (dataBeans != null) {
                                    // A page-1 response replaces the list, while later pages
                                    // append. For example, after pages 1 and 2 (say 10 items
                                    // each), a pull-down clears all 20 items before adding the new
                                    // first page.
                                    if (requestPage == 1) {
                                        dataBeans.clear();
                                    }
                                }
                                if (model.getResult().getList().getData() != null) {
                                    // An empty result shows one toast on the first page and a
                                    // different one on later pages. The adapter is notified in
                                    // both cases, so a cleared first page is shown as an empty
                                    // list.
                                    if (model.getResult().getList().getData().size() == 0 && page == 1) {
                                        AbToastUtil.showToast(NearbyStoreAct.this, "亲，未找到匹配门店！");
                                    } else if (model.getResult().getList().getData().size() == 0 && page != 1) {
                                        AbToastUtil.showToast(NearbyStoreAct.this, "亲，已经没有更多数据了！");
                                    } else {
                                        dataBeans.addAll(model.getResult().getList().getData());
                                    }
                                    storeAdapter.notifyDataSetChanged();
                                }
                            } else {
                                AbToastUtil.showToast(NearbyStoreAct.this, model.getMessage());
                            }
                        }
                        // Runs after every response, even a null model or a non-success status, so
                        // the pull indicator and the dialog never stay stuck.
                        mPullToRefresh.onRefreshComplete();
                        hideRequestDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list and page are left unchanged; only the refresh
                        // indicator and the dialog are reset.
                        e.printStackTrace();
                        mPullToRefresh.onRefreshComplete();
                        hideRequestDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action reloads. Returning true consumes every editor action,
                // including ones that are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Starts again from page 1 with the current trimmed search text.
                    onPullDownToRefresh(mPullToRefresh);
                }
                return true;
            }
        });
        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is shifted down by one before indexing dataBeans, so position
                // 1 opens dataBeans[0]. The map screen opens only when both latitude and longitude
                // are non-empty strings.
                if (!"".equals(dataBeans.get(i - 1).getInfo().getPosition().getLatitude()) && !"".equals(dataBeans.get(i - 1).getInfo().getPosition().getLongitude())) {
                    Intent intent = new Intent(NearbyStoreAct.this, LactionPeripheryAct.class);
                    intent.putExtra("mapLat", dataBeans.get(i - 1).getInfo().getPosition().getLatitude());
                    intent.putExtra("mapLng", dataBeans.get(i - 1).getInfo().getPosition().getLongitude());
                    intent.putExtra("address", dataBeans.get(i - 1).getInfo().getAddress());
                    intent.putExtra("title", dataBeans.get(i - 1).getName());
                    intent.putExtra("navigation", "1");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result for the call-permission request (code 1) is swallowed. Every other code goes
        // to the superclass.
        switch (requestCode) {
            case 1:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the composite cancels pending requests and makes any Disposable added later be
        // disposed at once.
        storeDisposables.dispose();
        KeyboardUtils.closeSoftInput(NearbyStoreAct.this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pull-down always restarts pagination, so the response clears and refills the list.
        page = 1;
        getStoreListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Incremented before the request, and not rolled back if the request fails.
        page++;
        getStoreListData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_img_back:
                finish();
                break;
            case R.id.search_edit:
                // Makes the cursor visible when the search field is tapped.
                searchEdit.setCursorVisible(true);
                break;
        }
    }
}
