/*
 * Lists the online questions about one building, page by page, with pull-down to reload and
 * pull-up for the next page. All loads share the page counter: onResume and pull-down set it to 1,
 * pull-up raises it, and getOnlineListData sends it together with the building id. A response for
 * page 1 replaces data, a later page is appended to it, and the adapter renders each question from
 * data. Tapping a row opens that question's detail screen, and the ask button opens the question
 * form for this building.
 */
package com.wf.wofangapp.act.newhouse;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fmhwidght.pullTofresh.PullToRefreshBase;
import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.ask.AskQuestionDetailAct;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.channel.OnlineAskQuestAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.analysis.newhouse.NHouseDetailBean;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NHOnlineAskAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private TextView                                                            topTitle;
    private PullToRefreshListView                                               mPullRefresh;
    private ListView                                                            listView;
    private AllPurposeAdapter<NHouseDetailBean.AskBuildingBean.DataBeanX>       adapter;
    private String                                                              buildingId      = "";
    /**
     * Page sent with the next request; 1 means a fresh list. It is lowered again when a later page
     * fails.
     */
    private int                                                                 page            = 1;
    /**
     * Backing list of the adapter. It is changed in place and never reassigned after creation, so
     * the adapter keeps reading the current contents.
     */
    private List<NHouseDetailBean.AskBuildingBean.DataBeanX> data;
    /**
     * Collects every list request so onDestroy can cancel all of them at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {

        if (getIntent() != null) {
            buildingId = getIntent().getStringExtra("buildingId");
        }

        // Created only once. The adapter in initViews is built over this same list.
        if (data == null) {
            data = new ArrayList<>();
        }

        return R.layout.nh_online_ask_act_layout;
    }

    @Override
    protected void initViews() {

        findViewById(R.id.loct_search_layout).setVisibility(View.INVISIBLE);

        topTitle = findViewById(R.id.top_title);
        topTitle.setVisibility(View.VISIBLE);

        topTitle.setText("在线问答");

        // 下啦刷新上自加载
        mPullRefresh = findViewById(R.id.nh_online_ask_pullrefresh);
        // BOTH enables pull-down and pull-up, and these arrive in onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullRefresh.setMode(PullToRefreshBase.Mode.BOTH);

        mPullRefresh.setOnRefreshListener(this);

        listView = mPullRefresh.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.backgroud_gray)));
        listView.setDividerHeight(1);

        adapter = new AllPurposeAdapter<NHouseDetailBean.AskBuildingBean.DataBeanX>(this, data, R.layout.nh_detail_online_item_layout) {
            @Override
            public void bindData(int position, AllPurposeAdapter.ViewHolder holder) {

                TextView tags = (TextView) holder.findViewById(R.id.online_tags);
                TextView title = (TextView) holder.findViewById(R.id.online_ask_item_title);
                TextView content = (TextView) holder.findViewById(R.id.online_ask_content);
                TextView asker = (TextView) holder.findViewById(R.id.online_asker);
                TextView see_count = (TextView) holder.findViewById(R.id.online_see_count);
                TextView update_time = (TextView) holder.findViewById(R.id.online_update_time);
                TextView ask_count = (TextView) holder.findViewById(R.id.online_ask_count);

                if (data != null) {
                    // position indexes data directly here, while the click handler below subtracts
                    // one.
                    NHouseDetailBean.AskBuildingBean.DataBeanX answerBean = data.get(position);

                    tags.setText("");

                    SpannableStringBuilder ssb;

                    if (TextUtils.isEmpty(answerBean.getBuilding_name())) { // 没有楼盘名称就显示 [分类] 标题
                        String ta = "[" + answerBean.getSub_cate_text() + "]" + answerBean.getTitle();
                        ssb = new SpannableStringBuilder(ta);

                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#3366cc"));
                        // The colored span covers the bracketed prefix, from 0 to the name length
                        // plus 2 for the brackets. For example, a 4-character category gives end 6
                        // and colors exactly "[abcd]".
                        ssb.setSpan(fcs, 0, answerBean.getSub_cate_text().length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    } else { // 有楼盘名称就显示楼盘名称
                        String ta = "[" + answerBean.getBuilding_name() + "]" + answerBean.getTitle();
                        ssb = new SpannableStringBuilder(ta);

                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#3366cc"));
                        // Same span rule, using the length of the building name.
                        ssb.setSpan(fcs, 0, answerBean.getBuilding_name().length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    title.setText(ssb);


                    // An empty reply preview is hidden with GONE, so the row collapses without it.
                    if (!TextUtils.isEmpty(answerBean.getReplys_content())) {
                        content.setVisibility(View.VISIBLE);
                        content.setText(answerBean.getReplys_content());

                    } else {
                        content.setVisibility(View.GONE);
                    }

                    asker.setText("提问者：" + answerBean.getUname());
                    see_count.setText("浏览 " + answerBean.getClicks());
                    update_time.setText(answerBean.getCreated_at());
                    ask_count.setText(answerBean.getReplys());
                }
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NHOnlineAskAct.this, AskQuestionDetailAct.class);
                // Rows are read with position - 1: position 1 opens data index 0, so the list
                // counts one row ahead of data.
                intent.putExtra("askId", data.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
        findViewById(R.id.nh_wo_yao_ask).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume reloads the list from page 1 when returning from the question
        // form or a detail screen.
        page = 1;
        getOnlineListData();
    }

    @Override
    protected void onDestroy() {
        // clear disposes every request added so far and leaves the container usable.
        disposables.clear();
        super.onDestroy();
    }

    // 在线问答数据
    private void getOnlineListData() {

        RetrofitFactory.getRETROFIT().create(NewHouseInterf.class).getNHouseOnlineData(page, buildingId)
                               .subscribeOn(Schedulers.io())
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(new Observer<NHouseDetailBean.AskBuildingBean>() {
                                   @Override
                                   public void onNext(@NonNull NHouseDetailBean.AskBuildingBean nHouseDetailBean) {

                                       if (nHouseDetailBean != null) {

                                           // Only page 1 clears data; later pages add to it.
                                           if (data != null && page == 1) {
                                               data.clear();
                                           }

                                           // An empty page shows the same toast whether it is the
                                           // first page or a later one. data is left as it is,
                                           // which for page 1 means already cleared.
                                           if (nHouseDetailBean.getData().size() == 0 && page == 1) {
                                               AbToastUtil.showToast(NHOnlineAskAct.this, "亲~ 已经没有更多数据了！");

                                           } else if (nHouseDetailBean.getData().size() == 0 && page > 1) {
                                               AbToastUtil.showToast(NHOnlineAskAct.this, "亲~ 已经没有更多数据了！");

                                           } else {
                                               data.addAll(nHouseDetailBean.getData());
                                           }

                                           // Runs even when nothing was added, so a cleared page 1
                                           // shows as an empty list.
                                           adapter.notifyDataSetChanged();
                                       }
                                   }

                                   @Override
                                   public void onError(@NonNull Throwable e) {
                                       e.printStackTrace();
                                       // A failed later page moves the counter back, so the next
                                       // pull-up asks for the same page again. Page 1 stays at 1.
                                       if (page > 1) {
                                           page--;
                                       }
                                       // The pull indicator is ended on error and on completion;
                                       // onNext alone does not end it.
                                       mPullRefresh.onRefreshComplete();
                                   }

                                   @Override
                                   public void onComplete() {
                                       mPullRefresh.onRefreshComplete();
                                   }

                                   @Override
                                   public void onSubscribe(@NonNull Disposable d) {
                                       disposables.add(d);

                                   }
                               });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes onNext clear data before adding the first page.
        page = 1;
        getOnlineListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is increased before the request, and a failed request moves the counter
        // back.
        page++;
        getOnlineListData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_img_back) {
            finish();

        } else if (v.getId() == R.id.nh_wo_yao_ask) { // 我要提问
            Intent intent = new Intent(NHOnlineAskAct.this, OnlineAskQuestAct.class);
            // The question form is opened for the same building id that this list uses.
            intent.putExtra("buildingId", buildingId);
            startActivity(intent);
        }
    }
}
