/*
 * Implements a search screen that lists saved search keywords until the user types, then queries
 * one or two remote search endpoints and shows their merged results. Typing, the keyboard search
 * action and taps on history rows all go through getSearchResult, which, depending on whichAct and
 * range, calls the main endpoint, the FX endpoint, or the main endpoint followed by the FX
 * endpoint. Each answer fills its own source list on the main thread and posts to mHandler, which
 * rebuilds resultData and refreshes the result list. Keywords are written through SearchHistoryDao
 * on plain background threads, and the history list is reloaded through getSearchHistory. Tapping
 * a result saves its title and either opens a detail screen or, for the NHFindHouseAct caller,
 * hands the item back and finishes.
 */
package com.wf.wofangapp.act.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.ask.AskQuestionDetailAct;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.newhouse.NHouseBaseInfoAct;
import com.wf.wofangapp.act.newhouse.NHouseDetailAct;
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.adapter.search.SearchHistoryAdapter;
import com.wf.wofangapp.analysis.search.FxSearchBean;
import com.wf.wofangapp.analysis.search.SearchBean;
import com.wf.wofangapp.analysis.search.SearchCommonBean;
import com.wf.wofangapp.analysis.search.SearchHistoryBean;
import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.database.SearchHistoryDao;
import com.wf.wofangapp.error.ErrorAction;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.manager.RetrofitFactoryFX;
import com.wf.wofangapp.utils.SlidrUtils;
import com.wf.wofangapp.utils.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Clicks on the back, clear-history and delete-input controls arrive through onClick; the text
 * field and both lists get their own listeners in initViews.
 */
public class SearchAct extends BaseActivity implements View.OnClickListener {
    private ImageView delete;

    private EditText searchIn;

    private SearchHistoryAdapter historyAdapter;

    private ListView searchHistorys;

    private RelativeLayout historyLayout;

    /**
     * Used from the main thread by history row clicks and from background threads when keywords
     * are saved or cleared; getSearchHistory also reads it on an io thread.
     */
    private SearchHistoryDao dao = new SearchHistoryDao();

    private ListView resultList;

    /**
     * Handed to resultAdapter in initViews, so it is only ever cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<SearchCommonBean> resultData = new ArrayList<>();

    /**
     * Results from the main endpoint, replaced on each accepted answer and cleared on an accepted
     * error.
     */
    private List<SearchBean.DataBean> wfResultData = new ArrayList<>();

    /**
     * Results from the FX endpoint; the merge copies no map coordinates from them, so merged FX
     * rows leave map_lat and map_lng unset.
     */
    private List<FxSearchBean.ResultBean> fxResultData = new ArrayList<>();


    private AllPurposeAdapter<SearchCommonBean> resultAdapter;

    private TextView topTip;

    /**
     * Overwritten in initLayoutId with the extra, which is null when the caller did not put one.
     */
    private String cityId = "";

    @Override
    protected void initSlidable() {
        SlidrUtils.setSlidr(this, true, getResources().getColor(R.color.white));
    }


    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
    }

    /**
     * The handler runs on the main thread. what == 0 rebuilds the merged list from the two source
     * lists. what == 1 starts the FX request, which itself posts 0 once it answers or fails.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //合并两个来源的搜索结果
                if (resultData != null) {
                    resultData.clear();
                }
                // Main-endpoint rows are added first and FX rows after; the final order is then
                // set by the sort.
                for (int i = 0; i < wfResultData.size(); i++) {
                    SearchCommonBean bean = new SearchCommonBean();
                    SearchBean.DataBean dataBean = wfResultData.get(i);
                    bean.setId(dataBean.getId());
                    bean.setType(dataBean.getType());
                    bean.setTitle(dataBean.getTitle());
                    bean.setDetail_link(dataBean.getDetail_link());
                    bean.setMap_lat(dataBean.getMap_lat());
                    bean.setMap_lng(dataBean.getMap_lng());
                    resultData.add(bean);
                }

                for (int i = 0; i < fxResultData.size(); i++) {
                    SearchCommonBean bean = new SearchCommonBean();
                    FxSearchBean.ResultBean resultBean = fxResultData.get(i);
                    bean.setId(resultBean.getId());
                    bean.setType(resultBean.getType());
                    bean.setTitle(resultBean.getTitle());
                    bean.setDetail_link(resultBean.getDetail_link());
                    resultData.add(bean);
                }

                // Orders the merged rows with SearchCommonBean.idComparator, so rows from the two
                // sources may interleave.
                Collections.sort(resultData, SearchCommonBean.idComparator);
                resultAdapter.notifyDataSetChanged();
                // Every merge hides the history list. Clearing the input removes pending messages,
                // and answers that arrive later are dropped when their keyword differs from the
                // now-empty input.
                searchHistorys.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                // An empty merge shows the no-data tip above the empty result list.
                if (resultData.size() < 1) {
                    topTip.setVisibility(View.VISIBLE);
                } else {
                    topTip.setVisibility(View.GONE);
                }

            } else if (msg.what == 1) {
                getFxSearchResult();
            }
        }
    };

    private String range = "";

    private String whichAct = "";

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // getStringExtra returns null for a missing extra, replacing the empty defaults. A null
        // range, for example, matches none of the FX checks in getSearchResult, so the main answer
        // is merged without an FX request.
        if (getIntent() != null) {
            cityId = getIntent().getStringExtra("cityId");
            range = getIntent().getStringExtra("range");
            whichAct = getIntent().getStringExtra(AppContant.WHICH_ACT);
            fxCityId = getIntent().getStringExtra("fxCityId");
        }
        return R.layout.search_act_layout;
    }

    @Override
    protected void initViews() {
        delete = (ImageView) findViewById(R.id.search_dele);
        searchIn = (EditText) findViewById(R.id.search_edit);
        // Only the hint depends on whichAct here; which endpoints are queried is decided in
        // getSearchResult.
        if ("HomeActivity".equals(whichAct)) {
            searchIn.setHint("请输入楼盘名称 / 小区名称 / 房产资讯等");
        } else if ("BuildingInfoFragment".equals(whichAct)) {
            searchIn.setHint("请输入关键词");
        } else {
            searchIn.setHint("请输入小区名称");
        }

        topTip = (TextView) findViewById(R.id.nodata_tip);
        historyLayout = (RelativeLayout) findViewById(R.id.history_layout);
        searchHistorys = (ListView) findViewById(R.id.history_list);
        // Rows come from updateDataSource in getSearchHistory; the list stays empty until that
        // first load answers.
        historyAdapter = new SearchHistoryAdapter(this, -1);
        searchHistorys.setAdapter(historyAdapter);

        resultList = (ListView) findViewById(R.id.search_result_list);
        resultList.setDivider(null);
        resultList.setDividerHeight(ConvertUtils.dp2px(10));

        // bindData runs for each visible row. Types outside "1" to "5" leave the tag text as it
        // was. The line is hidden on the last position and shown on every other one.
        resultAdapter = new AllPurposeAdapter<SearchCommonBean>(this, resultData, R.layout.search_result_item_layout) {
            @Override
            public void bindData(final int position, ViewHolder holder) {
                TextView title = (TextView) holder.findViewById(R.id.result_title);
                TextView tags = (TextView) holder.findViewById(R.id.search_tag);
                View line = holder.findViewById(R.id.search_line);
                if (resultData != null) {
                    title.setText(resultData.get(position).getTitle());
                    switch (resultData.get(position).getType()) {
                        case "1":
                            tags.setText("[新房]");
                            break;
                        case "2":
                            tags.setText("[二手]");
                            break;
                        case "3":
                            tags.setText("[租房]");
                            break;
                        case "4":
                            tags.setText("[新闻]");
                            break;
                        case "5":
                            tags.setText("[问答]");
                            break;
                    }
                    if (position == resultData.size() - 1) {
                        line.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }

                }
            }
        };

        resultList.setAdapter(resultAdapter);

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                //1新房，2二手房，3租房，4新闻，5问答
                final String clickedTitle = resultData.get(position).getTitle();
                // An empty title is not saved to history. Saving runs on a new thread so the DAO
                // calls do not hold up the click, and the navigation below does not wait for it.
                if (!TextUtils.isEmpty(clickedTitle)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A title already reported by queryisExist goes to update, any other
                            // to add.
                            if (dao.queryisExist(clickedTitle)) {
                                dao.update(clickedTitle);
                            } else {
                                dao.add(clickedTitle);
                            }
                        }
                    }).start();
                }

                String type = resultData.get(position).getType();
                String id1 = resultData.get(position).getId();
                String detail_link = resultData.get(position).getDetail_link();
                String map_lat = resultData.get(position).getMap_lat();
                String map_lng = resultData.get(position).getMap_lng();

                Intent intent = new Intent();
                // A type outside "1" to "5" matches no case, so such a click only saves the title
                // and starts nothing.
                switch (type) {
                    case "1":
                        // 楼盘详情
                        if ("NHFindHouseAct".equals(whichAct)) {
                            intent.putExtra("searchMap", resultData.get(position));
                            setResult(2006, intent);
                            EventBus.getDefault().post(resultData.get(position));
                            finish();
                        } else {
                            intent.setClass(SearchAct.this, NHouseDetailAct.class);
                            intent.putExtra("buildingId", id1);
                            startActivity(intent);
                        }
                        break;
                    case "2":
                        //二手房详情
                        intent.setClass(SearchAct.this, FXEsBuildingDetailAct.class);
                        intent.putExtra("category", "1");
                        intent.putExtra("buildingId", id1);
                        intent.putExtra("type", "sale");
                        startActivity(intent);
                        break;
                    case "3":
                        //租房详情
                        intent.setClass(SearchAct.this, FXEsBuildingDetailAct.class);
                        intent.putExtra("category", "2");
                        intent.putExtra("buildingId", id1);
                        intent.putExtra("type", "rent");
                        startActivity(intent);
                        break;
                    case "4":
                        //新闻详情
                        intent.setClass(SearchAct.this, NHouseBaseInfoAct.class);
                        intent.putExtra("weburl", detail_link);
                        intent.putExtra("topTitle", "海南房产新闻");
                        startActivity(intent);
                        break;
                    case "5":
                        //问答详情
                        intent.setClass(SearchAct.this, AskQuestionDetailAct.class);
                        intent.putExtra("askId", id1);
                        startActivity(intent);
                        break;
                }
            }
        });


        searchHistorys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long l) {
                // Reads the row by position from a fresh queryAll on the main thread, which relies
                // on the DAO returning the same order as the list the adapter shows.
                String keyWord = dao.queryAll().get(position).getKeyWord();
                // setText fires onTextChanged, which already starts a search for the trimmed
                // keyword, so the call below issues a second request for the same text.
                searchIn.setText(keyWord);
                if (KeyboardUtils.isSoftInputVisible(SearchAct.this)) {
                    KeyboardUtils.hideSoftInput(SearchAct.this);
                }
                getSearchResult(keyWord);
            }
        });

        searchIn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key. Other actions are
                // consumed too, since the method returns true in every case.
                if (actionId == 3) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The search uses the trimmed text, but history stores v's text as typed,
                    // including surrounding spaces.
                    String keywords = searchIn.getText().toString().trim();

                    getSearchResult(keywords);
                    // Input made only of spaces passes this check and is saved to history, while
                    // the search above runs with an empty keyword.
                    if (!TextUtils.isEmpty(v.getText())) {
                        final String v1 = v.getText().toString();
                        new Thread(new Runnable() {
                            public void run() {
                                if (dao.queryisExist(v1)) {
                                    dao.update(v1);
                                } else {
                                    dao.add(v1);
                                }
                                // The history is reloaded only after the keyword has been saved.
                                getSearchHistory();
                            }
                        }).start();
                    }
                }
                return true;
            }
        });

        searchIn.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A non-empty box hides history and shows the delete icon; an empty one does the
                // reverse.
                if (s.length() != 0) {
                    historyLayout.setVisibility(View.GONE);
                    searchHistorys.setVisibility(View.GONE);
                    delete.setVisibility(View.VISIBLE);
                    // A request goes out on every keystroke with no debounce. Responses for a
                    // keyword other than the current input are dropped.
                    getSearchResult(s.toString().trim());

                } else {
                    historyLayout.setVisibility(View.VISIBLE);
                    searchHistorys.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.GONE);
                    topTip.setVisibility(View.GONE);
                    // Drops queued merge and FX messages so results for the last keyword are not
                    // redrawn after clearing; answers still in flight are dropped by their keyword
                    // check.
                    mHandler.removeCallbacksAndMessages(null);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
        getSearchHistory();
    }

    private String fxCityId = "";

    /**
     * The second-hand and rent home pages go straight to the FX endpoint through message 1, and
     * that request reads the keyword from the input rather than from this parameter; every other
     * caller queries the main endpoint first.
     */
    private void getSearchResult(final String keywords) {
        if ("SecondHouseHomePageAct".equals(whichAct) || "RentHomePageAct".equals(whichAct)) {
            mHandler.sendEmptyMessage(1);
        } else {
            // Answers may arrive after the input has changed, which is why onNext and onError
            // compare their keyword with the current input before touching shared state.
            RetrofitFactory.getRETROFIT()
                    .create(HomeActInterf.class)
                    .getSearchResult(cityId, keywords, range)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SearchBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull SearchBean resultBean) {
                            // Example: typing "ab" sends requests for "a" and then "ab"; if the
                            // "a" answer arrives last, "a" no longer matches the input "ab" and
                            // that answer is ignored.
                            if (!keywords.equals(searchIn.getText().toString().trim())) {
                                return;
                            }
                            if (resultBean != null) {
                                if (wfResultData != null) {
                                    wfResultData.clear();
                                }
                                // getData() must not be null here. A null would throw inside
                                // onNext.
                                wfResultData.addAll(resultBean.getData());
                                // With range "ssh", "rent" or empty, the FX endpoint is queried
                                // next and its answer triggers the merge; any other range,
                                // including null, merges the main results alone.
                                if ("ssh".equals(range) || "rent".equals(range) || "".equals(range)) {
                                    mHandler.sendEmptyMessage(1);
                                } else {
                                    mHandler.sendEmptyMessage(0);
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            // A failed request for the current keyword empties the main results
                            // but still follows the same FX-or-merge path, so FX results can still
                            // appear.
                            if (keywords.equals(searchIn.getText().toString().trim())) {
                                wfResultData.clear();
                                if ("ssh".equals(range) || "rent".equals(range) || "".equals(range)) {
                                    mHandler.sendEmptyMessage(1);
                                } else {
                                    mHandler.sendEmptyMessage(0);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * Can be called from the background threads above because the query is subscribed on io and
     * the adapter update is observed on the main thread.
     */
    private void getSearchHistory() {
        Observable.create(new ObservableOnSubscribe<List<SearchHistoryBean>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<SearchHistoryBean>> e) throws Exception {
                e.onNext(dao.queryAll());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<SearchHistoryBean>>bindToLife())
                .subscribe(new Consumer<List<SearchHistoryBean>>() {

                    @Override
                    public void accept(@NonNull List<SearchHistoryBean> searchHistoryBeen) throws Exception {

                        historyAdapter.updateDataSource(searchHistoryBeen);
                    }
                }, ErrorAction.error());
    }

    /**
     * Returns a transformer that ends the stream at ActivityEvent.DESTROY; getSearchHistory uses
     * it so a late query result does not update the adapter after the activity is destroyed.
     */
    public <T> LifecycleTransformer<T> bindToLife() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        delete.setOnClickListener(this);
        searchIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the cursor visible on tap; nothing in this class hides it again.
                searchIn.setCursorVisible(true);
            }
        });

    }

    @Override
    protected void initData() {

    }

    private void getFxSearchResult() {
        // The keyword is read when the request starts, so it is whatever the box holds once
        // message 1 is handled, not necessarily the keyword of the main request that posted it.
        final String fxKeywords = searchIn.getText().toString().trim();
        RetrofitFactoryFX.getRETROFIT("http://api.example/api/app/")
                .create(HomeActInterf.class)
                .getFXSearchResult(fxCityId, fxKeywords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FxSearchBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FxSearchBean fxSearchBean) {
                        // Any response code other than "10000", or a network error, counts as no
                        // FX results, and the list is redrawn with the main results alone.
                        if (!fxKeywords.equals(searchIn.getText().toString().trim())) {
                            return;
                        }
                        // With code "10000", an empty or null result list still triggers a merge,
                        // which then shows no FX rows.
                        if ("10000".equals(fxSearchBean.getCode())) {
                            if (fxResultData != null) {
                                fxResultData.clear();
                            }
                            if (fxSearchBean.getResult() != null && fxSearchBean.getResult().size() > 0) {
                                fxResultData.addAll(fxSearchBean.getResult());
                            }
                            mHandler.sendEmptyMessage(0);
                        } else {
                            fxResultData.clear();
                            mHandler.sendEmptyMessage(0);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors for an outdated keyword are ignored, so they do not wipe out the
                        // results of a newer search.
                        if (fxKeywords.equals(searchIn.getText().toString().trim())) {
                            fxResultData.clear();
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear: {
                // Clearing history asks for confirmation first; the DAO delete and the reload run
                // on a new thread, and the dialog closes without waiting for them.
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.delete_all_search_history)
                        .setPositiveButton(R.string.button_enter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                new Thread(new Runnable() {
                                    public void run() {
                                        dao.deleteAll();
                                        getSearchHistory();
                                    }
                                }).start();
                                dialog.dismiss();

                            }
                        })
                        .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
            break;
            case R.id.top_img_back: {
                // Hides the keyboard before closing the screen if it is showing.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                finish();
            }
            break;
            case R.id.search_dele: {
                // setText("") fires the empty branch of onTextChanged, which shows the history
                // layout, hides this icon and removes pending handler messages; the lines below
                // then empty the results and show the keyboard.
                searchIn.setText("");
                resultData.clear();
                resultAdapter.notifyDataSetChanged();
                resultList.setVisibility(View.GONE);
                searchHistorys.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(this);
            }
            break;
        }
    }
}
