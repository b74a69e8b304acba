/*
 * Presents the second-hand housing home screen for one city: a paged grid of four shortcuts, an ad
 * banner, and a "guess you like" list of sale listings fetched from the backend. The city id and
 * name arrive as intent extras and are kept in fields that every outgoing navigation forwards.
 * Each onResume rebuilds the shortcut items and reloads the listing list, so a city chosen in the
 * picker takes effect on return. Network results are delivered on the main thread, where they
 * replace the shared list that the list adapter reads.
 */
package com.wf.wofangapp.act.secondhouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.agent.FxAgentListAct;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.community.CommunityListAct;
import com.wf.wofangapp.act.findhouse.FxMapFindHouseSimpleAct;
import com.wf.wofangapp.act.locatAct.HhCityAct;
import com.wf.wofangapp.act.search.SearchAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.es.ESGuessImagesAdapter;
import com.wf.wofangapp.adapter.es.EsHomeOperateAdapter;
import com.wf.wofangapp.analysis.esbean.EsHomePageBeanFX;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.analysis.esbean.SecondHouseHomeBean;
import com.wf.wofangapp.analysis.home.HomeOperateBean;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wf.wofangapp.widget.FullListView;
import com.wf.wofangapp.widget.HorizontalPageLayoutManager;
import com.wf.wofangapp.widget.PagingScrollHelper;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the header views registered in initEvents, dispatching on the view id in
 * onClick.
 */
public class SecondHouseHomePageAct extends BaseActivity implements View.OnClickListener {

    private MZBannerView es_advert;
    private RecyclerView esOperaRecy;
    /**
     * Attached to the shortcut RecyclerView in initOperatRecy, which then resets it to position 0.
     */
    PagingScrollHelper pagingScrollHelper=new PagingScrollHelper();
    /**
     * Shortcut labels, parallel to operateImgsNew by index; the item at index i also selects case
     * i in the shortcut click switch, so adding an entry needs a matching icon and case.
     */
    private String[] operateTxtsNew={"二手房","地图找房","找小区","金牌经纪人"};
    private int[] operateImgsNew={R.drawable.sh_page_operat_es,R.drawable.sh_page_operat_find,R.drawable.ic_community,R.drawable.sh_page_operat_gold};
    private EsHomeOperateAdapter operateAdapter=null;
    /**
     * Owned by operateAdapter; onResume clears and refills it with one bean per label, so it
     * always holds exactly four items after a resume.
     */
    private List<HomeOperateBean> operateBeen=new ArrayList<>();
    private FullListView es_guess_list;
    /**
     * Backing list for guessAdapter and the list click handler; only replaced wholesale by a
     * successful fetch.
     */
    private List<EsHomePageBeanFX.ResultBean> guessData=new ArrayList<>();
    private AllPurposeAdapter<EsHomePageBeanFX.ResultBean>guessAdapter=null;
    private TextView cityName;
    private List<SecondHouseHomeBean.AdsBean.DataBean> adverts=new ArrayList<>();
    /**
     * Starts empty and is overwritten from the "cityId" extra, then from the city picker result;
     * every request and outgoing intent reads the current value.
     */
    private String cityPid="";
    private String city="";
    private CompositeDisposable homeDisposables=new CompositeDisposable();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates; the screen is built in the overridden init hooks.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // Reads the city extras here so that initViews can show the name and later calls can use
        // the id; a missing extra leaves the field null.
        Intent tran=getIntent();
        cityPid=tran.getStringExtra("cityId");
        city=tran.getStringExtra("cityName");
        return R.layout.second_house_home_page_act_layout;
    }



    @Override
    protected void initViews() {
        es_advert= (MZBannerView) findViewById(R.id.es_advert);
        // Banner indicator spacing and the two indicator drawables; the banner receives pages only
        // through setAdverts.
        es_advert.setIndicatorPadding(8,8,8,8);
        es_advert.setIndicatorRes(R.drawable.ic_lunbo_white2,R.drawable.ic_lunbo_orange2);
        esOperaRecy= (RecyclerView) findViewById(R.id.es_operate_recy);
        cityName= (TextView) findViewById(R.id.city_name);
        cityName.setText(city);
        es_guess_list= (FullListView) findViewById(R.id.es_guess_list);
        // Half-dp dividers in the line colour between listing rows.
        es_guess_list.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color_2)));
        es_guess_list.setDividerHeight(ConvertUtils.dp2px(0.5f));
        // Both adapters are created here, so onResume, which calls
        // operateAdapter.notifyDataSetChanged, depends on initViews having run first.
        initOperatRecy();
        initGuessList();



    }

    /**
     * Binds operateBeen to a paged horizontal layout; the list is still empty at this point and is
     * filled in onResume.
     */
    private void initOperatRecy() {
        operateAdapter=new EsHomeOperateAdapter(WoFangApplication.AppContext,operateBeen);
        HorizontalPageLayoutManager pageLayoutManager=new HorizontalPageLayoutManager(2,3);
        esOperaRecy.setLayoutManager(pageLayoutManager);
        esOperaRecy.setAdapter(operateAdapter);
        pagingScrollHelper.setUpRecycleView(esOperaRecy);
        pagingScrollHelper.scrollToPosition(0);
        operateAdapter.setOnItemClickListener(new EsHomeOperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int itemPosition) {
                switch (itemPosition){
                    case 0:
                        // Shortcut 0 opens the full listing list with empty community and room
                        // filters, the same intent the "guess you like" header builds in onClick.
                        Intent home =new Intent(SecondHouseHomePageAct.this,ESBuildingListAct.class);
                        home.putExtra("cityId",cityPid);
                        home.putExtra("communityId","");
                        home.putExtra("roomType","");
                        home.putExtra("cityName",cityName.getText());
                        startActivity(home);
                        break;
                    case 1:
                        // Unlike the other shortcuts this passes the city name as a String and
                        // adds category "1".
                        Intent homePage =new Intent(SecondHouseHomePageAct.this,FxMapFindHouseSimpleAct.class);
                        homePage.putExtra("cityId",cityPid);
                        homePage.putExtra("cityName",cityName.getText().toString());
                        homePage.putExtra("category","1");
                        startActivity(homePage);
                        break;
                    case 2:
                        Intent newHome =new Intent(SecondHouseHomePageAct.this,CommunityListAct.class);
                        newHome.putExtra("cityId",cityPid);
                        newHome.putExtra("cityName",cityName.getText());
                        startActivity(newHome);
                        break;
                    case 3:
                         Intent goldAgent =new Intent(SecondHouseHomePageAct.this,FxAgentListAct.class);
                        goldAgent.putExtra("cityId",cityPid);
                        goldAgent.putExtra("cityName",cityName.getText());
                        startActivity(goldAgent);
                        break;
                }
            }
        });
    }

    /**
     * Builds the listing adapter over guessData, rendering each row from one ResultBean and its
     * photos.
     */
    private void initGuessList() {
        guessAdapter=new AllPurposeAdapter<EsHomePageBeanFX.ResultBean>(this, guessData, R.layout.es_home_guess_item_layout) {
            @Override
            public void bindData(int position, AllPurposeAdapter.ViewHolder holder) {
                TextView title= (TextView) holder.findViewById(R.id.es_guess_list_item_title);
                TextView price= (TextView) holder.findViewById(R.id.es_guess_list_price);
                TextView priceUnit= (TextView) holder.findViewById(R.id.es_guess_list_price_unit);
                RecyclerView images= (RecyclerView) holder.findViewById(R.id.es_guess_imgs_recy);
                ImageView zhanWei= (ImageView) holder.findViewById(R.id.zhanwei);
                // Each row nests a horizontal one-row image strip; nested scrolling is turned off
                // so the strip does not take the outer scroll.
                images.setNestedScrollingEnabled(false);
                images.setLayoutManager(new GridLayoutManager(SecondHouseHomePageAct.this,1,GridLayoutManager.HORIZONTAL,false));
                TextView cityTx= (TextView) holder.findViewById(R.id.es_guess_city);
                TextView valleyName= (TextView) holder.findViewById(R.id.es_guess_valley_name);
                TextView userType= (TextView) holder.findViewById(R.id.es_guess_house_type);
                TextView area= (TextView) holder.findViewById(R.id.es_guess_house_area);
                ImageView ifGoldAgent= (ImageView) holder.findViewById(R.id.es_guess_gold_agent_img);
                if(guessData!=null){

                    EsHomePageBeanFX.ResultBean b=guessData.get(position);
                    title.setText(b.getTitle());
                    // A null or empty total price shows the placeholder text and hides the unit
                    // view instead of showing an empty price.
                    if(TextUtils.isEmpty(b.getTotal_price())){
                        price.setText("待定");
                        priceUnit.setVisibility(View.INVISIBLE);
                    }else {
                         price.setText(b.getTotal_price()) ;
                         priceUnit.setVisibility(View.VISIBLE);
                    }
                    // Location is shown as "[district-business]", e.g. district A and business
                    // area B give "[A-B]".
                    cityTx.setText("["+b.getDistrict_name()+"-"+b.getBusiness_name()+"]");
                    valleyName.setText(b.getCommunity_name());
                    // Room and hall counts become e.g. "3房2厅" for room 3 and hall 2; area 89
                    // becomes "89㎡".
                    userType.setText(b.getRoom()+"房"+b.getHall()+"厅");
                    area.setText(b.getArch_square()+"㎡");
                    List<EsHomePageBeanFX.ResultBean.PhotosBean> imgs=b.getPhotos();
                    // With at least one photo a new ESGuessImagesAdapter is set on the strip; with
                    // none or null the strip is hidden and the placeholder image shown.
                    if(imgs!=null&&imgs.size()>0){
                        zhanWei.setVisibility(View.GONE);
                        images.setVisibility(View.VISIBLE);
                        ESGuessImagesAdapter imagesAdapter=new ESGuessImagesAdapter(SecondHouseHomePageAct.this,imgs);
                        images.setAdapter(imagesAdapter);
                        imagesAdapter.notifyDataSetChanged();
                    }else {
                        zhanWei.setVisibility(View.VISIBLE);
                        images.setVisibility(View.GONE);
                    }
                }

            }
        };
        es_guess_list.setAdapter(guessAdapter);
        es_guess_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes guessData directly, so the list must match what the
                // adapter last drew; the detail screen gets the listing id with category "1" and
                // type "sale".
                Intent star=new Intent(SecondHouseHomePageAct.this, FXEsBuildingDetailAct.class);
                star.putExtra("buildingId",guessData.get(position).getId());
                star.putExtra("category","1");
                star.putExtra("type","sale");
                star.putExtra("cityId",cityPid);
                star.putExtra("cityName",cityName.getText());
                startActivity(star);
            }
        });
    }

    @Override
    protected void initEvents() {
        // All four header views share this activity's onClick, which dispatches on the view id.
        findViewById(R.id.top_img_back).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
        findViewById(R.id.select_city_layout).setOnClickListener(this);
        findViewById(R.id.es_guess_you_like_layout).setOnClickListener(this);
    }


    @Override
    protected void initData() {

    }




    @Override
    protected void onPause() {
        super.onPause();
        // Banner autoplay is paused while the screen is hidden; setAdverts calls start when pages
        // are set.
        if(es_advert!=null){
            es_advert.pause();
        }
        // Page name must equal the one passed to onPageStart in onResume so the statistics pair
        // up.
        StatService.onPageEnd(this,"二手首页");
    }

    @Override
    protected void onDestroy() {
        homeDisposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"二手首页");
        // Clearing before the loop stops repeated resumes from appending duplicate shortcuts.
        if(operateBeen!=null){
            operateBeen.clear();
        }
        for(int i=0;i<operateTxtsNew.length;i++){
            HomeOperateBean be=new HomeOperateBean();
            be.setOperateText(operateTxtsNew[i]);
            be.setOperateImg(operateImgsNew[i]);
            operateBeen.add(be);
        }
        operateAdapter.notifyDataSetChanged();
        // Runs on every resume, so returning from the city picker reloads the list with the newly
        // chosen cityPid.
        getFxEsHomeData();

    }

    /**
     * Requests home data for the current cityPid on an IO thread and handles the result on the
     * main thread, so the adapter update in onNext runs on the UI thread.
     */
    private void getFxEsHomeData() {
        RetrofitFactoryFX.getRETROFIT("http://backend.example/api/app/").create(EsInterf.class)
                .getFxEsHomeData(cityPid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EsHomePageBeanFX>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        homeDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull EsHomePageBeanFX bean) {
                        String code=bean.getCode();
                        // Only response code "10000" updates the screen; any other code shows the
                        // server's message as a toast.
                        if("10000".equals(code)){
                         // A null result leaves the previously shown listings unchanged.
                         if(bean.getResult()==null){
                         }else {
                             if(adverts!=null){
                                 adverts.clear();
                             }
                             if(guessData!=null){
                                 guessData.clear();
                             }
                             // The old listings are cleared first, so the list shows only the
                             // latest response rather than accumulating across resumes.
                             guessData.addAll(bean.getResult());
                             guessAdapter.notifyDataSetChanged();
                         }


                        }else {
                            AbToastUtil.showToast(SecondHouseHomePageAct.this,bean.getMsg());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    // Failures are only printed; the list keeps its previous contents and the user
                    // sees nothing.
                    e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: city picker request
        if(requestCode==1002&&resultCode==10000){
            // Reached only after the picker started with request 1002 returns result code 10000;
            // the chosen city comes back as a serializable "data" extra.
            FxConfigsAnalysis.ResultBean.FxCitysBean cityBean= (FxConfigsAnalysis.ResultBean.FxCitysBean) data.getSerializableExtra("data");
            // Updates both the id and the visible name; no fetch here, because onResume runs
            // afterwards and reloads with the new id.
            cityPid=cityBean.getId();
            cityName.setText(cityBean.getName());
        }

    }

    /**
     * Message what 0 carries a list of ad beans in obj, which is handed to setAdverts on the main
     * looper; other message codes are ignored.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                List<SecondHouseHomeBean.AdsBean.DataBean> da= (List<SecondHouseHomeBean.AdsBean.DataBean>) msg.obj;
                setAdverts(da);
            }
        }
    };

    /**
     * Hands the pages to the banner with a creator that makes one BannerViewHolder per page, then
     * starts autoplay; onPause later pauses it.
     */
    private void setAdverts(List<SecondHouseHomeBean.AdsBean.DataBean> adverts) {

        es_advert.setPages(adverts, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        es_advert.start();
    }


    /**
     * Static holder keeping no reference to the activity; each instance keeps the image view it
     * inflated and fills it in onBind.
     */
    public static class BannerViewHolder implements MZViewHolder<SecondHouseHomeBean.AdsBean.DataBean> {
        private ImageView mImageView;


        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_layout, null);
            // The inflated view is returned to the banner while this image view is kept for
            // onBind.
            mImageView = (ImageView) view.findViewById(R.id.banner_img);
            return view;


        }

        @Override
        public void onBind(Context context, int position, SecondHouseHomeBean.AdsBean.DataBean data) {
            // Loads the ad's picture into this holder's image through Glide, using the context the
            // banner passes in.
            Glide.with(context)
                    .load(data.getPic())
                    .into(mImageView);

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_img_back:
                // Back only finishes this activity and returns no result.
                SecondHouseHomePageAct.this.finish();
                break;
            case R.id.search_layout:
                Intent search=new Intent(SecondHouseHomePageAct.this,SearchAct.class);
                // Tells the search screen which activity opened it, limits it to range "ssh", and
                // passes the current city id under "fxCityId".
                search.putExtra(AppContant.WHICH_ACT,"SecondHouseHomePageAct");
                search.putExtra("range","ssh");
                search.putExtra("fxCityId",cityPid);
                startActivity(search);
                break;
            case R.id.select_city_layout:
                Intent city=new Intent(SecondHouseHomePageAct.this,HhCityAct.class);
                city.putExtra("whichAct","SecondHouseHomePageAct");
                // Request code 1002 is the one onActivityResult checks before reading the picked
                // city.
                startActivityForResult(city,1002);
                break;
            case R.id.es_guess_you_like_layout:
                // The header opens the same unfiltered listing list as shortcut 0, with empty
                // community and room filters.
                Intent more=new Intent(SecondHouseHomePageAct.this,ESBuildingListAct.class);
                more.putExtra("cityId",cityPid);
                more.putExtra("communityId","");
                more.putExtra("roomType","");
                more.putExtra("cityName",cityName.getText());
                startActivity(more);
                break;
        }
    }
}
