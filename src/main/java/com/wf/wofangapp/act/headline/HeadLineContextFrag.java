/*
 * Shows one paged news list for the "type" and "cityId" arguments set by the parent's tab builder,
 * in an IRecyclerView with pull-to-refresh and load-more. getHeadlineListResult requests page
 * number page with 20 items per page. A reply for page 1 replaces recyData, a reply for a later
 * page appends to it, and then the adapter is notified. page is the shared cursor: refresh and
 * pull-down reset it to 1, load-more and pull-up raise it, and a failed later page undoes the
 * raise. All subscriptions go into one CompositeDisposable, which is cleared when page 1 is
 * requested again and in onDestroy.
 */
package com.wf.wofangapp.act.headline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fmhwidght.pullTofresh.PullToRefreshBase;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseFragment;
import com.wf.wofangapp.act.newhouse.NHouseBaseInfoAct;
import com.wf.wofangapp.adapter.RecyclerViewAdapter;
import com.wf.wofangapp.analysis.headline.HeadlineBean;
import com.wf.wofangapp.api.HeadlineInterf;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.GlideRoundTransform;
import com.wf.wofangapp.widget.myrecy.IRecyclerView;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The PullToRefreshBase callbacks below drive the same request and page rules as the IRecyclerView
 * listener.
 */
public class HeadLineContextFrag extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {


    private IRecyclerView headlineRrecy;
    private ProgressBar progressBar;

    private String type = "";
    private String city = "";
    /**
     * Page number, starting at 1, that the next request asks for; each request copies it at its
     * start.
     */
    private int page = 1;
    /**
     * The adapter is built over this list object, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<HeadlineBean.NewsBean.DataBeanXX> recyData;
    private RecyclerViewAdapter<HeadlineBean.NewsBean.DataBeanXX> recyAdapter;
    /**
     * Holds every list subscription, so they can be cancelled together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyData = new ArrayList<>();
        Bundle bundle = getArguments();
        // The Bundle must be present; a missing key sets the field to null and replaces the ""
        // default.
        type = bundle.getString("type");
        city = bundle.getString("cityId");
    }

    @Override
    public int getLayoutId() {
        return R.layout.headline_context_frag_layout;
    }

    @Override
    public void initView(View view) {

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        headlineRrecy = (IRecyclerView)view.findViewById(R.id.headline_recy);
        headlineRrecy.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        headlineRrecy.setArrowImageView(R.drawable.iconfont_downgrey);
        // bangData is the adapter's per-row bind callback; a null holder skips binding.
        recyAdapter = new RecyclerViewAdapter<HeadlineBean.NewsBean.DataBeanXX>
                (getActivity().getApplicationContext(),recyData,R.layout.headline_recy_item_layotu) {
            @Override
            public void bangData( int i, AllViewHolder holder) {
                if (holder != null){
                    bindHolderData(i,holder);
                }
            }
        };
        headlineRrecy.setAdapter(recyAdapter);
        headlineRrecy.setLoadingListener(new IRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // With page back at 1, the reply clears recyData and ends the refresh indicator.
                page = 1;
                // The request is sent after 500 ms, and refreshComplete() is called when its reply
                // or error arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHeadlineListResult();
                    }
                },500);
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request, and it is lowered again if the request
                // fails, but not if it returns nothing.
                page += 1;
                // loadMoreComplete() is called right after the request is started, before its
                // reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHeadlineListResult();
                        headlineRrecy.loadMoreComplete();
                    }
                },500);
            }
        });
    }

    /**
     * A row with a non-empty pic shows the image and a two-line title and hides the abstract; a
     * row with an empty pic hides the image and shows a one-line title plus the abstract.
     */
    private void bindHolderData( int i, RecyclerViewAdapter.AllViewHolder holder){
        final ImageView itemImg = (ImageView) holder.findViewById(R.id.headline_item_img);
        final TextView itemTitle = (TextView) holder.findViewById(R.id.headline_item_title);
        final TextView itemContant = (TextView) holder.findViewById(R.id.headline_item_contant);
        LinearLayout webTimeLayout = (LinearLayout)holder.findViewById(R.id.headline_item_web_time_layout);
        TextView itemWeb = (TextView) holder.findViewById(R.id.headline_item_web);
        TextView itemTime = (TextView) holder.findViewById(R.id.headline_item_time);
        if(recyData != null){
            // i must be a valid index into recyData, the same list the adapter was built with.
            final HeadlineBean.NewsBean.DataBeanXX item = recyData.get(i);
            if (!"".equals(item.getPic())){
                itemTitle.setMaxLines(2);
                itemImg.setVisibility(View.VISIBLE);
                itemContant.setVisibility(View.GONE);

                Glide.with(getActivity().getApplicationContext()).load(item.getPic())
                        .placeholder(R.drawable.ic_bitmenp)
                        .error(R.drawable.ic_bitmenp)
                        .transform(new GlideRoundTransform(getActivity().getApplicationContext(),1))
                        .into(itemImg);
            }else {
                itemTitle.setMaxLines(1);
                itemImg.setVisibility(View.GONE);
                itemContant.setVisibility(View.VISIBLE);
            }
            itemTitle.setText(item.getTitle());
            itemContant.setText(item.getNewsAbstract());
            // An empty source shows the app name instead.
            if ("".equals(item.getSource())){
                itemWeb.setText(R.string.app_name);
            }else
                itemWeb.setText(item.getSource());
            itemTime.setText(item.getCreatedAt());

            // The listener is set again on each bind, so a reused row opens the detail link of the
            // item it shows now.
            holder.findViewById(R.id.headline_item)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity().getApplicationContext() ,
                                    NHouseBaseInfoAct.class);
                            intent.putExtra("topTitle","海南房产新闻");
                            intent.putExtra("weburl",item.getDetail_link());
                            startActivity(intent);
                        }
                    });
        }
    }

    @Override
    protected void loadDataForUI() {
        // The first load uses page 1, since page starts at 1.
        getHeadlineListResult();
    }

    private void getHeadlineListResult(){
        // Copies the page this request is for, because refresh or load-more can change page before
        // the reply arrives.
        final int requestPage = page;
        // A page-1 request cancels every earlier list request still pending, so a slower reply for
        // an older page cannot arrive after the list has been reset.
        if (requestPage == 1) {
            disposables.clear();
        }
        // page equals requestPage at this point, and 20 is the page size.
        RetrofitFactory.getRETROFIT().create(HeadlineInterf.class)
                .getHeadlineClassifyData(page,20,city,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HeadlineBean.NewsBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull HeadlineBean.NewsBean data) {
                        if(data != null){
                            // A page-1 reply empties the list first, so a refresh replaces the
                            // rows while later pages append.
                            if (recyData != null && requestPage == 1){
                                recyData.clear();
                            }
                            // An empty reply shows one toast on page 1 and another on any later
                            // page, and adds nothing.
                            if(data.getData().size() == 0 && requestPage == 1){
                                AbToastUtil.showToast(getActivity().getApplicationContext(),
                                        "亲~ 很抱歉，暂无匹配楼盘！");
                            }else if (data.getData().size() == 0 && requestPage > 1){
                                AbToastUtil.showToast(getActivity().getApplicationContext(),
                                        "亲~ 已经没有更多数据了！");
                            }else {
                                recyData.addAll(data.getData());
                            }
                            // Runs for empty replies too, so a cleared page-1 list is drawn as
                            // empty.
                            recyAdapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                        // Only page-1 replies end the refresh indicator.
                        if (requestPage == 1) {
                            headlineRrecy.refreshComplete();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        if (requestPage == 1) {
                            headlineRrecy.refreshComplete();
                        } else if (page == requestPage) {
                            page = requestPage - 1;
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Same page rule as onRefresh, but the request is sent at once.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getHeadlineListResult();
    }

    /**
     * Same page rule as onLoadMore, but the request is sent at once.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        getHeadlineListResult();
    }

    @Override
    protected void onInVisible() {

    }

    @Override
    public void onDestroy() {
        // Disposes of every pending list request, so their replies are not delivered after the
        // fragment is destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
