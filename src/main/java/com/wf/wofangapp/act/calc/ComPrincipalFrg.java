/*
 * Shows the combined loan result in the mode the class comment names. onCreateView reads the host
 * activity's Intent extras, converts rate, business rate and term, inflates the frg_com_principal
 * layout and starts one request to the calculator service. The reply comes back on the main
 * thread, and a code of "10000" lets setView fill the total, business and provident rows and draw
 * the pie chart. The host must be a CombinationAct, whose request dialog brackets the call, and
 * the stored reply feeds the MonthDetails link.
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
 * 组合贷款的等额本金fragment
 */
public class ComPrincipalFrg extends BaseFragment {
    /**
     * Holds the most recent reply. It stays null until the first onNext, so the detail click
     * guards on it.
     */
    private MoneyBean moneyComPriceBean;
    private Gson gson = new Gson();
    private TextView text_zong_month;//月供总额
    private TextView text_zong_lixi;//利息总额
    private TextView text_zong_acunt;//还款总额
    private TextView text_dai_to;//贷款总额
    private TextView text_dai_limi;//贷款期限
    private TextView text_s_month;
    private TextView text_s_lixi;
    private TextView text_s_acunt;
    private TextView text_s_to;
    private TextView text_s_limi;
    private TextView text_g_month;
    private TextView text_g_lixi;
    private TextView text_g_acunt;
    private TextView text_g_to;
    private TextView text_g_limi;
    private PieChatView piechatview;
    private TextView loanTotal, loanInterest, bunissRate, fundRate, monthSupply;
    private TextView text_finish;

    /**
     * Copied from the host's Intent in onCreateView. money and smoney are also sent unparsed, then
     * parsed again in setView.
     */
    private String rate,month,money,area,price,scale,srate,smoney,type;//组合贷款页面传递的参数

    private String isgroup;
    /**
     * Rates are kept as fractions and the term in months: rate "3.25" becomes 0.0325f, and month
     * "20" becomes 240.
     */
    float loanRate;//贷款利率
    float businessRate;//商业贷款利率
    int termMonths;//还款月数

    /**
     * Set by onSubscribe so that onDestroyView can cancel a request still in flight.
     */
    private Disposable disposable;

    private LinkedHashMap kindsMap = new LinkedHashMap();//饼状图
    private ArrayList<Integer> colors = new ArrayList<>();//饼状图颜色

    View view;

    @Override
    public int getLayoutId() {
        // Returns 0 because onCreateView below inflates the layout itself.
        return 0;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化传递过来的数据
        Intent intent = getActivity().getIntent();
        rate = intent.getStringExtra("rate");
        month = intent.getStringExtra("month");
        money = intent.getStringExtra("money");
        area = intent.getStringExtra("area");
        price = intent.getStringExtra("price");
        scale = intent.getStringExtra("scale");
        srate = intent.getStringExtra("srate");
        smoney = intent.getStringExtra("smoney");

        // Float.parseFloat throws on a missing or non-numeric extra, so the host must always pass
        // rate, srate and month.
        loanRate = Float.parseFloat(rate)/100;
        businessRate = Float.parseFloat(srate)/100;
        termMonths = Integer.parseInt(month)*12;

        // Inflated with no parent. initView then binds the views before initData issues the
        // request whose reply writes to them.
        view = (View) inflater.inflate(R.layout.frg_com_principal, null);
        initView();
        initData();
        return view;
    }

    @Override
    protected void loadDataForUI() {
    }

    @Override
    protected void onInVisible() {

    }

    @Override
    public void onDestroyView() {
        // Once the request is disposed, neither onNext nor onError runs for it afterwards.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    private void initView() {
        text_zong_month = (TextView) view.findViewById(R.id.text_zong_month);
        text_zong_lixi = (TextView) view.findViewById(R.id.text_zong_lixi);
        text_zong_acunt = (TextView) view.findViewById(R.id.text_zong_acunt);
        text_dai_to = (TextView) view.findViewById(R.id.text_dai_to);
        text_dai_limi = (TextView) view.findViewById(R.id.text_dai_limi);
        text_s_month = (TextView) view.findViewById(R.id.text_s_month);
        text_s_lixi = (TextView) view.findViewById(R.id.text_s_lixi);
        text_s_acunt = (TextView) view.findViewById(R.id.text_s_acunt);
        text_s_to = (TextView) view.findViewById(R.id.text_s_to);
        text_s_limi = (TextView) view.findViewById(R.id.text_s_limi);
        text_g_month = (TextView) view.findViewById(R.id.text_g_month);
        text_g_lixi = (TextView) view.findViewById(R.id.text_g_lixi);
        text_g_acunt = (TextView) view.findViewById(R.id.text_g_acunt);
        text_g_to = (TextView) view.findViewById(R.id.text_g_to);
        text_g_limi = (TextView) view.findViewById(R.id.text_g_limi);
        text_finish = (TextView) view.findViewById(R.id.text_finish);
        piechatview = (PieChatView) view.findViewById(R.id.piechatview);
        loanTotal = (TextView) view.findViewById(R.id.loan_total);
        loanInterest = (TextView) view.findViewById(R.id.loan_interest);
        bunissRate = (TextView) view.findViewById(R.id.buniss_rate);
        fundRate = (TextView) view.findViewById(R.id.fund_rate);
        monthSupply = (TextView) view.findViewById(R.id.month_supply);

        text_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到还款明细
                Intent intent = new Intent(getActivity(), MonthDetails.class);
                // The list extra is only added once a reply with a result exists; otherwise
                // MonthDetails opens with no extras.
                if (moneyComPriceBean != null && moneyComPriceBean.getResult()!=null){
                    intent.putExtra("list", moneyComPriceBean.getResult().getDetail());
                    intent.putExtra("type", "1");
                }
                startActivity(intent);
            }
        });
    }
    /**
     * Each call builds its own OkHttp client (10 s connect timeout, 15 s read and write timeouts,
     * retry on connection failure) plus a Retrofit with Gson conversion and RxJava 2 call
     * adaptation. The ninth argument "1" differs from the "2" that ComBneXiFrg sends.
     */
    private void initData() {
        ((CombinationAct) getActivity()).showRequestDialog("");

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//连接超时
                .readTimeout(15, TimeUnit.SECONDS)//读取超时
                .writeTimeout(15,TimeUnit.SECONDS)//写入超时
                .retryOnConnectionFailure(true);//错误重测

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://loan-api.example/index.php/Agent/Loan/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        CalcInterf service = retrofit.create(CalcInterf.class);//获取创建的网络请求命令
        service.getCalcResult(String.valueOf(loanRate),String.valueOf(termMonths),String.valueOf(businessRate),smoney,money,area,price,scale,"1","1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MoneyBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull MoneyBean moneyBean) {
                        // Stored before the code check, so the detail link works even for a reply
                        // that setView does not run for.
                        moneyComPriceBean = moneyBean;
                        ((CombinationAct) getActivity()).hideRequestDialog();
                        if ("10000".equals(moneyBean.getCode())) {
                            setView();
                        }

                        ((CombinationAct) getActivity()).hideRequestDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request only logs and hides the dialog; beyond OkHttp's own
                        // retry on connection failure, nothing is retried.
                        e.printStackTrace();
                        ((CombinationAct) getActivity()).hideRequestDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Needs a non-null result with business and provident parts, and numeric money, smoney and
     * total_accrual strings; the parse calls throw otherwise.
     */
    public void setView() {
        MoneyBean.ResultBean result = moneyComPriceBean.getResult();

        Float money_fu = Float.parseFloat(money);
        Float sMoney_bx = Float.parseFloat(smoney);
        // Combined loan amount as text: money "300000" plus smoney "200000" is 500000.0f, shown as
        // "500000.0".
        String sb = ""+ (money_fu+sMoney_bx);

        text_zong_month.setText(result.getMonth_remoney());//月供金额
        text_zong_lixi.setText(result.getTotal_accrual());//总利息
        text_zong_acunt.setText(result.getTotal_remoney());//总金额

        text_dai_to.setText(sb);
        text_dai_limi.setText(month);

        text_s_month.setText(result.getBusiness().getMonth_remoney());//商贷月供
        text_s_lixi.setText(result.getBusiness().getTotal_accrual());
        text_s_acunt.setText(result.getBusiness().getTotal_remoney());

        text_s_to.setText(smoney);
        text_s_limi.setText(month);

        text_g_month.setText(result.getProvident().getMonth_remoney());//公积金月供
        text_g_lixi.setText(result.getProvident().getTotal_accrual());
        text_g_acunt.setText(result.getProvident().getTotal_remoney());

        text_g_to.setText(money);
        text_g_limi.setText(month);

        // Chart data is the provident amount, the float sum of both amounts and the total
        // interest, kept in insertion order by the LinkedHashMap.
        kindsMap.put("首付", Float.valueOf(money));//饼状图的数据
        kindsMap.put("贷款总额", money_fu + sMoney_bx);
        kindsMap.put("利息总计", Float.valueOf(result.getTotal_accrual()));

        piechatview.setCenterTitle("月供\n¥"+result.getMonth_remoney());

        // One color per chart entry, added in the same order the entries were put.
        colors.add(getActivity().getResources().getColor(R.color.loan_color2));
        colors.add(getActivity().getResources().getColor(R.color.loan_color3));
        colors.add(getActivity().getResources().getColor(R.color.loan_color1));
        piechatview.setColors(colors);

        piechatview.setDataMap(kindsMap);
        piechatview.setMinAngle(50);
        piechatview.startDraw();

        // The monthly payment is the only value written into these five labels; the others show a
        // caption alone.
        monthSupply.setText("月供参考："+result.getMonth_remoney()+"元/月");
        loanTotal.setText("贷款总额：");
        loanInterest.setText("支付利息：");
        bunissRate.setText("商业利率：");
        fundRate.setText("公积金利率：");
    }

}
