/*
 * Works out a loan by sending the user's inputs to a remote calculation service, passing "2" where
 * PrincipalFrg passes "1", and shows the answer with the same layout. onCreateView takes rate,
 * term, amount, area, price and scale from the host activity's intent and converts them to a
 * fraction, months and a ratio. It keeps the inflated root so initView can bind the views, and
 * then starts the request. On a successful response, setInitView fills the totals, the pie chart
 * and the reference labels. The request handle is kept so onDestroyView can cancel it.
 */
package com.wf.wofangapp.act.calc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseFragment;
import com.wf.wofangapp.analysis.calc.MoneyBean;
import com.wf.wofangapp.api.CalcInterf;
import com.wf.wofangapp.widget.PieChatView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class StandardFrg extends BaseFragment {

    String rowValue;
    /**
     * Scale extra divided by 10, e.g. "6" gives 0.6; it stays 0 if scale is empty.
     */
    float scaleRatio;
    /**
     * Filled only when types is not "1", and read back in the matching branch of setInitView.
     */
    String downPayment;//首付的价格
    float totalAmount;
    float totalAccrual;
    private String rate, month, money, area, price, scale, type, types;
    int termCount;
    /**
     * Rate extra as a fraction, e.g. "5.15" gives 0.0515.
     */
    float annualRate;
    /**
     * Years from the month extra times 12, e.g. "20" gives 240; monthsText carries it to the
     * request.
     */
    int months;
    /**
     * LinkedHashMap keeps the slices in insertion order: down payment, loan total, interest.
     */
    private LinkedHashMap kindsMap = new LinkedHashMap();
    private ArrayList<Integer> colors = new ArrayList<>();
    private MoneyBean moneyBean;
    private PieChatView piechatview;
    /**
     * Root view inflated in onCreateView, kept so the argument-less initView can find its
     * children.
     */
    View view;
    private TextView text_monthly,//月供总额
            total_interest,//利息总计
            text_total_mony,//本息总计
            text_dai_total,//贷款总额
            text_dai_limit,//贷款期限
            text_finish;//完成
    private TextView bunissRate, fundRate, monthSupply, loanTotal, loanInterest;
    Gson gson = new Gson();
    String monthsText = "";
    private Disposable disposable;

    @Override
    protected void onInVisible() {

    }

    @Override
    protected void loadDataForUI() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The intent must carry numeric rate and month and a non-null scale, or onCreateView
        // throws during parsing.
        Intent intent = getActivity().getIntent();
        rate = intent.getStringExtra("rate");
        month = intent.getStringExtra("month");
        money = intent.getStringExtra("money");
        area = intent.getStringExtra("area");
        price = intent.getStringExtra("price");
        scale = intent.getStringExtra("scale");
        types = intent.getStringExtra("types");
        type = "1";
        annualRate = Float.parseFloat(rate) / 100;
        if (!scale.equals("")) {
            scaleRatio = Float.parseFloat(scale) / 10;
            scale = "" + scaleRatio;
        }
        months = Integer.parseInt(month) * 12;
        monthsText = months + "";
        // Example for any types other than "1": area 80 and price 25000 give 2000000; at ratio 0.6
        // the down payment is 2000000 − 1200000 = 800000.0.
        if (!"1".equals(types)) {
            float downPayments = Float.parseFloat(area) * Float.parseFloat(price);
            downPayment = (downPayments - (scaleRatio * downPayments)) + "";
        }
        view = inflater.inflate(R.layout.frg_principal, null);
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The request is cancelled before super.onDestroyView runs, so no later onNext writes into
        // these views.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    private void initView() {
        piechatview = (PieChatView) view.findViewById(R.id.piechatview);
        text_monthly = (TextView) view.findViewById(R.id.text_monthly);//月供总额
        total_interest = (TextView) view.findViewById(R.id.total_interest);//利息总计
        text_total_mony = (TextView) view.findViewById(R.id.text_total_mony);//本息总计
        text_dai_total = (TextView) view.findViewById(R.id.text_dai_total);//贷款总额
        text_dai_limit = (TextView) view.findViewById(R.id.text_dai_limit);//贷款期限
        text_finish = (TextView) view.findViewById(R.id.text_finish);//计算完毕

        loanTotal = (TextView) view.findViewById(R.id.loan_total);//贷款总额
        loanInterest = (TextView) view.findViewById(R.id.loan_interest);//支付利息
        bunissRate = (TextView) view.findViewById(R.id.buniss_rate);//商业利率
        fundRate = (TextView) view.findViewById(R.id.fund_rate);//公积金利率
        monthSupply = (TextView) view.findViewById(R.id.month_supply);//月供参考信息

        // MonthDetails always opens; the "list" extra is attached only once a response with a
        // result has been stored.
        text_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MonthDetails.class);
                if (moneyBean != null && moneyBean.getResult() != null) {
                    intent.putExtra("list", moneyBean.getResult().getDetail());
                }
                startActivity(intent);
            }
        });
    }

    private void initData() {
        ((MoneyAct) getActivity()).showRequestDialog("");
        // A new client and Retrofit instance per request: 10 s connect timeout, 15 s read and
        // write timeouts, retry on connection failure.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://calc.example/index.php/Agent/Loan/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        CalcInterf api = retrofit.create(CalcInterf.class);
        // Sends the rate fraction, the month count and the ratio-form scale, with "2" as the ninth
        // argument and empty strings in the other slots.
        final Observable<MoneyBean> brandsObservable = api.getCalcResult(String.valueOf(annualRate), monthsText, "", "", money, area, price, scale, "2", "");
        // Network work runs on the IO scheduler; callbacks come back on the main thread so they
        // can update views.
        brandsObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MoneyBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull MoneyBean moneyBean) {
                        // Stored before the code check, so the detail button can still use a
                        // response whose code did not pass.
                        StandardFrg.this.moneyBean = moneyBean;
                        ((MoneyAct) getActivity()).hideRequestDialog();
                        // Only a response whose code equals the string "10000" fills the screen.
                        if ("10000".equals(StandardFrg.this.moneyBean.getCode())) {
                            setInitView();
                        }
                        ((MoneyAct) getActivity()).hideRequestDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure only logs the trace and closes the dialog; the views stay
                        // empty and the detail button opens without a list.
                        e.printStackTrace();
                        ((MoneyAct) getActivity()).hideRequestDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 为View填充数据
     */
    private void setInitView() {
        MoneyBean.ResultBean resultBean = moneyBean.getResult();
        text_monthly.setText(resultBean.getMonth_remoney());//月供总额
        total_interest.setText(resultBean.getTotal_accrual());//利息总计
        // An empty interest string leaves totalAccrual at its previous value, 0 on first use.
        if (!"".equals(resultBean.getTotal_accrual())) {
            totalAccrual = Float.parseFloat(resultBean.getTotal_accrual());
        }
        // With types "1" the money extra serves as both the loan total and the down-payment slice.
        if ("1".equals(types)) {
            text_dai_total.setText(money);//总贷款额
            kindsMap.put("首付", Float.valueOf(money));
            kindsMap.put("贷款总额", Float.valueOf(money));
        } else {
            float loanAmount = Float.parseFloat(area) * Float.parseFloat(price) * scaleRatio;
            text_dai_total.setText(loanAmount + "");//总贷款额
            kindsMap.put("首付", Float.valueOf(downPayment));//首付
            kindsMap.put("贷款总额", loanAmount);//贷款总额
        }
        // The total is parsed back from the text just set, e.g. "1200000.0" becomes 1200000.0.
        totalAmount = Float.parseFloat(text_dai_total.getText().toString());
        // Loan plus interest, e.g. 1200000.0 + 900000.0 shows 2100000.0.
        text_total_mony.setText(totalAmount + totalAccrual + "");//本息总计
        text_dai_limit.setText(month);
        kindsMap.put("利息总计", totalAccrual);
        piechatview.setCenterTitle("月供\n" + "¥" + resultBean.getMonth_remoney());//中心文本
        // Three colours, added in the same sequence as the three map entries.
        colors.add(getActivity().getResources().getColor(R.color.loan_color2));
        colors.add(getActivity().getResources().getColor(R.color.loan_color3));
        colors.add(getActivity().getResources().getColor(R.color.loan_color1));
        piechatview.setColors(colors);
        piechatview.setDataMap(kindsMap);
        piechatview.setMinAngle(50);
        piechatview.startDraw();

        // The monthly figure gets its label and value, while the other four views receive only
        // their labels.
        monthSupply.setText("月供参考：" + resultBean.getMonth_remoney() + "元/月");
        loanTotal.setText("贷款总额：");
        loanInterest.setText("支付利息：");
        bunissRate.setText("商业利率：");
        fundRate.setText("公积金利率：");
    }

}
