/*
 * Searches communities by name for the second-hand or rental map and hands the chosen result back
 * to its caller. The caller passes cityId and category in the intent. The keyboard search action
 * stores the trimmed text and sends one request, and its results replace the list. Tapping a
 * result tags it with the category, posts it on EventBus, returns it as the activity result and
 * finishes. The request's Disposable is kept so that onDestroy can cancel a pending request.
 */
package com.wf.wofangapp.act.findhouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.analysis.map.FxMapDataAnalysis;
import com.wf.wofangapp.api.EsInterf;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.wishare.fmh.util.event.KeyboardUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FxMapSearchAct extends BaseActivity {

    private EditText searchIn;
    private ImageView delete;
    private ListView resultList;
    private AllPurposeAdapter<FxMapDataAnalysis.ResultBean.ListBean> resultAdapter;
    private List<FxMapDataAnalysis.ResultBean.ListBean> datas = new ArrayList<>();
    /**
     * Holds the city id passed by the caller; category is "1" or "2" as sent by the calling
     * screen.
     */
    private String cityTemp = "";
    private String category = "";
    private String keywords = "";
    /**
     * Sent with every request; nothing in this class changes it.
     */
    private String all_building = "";
    /**
     * Only the latest subscription is kept, since each search overwrites it.
     */
    private Disposable searchDisposable;


    @Override
    protected int initLayoutId(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // A missing extra leaves cityTemp or category null rather than empty.
        if (intent != null) {
            cityTemp = intent.getStringExtra("cityId");
            category = intent.getStringExtra("category");
        }


        return R.layout.fx_map_search_layout;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

        delete = findViewById(R.id.search_dele);
        searchIn = findViewById(R.id.search_edit);
        searchIn.setHint("请输入小区名称");

        resultList = findViewById(R.id.search_result_list);
        resultList.setDivider(null);
        resultList.setDividerHeight(ConvertUtils.dp2px(10));
        resultAdapter = new AllPurposeAdapter<FxMapDataAnalysis.ResultBean.ListBean>(this, datas, R.layout.search_result_item_layout) {
            @Override
            public void bindData(int position, ViewHolder holder) {

                TextView title = (TextView) holder.findViewById(R.id.result_title);
                TextView tag = (TextView) holder.findViewById(R.id.search_tag);
                View view = (View) holder.findViewById(R.id.search_line);
                // INVISIBLE keeps the tag's space in the row while hiding it.
                tag.setVisibility(View.INVISIBLE);
                if (datas != null) {
                    title.setText(datas.get(position).getTitle());
                    // Only the last row hides its separator line; every other row shows it.
                    if (position == datas.size() - 1) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes datas, the list the adapter was built on.
                FxMapDataAnalysis.ResultBean.ListBean listBean = datas.get(position);
                // The chosen item's type is set from the category; any other category leaves its
                // type as returned by the server.
                if (category.equals("1")) {
                    listBean.setType("1");
                }else if (category.equals("2")){
                    listBean.setType("2");
                }
                // The item is delivered twice: to EventBus subscribers and through the "data"
                // extra to the caller's onActivityResult.
                EventBus.getDefault().post(listBean);
                Intent intent = new Intent();
                intent.putExtra("data", listBean);
                // The result code is 2007, not RESULT_OK, so callers must check for that value.
                setResult(2007, intent);
                finish();
            }
        });

    }

    @Override
    protected void initEvents() {

        searchIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchIn.setCursorVisible(true);
            }
        });

        findViewById(R.id.top_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before finishing so it does not stay over the previous
                // screen.
                KeyboardUtils.closeSoftInput(FxMapSearchAct.this);
                finish();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchIn.setText("");
                // Clearing also resets keywords, but the current results stay in the list.
                keywords = "";
            }
        });

        searchIn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Other editor actions do nothing, yet the listener still returns true and
                // consumes them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // Trimmed text is used, and an empty string still triggers a request.
                    keywords = searchIn.getText().toString().trim();
                    getDataFromBackstage();
                }

                return true;
            }
        });

        searchIn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete button shows only while the field holds text.
                if (s.length() != 0) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops a late response from updating views of a destroyed
        // activity.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
        KeyboardUtils.closeSoftInput(this);
    }

    /**
     * Shows a progress dialog and sends the request on the IO scheduler, then handles the response
     * on the main thread. All filter arguments between category and keywords are sent empty, so
     * only the city, category, keyword text and all_building narrow the search.
     */
    private void getDataFromBackstage() {
        showRequestDialog("");
        RetrofitFactoryFX.getRETROFIT("http://backend.example/api/service/").create(EsInterf.class).getFxMapData(cityTemp, category,"","","","","","","","","","",keywords, all_building)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FxMapDataAnalysis>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull FxMapDataAnalysis fxMapDataAnalysis) {

                        // Only code "10000" updates the list; any other code shows the server's
                        // message. When the result is null, the dialog is hidden and the list is
                        // left unchanged.
                        if ("10000".equals(fxMapDataAnalysis.getCode())) {
                            if (fxMapDataAnalysis.getResult() != null) {
                                if (datas != null) {
                                    datas.clear();
                                }
                                // The list was already cleared above. Notifying in both branches
                                // means an empty response removes the old rows before the no-match
                                // toast appears.
                                if (fxMapDataAnalysis.getResult().getList() != null && fxMapDataAnalysis.getResult().getList().size() != 0) {
                                    datas.addAll(fxMapDataAnalysis.getResult().getList());
                                    resultAdapter.notifyDataSetChanged();
                                } else {
                                    resultAdapter.notifyDataSetChanged();
                                    AbToastUtil.showToast(FxMapSearchAct.this, "亲~ 很抱歉，暂无匹配楼盘！");
                                }
                            }

                        } else {
                            AbToastUtil.showToast(FxMapSearchAct.this, fxMapDataAnalysis.getMsg());
                        }
                        hideRequestDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure, the old results are cleared and a network error toast is
                        // shown; the dialog is hidden here as well as in onNext.
                        e.printStackTrace();
                        datas.clear();
                        resultAdapter.notifyDataSetChanged();
                        AbToastUtil.showToast(FxMapSearchAct.this, "网络请求失败，请稍后重试");
                        hideRequestDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
