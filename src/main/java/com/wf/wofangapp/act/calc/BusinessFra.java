/*
 * Collects the inputs for a commercial loan and starts MoneyAct with them as string extras. The
 * amount is either entered directly (types "1") or given through area, price and scale (types
 * "2"). Two toggle pairs set the repayment type and this input mode, and the mode toggle swaps
 * which input block is visible. On every resume getData fetches term, rate and scale options and
 * refills three shared lists on the main thread; onPause disposes that request. getToas opens a
 * bottom dialog listing one of those lists and writes the chosen item into its field.
 */
package com.wf.wofangapp.act.calc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseFragment;
import com.wf.wofangapp.adapter.calc.AnJieAdapter;
import com.wf.wofangapp.adapter.calc.InterstAdapter;
import com.wf.wofangapp.adapter.calc.LimitAdapter;
import com.wf.wofangapp.analysis.calc.BusinessBean;
import com.wf.wofangapp.api.CalcInterf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//Fragment-商业贷款
public class BusinessFra extends BaseFragment implements View.OnClickListener {

	/**
	 * Root view from onCreateView; initView finds every widget through it, so it must be set
	 * first.
	 */
	private View view;
	private LimitAdapter limitAdapter;
	private InterstAdapter interstAdapter;
	/**
	 * Created the first time the scale dialog opens and reused afterwards; it is null until then,
	 * so onNext checks it before notifying.
	 */
	private AnJieAdapter anJieAdapter;

	private ImageView img_choose_one;
	private ImageView img_choose_two;
	private ImageView img_choose_three;
	private ImageView img_choose_four;
	private LinearLayout layout_img_choose;
	private LinearLayout layout_img_no_choose;
	private LinearLayout layout_img_choose_s;
	private LinearLayout layout_img_no_choose_s;
	private EditText edit_amount;
	private TextView text_finish;
	private TextView eidt_limit;
	private TextView eidt_limit_price;
	private TextView eidt_limit_prices;
	private TextView edit_interest;
	private View line;
	private LinearLayout layout_acount;
	private LinearLayout layout_price;
	private EditText edit_are;
	private EditText edit_price;
	private TextView eidt_anjie;
	private LinearLayout layout_jisua;

	/**
	 * isone and istwo mirror type and types as booleans, true while each is "1".
	 */
	private boolean isone = true;
	private boolean istwo = true;
	private BusinessBean businessBean;
	/**
	 * Pending config subscription, stored in onSubscribe and disposed in onPause; null when none
	 * is held.
	 */
	private Disposable disposable;

	private List<String> data = new ArrayList<String>();
	/**
	 * Option lists for the three pickers, refilled in place by onNext and empty until a response
	 * with code "10000" arrives. The adapters are constructed with these same objects.
	 */
	private List<String> limiData = new ArrayList<String>();
	private List<String> interstData = new ArrayList<String>();
	private List<String> anJieData = new ArrayList<String>();

	public BusinessFra() {
		super();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.frg_business, null);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the pickers show the latest fetched options; onPause cancels
		// the request.
		getData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops a late response from reaching a paused fragment; the null leaves nothing to
		// dispose until getData subscribes again.
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
	}

	public void getData() {
		// A new client and Retrofit instance are built per call, with a 10-second connect timeout,
		// 15-second read and write timeouts, and OkHttp retry on connection failure.
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(15, TimeUnit.SECONDS)
				.retryOnConnectionFailure(true);
		String BASEURL = "http://loanapp.example/index.php/Agent/Loan/";

		Retrofit retrofit = new Retrofit.Builder().baseUrl(BASEURL).client(builder.build())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

		CalcInterf apiServer = retrofit.create(CalcInterf.class);

		// The network work runs on the IO scheduler and callbacks run on the main thread, so
		// onNext may notify adapters and onError may show a Toast.
		apiServer.getCalcConfigsData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BusinessBean>() {

			@Override
			public void onSubscribe(@NonNull Disposable d) {
				disposable = d;
			}

			@Override
			public void onNext(@NonNull BusinessBean response) {
				// Any code other than "10000" is ignored silently, and the previous options stay
				// in place.
				if ("10000".equals(response.getCode())) {
					businessBean = response;
					// Clearing and refilling in place keeps the list objects given to the
					// adapters. For example, a response with 5 rates replaces an earlier 8 and
					// leaves exactly 5.
					if (limiData != null || interstData != null || anJieData != null) {
						limiData.clear();
						interstData.clear();
						anJieData.clear();
					}
					limiData.addAll(businessBean.getResult().getYear());
					interstData.addAll(businessBean.getResult().getRate());
					anJieData.addAll(businessBean.getResult().getScale());
					if (limitAdapter != null) {
						limitAdapter.notifyDataSetChanged();
					}
					if (interstAdapter != null) {
						interstAdapter.notifyDataSetChanged();
					}
					// The scale adapter is refreshed too, because this fragment has a scale
					// picker.
					if (anJieAdapter != null) {
						anJieAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onError(@NonNull Throwable e) {
				e.printStackTrace();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "贷款年限和利率加载失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onComplete() {
			}
		});
	}

	private void initView() {
		this.img_choose_one = (ImageView) view.findViewById(R.id.img_choose_one);
		this.img_choose_two = (ImageView) view.findViewById(R.id.img_choose_two);
		this.img_choose_three = (ImageView) view.findViewById(R.id.img_choose_three);
		this.img_choose_four = (ImageView) view.findViewById(R.id.img_choose_four);
		this.layout_img_choose = (LinearLayout) view.findViewById(R.id.layout_img_choose);
		this.layout_img_no_choose = (LinearLayout) view.findViewById(R.id.layout_img_no_choose);
		this.layout_img_choose_s = (LinearLayout) view.findViewById(R.id.layout_img_choose_s);
		this.layout_img_no_choose_s = (LinearLayout) view.findViewById(R.id.layout_img_no_choose_s);
		this.edit_amount = (EditText) view.findViewById(R.id.edit_amount);
		this.text_finish = (TextView) view.findViewById(R.id.text_finish);
		this.eidt_limit = (TextView) view.findViewById(R.id.eidt_limit);
		this.edit_interest = (TextView) view.findViewById(R.id.edit_interest);
		this.line = (View) view.findViewById(R.id.line);
		this.layout_acount = (LinearLayout) view.findViewById(R.id.layout_acount);
		this.layout_price = (LinearLayout) view.findViewById(R.id.layout_price);
		this.edit_are = (EditText) view.findViewById(R.id.edit_are);
		this.edit_price = (EditText) view.findViewById(R.id.edit_price);
		this.eidt_anjie = (TextView) view.findViewById(R.id.eidt_anjie);
		this.layout_jisua = (LinearLayout) view.findViewById(R.id.layout_jisua);
		// The calculation block and the divider are made visible when the view is built. Which of
		// layout_acount and layout_price shows first is left to the layout until a mode toggle is
		// tapped.
		this.layout_jisua.setVisibility(View.VISIBLE);



			line.setVisibility(View.VISIBLE);
			// All of these route to onClick. layout_acount and layout_price have no case there, so
			// tapping them does nothing.
			layout_img_choose.setOnClickListener(this);
			layout_img_no_choose.setOnClickListener(this);
			layout_img_choose_s.setOnClickListener(this);
			layout_img_no_choose_s.setOnClickListener(this);
			text_finish.setOnClickListener(this);
			edit_interest.setOnClickListener(this);
			eidt_limit.setOnClickListener(this);
			layout_acount.setOnClickListener(this);
			layout_price.setOnClickListener(this);
			eidt_anjie.setOnClickListener(this);
		}

	/**
	 * type is the repayment choice, sent as "type". types is the input mode: "1" for an entered
	 * amount, "2" for area, price and scale. It is sent as "types" and decides which fields finish
	 * requires.
	 */
	private String type="1";
	private String types="1";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_img_choose:
				type="1";
				isone = true;
				this.img_choose_one.setBackgroundResource(R.drawable.choose);
				this.img_choose_two.setBackgroundResource(R.drawable.no_choose);
				break;
			case R.id.layout_img_no_choose:
				type="2";
				isone = false;
				this.img_choose_one.setBackgroundResource(R.drawable.no_choose);
				this.img_choose_two.setBackgroundResource(R.drawable.choose);
				break;
			case R.id.eidt_limit:
				getToas(0);
				break;
			case R.id.edit_interest:
				getToas(1);
				break;
			// Rate and term must be non-empty in either mode. With types "1" only the amount is
			// checked and it is sent as "money"; with types "2" area, price and scale must all be
			// set and "money" is sent empty. Fields are compared to "" without trimming, so a
			// field holding only spaces counts as filled.
			case R.id.text_finish:
				Intent intent = new Intent(getActivity(), MoneyAct.class);
				if (!"".equals(edit_interest.getText().toString()) && !"".equals(eidt_limit.getText().toString())) {
					if ("1".equals(types)) {
						if ("".equals(edit_amount.getText().toString())) {
							Toast.makeText(getActivity(), "填写内容不完整，请重填", Toast.LENGTH_SHORT).show();
							return;
						}
						intent.putExtra("money", edit_amount.getText().toString());
					} else {
						if ("".equals(edit_are.getText().toString()) || "".equals(edit_price.getText().toString()) || "".equals(eidt_anjie.getText().toString())) {
							Toast.makeText(getActivity(), "填写内容不完整，请重填", Toast.LENGTH_SHORT).show();
							return;
						}
						intent.putExtra("money", "");
					}
					intent.putExtra("rate", edit_interest.getText().toString());
					intent.putExtra("month", eidt_limit.getText().toString());
					// area, price and scale are sent in both modes, so in mode "1" they carry
					// whatever was typed before switching; isgroup, srate and smoney are always
					// empty here.
					intent.putExtra("area", edit_are.getText().toString());
					intent.putExtra("price", edit_price.getText().toString());
					intent.putExtra("scale", eidt_anjie.getText().toString());
					intent.putExtra("type", type);
					intent.putExtra("types", types);
					intent.putExtra("isgroup", "");
					intent.putExtra("srate", "");
					intent.putExtra("smoney", "");
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "填写内容不完整，请重填", Toast.LENGTH_SHORT).show();
				}
				break;
			// Mode "1" shows the amount block and divider and hides the area and price block. Text
			// already typed into the hidden block is kept.
			case R.id.layout_img_choose_s:
				types = "1";
				istwo = true;
				this.img_choose_three.setBackgroundResource(R.drawable.choose);
				this.img_choose_four.setBackgroundResource(R.drawable.no_choose);
				this.line.setVisibility(View.VISIBLE);
				this.layout_acount.setVisibility(View.VISIBLE);
				this.layout_price.setVisibility(View.GONE);
				break;
			// Mode "2" shows the area and price block and hides the amount block. A previously
			// typed amount stays in edit_amount but is not sent in this mode.
			case R.id.layout_img_no_choose_s:
				types = "2";
				istwo = false;
				this.img_choose_three.setBackgroundResource(R.drawable.no_choose);
				this.img_choose_four.setBackgroundResource(R.drawable.choose);
				// The divider is hidden when switching to mode "2" and shown again when
				// switching back to mode "1".
				this.line.setVisibility(View.GONE);
				this.layout_acount.setVisibility(View.GONE);
				this.layout_price.setVisibility(View.VISIBLE);
				break;
			case R.id.eidt_anjie:
				getToas(2);
				break;
		}
	}

	/**
	 * Holds the most recently shown picker; the item listeners dismiss whatever this refers to
	 * when they fire.
	 */
	Dialog limitdialong;
	private ListView limitlist;

	/**
	 * Each call builds a new dialog and ListView from the shared layout and shows it at the bottom
	 * of the window. An argument of 0 attaches the term list, 1 the rate list and 2 the scale
	 * list; any other value shows the dialog with no adapter.
	 */
	public void getToas(int i){
		limitdialong = new Dialog(getActivity(), R.style.Dialog);
		View view=View.inflate(getActivity(), R.layout.frg_busines_dialog, null);
		limitlist=(ListView) view.findViewById(R.id.client_list_img_del);
		limitdialong.setContentView(view);
		limitdialong.getWindow().setGravity(Gravity.BOTTOM);
		limitdialong.show();
		if(i==0){
			setLimitAdapter();
		}else if(i==1){
			setInsetAdapter();
		} else if (i==2) {
			setAnJie();
		}

	}

	/**
	 * Reuses the term adapter once created, and always writes the tapped year into eidt_limit
	 * before closing the dialog.
	 */
	public void setLimitAdapter(){
		if(limitAdapter == null){
			limitAdapter = new LimitAdapter(getActivity(), limiData);
		}
		limitlist.setAdapter(limitAdapter);
		limitlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				eidt_limit.setText(limiData.get(i));
				limitdialong.dismiss();
			}
		});
	}

	/**
	 * Reuses the rate adapter and writes the tapped rate into edit_interest, the only rate field
	 * on this screen.
	 */
	public void setInsetAdapter(){
		if(interstAdapter==null){
			interstAdapter=new InterstAdapter(getActivity(), interstData);
		}
		limitlist.setAdapter(interstAdapter);
		limitlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				edit_interest.setText(interstData.get(i));
				limitdialong.dismiss();
			}
		});
	}

	/**
	 * Lazily creates the scale adapter and writes the tapped entry into eidt_anjie, which mode "2"
	 * requires before finishing.
	 */
	public void setAnJie(){
		if(anJieAdapter==null){
			anJieAdapter=new AnJieAdapter(getActivity(), anJieData);
		}
		limitlist.setAdapter(anJieAdapter);
		limitlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				eidt_anjie.setText(anJieData.get(position));
				limitdialong.dismiss();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void initView(View mainView) {

	}

	@Override
	protected void loadDataForUI() {

	}

	@Override
	protected void onInVisible() {

	}
}
