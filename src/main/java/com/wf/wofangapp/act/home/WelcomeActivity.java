/*
 * Launch screen that fetches two configurations together, one from the main backend through
 * RetrofitFactory and one from the FX backend, and stores both in static fields of AppContant. It
 * then leaves for the next screen, chosen from the city saved in preferences: HomeCityAct when the
 * saved name is empty, otherwise HomeActivity, with the saved city passed as extras. A failed
 * request also leads on to the next screen, and AppContant then keeps whatever it held before.
 */
package com.wf.wofangapp.act.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.locatAct.HomeCityAct;
import com.wf.wofangapp.analysis.configs.ConfigsAnalysis;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.error.ErrorAction;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.SharePerferencUtils;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher: loads both backends' configurations into AppContant, then opens the home screen
 * with the saved city, or the city list when no city is saved yet.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        return R.layout.welcome_act_layout;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // zip waits for both responses and calls the BiFunction once with the pair. If either
        // request fails, the BiFunction does not run and the error consumer is called instead.
        // Binding until DESTROY drops a result that arrives after the screen is destroyed, so no
        // second screen is opened.
        Observable.zip(RetrofitFactory.getRETROFIT().create(HomeActInterf.class).getConfigsData(),
                RetrofitFactoryFX.getRETROFIT("http://backend.example/api/app/").create(HomeActInterf.class).getFxConfigsData(),
                new BiFunction<ConfigsAnalysis, FxConfigsAnalysis, Boolean>() {
                    @Override
                    public Boolean apply(ConfigsAnalysis configs, FxConfigsAnalysis fxConfigs) {
                        AppContant.configs = configs;
                        AppContant.fxConfigs = fxConfigs;
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean loaded) {
                        openHome();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error goes to the shared ErrorAction handler first; the app then
                        // moves on anyway.
                        ErrorAction.error().accept(throwable);
                        openHome();
                    }
                });
    }

    private void openHome() {
        List<String> city = SharePerferencUtils.getInstance().getCity();
        // As read here, index 0 of the saved city list is the name, 1 the id, and 2 and 3 the
        // latitude and longitude; an empty name sends the user to pick a city first.
        Intent intent = new Intent(this, TextUtils.isEmpty(city.get(0)) ? HomeCityAct.class : HomeActivity.class);
        // Tells the next screen that it was opened from the launcher.
        intent.putExtra(AppContant.WHICH_ACT, "WelcomeActivity");
        intent.putExtra("cityName", city.get(0));
        intent.putExtra("cityId", city.get(1));
        intent.putExtra("maplat", city.get(2));
        intent.putExtra("maplng", city.get(3));
        startActivity(intent);
        // Finishing removes the launcher from the back stack, so going back does not return here.
        finish();
    }

    @Override
    protected void initEvents() {

    }
}
