/*
 * Shows a paged list of questions under two tabs, hot and new, loaded from a Retrofit service 25
 * items at a time. Pulling down restarts at page 1 and pulling up asks for the next page. The
 * single `data` list backs the adapter, and `page` is the only paging state. Resume, the refresh
 * callbacks and tab clicks each set `page`, then call getAskQuestionResult. That method picks the
 * endpoint from whichever RadioButton is checked; its observer replaces the list on page 1 and
 * appends on later pages. Tapping a row opens the detail screen for that question's id.
 */
package com.wf.wofangapp.act.ask;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.fmhwidght.pullTofresh.PullToRefreshBase;
import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.channel.OnlineAskQuestAct;
import com.wf.wofangapp.act.search.SearchAct;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.analysis.ask.AskQuestionBean;
import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own pull-to-refresh listener and click listener; both are registered in initViews
 * and initEvents, so those must run before any refresh or click can reach this class.
 */
public class AskQuestionAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {


    /**
     * The same list instance is handed to the adapter and is only changed in place with clear and
     * addAll. It is never reassigned, so the adapter sees each change once notifyDataSetChanged is
     * called.
     */
    private List<AskQuestionBean.AskSummaryBean.DataBean> data = new ArrayList<>();
    private AllPurposeAdapter<AskQuestionBean.AskSummaryBean.DataBean> adapter;
    private PullToRefreshListView mPullRefresh;
    private ListView listView;
    private RadioButton hotText,newText;
    private View hotLine,newLine;
    private RelativeLayout hotLayout,newLayout;
    /**
     * One-based page number sent to the service. It is reset to 1 for a reload and incremented for
     * pull up. On failure it is decremented, but never below 1.
     */
    private int page = 1;

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        return R.layout.ask_question_act_layout;
    }

    @Override
    protected void initViews() {
        // The city selector is hidden but keeps its space. The search box only shows a prompt,
        // because the whole search layout acts as a button that opens SearchAct.
        findViewById(R.id.select_city_layout).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.search_edit)).setText("请输入您的问题");
        hotLayout = (RelativeLayout) findViewById(R.id.hot_quest_layout);
        newLayout = (RelativeLayout) findViewById(R.id.new_quest_layout);
        hotText = (RadioButton) findViewById(R.id.hot_quest_text);
        hotLine = findViewById(R.id.hot_quest_line);
        newText = (RadioButton) findViewById(R.id.new_quest_text);
        newLine = findViewById(R.id.new_quest_line);
        mPullRefresh = (PullToRefreshListView) findViewById(R.id.nh_online_ask_pullrefresh);
        // BOTH enables pull down, which calls onPullDownToRefresh, and pull up, which calls
        // onPullUpToRefresh.
        mPullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefresh.setOnRefreshListener(this);
        listView = mPullRefresh.getRefreshableView();
        Drawable divider = new ColorDrawable(getResources().getColor(R.color.line_color));
        listView.setDivider(divider);
        // The divider height is given in dp and converted to pixels, so it stays one dp thick on
        // any screen density.
        listView.setDividerHeight(ConvertUtils.dp2px(1));
        // Binds row p from the shared data list. The title starts with a bracketed label, and the
        // reply preview is hidden when there is no reply.
        this.adapter = new AllPurposeAdapter<AskQuestionBean.AskSummaryBean.DataBean>(this, data, R.layout.nh_detail_online_item_layout) {
            @Override
            public void bindData(int p, ViewHolder holder) {
                TextView tags = (TextView) holder.findViewById(R.id.online_tags);                   //特色
                TextView title = (TextView) holder.findViewById(R.id.online_ask_item_title);        //问题标题+字段名称
                TextView content = (TextView) holder.findViewById(R.id.online_ask_content);         //最新回复内容
                TextView asker = (TextView) holder.findViewById(R.id.online_asker);                 //提问者
                TextView seeCount = (TextView) holder.findViewById(R.id.online_see_count);          //浏览人数
                TextView updateTime = (TextView) holder.findViewById(R.id.online_update_time);      //更新时间
                TextView askCount = (TextView) holder.findViewById(R.id.online_ask_count);          //回复条数
                if (data != null) {
                    AskQuestionBean.AskSummaryBean.DataBean dataBean = data.get(p);

                    // The tags view is blanked on every bind, so it always shows empty text.
                    tags.setText("");

                    String ttt;
                    SpannableStringBuilder builder;
                    // The bracket label is the building name when one is present, otherwise the
                    // sub-category text. The coloured span runs from 0 to the label length plus 2,
                    // which covers both brackets. For example, label "AB" gives "[AB]" plus the
                    // title, and characters 0 to 4 are coloured.
                    if (TextUtils.isEmpty(dataBean.getBuilding_name())){
                        ttt = "[" + dataBean.getSub_cate_text() + "]" + dataBean.getTitle();
                        builder = new SpannableStringBuilder(ttt);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3366cc"));
                        builder.setSpan(foregroundColorSpan, 0,dataBean.getSub_cate_text().length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }else{
                        ttt = "[" + dataBean.getBuilding_name() + "]" + dataBean.getTitle();
                        builder = new SpannableStringBuilder(ttt);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3366cc"));
                        builder.setSpan(foregroundColorSpan, 0,dataBean.getBuilding_name().length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }


                    title.setText(builder);
                    // Only an exact empty string hides the preview. A null reply content is not
                    // equal to "", so the view stays visible with null text.
                    if (!"".equals(dataBean.getReplys_content())){
                        content.setVisibility(View.VISIBLE);
                        content.setText(dataBean.getReplys_content());
                    }else{
                        content.setVisibility(View.GONE);
                    }

                    asker.setText("提问者：" + dataBean.getUname());
                    seeCount.setText("浏览 " + dataBean.getClicks());
                    updateTime.setText(dataBean.getCreated_at());
                    askCount.setText(dataBean.getReplys());
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AskQuestionAct.this,AskQuestionDetailAct.class);
                // The clicked position is reduced by one, so position 0 is treated as a header row
                // above the data. Row 1 maps to data index 0.
                intent.putExtra("askId",data.get(position - 1).getId());
                startActivity(intent);
            }
        });

        // The first load happens in onResume, and the loader only issues a request for a checked
        // tab, so hot is checked here to make the hot endpoint the default.
        hotText.setChecked(true);

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
        hotText.setOnClickListener(this);
        newText.setOnClickListener(this);
        findViewById(R.id.nh_wo_yao_ask).setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume from page 1, including after returning from the detail
        // or search screen, so the list is reset rather than a page being appended again.
        page = 1;
        getAskQuestionResult();
    }

    /**
     * 更新问答列表
     */
    private void getAskQuestionResult() {
        // The dialog is hidden again in onNext or onError of whichever request is sent.
        showRequestDialog("正在加载数据！");

        // The checked tab decides the endpoint. Both endpoints take the current page and the page
        // size "25".
        if (hotText.isChecked()){      //热门问题
            // The network call runs on an io thread, and results come back on the main thread,
            // because the observer changes the adapter's list and the refresh view.
            RetrofitFactory.getRETROFIT().create(HomeActInterf.class).getHotQuestData(page,"25")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AskQuestionBean.AskSummaryBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull AskQuestionBean.AskSummaryBean askSummaryBean) {
                            if (askSummaryBean != null){
                                // The list is cleared only for page 1, so a reload replaces the
                                // rows and later pages append. For example, page 3 with 25 rows
                                // grows a 50-row list to 75.
                                if (data != null && page == 1){
                                    data.clear();
                                }
                                // Both empty-result branches show the same toast. On page 1 the
                                // list was already cleared, so an empty result leaves it empty. On
                                // a later page, `page` is not stepped back, so after an empty page
                                // 2 the next pull up asks for page 3.
                                if (askSummaryBean.getData().size() == 0 && page == 1){
                                    AbToastUtil.showToast(AskQuestionAct.this,"亲~ 已经没有更多数据了！");
                                }else if (askSummaryBean.getData().size() == 0 && page > 1){
                                    AbToastUtil.showToast(AskQuestionAct.this,"亲~ 已经没有更多数据了！");
                                }else{
                                    data.addAll(askSummaryBean.getData());
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // The dialog is hidden and the refresh animation stopped even when the
                            // response is null, so the pull gesture never stays stuck.
                            hideRequestDialog();
                            mPullRefresh.onRefreshComplete();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Failures are only logged. The list keeps its current contents, and
                            // a pull up's page step is undone so the same page is asked for again.
                            e.printStackTrace();
                            mPullRefresh.onRefreshComplete();
                            if (page > 1){
                                page--;
                            }
                            hideRequestDialog();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else if (newText.isChecked()){     //最新问题
            // The observer here repeats the hot-tab logic and only the endpoint differs, so any
            // change to paging or error handling has to be made in both branches.
            RetrofitFactory.getRETROFIT().create(HomeActInterf.class).getNewQuestData(page,"25")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AskQuestionBean.AskSummaryBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull AskQuestionBean.AskSummaryBean askSummaryBean) {
                            if (askSummaryBean != null){
                                if (data != null && page == 1){
                                    data.clear();
                                }
                                if (askSummaryBean.getData().size() == 0 && page == 1){
                                    AbToastUtil.showToast(AskQuestionAct.this,"亲~ 已经没有更多数据了！");
                                }else if (askSummaryBean.getData().size() == 0 && page > 1){
                                    AbToastUtil.showToast(AskQuestionAct.this,"亲~ 已经没有更多数据了！");
                                }else{
                                    data.addAll(askSummaryBean.getData());
                                }
                                adapter.notifyDataSetChanged();
                            }
                            hideRequestDialog();
                            mPullRefresh.onRefreshComplete();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            mPullRefresh.onRefreshComplete();
                            if (page > 1){
                                page--;
                            }
                            hideRequestDialog();                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to the first page so that onNext clears the list before adding the fresh rows.
        page = 1;
        getAskQuestionResult();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is advanced before the request is sent. onError steps it back if the
        // request fails, so the next pull up asks for the same page again.
        page++;
        getAskQuestionResult();
    }

    @Override
    public void onClick(View p) {
        switch (p.getId()){
            case R.id.search_layout:
                Intent intent = new Intent(this,SearchAct.class);
                intent.putExtra(AppContant.WHICH_ACT,"AskQuestionAct");
                intent.putExtra("range","qna");
                // Opens search limited to questions and answers through the "range" extra, and
                // names this screen through WHICH_ACT. Request code 1005 identifies the result.
                startActivityForResult(intent,1005);
                break;
            case R.id.hot_quest_text:
                // The other tab is unchecked by hand so that only the clicked tab is checked when
                // the loader chooses its endpoint. The colour changes give the selected tab its
                // highlighted text and underline.
                newText.setChecked(false);
                hotText.setTextColor(getResources().getColor(R.color.home_act_tab_text_select));
                hotLine.setBackgroundColor(getResources().getColor(R.color.home_act_tab_text_select));
                newText.setTextColor(getResources().getColor(R.color.es_operat_text_color));
                newLine.setBackgroundColor(getResources().getColor(R.color.white));
                // The list is emptied at once so the old tab's rows are not shown while the
                // request runs. onPullDownToRefresh then reloads from page 1. setSelection(0)
                // scrolls to the top before the new data arrives.
                if (data != null){
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                onPullDownToRefresh(mPullRefresh);
                listView.setSelection(0);
                break;
            case R.id.new_quest_text:
                hotText.setChecked(false);
                hotText.setTextColor(getResources().getColor(R.color.es_operat_text_color));
                hotLine.setBackgroundColor(getResources().getColor(R.color.white));
                newText.setTextColor(getResources().getColor(R.color.home_act_tab_text_select));
                newLine.setBackgroundColor(getResources().getColor(R.color.home_act_tab_text_select));
                if (data != null){
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                onPullDownToRefresh(mPullRefresh);
                listView.setSelection(0);
                break;
            // Opens the screen for asking a new question. When the user comes back, onResume
            // reloads this list from page 1.
            case R.id.nh_wo_yao_ask:
                startActivity(new Intent(this,OnlineAskQuestAct.class));
                break;
            case R.id.top_img_back:
                finish();
                break;
        }
    }
}
