/*
 * Collects the inputs for a combined housing-fund and commercial loan and passes them to
 * CombinationAct as string extras. Each time the fragment resumes, getData fetches term, rate and
 * scale options over Retrofit with RxJava and refills the shared option lists on the main thread;
 * onPause cancels that request through configDisposable. Tapping the term field or either rate
 * field calls getToas, which opens a bottom dialog listing one of those lists. Picking an item
 * writes it into the field that opened the dialog. The finish button checks that all five inputs
 * are filled before it starts CombinationAct.
 */
package com.wf.wofangapp.act.calc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseFragment;
import com.wf.wofangapp.adapter.calc.InterstAdapter;
import com.wf.wofangapp.adapter.calc.LimitAdapter;
import com.wf.wofangapp.analysis.calc.BusinessBean;
import com.wf.wofangapp.api.CalcInterf;
import com.wishare.fmh.util.activity.AbToastUtil;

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

//Fragment-公积金
public class AccumulationFra extends BaseFragment implements View.OnClickListener {

	/**
	 * Root view inflated in onCreateView; initView looks up every widget through it, so it must be
	 * assigned before initView runs.
	 */
	private View view;
	/**
	 * Created the first time a picker needs it and reused by later dialogs, so onNext can refresh
	 * it; it stays null until then.
	 */
	private LimitAdapter limitAdapter;
	private InterstAdapter interstAdapter;

	private ImageView img_choose_one;
	private ImageView img_choose_two;
	private ImageView img_choose_three;
	private ImageView img_choose_four;

	private EditText edit_amount;
	private TextView eidt_limit;
	private TextView edit_interest;
	private TextView text_finish;

	private EditText edit_amount_s;
	private TextView edit_interest_s;

	/**
	 * Mirrors type as a boolean: true while type is "1".
	 */
	private boolean isone = true;
	private BusinessBean businessBean;

	/**
	 * Option lists filled by onNext from the config response, and empty until a fetch with code
	 * "10000" arrives. The adapters are constructed with these same list objects.
	 */
	private List<String> limiData = new ArrayList<String>();
	private List<String> interstData = new ArrayList<String>();
	private List<String> anJieData = new ArrayList<String>();
	private TextView dialogTitle;
	/**
	 * Subscription of the config request in flight, saved in onSubscribe so onPause can dispose
	 * it.
	 */
	private Disposable configDisposable;

	public AccumulationFra() {
		super();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.frg_accumulation, null);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches the options on every resume, so returning to the screen replaces the lists
		// with the latest response; the request started here is cancelled in onPause.
		getData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Disposing stops a late response from reaching a paused fragment; the field then stays
		// null until the next getData subscribes.
		if (configDisposable != null) {
			configDisposable.dispose();
			configDisposable = null;
		}
	}

	public void getData() {
		// A new client and Retrofit instance are built on each call. Connecting gives up after 10
		// seconds, reads and writes after 15, and OkHttp retries a failed connection.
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

		// The request runs on the IO scheduler and results arrive on the Android main thread,
		// which lets onNext touch the adapters and onError show a toast.
		apiServer.getCalcConfigsData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BusinessBean>() {

			@Override
			public void onSubscribe(@NonNull Disposable d) {
				configDisposable = d;
			}

			@Override
			public void onNext(@NonNull BusinessBean response) {
				// Only the code "10000" counts as success; any other code leaves the lists and
				// adapters as they were and shows no message.
				if ("10000".equals(response.getCode())) {
					businessBean = response;
					// The lists are cleared and refilled in place rather than replaced, so the
					// objects handed to the adapters receive the new rows. For example, 30 earlier
					// year entries followed by a response with 25 leaves exactly 25.
					if (limiData != null || interstData != null || anJieData != null) {
						limiData.clear();
						interstData.clear();
						anJieData.clear();
					}
					limiData.addAll(businessBean.getResult().getYear());
					interstData.addAll(businessBean.getResult().getRate());
					anJieData.addAll(businessBean.getResult().getScale());
					// An adapter exists only after its picker has been opened once, hence the null
					// checks.
					if (limitAdapter != null) {
						limitAdapter.notifyDataSetChanged();
					}
					if (interstAdapter != null) {
						interstAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onError(@NonNull Throwable e) {
				// Failures are logged and shown; the pickers keep whatever options they had, which
				// is empty before the first successful fetch.
				e.printStackTrace();
				if (getActivity() != null) {
					AbToastUtil.showToast(getActivity(), "贷款年限和利率加载失败，请检查网络后重试！");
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
		this.edit_amount = (EditText) view.findViewById(R.id.edit_amount);
		this.eidt_limit = (TextView) view.findViewById(R.id.eidt_limit);
		this.edit_interest = (TextView) view.findViewById(R.id.edit_interest);
		this.text_finish = (TextView) view.findViewById(R.id.text_finish);

		this.edit_amount_s = (EditText) view.findViewById(R.id.edit_amount_s);
		this.edit_interest_s = (TextView) view.findViewById(R.id.edit_interest_s);



			// The two layouts switch the repayment type; the term field and both rate fields open
			// pickers; the finish button submits; the two amount fields are typed into directly.
			view.findViewById(R.id.layout_img_choose).setOnClickListener(this);
			view.findViewById(R.id.layout_img_no_choose).setOnClickListener(this);
			this.img_choose_two.setOnClickListener(this);
			this.text_finish.setOnClickListener(this);
			this.eidt_limit.setOnClickListener(this);
			this.edit_interest.setOnClickListener(this);
			this.edit_interest_s.setOnClickListener(this);

	}

	/**
	 * Repayment choice sent as the "type" extra: "1" for the first toggle, which is the default,
	 * and "2" for the second.
	 */
	private String type="1";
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
		// The argument to getToas selects both the list and the target field: 0 fills the term, 1
		// the housing-fund rate and 3 the commercial rate.
		case R.id.eidt_limit:
			getToas(0);
			break;
		case R.id.edit_interest:
			getToas(1);
			break;
		case R.id.edit_interest_s:
			getToas(3);
			break;
		case R.id.text_finish:
			// The checks run in this order and stop at the first empty field. With the rate and
			// term filled but no amount, only the fund-amount toast appears.
			if (TextUtils.isEmpty(edit_interest.getText().toString())) {
				AbToastUtil.showToast(getActivity(), "请输入公积金贷款利率！");
				return;
			}
			if (TextUtils.isEmpty(eidt_limit.getText().toString())) {
				AbToastUtil.showToast(getActivity(), "请输入公积金贷款期限！");
				return;
			}
			if (TextUtils.isEmpty(edit_amount.getText().toString())) {
				AbToastUtil.showToast(getActivity(), "请输入公积金贷款总额！");
				return;
			}
			if (TextUtils.isEmpty(edit_interest_s.getText().toString())) {
				AbToastUtil.showToast(getActivity(), "请输入商业贷款利率！");
				return;
			}
			if (TextUtils.isEmpty(edit_amount_s.getText().toString())) {
				AbToastUtil.showToast(getActivity(), "请输入商业贷款总额！");
				return;
			}
			// area, price, scale and isgroup are sent as empty strings. Only the two commercial
			// values are trimmed; the other three are passed exactly as typed.
			Intent intent = new Intent(getActivity(), CombinationAct.class);
			intent.putExtra("rate", edit_interest.getText().toString());
			intent.putExtra("month", eidt_limit.getText().toString());
			intent.putExtra("money", edit_amount.getText().toString());
			intent.putExtra("area", "");
			intent.putExtra("price", "");
			intent.putExtra("scale", "");
			intent.putExtra("type", type);
			intent.putExtra("isgroup", "");
			intent.putExtra("srate", edit_interest_s.getText().toString().trim());
			intent.putExtra("smoney", edit_amount_s.getText().toString().trim());
			startActivity(intent);
			break;
		}
	}

	/**
	 * Holds the most recently opened picker; each item listener dismisses whatever this field
	 * holds when it fires.
	 */
	Dialog limitdialong;
	private ListView limitlist;

	/**
	 * Builds a fresh dialog from the shared list layout, anchors it to the bottom of the window
	 * and shows it before the adapter is attached. Cases 0 and 2 use the term list; cases 1 and 3
	 * use the rate list.
	 */
	public void getToas(int i) {
		limitdialong = new Dialog(getActivity(), R.style.Dialog);
		View view = View.inflate(getActivity(), R.layout.frg_busines_dialog, null);
		limitlist = (ListView) view.findViewById(R.id.client_list_img_del);
		dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
		limitdialong.setContentView(view);
		limitdialong.getWindow().setGravity(Gravity.BOTTOM);

		limitdialong.show();
		if (i == 0) {
			dialogTitle.setText("请选择贷款年限");
			setLimitAdapter(i);
		} else if (i == 1) {
			dialogTitle.setText("请选择贷款利率");
			setInsetAdapter(i);
		} else if (i == 2) {
			dialogTitle.setText("请选择贷款年限");
			setLimitAdapter(i);
		} else if (i == 3) {
			dialogTitle.setText("请选择贷款利率");
			setInsetAdapter(i);
		}

	}

	/**
	 * Attaches the term adapter, creating it on first use, and replaces the list's click listener.
	 * The chosen year goes into eidt_limit only when posi is 0; for any other value the pick just
	 * closes the dialog.
	 */
	public void setLimitAdapter(final int posi) {
		if (limitAdapter == null) {
			limitAdapter = new LimitAdapter(getActivity(), limiData);
		}
		limitlist.setAdapter(limitAdapter);
		limitlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if(posi == 0) {
					eidt_limit.setText(limiData.get(i));
				}
				limitdialong.dismiss();
			}
		});
	}

	/**
	 * Both rate fields share interstData. A posi of 1 writes the housing-fund rate; any other
	 * value, such as 3, writes the commercial rate.
	 */
	public void setInsetAdapter(final int posi) {
		if (interstAdapter == null) {
			interstAdapter = new InterstAdapter(getActivity(), interstData);
		}
		limitlist.setAdapter(interstAdapter);
		limitlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if(posi == 1) {
					edit_interest.setText(interstData.get(i));
				} else {
					edit_interest_s.setText(interstData.get(i));
				}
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
