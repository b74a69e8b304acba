/*
 * The city list is filled from the FX configuration that the launcher cached in AppContant; only
 * when that cache is null does this screen fetch its own copy, which it shows but does not store.
 * Cities are sorted by their fename letter so that the adapter can head each letter group. History
 * rows come from a local table read in initData. A pick from either list is written back to that
 * table on a separate thread, while the result is returned at once and the screen closes.
 */
package com.wf.wofangapp.act.locatAct;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.locat.CityHistoryAdapter;
import com.wf.wofangapp.analysis.configs.CityHistoryBean;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.database.HnCityHistoryDao;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactoryFX;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * City picker of the second-hand and rent home pages: the FX backend's cities A-Z and the recently
 * picked ones; the picked city goes back as result 10000 with the FxCitysBean in "data".
 */
public class HhCityAct extends BaseActivity {
    /**
     * bindData reads this list directly, so it is refilled in place and the adapter is then
     * notified.
     */
    private List<FxConfigsAnalysis.ResultBean.FxCitysBean> cityData = new ArrayList<>();
    private AllPurposeAdapter<FxConfigsAnalysis.ResultBean.FxCitysBean> cityAdapter;
    /**
     * History rows loaded in initData; clicks in the history row index into this list.
     */
    private List<CityHistoryBean> historyData = new ArrayList<>();
    private CityHistoryAdapter historyAdapter;
    private View historyLayout;
    private HnCityHistoryDao dao = new HnCityHistoryDao();
    /**
     * Subscription of a fetch started by this screen, disposed in onDestroy.
     */
    private Disposable configsDisposable;

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        return R.layout.hh_city_act_layout;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText("选择城市");
        historyLayout = findViewById(R.id.hh_lately_city_layout);
        RecyclerView latelyRecy = (RecyclerView) findViewById(R.id.hh_lately_city_list);
        latelyRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        historyAdapter = new CityHistoryAdapter(this);
        latelyRecy.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new CityHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A history row is turned into an FxCitysBean with id, name and coordinates, so
                // both lists return the same type.
                FxConfigsAnalysis.ResultBean.FxCitysBean city = new FxConfigsAnalysis.ResultBean.FxCitysBean();
                city.setId(historyData.get(position).getCityId());
                city.setName(historyData.get(position).getCityName());
                city.setMap_lat(historyData.get(position).getMap_lat());
                city.setMap_lng(historyData.get(position).getMap_lng());
                pick(city);
            }
        });

        ListView cityList = (ListView) findViewById(R.id.hh_city_list);
        cityAdapter = new AllPurposeAdapter<FxConfigsAnalysis.ResultBean.FxCitysBean>(this, cityData, R.layout.item) {
            @Override
            public void bindData(int position, ViewHolder holder) {
                TextView letter = (TextView) holder.findViewById(R.id.catalog);
                // Relies on cityData being sorted by fename: for fenames A, A, B the heading shows
                // on rows 0 and 2 only.
                String fename = cityData.get(position).getFename();
                // the letter heads the first city of its letter
                if (position == 0 || !fename.equals(cityData.get(position - 1).getFename())) {
                    letter.setVisibility(View.VISIBLE);
                    letter.setText(fename);
                } else {
                    letter.setVisibility(View.GONE);
                }
                ((TextView) holder.findViewById(R.id.title)).setText(cityData.get(position).getName());
            }
        };
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(cityData.get(position));
            }
        });
    }

    private void pick(final FxConfigsAnalysis.ResultBean.FxCitysBean city) {
        // The database write runs on its own thread, so the screen returns the result without
        // waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // History is keyed by city name: an existing name gets the new id and coordinates,
                // and any other name is added as a new row.
                if (dao.querryExit(city.getName())) {
                    dao.update(city.getName(), city.getId(), city.getMap_lng(), city.getMap_lat());
                } else {
                    dao.add(city.getName(), city.getId(), city.getMap_lng(), city.getMap_lat());
                }
            }
        }).start();
        Intent intent = new Intent();
        intent.putExtra("data", city);
        // The result code is 10000 rather than RESULT_OK.
        setResult(10000, intent);
        finish();
    }

    @Override
    protected void initData() {
        // History is read on the main thread before the city list is filled.
        historyData.addAll(dao.queryAll());
        historyAdapter.updateDataSource(historyData);
        // The whole history row is hidden while there is no history.
        historyLayout.setVisibility(historyData.size() == 0 ? View.GONE : View.VISIBLE);
        // Reuses the configuration cached by the launcher; the network is used only when that
        // cache is null.
        if (AppContant.fxConfigs != null) {
            showCities(AppContant.fxConfigs);
        } else {
            getFxCitys();
        }
    }

    private void getFxCitys() {
        showRequestDialog("数据获取....");
        RetrofitFactoryFX.getRETROFIT("http://backend.example/api/app/")
                .create(HomeActInterf.class)
                .getFxConfigsData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FxConfigsAnalysis>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        configsDisposable = d;

                    }

                    @Override
                    public void onNext(@NonNull FxConfigsAnalysis configs) {
                        // Cities are shown only for the code "10000" with a result; otherwise the
                        // list stays empty, and the dialog is hidden in both cases.
                        if ("10000".equals(configs.getCode()) && configs.getResult() != null) {
                            showCities(configs);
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

    private void showCities(FxConfigsAnalysis configs) {
        cityData.clear();
        cityData.addAll(configs.getResult().getFxCitys());
        // fenameComparator puts the cities of one letter next to each other, which the headings in
        // bindData depend on.
        Collections.sort(cityData, FxConfigsAnalysis.ResultBean.FxCitysBean.fenameComparator);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Stops a fetch that is still running, so its callbacks do not reach a destroyed screen.
        if (configsDisposable != null) {
            configsDisposable.dispose();
        }
        super.onDestroy();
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
}
