/*
 * Shows a paged list of buildings filtered by a feature tag and city from the launching intent,
 * with an advert banner above it. initLayoutId reads the extras, initViews sets up the list and
 * its refresh and load-more listener, and onResume starts the first fetch. getFeatureData sends
 * the shared page, city and tag on an IO thread. On the main thread it rebuilds the banner and
 * either replaces or extends listData, which the adapter reads directly. Every trigger shares the
 * page counter: a fresh load sets it to 1, load-more raises it, and a failed later page steps it
 * back.
 */
package com.wf.wofangapp.act.newhouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.fmhwidght.pullTofresh.PullToRefreshBase;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.search.SearchAct;
import com.wf.wofangapp.adapter.RecyclerViewAdapter;
import com.wf.wofangapp.adapter.TypeListAdapter;
import com.wf.wofangapp.analysis.newhouse.FeatureBuildingBean;
import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.manager.AppContant;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.GlideRoundTransform;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wf.wofangapp.widget.myrecy.IRecyclerView;
import com.wishare.fmh.util.activity.AbToastUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/*
 *  新房特色楼盘
 * */
public class FeatureBuildingAct extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private MZBannerView advertBanner;
    private AppBarLayout appbar;
    /**
     * Owned by the activity and handed by reference to recyAdapter, so changes made here show
     * after notifyDataSetChanged.
     */
    private List<FeatureBuildingBean.BuildingBean.DataBeanX> listData = new ArrayList<>();
    private RecyclerViewAdapter<FeatureBuildingBean.BuildingBean.DataBeanX> recyAdapter;
    private TypeListAdapter typeListAdapter;
    private TextView tagText;
    /**
     * tag and city go out with every request; they are overwritten from intent extras and become
     * null when an extra is absent, since getStringExtra returns null then.
     */
    private String tag = "";
    private String city = "";
    /**
     * One-based page of the most recent request; page 1 means replace the list, higher pages mean
     * append.
     */
    private int page = 1;
    private String title;
    private Toolbar toolbar;
    private IRecyclerView featureRecy;
    /**
     * Runs the delayed fetches for refresh and load-more; onDestroy clears its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the latest request's subscription, since each new onSubscribe overwrites it.
     */
    private Disposable disposable;


    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.my_translate_backgroud));
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // tag and city feed every request, and title becomes the header text set in initViews.
        if (getIntent() != null) {
            tag = getIntent().getStringExtra("featureTag");
            city = getIntent().getStringExtra("cityId");
            title=getIntent().getStringExtra("buildingName");
        }
        return R.layout.feature_building_act_layout;
    }

    @Override
    protected void initViews() {
        tagText = findViewById(R.id.feature_tag_text);
        tagText.setText(title);
        appbar = findViewById(R.id.appbar);
        findViewById(R.id.locate_btn).setVisibility(View.GONE);
        advertBanner = findViewById(R.id.advert_view);
        advertBanner.setIndicatorRes(0, 0);
        featureRecy = findViewById(R.id.feature_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        featureRecy.setLayoutManager(manager);
        featureRecy.setArrowImageView(R.drawable.iconfont_downgrey);
        // Each row is delegated to bindView; the null check skips binding when no holder is
        // passed.
        recyAdapter = new RecyclerViewAdapter<FeatureBuildingBean.BuildingBean.DataBeanX>(this, listData
                , R.layout.home_guess_item_layout) {
            @Override
            public void bangData(int position, AllViewHolder holder) {
                if (holder != null) {
                    bindView(position, holder);
                }
            }
        };
        featureRecy.setAdapter(recyAdapter);
        featureRecy.setLoadingListener(new IRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down goes back to page 1 so onNext clears listData before adding the
                // response.
                page = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getFeatureData returns before the response arrives, so refreshComplete
                        // runs as soon as the request is sent, one second after the gesture.
                        getFeatureData();
                        featureRecy.refreshComplete();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore() {
                // If this page fails, onError steps page back. For example, page 2 failing leaves
                // page at 1, so the next load-more asks for page 2 again.
                page++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFeatureData();
                        featureRecy.loadMoreComplete();
                    }
                }, 1000);
            }
        });
    }


    /**
     * Fills one row from listData at position: rounded icon, sale-status icon, title, city-county
     * text, address, average price and a horizontal tag list. Clicking the row opens the building
     * detail screen.
     */
    private void bindView(final int position, RecyclerViewAdapter.AllViewHolder holder) {
        ImageView imageView = (ImageView) holder.findViewById(R.id.guess_item_img);
        TextView title = (TextView) holder.findViewById(R.id.guess_item_title);
        TextView location = (TextView) holder.findViewById(R.id.guess_item_location);
        TextView locateDetail = (TextView) holder.findViewById(R.id.guess_item_location_detail);
        TextView price = (TextView) holder.findViewById(R.id.guess_item_price);
        TextView priceUnit = (TextView) holder.findViewById(R.id.guess_price_unit);
        ImageView statusImg = (ImageView) holder.findViewById(R.id.sale_status_img);
        RecyclerView typeRecy = (RecyclerView) holder.findViewById(R.id.feature_recy);
        // Stops the inner tag list from taking part in nested scrolling with the outer list.
        typeRecy.setNestedScrollingEnabled(false);
        if (listData != null) {
            FeatureBuildingBean.BuildingBean.DataBeanX dataBeanX = listData.get(position);
            // Uses the application context with the same drawable as placeholder and error image,
            // passed through GlideRoundTransform with 5.
            Glide.with(WoFangApplication.AppContext).load(dataBeanX.getIcon()).placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(WoFangApplication.AppContext, 5)})
                    .into(imageView);
            // Each sale_status string picks one status icon; a value other than "1" to "6" sets no
            // image in this call.
            if ("3".equals(dataBeanX.getSale_status())) {
                statusImg.setImageResource(R.drawable.ic_status_salling);
            } else if ("1".equals(dataBeanX.getSale_status())) {
                statusImg.setImageResource(R.drawable.ic_status_etc);
            } else if ("2".equals(dataBeanX.getSale_status())) {
                statusImg.setImageResource(R.drawable.ic_status_pre_sale);
            } else if ("6".equals(dataBeanX.getSale_status())) {
                statusImg.setImageResource(R.drawable.ic_status_stop);
            } else if ("4".equals(dataBeanX.getSale_status())) {
                statusImg.setImageResource(R.drawable.ic_status_end);
            } else if ("5".equals(dataBeanX.getSale_status())) {
                statusImg.setImageResource(R.drawable.ic_status_finish);
            }
            title.setText(dataBeanX.getTitle());
            location.setText(dataBeanX.getCity_text() + "-" + dataBeanX.getCounty_text());
            locateDetail.setText(dataBeanX.getAddress());
            // Only an exact empty string shows the pending text in the unit view and blanks the
            // number; a null price takes the else branch.
            if ("".equals(dataBeanX.getPrice_avg())) {
                priceUnit.setText("待定");
                price.setText("");
            } else {
                priceUnit.setText("元/㎡");
                price.setText(dataBeanX.getPrice_avg());
            }

            // The feature tag list only gets a new adapter when the row has features.
            typeRecy.setAdapter(null);
            if (dataBeanX.getFeature() != null && dataBeanX.getFeature().size() != 0) {
                typeListAdapter = new TypeListAdapter(this, dataBeanX.getFeature(), 1);
                typeRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                typeRecy.setAdapter(typeListAdapter);
            }
        }
        // The listener reads listData when clicked, using the position captured when the row was
        // bound.
        holder.findViewById(R.id.guess_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeatureBuildingAct.this, NHouseDetailAct.class);
                intent.putExtra("buildingId", listData.get(position).getId());
                startActivity(intent);
            }
        });
    }


    @Override
    protected void initData() {

    }


    /**
     * Shows a loading dialog, then requests page, city and tag. For example, page 1 with no
     * buildings clears the list and shows the no-match toast. Page 3 with no buildings keeps the
     * list, shows the no-more toast and sets setNoMore(true). Any non-empty page is appended.
     */
    private void getFeatureData() {
        showRequestDialog("正在加载数据！");
        RetrofitFactory.getRETROFIT().create(HomeActInterf.class).getFeatureResult(page, city, tag)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeatureBuildingBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so onDestroy can dispose a request still in flight.
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull FeatureBuildingBean bean) {
                        if (bean != null) {
                            List<FeatureBuildingBean.AdsBean.DataBean> data = bean.getAds().getData();
                            // An empty ad list gets one entry carrying only a drawable id, so the
                            // banner always has at least one page.
                            if (data.size() < 1) {
                                FeatureBuildingBean.AdsBean.DataBean dataBean = new FeatureBuildingBean.AdsBean.DataBean();
                                dataBean.setDrawableId(R.drawable.ic_bitmenp);
                                data.add(dataBean);
                            }
                            sentBanner(data);
                            // The clear runs before the empty checks, so an empty first page
                            // leaves the list blank rather than showing stale rows.
                            if (listData != null && page == 1) {
                                listData.clear();
                            }
                            if (bean.getBuilding().getData().size() == 0 && page == 1) {
                                AbToastUtil.showToast(FeatureBuildingAct.this, "亲~ 很抱歉，暂无匹配楼盘！");
                            } else if (bean.getBuilding().getData().size() == 0 && page > 1) {
                                AbToastUtil.showToast(FeatureBuildingAct.this, "亲~ 已经没有更多数据了！");
                                featureRecy.setNoMore(true);
                            } else {
                                listData.addAll(bean.getBuilding().getData());
                            }
                            recyAdapter.notifyDataSetChanged();
                        }
                        // The dialog is hidden whether or not the bean was null.
                        hideRequestDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the list is left as it was; only the page number is rolled
                        // back, and page 1 stays at 1.
                        e.printStackTrace();
                        if (page > 1) {
                            page--;
                        }
                        hideRequestDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Replaces all banner pages with this response's ads and starts the banner, on every
     * successful fetch including load-more.
     */
    private void sentBanner(List<FeatureBuildingBean.AdsBean.DataBean> data) {
        advertBanner.setPages(data, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        advertBanner.start();
    }

    /**
     * Static, so it keeps no reference to the activity. createView inflates one page and keeps its
     * ImageView for the later onBind call.
     */
    public static class BannerViewHolder implements MZViewHolder<FeatureBuildingBean.AdsBean.DataBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_layout, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, FeatureBuildingBean.AdsBean.DataBean bean) {
            // A null entry loads the placeholder drawable directly; otherwise the same drawable
            // serves as placeholder and error image for the picture.
            if (bean != null) {
                Glide.with(context).load(bean.getPic()).placeholder(R.drawable.ic_bitmenp).error(R.drawable.ic_bitmenp).into(mImageView);
            } else {
                Glide.with(context).load(R.drawable.ic_bitmenp).into(mImageView);
            }
        }
    }

    @Override
    protected void initEvents() {
        // The back button closes the screen and the search area opens SearchAct.
        findViewById(R.id.top_img_back).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No matching resume call is made here; the banner starts again when onResume's fetch
        // succeeds and sentBanner calls start.
        advertBanner.pause();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending delayed fetches first stops them from running against a finished
        // activity.
        handler.removeCallbacksAndMessages(null);
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is fetched on every resume, not once in initData, so coming back from a detail or
        // search screen reloads the list from the first page.
        page = 1;
        getFeatureData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // These PullToRefreshBase callbacks follow the same page rules as the IRecyclerView
        // listener, but fetch at once without the delay.
        page = 1;
        getFeatureData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        getFeatureData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                // Passes this screen's name, a range value and the current city, and starts the
                // search for a result with request code 1005. Returning triggers onResume, which
                // reloads page 1.
                Intent intent = new Intent(this, SearchAct.class);
                intent.putExtra(AppContant.WHICH_ACT, "FeatureBuildingAct");
                intent.putExtra("range", "bd");
                intent.putExtra("cityId", city);
                startActivityForResult(intent, 1005);
                break;
            case R.id.top_img_back:
                FeatureBuildingAct.this.finish();
                break;
        }
    }



}
