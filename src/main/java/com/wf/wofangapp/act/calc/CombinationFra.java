/*
 * Input form for a provident-fund loan. The user picks the repayment type, a term and a rate from
 * bottom dialogs and types the amount; finishing starts MoneyAct with these values as string
 * extras. The term and rate options are fetched from a loan backend each time the page resumes,
 * and that request is disposed on pause. The options replace the two lists the dialogs read from
 * only on success, so before the first success the dialogs have no options.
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
import android.widget.BaseAdapter;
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

//Fragment-公积金贷款
public class CombinationFra extends BaseFragment implements View.OnClickListener {

	private View view;
	private ImageView img_choose_one;
	private ImageView img_choose_two;
	private EditText edit_amount;
	private TextView eidt_limit;
	private TextView edit_interest;

	/**
	 * Term options shown in the term picker; filled only by a successful getData response.
	 */
	private List<String> limiData = new ArrayList<String>();
	/**
	 * Rate options shown in the rate picker; filled the same way.
	 */
	private List<String> interstData = new ArrayList<String>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This override replaces the base class's inflation, so getLayoutId and initView are not
		// used for this page; inflating with no parent ignores the root's layout params.
		this.view = inflater.inflate(R.layout.frg_combination, null);
		this.img_choose_one = (ImageView) view.findViewById(R.id.img_choose_one);
		this.img_choose_two = (ImageView) view.findViewById(R.id.img_choose_two);
		this.edit_amount = (EditText) view.findViewById(R.id.edit_amount);
		this.eidt_limit = (TextView) view.findViewById(R.id.eidt_limit);
		this.edit_interest = (TextView) view.findViewById(R.id.edit_interest);
		view.findViewById(R.id.layout_img_choose).setOnClickListener(this);
		view.findViewById(R.id.layout_img_no_choose).setOnClickListener(this);
		view.findViewById(R.id.text_finish).setOnClickListener(this);
		eidt_limit.setOnClickListener(this);
		edit_interest.setOnClickListener(this);
		return view;
	}

	/**
	 * Subscription of the current config request, kept so onPause can cancel it.
	 */
	private Disposable disposable;

	@Override
	public void onResume() {
		super.onResume();
		// The request runs on every resume, so coming back to the page refreshes the options.
		getData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// After dispose, a late response no longer calls onNext or onError, so the lists and
		// toasts are not touched once the page is paused.
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
	}

	/**
	 * Fetches the year and rate option lists for the two picker dialogs.
	 */
	public void getData() {
		// A new client and Retrofit instance are built on every call, with a 10 s connect timeout
		// and 15 s read and write timeouts.
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(15, TimeUnit.SECONDS)
				.retryOnConnectionFailure(true);
		Retrofit retrofit = new Retrofit.Builder().baseUrl("http://loanapp.example/index.php/Agent/Loan/").client(builder.build())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

		// The request runs on the io scheduler and its callbacks on the main thread, where the
		// lists are changed and toasts are shown.
		retrofit.create(CalcInterf.class).getCalcConfigsData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BusinessBean>() {

			@Override
			public void onSubscribe(@NonNull Disposable d) {
				disposable = d;
			}

			@Override
			public void onNext(@NonNull BusinessBean response) {
				// Only the code "10000" counts as success; any other code keeps the previous
				// options and shows no message.
				if ("10000".equals(response.getCode())) {
					limiData.clear();
					interstData.clear();
					// Both lists are cleared and refilled in the same callback, so the two pickers
					// always show options from the same response.
					limiData.addAll(response.getResult().getYear());
					interstData.addAll(response.getResult().getRate());
				}
			}

			@Override
			public void onError(@NonNull Throwable e) {
				e.printStackTrace();
				// The fragment may already be detached when the error arrives; then no toast is
				// shown.
				if (getActivity() != null) {
					AbToastUtil.showToast(getActivity(), "贷款年限和利率加载失败，请检查网络后重试！");
				}
			}

			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * "1" 等额本金 or "2" 等额本息, passed on as the "type" extra.
	 */
	private String type = "1";
	/**
	 * The two choice rows act as a radio pair: each sets type and swaps the choose and no_choose
	 * backgrounds of the two images.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_img_choose:
			type = "1";
			this.img_choose_one.setBackgroundResource(R.drawable.choose);
			this.img_choose_two.setBackgroundResource(R.drawable.no_choose);
			break;
		case R.id.layout_img_no_choose:
			type = "2";
			this.img_choose_one.setBackgroundResource(R.drawable.no_choose);
			this.img_choose_two.setBackgroundResource(R.drawable.choose);
			break;
		case R.id.eidt_limit:
			// A fresh adapter is built over the current list on each tap, so options loaded after
			// an earlier tap still appear.
			getToas("请选择贷款年限", new LimitAdapter(getActivity(), limiData), limiData, eidt_limit);
			break;
		case R.id.edit_interest:
			getToas("请选择贷款利率", new InterstAdapter(getActivity(), interstData), interstData, edit_interest);
			break;
		case R.id.text_finish:
			// Checks run in the order rate, term, amount and stop at the first empty field with a
			// toast.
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
			// A provident-fund loan is one loan at one rate, so it goes to the same result screen
			// as a commercial loan given by its total amount.
			Intent intent = new Intent(getActivity(), MoneyAct.class);
			// Rate and term are sent as the exact texts shown in the pickers; the amount is
			// trimmed first.
			intent.putExtra("rate", edit_interest.getText().toString());
			intent.putExtra("month", eidt_limit.getText().toString());
			intent.putExtra("money", edit_amount.getText().toString().trim());
			// The house-price fields (area, price, scale) and the second-loan fields (srate,
			// smoney) stay empty for this single loan, and types is "1".
			intent.putExtra("area", "");
			intent.putExtra("price", "");
			intent.putExtra("scale", "");
			intent.putExtra("type", type);
			intent.putExtra("types", "1");
			intent.putExtra("isgroup", "");
			intent.putExtra("srate", "");
			intent.putExtra("smoney", "");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Bottom picker dialog; the chosen entry is written into target.
	 */
	public void getToas(String title, BaseAdapter adapter, final List<String> items, final TextView target) {
		// A new dialog is built on every call, with the Dialog style and placed at the bottom of
		// the window.
		final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
		View view = View.inflate(getActivity(), R.layout.frg_busines_dialog, null);
		ListView list = (ListView) view.findViewById(R.id.client_list_img_del);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		// adapter and items must describe the same list, because the tapped row position is used
		// to index items.
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes items directly: tapping the third row writes items.get(2)
				// into target.
				target.setText(items.get(i));
				dialog.dismiss();
			}
		});
	}

	@Override
	public int getLayoutId() {
		// Not used for inflation, since onCreateView is overridden above.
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
