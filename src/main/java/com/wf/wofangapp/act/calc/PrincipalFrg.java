/*
 * Works out an equal-principal (等额本金) loan by sending the user's inputs to a remote calculation
 * service and showing the answer. onCreateView reads the inputs from the host activity's intent
 * and converts them: the rate from percent to a fraction, years to months, and the scale to a
 * ratio. It then looks up the views and starts the request. The request's observer stores the
 * response and, when it succeeds, setInitView fills the totals and the pie chart. The fields set
 * in onCreateView are shared with initData and setInitView, and the request handle lives until
 * onDestroyView disposes it.
 */
package com.wf.wofangapp.act.calc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * 等额本金
 */
public class PrincipalFrg extends BaseFragment {

    /**
     * Raw intent extras; scale is later overwritten with its ratio string, e.g. "7" becomes "0.7",
     * and that form is what the request sends.
     */
    private String rate;
    private String month;
    private String money;
    private String area;
    private String price;
    private String scale;
    private String type;
    private String types;
    /**
     * Rate extra divided by 100, e.g. "4.9" gives 0.049; sent to the service as its string form.
     */
    private float annualRate;
    /**
     * Term in months: the month extra counts years, so "30" gives 360, and monthsText holds the
     * same value as text.
     */
    private int months;
    private int termCount;
    private String monthsText = "";
    /**
     * Scale extra divided by 10, e.g. "7" gives 0.7; it stays 0 when scale is empty, which makes
     * the loan amount 0 and the down payment the full price.
     */
    private float scaleRatio;
    /**
     * Only set when types is not "1", and only read in setInitView's matching else branch.
     */
    private String downPayment;//首付的价格
    private float totalAmount;
    private float totalAccrual;
    /**
     * Insertion-ordered pie slices: down payment, loan total, then interest, in the order
     * setInitView puts them.
     */
    private LinkedHashMap kindsMap = new LinkedHashMap();
    private ArrayList<Integer> colors = new ArrayList<>();
    private MoneyBean moneyBean;
    /**
     * Handle of the pending request, taken in onSubscribe and disposed in onDestroyView.
     */
    private Disposable disposable;
    private String rowValue;
    private PieChatView piechatview;
    private TextView text_monthly, //月供总计
            total_interest,     //利息总计
            text_total_mony,    //本息总计
            text_dai_total,      //贷款总额
            text_dai_limit,      //贷款期限
            text_finish;          //完成
    private TextView bunissRate, fundRate, monthSupply, loanTotal, loanInterest;


    @Override
    protected void onInVisible() {

    }

    @Override
    protected void loadDataForUI() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every input comes from the host activity's intent; rate and month must be numeric and
        // scale non-null (it may be empty), or parsing throws while the view is being created.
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
        // For any types other than "1" the total comes from area × price: area 100 and price 20000
        // give 2000000, and at ratio 0.7 the down payment is 2000000 − 1400000 = 600000.0.
        if (!"1".equals(types)) {
            float downPayments = Float.parseFloat(area) * Float.parseFloat(price);
            downPayment = (downPayments - (scaleRatio * downPayments)) + "";
        }
        // The views must be looked up before initData, because the request's callback writes into
        // them.
        View view = inflater.inflate(R.layout.frg_principal, null);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void initView(View view) {

    }

    private void initViews(View view) {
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

        // MonthDetails opens even if no result has arrived; the detail list is only attached once
        // a response with a result has been stored.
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
        // A fresh client and Retrofit instance are built for each request, with a 10 s connect
        // timeout, 15 s read and write timeouts, and retry on connection failure.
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
        // Sends the fractional rate, the month count and the ratio-form scale, with "1" in the
        // slot where StandardFrg passes "2" and empty strings in the other slots.
        final Observable<MoneyBean> brandsObservable = api.getCalcResult(String.valueOf(annualRate), monthsText, "", "", money, area, price, scale, "1", "");
        // The call runs on the IO scheduler and results arrive on the main thread, so the observer
        // can touch views directly.
        brandsObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MoneyBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull MoneyBean moneyBean) {
                        PrincipalFrg.this.moneyBean = moneyBean;
                        ((MoneyAct) getActivity()).hideRequestDialog();
                        // Views and chart are only filled when the response code equals the string
                        // "10000"; any other code leaves them empty, though the stored response
                        // still feeds the detail button.
                        if ("10000".equals(PrincipalFrg.this.moneyBean.getCode())) {
                            setInitView();
                        }
                        ((MoneyAct) getActivity()).hideRequestDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
        text_monthly.setText(moneyBean.getResult().getMonth_remoney());//月供总额
        // The interest is shown exactly as the service sent it; totalAccrual keeps its previous
        // value (0 at first) when that text is empty.
        total_interest.setText(moneyBean.getResult().getTotal_accrual());//利息总计
        if (!"".equals(moneyBean.getResult().getTotal_accrual())) {
            totalAccrual = Float.parseFloat(moneyBean.getResult().getTotal_accrual());
        }
        // When types is "1" the money extra is used as the loan total and also as the down-payment
        // slice.
        if ("1".equals(types)) {
            text_dai_total.setText(money);//总贷款额
            kindsMap.put("首付", Float.valueOf(money));
            kindsMap.put("贷款总额", Float.valueOf(money));
        } else {
            float loanAmount = Float.parseFloat(area) * Float.parseFloat(price) * scaleRatio;
            text_dai_total.setText(String.valueOf(loanAmount));//总贷款额
            kindsMap.put("首付", Float.valueOf(downPayment));//首付
            kindsMap.put("贷款总额", loanAmount);//贷款总额
        }
        // The total is read back from the text just set, so it must be a parseable number, either
        // money or the loan amount.
        totalAmount = Float.parseFloat(text_dai_total.getText().toString());
        // Principal plus interest, e.g. 1400000.0 + 1000000.0 shows 2400000.0.
        text_total_mony.setText(String.valueOf(totalAmount + totalAccrual));//本息总计
        // The term label shows the year count as given, not the month count that was sent.
        text_dai_limit.setText(month);
        kindsMap.put("利息总计", totalAccrual);
        piechatview.setCenterTitle("月供\n" + "¥" + moneyBean.getResult().getMonth_remoney());//中心文本
        // Three colours for the three slices, added in the same sequence as the map's entries.
        colors.add(getActivity().getResources().getColor(R.color.loan_color2));
        colors.add(getActivity().getResources().getColor(R.color.loan_color3));
        colors.add(getActivity().getResources().getColor(R.color.loan_color1));
        piechatview.setColors(colors);
        piechatview.setDataMap(kindsMap);
        piechatview.setMinAngle(50);
        // Drawing starts only after colours, data and the minimum angle are all set.
        piechatview.startDraw();
    }
}
