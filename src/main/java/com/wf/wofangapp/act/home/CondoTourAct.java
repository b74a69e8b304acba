/*
 * Runs a sign-up form for a free property tour: the user enters a name, a mobile number and an
 * image captcha, and the form is posted together with the building id and name passed in the
 * Intent. Each time the screen resumes, and on each tap of the refresh control, a fresh captcha is
 * fetched and kept in the code field. Its image is then drawn into codeImg. Taps on the sign-up
 * button are throttled and validated, then commitData sends the form with the captcha uuid from
 * the latest fetch. A 201 status closes the screen.
 */
package com.wf.wofangapp.act.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.analysis.home.CondoTourCode;
import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CondoTourAct extends BaseActivity implements View.OnClickListener {

    /**
     * Tints the status bar with the selected-tab text color, passing 0 as the last argument.
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select),0);
    }

    private EditText name, phone, codeIn;
    private ImageView codeImg;
    private TextView sign_up_now;

    /**
     * Holds the most recent successful captcha response and stays null until one arrives. The
     * submit check and commitData read the uuid from it.
     */
    private CondoTourCode code = null;
    /**
     * Collects only the captcha fetch subscriptions so that onDestroy can cancel them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String buildingId = "", buildingName = "";
    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, which replaces the "" defaults
        // above. These values are read here because BaseActivity calls initLayoutId before the
        // views exist.
        buildingId = getIntent().getStringExtra("buildingId");
        buildingName = getIntent().getStringExtra("buildingName");
        return R.layout.condo_tour_layout;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText("免费看房团");
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        codeIn = (EditText) findViewById(R.id.code);
        codeImg = (ImageView) findViewById(R.id.code_img);
        sign_up_now = (TextView) findViewById(R.id.sign_up_now);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
        findViewById(R.id.refresh_code).setOnClickListener(this);
        // RxView.clicks below installs its own listener on this same view, replacing the one set
        // here. Taps on the button therefore go to the throttled handler.
        findViewById(R.id.sign_up_now).setOnClickListener(this);

        // throttleFirst passes the first tap and drops any more taps in the next second. For
        // example, taps at 0.0s, 0.4s and 1.2s give two submissions, at 0.0s and 1.2s.
        RxView.clicks(sign_up_now)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Checks run in order: name, phone and captcha must not be blank, then the
                        // phone must match the mobile pattern. Only the first failing rule shows a
                        // toast.
                        if (TextUtils.isEmpty(name.getText().toString().trim())) {
                            AbToastUtil.showToast(CondoTourAct.this, R.string.condo_tour_name_hint);
                            return;
                        }
                        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                            AbToastUtil.showToast(CondoTourAct.this, R.string.condo_tour_phone_hint);
                            return;
                        }
                        if (TextUtils.isEmpty(codeIn.getText().toString().trim())) {
                            AbToastUtil.showToast(CondoTourAct.this, R.string.condo_tour_code_hint);
                            return;
                        }
                        if (!RegexUtils.isMobileExact(phone.getText().toString().trim())) {
                            AbToastUtil.showToast(CondoTourAct.this, R.string.condo_tour_phone_warning);
                            return;
                        }
                        // Blocks submission while no captcha has been loaded, for example when
                        // every fetch so far has failed.
                        if (code == null) {
                            AbToastUtil.showToast(CondoTourAct.this, "验证码获取失败，请刷新验证码");
                            return;
                        }
                        commitData(name.getText().toString().trim(), phone.getText().toString().trim(), codeIn.getText().toString().trim());
                    }
                });
    }

    @Override
    protected void initData() {
    }

    /**
     * Fetching here, not in initData, gives a new captcha each time the user returns to the
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCodeImg();
    }

    @Override
    protected void onDestroy() {
        // Stops pending captcha fetches so their callbacks cannot load an image into a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call, with a 10 s connect timeout
     * and 15 s read and write timeouts. Parsing is done by Gson and calls are adapted to RxJava2.
     */
    private void getCodeImg(){
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://app2.condotour.example/")
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        HomeActInterf manager = retrofit.create(HomeActInterf.class);
        // The request runs on the io scheduler and its result is delivered on the main thread, as
        // Glide and the code field require.
        manager.getCondoTourCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CondoTourCode>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull CondoTourCode value) {
                        if(value != null) {
                            // A newer captcha replaces the old one, so a later submission sends
                            // the uuid that matches the image shown.
                            code = value;
                            Glide.with(CondoTourAct.this)
                                    .load( code.getData().getCaptcha_url())
                                    .placeholder(R.drawable.ic_bitmenp)
                                    .error(R.drawable.ic_bitmenp)
                                    .into(codeImg);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure, code keeps its previous value, which may still be null.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_img_back:
                finish();
                break;
            case R.id.refresh_code:
                getCodeImg();
                break;
            // This case does nothing; sign-up is handled by the RxView subscription in initEvents.
            case R.id.sign_up_now:
                break;
        }
    }

    /**
     *  name	参团人称呼
     *  phone	参团人手机
     *  captcha	输入的图片验证码
     *  另附图片验证码返回的 captcha_uuid、楼盘 id 和楼盘名称
     */
    private void commitData(String name, String phone, String captcha) {
        // The progress dialog is hidden in both onNext and onError, so it closes whether or not
        // the request succeeds.
        showRequestDialog("正在提交！");
        // Needs a captcha fetched first: code is only set after a captcha request succeeds, so the
        // click handler does not call this while code is still null.
        RetrofitFactory.getRETROFIT().create(HomeActInterf.class)
                .commitCondoTourData("android", name, phone, captcha,  code.getData().getCaptcha_uuid(), buildingId, buildingName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody value) {
                        try {
                            String result = value.string();
                            JSONObject jsonObject = new JSONObject(result);
                            // optString returns "" for a missing key, so a reply without
                            // status_code simply leaves the screen open.
                            String status_code = jsonObject.optString("status_code");
                            String msg = jsonObject.optString("message");
                            // A status of 201 finishes the activity, and the server message is
                            // still shown as a toast. Any other status only shows the message, so
                            // the user can correct the form.
                            if("201".equals(status_code))
                                finish();
                            AbToastUtil.showToast(CondoTourAct.this, msg);
                        }catch (Exception e) {
                            e.printStackTrace();
                            AbToastUtil.showToast(CondoTourAct.this, "提交失败，请重试");
                        }
                        hideRequestDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        hideRequestDialog();
                        AbToastUtil.showToast(CondoTourAct.this, "提交失败，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
