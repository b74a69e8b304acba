/*
 * Shows a detailed summary of one building project, identified by the "buildingId" intent extra.
 * initViews binds every label once, and initEvents wires the back button and a throttled "see all"
 * control that expands the introduction. Each onResume sends a Retrofit request that runs on the
 * io scheduler and delivers on the main thread. onPause disposes the subscription stored in
 * summaryDisposable, so no result lands while the screen is paused. initDataToUi fills each label
 * and shows "暂无资料" wherever the server sends an empty string or "-". It hides the community,
 * surrounding and traffic sections when they have no data.
 */
package com.wf.wofangapp.act.newhouse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.analysis.newhouse.NHBuildiingSummaryBean;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.StatusBarUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 项目描述：项目概况
 */
public class ProjectOverviewAct extends BaseActivity {
    //楼栋Id
    private String buildingId = "";
    /**
     * Subscription of the latest summary request; set in onSubscribe, disposed in onPause, and
     * replaced by the next request on every resume.
     */
    private Disposable summaryDisposable;

    @Override
    protected void setStatusBar() {
        // Colours the status bar with the same colour as the selected tab text, through the
        // project's StatusBarUtil helper.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // The id read here is the only argument sent with getNHouseBuildingsummary, so it has to
        // be set before onResume fires the request.
        if (getIntent() != null) {
            buildingId = getIntent().getStringExtra("buildingId");
        }
        return R.layout.project_overview_layotu;
    }

    @Override
    protected void initData() {

    }

    /**
     * These label and layout references are assigned once in initViews and then written only by
     * initDataToUi and the see-all click, both on the main thread.
     */
    private TextView titel;
    private TextView buildingTitle;
    private TextView belongto;
    private TextView communityType;
    private TextView buildingFeature;
    private TextView buildType;
    private TextView fitmentConditon;
    private TextView area;
    private TextView buildArea;
    private TextView volumeRate;
    private TextView greenRate;
    private TextView totalFoolBeam;
    private TextView totalSet;
    private TextView parkCount;
    private TextView propertyTime;
    private TextView houseType;
    private TextView developer;
    private TextView investor;
    private TextView propertyCosts;
    private TextView propertyCompany;
    private TextView buildAddr;
    private TextView floorCondition;
    private TextView saleType;
    private TextView currentHouse;
    private TextView openPrice;
    private TextView avgPrices;
    private TextView openTime;
    private TextView insideTime;
    private TextView license;
    private TextView introduce;
    private TextView seeAll;
    private TextView exteriorWall;
    private TextView structure;
    private TextView waterSupply;
    private TextView heatSupply;
    private TextView contractor;
    private TextView communityMatching;
    /**
     * The three layouts below are whole sections whose visibility initDataToUi switches, rather
     * than labels that get placeholder text.
     */
    private LinearLayout communityMatchingLayout;
    private LinearLayout surroundingMatchingLayout;
    private TextView market;
    private TextView bank;
    private TextView hospital;
    private TextView school;
    private TextView catering;
    private TextView surroundingMatching;
    private LinearLayout trafficConditionLayout;
    private TextView trafficCondition;

    @Override
    protected void initViews() {
        titel = findViewById(R.id.top_title);
        // The shared top bar gets a fixed title; the project name itself goes into buildingTitle.
        titel.setText("项目概况");
        buildingTitle= findViewById(R.id.summary_building_title);
        belongto= findViewById(R.id.summary_belongto);
        communityType= findViewById(R.id.summary_community_type);
        buildingFeature= findViewById(R.id.summary_building_feature);
        buildType= findViewById(R.id.summary_build_type);
        fitmentConditon= findViewById(R.id.summary_fitment_type);
        area= findViewById(R.id.summary_area);
        buildArea= findViewById(R.id.summary_build_area);
        volumeRate= findViewById(R.id.summary_volume_rate);
        greenRate= findViewById(R.id.summary_green_rate);
        totalFoolBeam= findViewById(R.id.summary_total_roof_beam);
        totalSet= findViewById(R.id.summary_total_set);
        parkCount= findViewById(R.id.summary_park_count);
        propertyTime= findViewById(R.id.summary_property_time);
        houseType= findViewById(R.id.summary_house_type);
        developer= findViewById(R.id.summary_developer);
        investor= findViewById(R.id.summary_investor);
        propertyCosts= findViewById(R.id.summary_property_costs);
        propertyCompany= findViewById(R.id.summary_property_company);
        buildAddr= findViewById(R.id.summary_building_addr);
        floorCondition= findViewById(R.id.summary_floor_condition);
        saleType= findViewById(R.id.summary_sale_type);
        currentHouse= findViewById(R.id.summary_current_house);
        openPrice= findViewById(R.id.summary_open_price);
        avgPrices= findViewById(R.id.summary_avg_price);
        openTime= findViewById(R.id.summary_open_time);
        insideTime= findViewById(R.id.summary_inside_time);
        // The permit number from getLicence is shown in this label.
        license= findViewById(R.id.summary_preproduction_permi);
        introduce= findViewById(R.id.summary_project_introduction);
        // seeAll is hidden once clicked; introduce has its line limit raised at the same moment.
        seeAll= findViewById(R.id.summary_see_all_introduction);
        exteriorWall= findViewById(R.id.summary_exterior_wall);
        structure= findViewById(R.id.summary_building_structure);
        waterSupply= findViewById(R.id.summary_water_supply);
        heatSupply= findViewById(R.id.summary_heat_supply);
        contractor= findViewById(R.id.summary_contractor);
        // Community facilities have a text label and a wrapping layout; the layout is hidden
        // instead of showing the placeholder.
        communityMatching = findViewById(R.id.summary_community_matching);
        communityMatchingLayout=findViewById(R.id.summary_community_matching_layout);
        surroundingMatchingLayout=findViewById(R.id.summary_surrounding_matching_layout);
        market= findViewById(R.id.summary_supermarket);
        bank= findViewById(R.id.summary_bank);
        hospital= findViewById(R.id.summary_hospital);
        school= findViewById(R.id.summary_school);
        catering= findViewById(R.id.summary_catering);
        surroundingMatching= findViewById(R.id.summary_surrounding_matching);
        trafficConditionLayout=findViewById(R.id.summary_traffic_condition_layout);
        trafficCondition= findViewById(R.id.summary_traffic_condition);
    }

    @Override
    protected void initEvents() {
        // The back arrow in the top bar only finishes the activity; no request state needs cleanup
        // here because onPause already disposes it.
        findViewById(R.id.top_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //查看全部介绍
        RxView.clicks(seeAll).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // throttleFirst passes only the first click in each one-second window. The
                        // click hides the button and lifts the introduction's line limit to 1000
                        // lines, so the full text shows. It cannot be collapsed again.
                        seeAll.setVisibility(View.GONE);
                        introduce.setMaxLines(1000);
                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume reloads the data when the user returns to this screen, paired
        // with the dispose in onPause.
        getDataFromBackstag();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Disposing stops delivery, so a response that arrives after pausing never reaches
        // initDataToUi; the next onResume starts a new request.
        if (summaryDisposable != null && !summaryDisposable.isDisposed()) {
            summaryDisposable.dispose();
        }
    }
    /**
     * 从后台获取项目概况数据
     */
    private void getDataFromBackstag(){
        // The Retrofit call runs on Schedulers.io and is observed on the Android main thread,
        // which lets onNext update views directly.
        RetrofitFactory.getRETROFIT().create(NewHouseInterf.class).
                getNHouseBuildingsummary(buildingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NHBuildiingSummaryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keep the handle so onPause can cancel this request.
                        summaryDisposable = d;
                    }

                    @Override
                    public void onNext(NHBuildiingSummaryBean summaryBean) {
                        // When data is null nothing is updated, so the labels keep their layout
                        // defaults or the values from an earlier resume.
                        if(summaryBean.getData()!=null){
                            initDataToUi(summaryBean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the user sees no message and the screen keeps
                        // whatever it already showed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设置楼盘数据
     * @param dataBean 楼盘概况数据
     */
    private void initDataToUi(NHBuildiingSummaryBean.DataBean dataBean){
        buildingTitle.setText(dataBean.getTitle());
        // Only the city text is checked. With city "A" and county "B" the label reads "A-B", and
        // an empty or "-" city shows the placeholder for the whole field.
        if(!"".equals(dataBean.getCity_text())&&!"-".equals(dataBean.getCity_text())){
            belongto.setText(dataBean.getCity_text()+"-"+dataBean.getCounty_text());
        }else{
            belongto.setText("暂无资料");
        }
        // If getTypes is a standard Java list, its toString gives "[a, b]". Removing the brackets
        // and turning commas into tabs yields "a\t b", with the space after each comma kept. An
        // empty list gives "[]", which becomes "", so the placeholder shows.
        String typeText=dataBean.getTypes().toString().replace("[","")
                .replace(",","\t").replace("]","");
        if(!"".equals(typeText)&&!"-".equals(typeText)){
            communityType.setText(typeText);
        }else {
            communityType.setText("暂无资料");
        }
        // Features, building types and fitment below use the same bracket-and-comma conversion and
        // the same empty or "-" test as the types field.
        String featureText=dataBean.getFeature().toString().replace("[","")
                .replace(",","\t").replace("]","");
        if(!"".equals(featureText)&&!"-".equals(featureText)){
            buildingFeature.setText(featureText);
        }else {
            buildingFeature.setText("暂无资料");
        }
        String buildTypeText=dataBean.getBuilding_type().toString().replace("[","")
                .replace(",","\t").replace("]","");
        if(!"".equals(buildTypeText)&&!"-".equals(buildTypeText)){
            buildType.setText(buildTypeText);
        }else {
            buildType.setText("暂无资料");
        }
        String fitmentText=dataBean.getFitment().toString().replace("[","")
                .replace(",","\t").replace("]","");
        if(!"".equals(fitmentText)&&!"-".equals(fitmentText)){
            fitmentConditon.setText(fitmentText);
        }else {
            fitmentConditon.setText("暂无资料");
        }
        // From here on each scalar field follows one rule: "" or "-" shows "暂无资料", and any other
        // value is shown with a unit suffix where one is appended, e.g. building area "12000"
        // becomes "12000㎡".
        if(!"".equals(dataBean.getBuilding_area())&&!"-".equals(dataBean.getBuilding_area())){
            area.setText(dataBean.getBuilding_area()+"㎡");
        }else {
            area.setText("暂无资料");
        }
        if(!"".equals(dataBean.getHouse_area())&&!"-".equals(dataBean.getHouse_area())){
            // This unit comes from the area_unit string resource, not from a literal like the
            // other suffixes.
            buildArea.setText(dataBean.getHouse_area()+getResources().getString(R.string.area_unit));
        }else {
            buildArea.setText("暂无资料");
        }
        if(!"".equals(dataBean.getFar())&&!"-".equals(dataBean.getFar())){
            volumeRate.setText(dataBean.getFar());
        }else {
            volumeRate.setText("暂无资料");
        }
        if(!"".equals(dataBean.getGreening_rate())&&!"-".equals(dataBean.getGreening_rate())){
            // Greening rate "35" is shown as "35%"; the value is kept as a string and is never
            // parsed as a number.
            greenRate.setText(dataBean.getGreening_rate()+"%");
        }else {
            greenRate.setText("暂无资料");
        }
        if(!"".equals(dataBean.getBuilding_num())&&!"-".equals(dataBean.getBuilding_num())){
            // Building, unit and parking counts get the suffixes 栋, 套 and 个, e.g. "12" becomes
            // "12栋".
            totalFoolBeam.setText(dataBean.getBuilding_num()+"栋");
        }else {
            totalFoolBeam.setText("暂无资料");
        }
        if(!"".equals(dataBean.getHouse_num())&&!"-".equals(dataBean.getHouse_num())){
            totalSet.setText(dataBean.getHouse_num()+"套");
        }else {
            totalSet.setText("暂无资料");
        }
        if(!"".equals(dataBean.getParking_num())&&!"-".equals(dataBean.getParking_num())){
            parkCount.setText(dataBean.getParking_num()+"个");
        }else {
            parkCount.setText("暂无资料");
        }
        if(!"".equals(dataBean.getPatent())&&!"-".equals(dataBean.getPatent())){
            propertyTime.setText(dataBean.getPatent()+"年");
        }else {
            propertyTime.setText("暂无资料");
        }
        if(!"".equals(dataBean.getRecommend_room())&&!"-".equals(dataBean.getRecommend_room())){
            houseType.setText(dataBean.getRecommend_room());
        }else {
            houseType.setText("暂无资料");
        }
        if(!"".equals(dataBean.getDeveloper())&&!"-".equals(dataBean.getDeveloper())){
            developer.setText(dataBean.getDeveloper());
        }else {
            developer.setText("暂无资料");
        }
        if(!"".equals(dataBean.getInvestor())&&!"-".equals(dataBean.getInvestor())){
            investor.setText(dataBean.getInvestor());
        }else {
            investor.setText("暂无资料");
        }
        if(!"".equals(dataBean.getProperty_fee())&&!"-".equals(dataBean.getProperty_fee())){
            // Fee "2.5" is shown as "2.5元/㎡·月".
            propertyCosts.setText(dataBean.getProperty_fee()+"元/㎡·月");
        }else {
            propertyCosts.setText("暂无资料");
        }
        if(!"".equals(dataBean.getProperty_name())&&!"-".equals(dataBean.getProperty_name())){
            propertyCompany.setText(dataBean.getProperty_name());
        }else {
            propertyCompany.setText("暂无资料");
        }
        if(!"".equals(dataBean.getAddress())&&!"-".equals(dataBean.getAddress())){
            buildAddr.setText(dataBean.getAddress());
        }else {
            buildAddr.setText("暂无资料");
        }
        if(!"".equals(dataBean.getIntroduction())&&!"-".equals(dataBean.getIntroduction())){
            // The introduction value fills floorCondition; the expandable introduce label is
            // filled from getDetails further down.
            floorCondition.setText(dataBean.getIntroduction());
        }else {
            floorCondition.setText("暂无资料");
        }
        if(!"".equals(dataBean.getSale_status_text())&&!"-".equals(dataBean.getSale_status_text())){
            saleType.setText(dataBean.getSale_status_text());
        }else {
            saleType.setText("暂无资料");
        }
        if(!"".equals(dataBean.getBuilding_state())&&!"-".equals(dataBean.getBuilding_state())){
            currentHouse.setText(dataBean.getBuilding_state());
        }else {
            currentHouse.setText("暂无资料");
        }
        if(!"".equals(dataBean.getPrice_min())&&!"-".equals(dataBean.getPrice_min())){
            // The minimum and average prices share the 元/㎡ suffix, e.g. "15000" becomes
            // "15000元/㎡".
            openPrice.setText(dataBean.getPrice_min()+"元/㎡");
        }else {
            openPrice.setText("暂无资料");
        }
        if(!"".equals(dataBean.getPrice_avg())&&!"-".equals(dataBean.getPrice_avg())){
            avgPrices.setText(dataBean.getPrice_avg()+"元/㎡");
        }else {
            avgPrices.setText("暂无资料");
        }
        // The two time fields also treat "0" as missing, so a start time of "0" shows the
        // placeholder instead of a bare zero.
        if(!"".equals(dataBean.getStart_time())&&!"-".equals(dataBean.getStart_time())&&!"0".equals(dataBean.getStart_time())){
            openTime.setText(dataBean.getStart_time());
        }else {
            openTime.setText("暂无资料");
        }
        if(!"".equals(dataBean.getJoin_time())&&!"-".equals(dataBean.getJoin_time())&&!"0".equals(dataBean.getJoin_time())){
            insideTime.setText(dataBean.getJoin_time());
        }else {
            insideTime.setText("暂无资料");
        }
        if(!"".equals(dataBean.getLicence())&&!"-".equals(dataBean.getLicence())){
            license.setText(dataBean.getLicence());
        }else {
            license.setText("暂无资料");
        }
        if(!"".equals(dataBean.getDetails())&&!"-".equals(dataBean.getDetails())){
            // This text is the one the see-all click expands.
            introduce.setText(dataBean.getDetails());
        }else {
            introduce.setText("暂无资料");
        }
        if(!"".equals(dataBean.getWall())&&!"-".equals(dataBean.getWall())){
            exteriorWall.setText(dataBean.getWall());
        }else {
            exteriorWall.setText("暂无资料");
        }
        if(!"".equals(dataBean.getStructure())&&!"-".equals(dataBean.getStructure())){
            structure.setText(dataBean.getStructure());
        }else {
            structure.setText("暂无资料");
        }
        if(!"".equals(dataBean.getWater_way())&&!"-".equals(dataBean.getWater_way())){
            waterSupply.setText(dataBean.getWater_way());
        }else {
            waterSupply.setText("暂无资料");
        }
        if(!"".equals(dataBean.getHeating_way())&&!"-".equals(dataBean.getHeating_way())){
            heatSupply.setText(dataBean.getHeating_way());
        }else {
            heatSupply.setText("暂无资料");
        }
        if(!"".equals(dataBean.getBuilders())&&!"-".equals(dataBean.getBuilders())){
            contractor.setText(dataBean.getBuilders());
        }else {
            contractor.setText("暂无资料");
        }
        //配套设施
        if(!TextUtils.isEmpty(dataBean.getCommunity().trim())&&!"-".equals(dataBean.getCommunity())){
            // Community text is trimmed before the emptiness test, so whitespace-only text also
            // hides the row, while the "-" check compares the untrimmed value; a hidden row shows
            // no placeholder.
            communityMatchingLayout.setVisibility(View.VISIBLE);
            communityMatching.setText(dataBean.getCommunity());
        }else {
            communityMatchingLayout.setVisibility(View.GONE);
        }
        if(dataBean.getAround()!=null){
            // A non-null around object shows the surrounding section, and each of its five entries
            // gets its own placeholder check. Market, hospital, bank, catering and school are
            // tested independently.
            surroundingMatchingLayout.setVisibility(View.VISIBLE);
            if(!"".equals(dataBean.getAround().getMarket())&&!"-".equals(dataBean.getAround().getMarket())){
                market.setText(dataBean.getAround().getMarket());
            }else {
                market.setText("暂无资料");
            }
            if(!"".equals(dataBean.getAround().getHospital())&&!"-".equals(dataBean.getAround().getHospital())){
                hospital.setText(dataBean.getAround().getHospital());
            }else {
                hospital.setText("暂无资料");
            }
            if(!"".equals(dataBean.getAround().getBank())&&!"-".equals(dataBean.getAround().getBank())){
                bank.setText(dataBean.getAround().getBank());
            }else {
                bank.setText("暂无资料");
            }
            if(!"".equals(dataBean.getAround().getCatering())&&!"-".equals(dataBean.getAround().getCatering())){
                catering.setText(dataBean.getAround().getCatering());
            }else {
                catering.setText("暂无资料");
            }
            if(!"".equals(dataBean.getAround().getSchool())&&!"-".equals(dataBean.getAround().getSchool())){
                school.setText(dataBean.getAround().getSchool());
            }else {
                school.setText("暂无资料");
            }
        }else {
            // With no around object the whole surrounding section is hidden and its labels are
            // left untouched.
            surroundingMatchingLayout.setVisibility(View.GONE);
        }
        //交通条件
        if(!"".equals(dataBean.getTraffic_text())&&!"-".equals(dataBean.getTraffic_text())){
            trafficConditionLayout.setVisibility(View.VISIBLE);
            trafficCondition.setText(dataBean.getTraffic_text().replace(" ", ""));
        }else {
            trafficConditionLayout.setVisibility(View.GONE);
        }
    }
}
