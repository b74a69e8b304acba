/*
 * Hosts the app's main screen: a top bar with the current city and a search box, and a bottom bar
 * that switches between three fragments sharing one container. City data comes from the launching
 * intent or from the city picker's result. It is passed to each fragment as arguments when that
 * fragment is first created, and broadcast on EventBus after later changes. Each start looks up
 * the matching fx city id and asks the update service for the newest version. If that version is
 * newer than the installed version code, a dialog offers to install an already saved APK, or to
 * download it with a progress bar and then install it.
 */
package com.wf.wofangapp.act.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fmhwidght.dialog.GeneralDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.findhouse.FindHouseFragment;
import com.wf.wofangapp.act.headline.BuildingInfoFragment;
import com.wf.wofangapp.act.locatAct.HomeCityAct;
import com.wf.wofangapp.act.search.SearchAct;
import com.wf.wofangapp.analysis.configs.CityAnalysis;
import com.wf.wofangapp.analysis.configs.UpDateApkAnalysis;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.utils.DownloadUtils;
import com.wf.wofangapp.utils.JsDownloadListener;
import com.wf.wofangapp.utils.SlidrUtils;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wishare.fmh.global.FmhAppData;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.wishare.fmh.util.system.AbAppUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily on the first visit to their tab and then kept, so switching tabs only hides
     * and shows them and each keeps its state.
     */
    private HomeFragment homeFragment;
    private FindHouseFragment findHouseFragment;
    private BuildingInfoFragment buildingInfoFragment;

    public TextView cityName;
    public ImageView city_down_img,searchImg;
    public RelativeLayout topLayout;
    public View topLine;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; a second press
     * within 2000 ms of it closes the app.
     */
    private long exitTime = 0;

    /**
     * Tab indexes shared by showFragment, changeBottomTabBackgroud and the saved instance state;
     * any other value matches no case in either switch.
     */
    private static final int HOME_FRAGMENT = 0;    //主页面
    private static final int FIND_FRAGMENT = 1;    //找房页面
    private static final int INFO_FRAGMENT = 2;    //楼盘页面
    private static final String POSITION = "position";
    /**
     * Index last passed to showFragment; saved under POSITION so the shown fragment survives
     * recreation.
     */
    private int position = 0;
    private static final String SELECT_ITEM = "selectItem";
    /**
     * Index last highlighted by changeBottomTabBackgroud; saved under SELECT_ITEM.
     */
    private int currentPost = 0;

    /**
     * Filled in initLayoutId from the launching intent; they stay empty strings when the launcher
     * is neither WelcomeActivity nor HomeCityAct.
     */
    public String city = "", cityId = "";
    /**
     * Map coordinates of the current city, passed as strings to new fragments and replaced when
     * another city is picked.
     */
    private String map_lat = "", map_lng = "";

    private ImageView homeBtnImg, findHouseBtnImg, buildingInfoImg;
    private TextView homeTxt, findHouseBtnTxt, buildingInfoTxt;
    public View verticalLine;
    public LinearLayout head_search_layout;
    public TextView searchText;

    /**
     * Id of the entry in AppContant.fxConfigs whose name equals the shown city, sent to the search
     * screen; stays empty if no entry matches.
     */
    private String fxCityId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The installed version code is read once here and later compared with the server's
        // version in updateApk.
        PackageManager mPackageManager = getPackageManager();
        try {
            now_ver = mPackageManager.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // After recreation the FragmentManager has already restored the fragments, so they are
        // found again by the class-name tags used when adding them. Without this, the fields would
        // be null and showFragment would add a second copy of each fragment on top of the restored
        // one.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
            findHouseFragment = (FindHouseFragment) getSupportFragmentManager().findFragmentByTag(FindHouseFragment.class.getName());
            buildingInfoFragment = (BuildingInfoFragment) getSupportFragmentManager().findFragmentByTag(BuildingInfoFragment.class.getName());

            // Both saved indexes are applied in turn; the call with SELECT_ITEM runs last, so its
            // tab is the one left visible and highlighted. The two values are normally equal
            // because every tab click sets both.
            showFragment(savedInstanceState.getInt(POSITION));
            showFragment(savedInstanceState.getInt(SELECT_ITEM));

            changeBottomTabBackgroud(savedInstanceState.getInt(POSITION));
            changeBottomTabBackgroud(savedInstanceState.getInt(SELECT_ITEM));
        } else {
            // On a fresh start the home tab is shown and highlighted.
            showFragment(HOME_FRAGMENT);
            changeBottomTabBackgroud(HOME_FRAGMENT);
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    protected void initSlidable() {
        SlidrUtils.setSlidr(this, false, 0);
    }

    /**
     * Builds one transaction that hides every fragment created so far and then adds or shows the
     * requested one. It reads cityName and head_search_layout, so initViews must already have
     * bound them. For example, showFragment(1) on the first visit hides the home fragment, creates
     * FindHouseFragment with the city bundle and adds it under its class-name tag.
     */
    public void showFragment(int index) {
        FragmentManager mManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = mManager.beginTransaction();
        // Hiding first makes the requested fragment the only visible one; an index outside 0 to 2
        // leaves all of them hidden.
        hideFragment(mTransaction);
        this.position = index;
        switch (index) {
            case HOME_FRAGMENT:   // 主页面
                // Arguments are set only when the fragment is created; later city changes reach it
                // through the EventBus post in onActivityResult.
                if (homeFragment == null) {
                    homeFragment = HomeFragment.getInstance();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("cityId", cityId);
                    mBundle.putString("cityName", cityName.getText().toString());
                    mBundle.putString("maplat", map_lat);
                    mBundle.putString("maplng", map_lng);
                    homeFragment.setArguments(mBundle);
                    mTransaction.add(R.id.contain_frg, homeFragment, HomeFragment.class.getName());
                } else {
                    mTransaction.show(homeFragment);
                }

                // The search box in the header is shown only on the home tab.
                head_search_layout.setVisibility(View.VISIBLE);
                break;
            case FIND_FRAGMENT:    // 找房页面
                if (findHouseFragment == null) {
                    findHouseFragment = FindHouseFragment.getInstance();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("cityId", cityId);
                    mBundle.putString("maplat", map_lat);
                    mBundle.putString("maplng", map_lng);
                    mBundle.putString("cityName", cityName.getText().toString());
                    findHouseFragment.setArguments(mBundle);
                    mTransaction.add(R.id.contain_frg, findHouseFragment, FindHouseFragment.class.getName());
                } else {
                    mTransaction.show(findHouseFragment);
                }

                head_search_layout.setVisibility(View.GONE);
                break;
            case INFO_FRAGMENT:   //楼盘页面
                // This tab receives only the city id, not the name or coordinates.
                if (buildingInfoFragment == null) {
                    buildingInfoFragment = BuildingInfoFragment.getInstance();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("cityId", cityId);
                    buildingInfoFragment.setArguments(mBundle);
                    mTransaction.add(R.id.contain_frg, buildingInfoFragment, BuildingInfoFragment.class.getName());
                } else {
                    mTransaction.show(buildingInfoFragment);
                }

                head_search_layout.setVisibility(View.GONE);
                break;
        }

        // commit is asynchronous, so the fragment change is applied after this method returns.
        mTransaction.commit();
    }

    /**
     * Recolors the three bottom tabs so only the selected one uses the highlight color and
     * selected icon, records the index in currentPost, and shows the top city bar only on the home
     * tab.
     */
    public void changeBottomTabBackgroud(int selectItem) {
        switch (selectItem) {
            case HOME_FRAGMENT:   // 主页面
                homeBtnImg.setImageResource(R.drawable.ic_home_miao);
                homeTxt.setTextColor(getResources().getColor(R.color.type_item_color1));
                findHouseBtnTxt.setTextColor(getResources().getColor(R.color.home_act_bottom_tab_normal_text_color));
                buildingInfoTxt.setTextColor(getResources().getColor(R.color.home_act_bottom_tab_normal_text_color));

                findHouseBtnImg.setImageResource(R.drawable.ic_home_map_normal_miao);
                buildingInfoImg.setImageResource(R.drawable.ic_home_headling_normal);

                // currentPost is what onSaveInstanceState stores under SELECT_ITEM.
                currentPost = HOME_FRAGMENT;
                topLayout.setVisibility(View.VISIBLE);
                break;
            case FIND_FRAGMENT:  // 地图
                homeBtnImg.setImageResource(R.drawable.ic_home_normal_miao);
                homeTxt.setTextColor(getResources().getColor(R.color.home_act_bottom_tab_normal_text_color));
                findHouseBtnTxt.setTextColor(getResources().getColor(R.color.type_item_color1));
                buildingInfoTxt.setTextColor(getResources().getColor(R.color.home_act_bottom_tab_normal_text_color));

                findHouseBtnImg.setImageResource(R.drawable.ic_home_select_map_miao);
                buildingInfoImg.setImageResource(R.drawable.ic_home_headling_normal);

                currentPost = FIND_FRAGMENT;
                topLayout.setVisibility(View.GONE);
                break;
            case INFO_FRAGMENT:   // 信息
                homeBtnImg.setImageResource(R.drawable.ic_home_normal_miao);
                homeTxt.setTextColor(getResources().getColor(R.color.home_act_bottom_tab_normal_text_color));
                findHouseBtnTxt.setTextColor(getResources().getColor(R.color.home_act_bottom_tab_normal_text_color));
                buildingInfoTxt.setTextColor(getResources().getColor(R.color.type_item_color1));

                findHouseBtnImg.setImageResource(R.drawable.ic_home_map_normal_miao);
                buildingInfoImg.setImageResource(R.drawable.ic_home_headling_select);

                currentPost = INFO_FRAGMENT;
                topLayout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Null checks skip fragments whose tab has not been visited yet.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (findHouseFragment != null) {
            transaction.hide(findHouseFragment);
        }
        if (buildingInfoFragment != null) {
            transaction.hide(buildingInfoFragment);
        }
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // Which screen started this activity decides where the city comes from: plain string
        // extras from WelcomeActivity, or a serialized CityAnalysis.DataBean from HomeCityAct.
        if ("WelcomeActivity".equals(getIntent().getStringExtra(AppContant.WHICH_ACT))) {
            city = getIntent().getStringExtra("cityName");
            cityId = getIntent().getStringExtra("cityId");
            map_lat = getIntent().getStringExtra("maplat");
            map_lng = getIntent().getStringExtra("maplng");
        } else if ("HomeCityAct".equals(getIntent().getStringExtra(AppContant.WHICH_ACT))) {
            // The "data" extra must hold a CityAnalysis.DataBean here; the cast fails on any other
            // type.
            CityAnalysis.DataBean mData = (CityAnalysis.DataBean) getIntent().getSerializableExtra("data");
            cityId = mData.getId();
            city = mData.getName();
            map_lat = mData.getMap_lat();
            map_lng = mData.getMap_lng();
        }
        return R.layout.act_home_layout;
    }

    @Override
    protected void initViews() {
        cityName = (TextView) findViewById(R.id.city_name);
        // The city name from the intent goes into the TextView, which later supplies the name for
        // fragment arguments and for the fx city lookup.
        cityName.setText(city);
        city_down_img = (ImageView) findViewById(R.id.city_down_img);
        verticalLine = findViewById(R.id.vertical_line3);
        searchImg = (ImageView) findViewById(R.id.search_img);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        topLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        topLine = findViewById(R.id.top_line);
        searchText = (TextView) findViewById(R.id.home_search_text);

        head_search_layout = (LinearLayout) findViewById(R.id.header_search_layout);
        // Sets the header search background to alpha 125 out of 255, roughly half transparent.
        head_search_layout.getBackground().setAlpha(125);


        homeBtnImg = (ImageView) findViewById(R.id.home_img);
        homeTxt = (TextView) findViewById(R.id.home_text);
        findHouseBtnImg = (ImageView) findViewById(R.id.findhouse_img);
        findHouseBtnTxt = (TextView) findViewById(R.id.findhouse_text);
        buildingInfoImg = (ImageView) findViewById(R.id.building_info_img);
        buildingInfoTxt = (TextView) findViewById(R.id.building_info_text);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // When fx configs are loaded, fxCityId is taken from the entry whose name equals the
        // displayed city. The loop keeps scanning, so with duplicate names the last match wins.
        if (AppContant.fxConfigs != null) {
            List<FxConfigsAnalysis.ResultBean.FxCitysBean> fxCitys = AppContant.fxConfigs.getResult().getFxCitys();
            for (int i = 0; i < fxCitys.size(); i++) {
                if (cityName.getText().equals(fxCitys.get(i).getName())) {
                    fxCityId = fxCitys.get(i).getId();
                }
            }
        }

        // The update check runs on every start, not only on the first launch.
        getUpdateApkData();
    }

    /**
     * Builds a Retrofit client with 10 s connect and 15 s read and write timeouts, retries on
     * connection failure, parses the reply with Gson into UpDateApkAnalysis, and returns RxJava 2
     * observables.
     */
    private void getUpdateApkData() {
        //设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                //错误重连
                .retryOnConnectionFailure(true);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://update.example/admin.php/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        HomeActInterf service = retrofit.create(HomeActInterf.class);
        // The request runs on the IO scheduler and its callbacks are delivered on the main thread,
        // so they can show dialogs and toasts directly.
        service.getUpdateData("wofangapp", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpDateApkAnalysis>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is kept so onStop can cancel a request that is still
                        // running.
                        updateDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull UpDateApkAnalysis mUpDateApkAnalysis) {
                        // Only code "10000" with a non-null result counts as success; any other
                        // reply shows the server message as a toast.
                        if ("10000".equals(mUpDateApkAnalysis.getCode())
                                && mUpDateApkAnalysis.getResult() != null) {
                            updateApk(mUpDateApkAnalysis);
                        } else {
                            AbToastUtil.showToast(HomeActivity.this, mUpDateApkAnalysis.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network or parse errors are only logged, and the user sees nothing.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing on stop drops a pending update reply, so no dialog is shown for a screen that
        // is no longer visible; the next onStart requests it again.
        if (updateDisposable != null) {
            updateDisposable.dispose();
            updateDisposable = null;
        }
    }

    private Disposable updateDisposable;
    private int now_ver;
    private ProgressDialog progressDialog;

    private void updateApk(@NonNull UpDateApkAnalysis mUpDateApkAnalysis) {
        // The server version string is turned into an int so it can be compared with the installed
        // version code.
        int newVer = FmhAppData.transformVer(mUpDateApkAnalysis.getResult().getVersion());
        // The file name includes the version, e.g. version 25 gives "wofangwang25.apk", so an APK
        // saved for an older version is not taken for the new one.
        String fileName = "wofangwang" + newVer + ".apk";
        String url = mUpDateApkAnalysis.getResult().getPath();
        String content = mUpDateApkAnalysis.getResult().getContent();

        // Nothing happens when the server version is equal to or lower than the installed one.
        if (now_ver < newVer) {
            // If the APK for this version is already in the save directory, the dialog installs it
            // directly instead of downloading it again.
            if (new File(AppContant.APP_APK_SaveDir + fileName).exists()) {
                GeneralDialog.Builder mBuilder = new GeneralDialog.Builder(this);
                mBuilder.btn("马上安装", "", "")
                        .titleContent("软件更新")
                        .titleVisible(2)
                        .onDiaListener((dialog, which, input) ->
                                AbAppUtil.installApk(HomeActivity.this,
                                        new File(AppContant.APP_APK_SaveDir + fileName),
                                        "2"));
                mBuilder.builder().show();
            } else {
                GeneralDialog.Builder mBuilder = new GeneralDialog.Builder(this);
                mBuilder.btn("开始下载", "", "")
                        .content(content)
                        .titleContent("软件更新")
                        .titleVisible(2)
                        .onDiaListener(new GeneralDialog.OnDialogListener() {
                            @Override
                            public void onDialogDone(GeneralDialog dialog, int which, String input) {
                                // Only the dialog choice reported as 1 closes the dialog and
                                // starts the download; other choices do nothing here.
                                if (which == 1) {
                                    dialog.dismiss();
                                    showProgress();
                                    prepareDownload(fileName, url);
                                }
                            }
                        });
                mBuilder.builder().show();
            }
        }
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        // A new dialog is created on each call and assigned to the shared field, which the
        // download callbacks and downloadSuccess then use.
        progressDialog = new ProgressDialog(this);
        // 设置ProgressDialog 风格为水平进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍候...");
        // Starts at 0; the maximum is set later by onStartDownload once the length is known.
        progressDialog.setProgress(0);

        progressDialog.show();
    }

    private void prepareDownload(String fileName, String url) {
        DownloadUtils mDownloadUtils = new DownloadUtils(new JsDownloadListener() {
            @Override
            public void onStartDownload(long length) {
                // The total length becomes the bar's maximum, so progress values must be reported
                // in the same unit.
                progressDialog.setMax((int) length);
            }

            @Override
            public void onProgress(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onFail(String error) {
                // Listener failures are only logged; the Observer's onError below closes the
                // dialog and tells the user.
                Log.d("errorInfo", error);
            }

            @Override
            public void onFinishDownload() {
                // called on the writing thread; onComplete below shows the install dialog on the main thread
            }
        });

        // Saves the download as fileName in AppContant.APP_APK_SaveDir, the same path updateApk
        // checks before offering a direct install.
        mDownloadUtils.download(url, AppContant.APP_APK_SaveDir, fileName,
                new Observer<InputStream>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull InputStream s) {

                    }

                    // On failure the progress dialog is closed if it is open, and a toast says the
                    // download failed.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        AbToastUtil.showToast(HomeActivity.this, "下载失败");
                    }

                    @Override
                    public void onComplete() {
                        // Completion of the download stream is the signal to close the progress
                        // bar and offer installation.
                        downloadSuccess(fileName);
                    }
                });
    }

    /**
     * Closes the progress dialog and shows an install dialog for the file that was just saved.
     */
    private void downloadSuccess(String fileName) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.dismiss();

        GeneralDialog.Builder builder = new GeneralDialog.Builder(this);
        // Any choice in this dialog starts the installer, which is given the application context
        // rather than this activity.
        builder.btn("马上安装", "", "")
                .titleContent("软件更新")
                .titleVisible(2)
                .onDiaListener(new GeneralDialog.OnDialogListener() {
                    @Override
                    public void onDialogDone(GeneralDialog dialog, int which, String input) {
                        //执行安装
                        AbAppUtil.installApk(WoFangApplication.AppContext, new File(AppContant.APP_APK_SaveDir + fileName), "2");
                    }
                });
        builder.builder().show();
    }

    private void installApk(Context mContext, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT > 24) {
            //如果手机系统版本高于7.0，则创建一个fileProvider,并把文件中转
            File mFile = new File(path);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.wf.wofangapp.fileprovider", mFile);
            //重点是这个 Intent.FLAG_GRANT_READ_URI_PERMISSION 系统会自动给你权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.search_layout).setOnClickListener(this);
        findViewById(R.id.home_frag_layout).setOnClickListener(this);
        findViewById(R.id.findHouse_frag_layout).setOnClickListener(this);
        findViewById(R.id.building_info_frag_layout).setOnClickListener(this);

        // throttleFirst passes only the first tap in each second, so a quick double tap opens the
        // city picker only once.
        RxView.clicks(findViewById(R.id.select_city_layout))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    Intent intent = new Intent(HomeActivity.this, HomeCityAct.class);
                    intent.putExtra("whichAct", "HomeActivity");
                    // Request code 1001 is matched in onActivityResult together with the picker's
                    // result code 2001.
                    startActivityForResult(intent, 1001);
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: the first press shows a toast, and a second press within 2000 ms
        // exits. For example, a press at 10000 ms sets exitTime to 10000, and a press at 11500 ms
        // gives a difference of 1500, so the app closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if ((System.currentTimeMillis() - exitTime) > 2000) {  //System.currentTimeMillis()无论何时调用，肯定大于2000
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // System.exit ends the whole process after the activity finishes, not only this
                // screen.
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both tab indexes are stored here and read back in onCreate when the activity is
        // recreated.
        outState.putInt(POSITION, this.position);
        outState.putInt(SELECT_ITEM, this.currentPost);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a city picked from the picker (request 1001, result 2001) changes the city; other
        // results are ignored.
        if (requestCode == 1001 && resultCode == 2001) {
            CityAnalysis.DataBean mData = (CityAnalysis.DataBean) data.getSerializableExtra("data");
            cityId = mData.getId();
            cityName.setText(mData.getName());
            map_lat = mData.getMap_lat();
            map_lng = mData.getMap_lng();
            // Existing fragments keep their original arguments, so they learn of the new city only
            // through this EventBus post.
            EventBus.getDefault().post(mData);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                // The search screen gets the current city id and fxCityId, with range empty and
                // the caller marked as HomeActivity.
                Intent intent = new Intent(this, SearchAct.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("range", "");
                intent.putExtra(AppContant.WHICH_ACT, "HomeActivity");
                intent.putExtra("fxCityId", fxCityId);
                startActivity(intent);

                break;
            case R.id.home_frag_layout:   // 主页面
                // Each tab click both switches the fragment and recolors the bottom bar, which
                // keeps position and currentPost equal.
                showFragment(HOME_FRAGMENT);
                changeBottomTabBackgroud(HOME_FRAGMENT);
                break;
            case R.id.findHouse_frag_layout:    // 地图页面
                showFragment(FIND_FRAGMENT);
                changeBottomTabBackgroud(FIND_FRAGMENT);
                break;
            case R.id.building_info_frag_layout:   //楼盘页面
                showFragment(INFO_FRAGMENT);
                changeBottomTabBackgroud(INFO_FRAGMENT);
                break;
        }
    }
}
