/*
 * Lets the user pick a city from a server-loaded list, a search box, a strip of recent cities or
 * the located current city, and hands the choice back. initViews builds the list with its header
 * and side letter bar, then starts the city download and the history query; initEvents wires back,
 * relocate, search and current-city taps. The download fills allSorModel and a SortAdapter, while
 * searches run on plain threads and post their result through the main-thread handler. Each pick
 * writes the city to the history table, then sets result code 2001 or 2003 or starts HomeActivity,
 * depending on whichAct, and finishes.
 */
package com.wf.wofangapp.act.locatAct;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.home.HomeActivity;
import com.wf.wofangapp.adapter.locat.CityHistoryAdapter;
import com.wf.wofangapp.analysis.configs.CityAnalysis;
import com.wf.wofangapp.analysis.configs.CityHistoryBean;
import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.database.CityHistoryDao;
import com.wf.wofangapp.error.ErrorAction;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.SharePerferencUtils;
import com.wf.wofangapp.utils.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页城市选择
 */

public class HomeCityAct extends BaseActivity {
    /**
     * Stays null until the first relocate tap runs initLocate, which is why onDestroy checks it
     * before stopping.
     */
    public LocationClient mLocationClient = null;
    /**
     * One listener instance is shared by every client initLocate builds, so the same object can be
     * unregistered from the old client.
     */
    private MyLocationListener myLocationListener = new MyLocationListener();

    /**
     * Null until fillData runs after a successful download; the side-bar and row-click handlers
     * skip their work while it is null.
     */
    private SortAdapter adapter;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private ImageView resetCity;//重新定位
    private EditText mClearEditText;
    private TextView text_curent_city;//当前城市
    private TextView type;//定位方式
    private Button btnRefresh;
    private List<CityAnalysis.DataBean> SourceDateList = new ArrayList<>();//城市数据
    private Map<String, List<CityAnalysis.DataBean>> map = new HashMap<>();//对应关系
    /**
     * Current city name: read from preferences in initViews and replaced by each location result;
     * empty means no city is known, and the current-city tap then does nothing.
     */
    private  String city="";
    /**
     * Location source label from preferences, shown in front of the word 定位 in the header.
     */
    private  String loctType="";
    /**
     * Full server response; its getData list is the unfiltered source for the adapter, for search
     * and for the current-city lookup.
     */
    private CityAnalysis allSorModel;//总数据
    private LinearLayout loadSuccessLayout;//加载成功视图
    private RecyclerView latelyRecy;
    private CityHistoryAdapter historyAdapter;
    private RelativeLayout historyLayout;
    /**
     * Screen that opened this one, from the "whichAct" extra; it decides how a chosen city is
     * returned.
     */
    private String whichAct="";

    @Override
    protected void setStatusBar() {
      StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
         if(getIntent()!=null){
            // getStringExtra gives null when the extra is absent; every later comparison calls
            // equals on the constant, so null just matches none of the known screens.
            whichAct=getIntent().getStringExtra("whichAct");
        }
        return R.layout.activity_common_drug;
    }

    @Override
    protected void initViews() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("选择城市");

        mClearEditText = (EditText) findViewById(R.id.eidt_seash);
        loadSuccessLayout= (LinearLayout) findViewById(R.id.load_success);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //定位到的城市
         city = SharePerferencUtils.getInstance().getCity().get(0);
        loctType = SharePerferencUtils.getInstance().getCity().get(4);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (adapter != null) {
                    // The sidebar hands over a letter string; its first char is compared with the
                    // upper-cased first char of each fename, so 'B' jumps to the first city whose
                    // fename starts with b or B. -1 means no match, and the list is left where it
                    // is. The list's header row comes before the adapter's rows.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position + 1);
                    }
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        LayoutInflater inflater = getLayoutInflater();
        // The header holds the current city, the relocate icon and the recent-city strip, and
        // scrolls with the list as row 0.
        View headView = inflater.inflate(R.layout.city_list_header_layou, null);
        resetCity = (ImageView) headView.findViewById(R.id.locate_reset);
        text_curent_city = (TextView) headView.findViewById(R.id.text_curent_city);
        type= (TextView) headView.findViewById(R.id.locate_type);
        historyLayout= (RelativeLayout) headView.findViewById(R.id.lately_city_layout);
        //判断当前城市是否已定位
        if (!"".equals(city) && city !=null) {
            text_curent_city.setText(city);
            type.setText(loctType+"定位");
        } else {
            text_curent_city.setText("定位失败");
        }

        latelyRecy= (RecyclerView) headView.findViewById(R.id.lately_city_list);
        latelyRecy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        latelyRecy.setNestedScrollingEnabled(false);
        historyAdapter=new CityHistoryAdapter(this);
        latelyRecy.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new CityHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes historyData, which getCityHistory fills from the same beans
                // it gives the adapter, so the two stay in step.
                CityHistoryBean bean=historyData.get(position);
                // History rows carry only id, name and coordinates, so the bean returned from here
                // has no fename.
                CityAnalysis.DataBean citybean=new CityAnalysis.DataBean();
                citybean.setId(bean.getCityId());
                citybean.setName(bean.getCityName());
                citybean.setMap_lng(bean.getMap_lng());
                citybean.setMap_lat(bean.getMap_lat());

                Intent intent = new Intent();
                intent.putExtra("data", citybean);
                // HomeActivity gets result code 2001 and NewHouseListAct 2003; for WelcomeActivity
                // the same intent is retargeted to start HomeActivity, tagged with this screen's
                // name.
                if("HomeActivity".equals(whichAct)){
                    setResult(2001,intent);
                }else if("NewHouseListAct".equals(whichAct)){
                    setResult(2003,intent);
                }else if ("WelcomeActivity".equals(whichAct)){
                    intent.setClass(HomeCityAct.this,HomeActivity.class);
                    intent.putExtra(AppContant.WHICH_ACT,"HomeCityAct");
                    startActivity(intent);
                }
                // finish runs for every whichAct, so an unknown or missing caller closes the
                // screen with no result set.
                finish();
            }
        });

        // The strip is hidden when history is null or empty; visibility is set only here, so a
        // city saved later shows the strip only when the screen is reopened.
        if(dao.queryAll()==null || dao.queryAll().size()==0){
            historyLayout.setVisibility(View.GONE);
        }else{
            historyLayout.setVisibility(View.VISIBLE);
        }

        // Added here, before fillData calls setAdapter; older Android versions reject a header
        // added after an adapter is set.
        sortListView.addHeaderView(headView);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 列表带一个头部视图，位置需减一
                if (position == 0 || adapter == null) {
                    return;
                }
                // getItem reads the adapter's current list, which after a search is the filtered
                // one.
                final CityAnalysis.DataBean itemsor = (CityAnalysis.DataBean) adapter.getItem(position - 1);
                if (!TextUtils.isEmpty(itemsor.getName())) {
                    //maplng  经度， maplat   纬度
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // querryExit looks the city up by name, so choosing the same city
                            // again updates its id and coordinates instead of adding a second row.
                            if(dao.querryExit(itemsor.getName())){
                                dao.update(itemsor.getName(),itemsor.getId(),itemsor.getMap_lng(),itemsor.getMap_lat());
                            }else{
                                dao.add(itemsor.getName(),itemsor.getId(),itemsor.getMap_lng(),itemsor.getMap_lat());
                            }
                        }
                    }).start();

                    getCityHistory();
                }
                // A city with an empty name is still returned to the caller; only its history
                // write is skipped.
                Intent intent = new Intent();
                intent.putExtra("data", itemsor);
                if("HomeActivity".equals(whichAct)){
                    setResult(2001,intent);
                }else if("NewHouseListAct".equals(whichAct)){
                    setResult(2003,intent);
                }else if ("WelcomeActivity".equals(whichAct)){
                    intent.setClass(HomeCityAct.this,HomeActivity.class);
                    intent.putExtra(AppContant.WHICH_ACT,"HomeCityAct");
                    startActivity(intent);
                }
                finish();
            }
        });

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is copied here because filterData runs on another thread; nothing is
                // filtered until the city data has loaded.
                final String keyword = s.toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (allSorModel != null && allSorModel.getData() != null) {
                            filterData(keyword);
                        }
                    }
                }) {
                }.start();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Both loads are asynchronous; the list and the recent-city strip fill in when their
        // results arrive.
        getData();
        getCityHistory();
    }
    private CityHistoryDao dao = new CityHistoryDao();
    private List<CityHistoryBean> historyData=new ArrayList<>();
    /**
     * Reads the whole history table on an io thread and delivers it on the main thread; bindToLife
     * drops the delivery if the activity is destroyed first.
     */
    private void getCityHistory(){
        Observable.create(new ObservableOnSubscribe<List<CityHistoryBean>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<CityHistoryBean>> e) throws Exception {
                // RxJava 2 does not accept a null item, so a null from queryAll ends in
                // ErrorAction and the strip keeps its old rows.
                e.onNext(dao.queryAll());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(HomeCityAct.this.<List<CityHistoryBean>>bindToLife()).subscribe(new Consumer<List<CityHistoryBean>>() {
            @Override
            public void accept(@NonNull List<CityHistoryBean> beans) throws Exception {
                if(historyData!=null){
                    historyData.clear();
                }
                historyData.addAll(beans);
                historyAdapter.updateDataSource(beans);
            }
        },ErrorAction.error());

    }

    //过滤的方法
    private void filterData(String filterStr) {
        // Spaces are removed first, so a name typed with spaces still matches; text that is all
        // spaces counts as empty and restores the full list.
        filterStr = filterStr.replace(" ", "");
        List<CityAnalysis.DataBean> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr.replace(" ", ""))) {
            // The server's own list is handed on, not a copy, so the adapter again holds the
            // complete data.
            filterDateList = allSorModel.getData();
        } else {
            filterDateList.clear();
            String pinyin = Chinese.getInstance().getCharacterPinYin(filterStr.charAt(0));
            String sortString = (pinyin.charAt(0) + "").toUpperCase();
            for (int i = 0; i < allSorModel.getData().size(); i++) {
                CityAnalysis.DataBean SortModel = new CityAnalysis.DataBean();
                // Only an exact name match is kept. Each match is copied into a new bean with
                // the whole city: name, id, fename and coordinates.
                if (filterStr.equals(allSorModel.getData().get(i).getName())) {
                    SortModel.setName(allSorModel.getData().get(i).getName());
                    SortModel.setId(allSorModel.getData().get(i).getId());
                    SortModel.setFename(allSorModel.getData().get(i).getFename());
                    SortModel.setMap_lat(allSorModel.getData().get(i).getMap_lat());
                    SortModel.setMap_lng(allSorModel.getData().get(i).getMap_lng());
                    filterDateList.add(SortModel);
                }
            }
        }
        // The result goes through handler because this method runs on a worker thread, and the
        // adapter must be changed on the main thread where handler was created.
        Message message = new Message();
        message.obj = filterDateList;
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Shows a progress dialog, downloads the city list on an io thread and handles it on the main
     * thread. With data, fillData builds the adapter; on error only the dialog closes, allSorModel
     * stays null and the success layout is not shown.
     */
    private void getData() {
        showRequestDialog("数据获取....");
        RetrofitFactory.getRETROFIT()
                .create(HomeActInterf.class)
                .getCityAnalysis()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CityAnalysis>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull CityAnalysis cityAnalysis) {
                        allSorModel = cityAnalysis;
                        // A response with null data still replaces allSorModel, and search and the
                        // current-city tap stay inactive because both check getData.
                        if (allSorModel.getData() != null) {
                            fillData();
                        }
                        hideRequestDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        hideRequestDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Ends a bound stream when the activity reaches DESTROY, so its callbacks no longer touch the
     * views.
     */
    public <T> LifecycleTransformer<T> bindToLife() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void initEvents() {
        //返回
        findViewById(R.id.top_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //重新定位
        resetCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the icon spin and a new location request together; the spin has a fixed
                // length and does not wait for the result.
                initAnimat();
                initLocate();
            }
        });
        //取消查询
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, whose empty-text branch restores the full
                // list.
                mClearEditText.setText("");
            }
        });
        //点击当前城市按钮
        text_curent_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping before the city list loads, or after a failed load, does nothing.
                if(!"".equals(city) && allSorModel != null && allSorModel.getData() != null){
                    // Looks for a loaded city whose name equals the located one exactly; with no
                    // match the tap does nothing.
                    for (int i=0;i<allSorModel.getData().size();i++){
                        final CityAnalysis.DataBean dataBean=allSorModel.getData().get(i);
                       if(city.equals(dataBean.getName())){

                           new Thread(new Runnable() {
                               @Override
                               public void run() {
                                   if(dao.querryExit(dataBean.getName())){
                                       dao.update(dataBean.getName(),dataBean.getId(),dataBean.getMap_lng(),dataBean.getMap_lat());
                                   }else{
                                       dao.add(dataBean.getName(),dataBean.getId(),dataBean.getMap_lng(),dataBean.getMap_lat());
                                   }
                               }
                           }).start();

                           Intent intent = new Intent();
                           intent.putExtra("data", dataBean);
                           if("HomeActivity".equals(whichAct)){
                               setResult(2001,intent);
                           }else if("NewHouseListAct".equals(whichAct)){
                               setResult(2003,intent);
                           }else if ("WelcomeActivity".equals(whichAct)){
                               intent.setClass(HomeCityAct.this,HomeActivity.class);
                               intent.putExtra(AppContant.WHICH_ACT,"HomeCityAct");
                               startActivity(intent);
                           }
                           finish();
                       }
                    }
                }

            }
        });

        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key; the method returns
                // true for every action, so all of them are consumed.
                if (actionId == 3) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // Unlike the text watcher this trims the text; filterData then also removes
                    // inner spaces.
                    final String keyword = v.getText().toString().trim();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (allSorModel != null && allSorModel.getData() != null) {
                                filterData(keyword);
                            }
                        }
                    }) {
                    }.start();

                }

                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }
    //重新定位按钮动画
    private  ObjectAnimator objectAnimator;
    /**
     * Turns the icon one full turn backwards about its centre in 900 ms, four times in all (one
     * run and three repeats, 3600 ms), and keeps the last frame.
     */
    private void initAnimat() {
        Animation rotateAnim = new RotateAnimation(0.0f, -360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(900);
        rotateAnim.setRepeatCount(3);
        rotateAnim.setFillAfter(true);
        resetCity.startAnimation(rotateAnim);
    }
    /**
     * 定位
     */
    private void initLocate(){
        // Each tap stops the previous client, then builds and starts a new one. The same listener
        // is registered on each one, and only the latest client is kept for onDestroy.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myLocationListener);    //注册监听函数
        LocationClientOption option=new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.
                Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setOpenGps(true);
        // 5,000,000 ms is about 83 minutes between repeated requests.
        int span=5000000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);//设置是否需要地址描述
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);
        // 5 × 60 × 1000 = 300,000 ms, five minutes.
        option.setWifiCacheTimeOut(5*60*1000);
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    //判断定位城市是否开通业务
    private String locaCityIsExit(String cityName){
        // Returns the city id, or "" when configs is not loaded or the name is absent. The name is
        // searched for in the getValueAllCitys list, and the id is taken from getKeyAllCitys at
        // the same index; the first match wins.
        String cityId="";
        if(AppContant.configs!=null){
            List<String> listkey= AppContant.configs.getData().getValueAllCitys();
            List<String> listvalue= AppContant.configs.getData().getKeyAllCitys();
            for(int i=0;i<listkey.size();i++){
                if(listkey.get(i).equals(cityName)){
                    cityId=listvalue.get(i);
                    break;
                }
            }
        }
        return cityId;
    }


    /**
     * Turns each location fix into a city name, saves it when the config list knows the city, and
     * shows it in the header.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

            double latitude=location.getLatitude();    //获取纬度信息
            double longitude=location.getLongitude();    //获取经度信息
            float radius=location.getRadius();    //获取定位精度

            String errorStr="";

            int locType=location.getLocType();
            // Every type other than GPS, failure codes included, is labelled network (网络).
            if(locType==BDLocation.TypeGpsLocation){
                errorStr="GPS";
            }else {
                errorStr="网络";
            }
            String cityName=location.getCity();
            if (cityName == null) {
                return;
            }

            // The "市" suffix is removed so the name matches the config list and the city data;
            // a result with no city name is ignored above.
            cityName=cityName.replace("市","");
            // A city missing from the config list is still shown and used by the current-city tap,
            // but it is not saved to preferences.
            if(!"".equals(locaCityIsExit(cityName))){
                SharePerferencUtils.getInstance().saveCity(cityName,locaCityIsExit(cityName),String.valueOf(latitude),String.valueOf(longitude),errorStr);
            }

            text_curent_city.setText(cityName);
            // Updating city here lets a later current-city tap pick the newly located city.
            city = cityName;
            type.setText(errorStr+"定位");

            String coorType=location.getCoorType();
        }
    }

     @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the latest client is kept, so it is the only one released here.
        if (mLocationClient != null) {
            //取消注册
            mLocationClient.disableLocInForeground(true);
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
    }

    /**
     * Runs on the main thread from onNext. The adapter wraps the server list itself, and message
     * 10000 shows the list layout once the handler's queue reaches it.
     */
    private void fillData() {
        adapter = new SortAdapter(this, allSorModel.getData());
        sortListView.setAdapter(adapter);
        handler.sendEmptyMessage(10000);
    }

    /**
     * Created as a field, so it is bound to the thread that constructs the activity, the main
     * thread. what 0 swaps in a filtered list; 10000 shows the loaded layout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.updateListView((List<CityAnalysis.DataBean>) msg.obj);
                    break;
                case 10000:
                    loadSuccessLayout.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };
}
