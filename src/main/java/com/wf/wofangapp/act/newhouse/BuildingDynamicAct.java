/*
 * Shows a paged list of news entries for one building and lets the user share any entry as an
 * image. Pull-down and every resume reload page 1; pull-up asks for the next page through Retrofit
 * and RxJava, and `page` and `listData` are the shared state that ties requests to the list.
 * Tapping an entry opens a full-screen popup with its title, content and a QR code loaded by
 * Glide. When the QR bitmap arrives, the popup card is laid out off-screen, drawn to a bitmap and
 * saved as a JPEG. Half a second later a handler message opens ShareSDK's one-key share with that
 * file.
 */
package com.wf.wofangapp.act.newhouse;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fmhwidght.pullTofresh.PullToRefreshBase;
import com.fmhwidght.pullTofresh.PullToRefreshListView;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.adapter.AllPurposeAdapter;
import com.wf.wofangapp.analysis.newhouse.NHouseDetailBean;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 楼盘动态
 */

public class BuildingDynamicAct extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Read from the "buildingId" intent extra in initLayoutId and sent with every page request.
     */
    private String buildingId = "";
    private TextView topTitle;
    private PullToRefreshListView dynamic_refresh;
    private ListView listView;
    private AllPurposeAdapter<NHouseDetailBean.BuildingDynamicBean.DataBeanXXXX> adapter;
    /**
     * Backs the adapter; it is cleared only when a page-1 response arrives, and later pages are
     * appended.
     */
    private List<NHouseDetailBean.BuildingDynamicBean.DataBeanXXXX> listData = new ArrayList<>();
    /**
     * One-based page number: reset to 1 on pull-down, raised on pull-up, and lowered again when a
     * later page fails.
     */
    private int page = 1;
    private PopupWindow shareWindow;
    /**
     * Bitmap of the last share card, recycled in onDestroy.
     */
    private Bitmap drawingCache;
    private View contantView;
    /**
     * Folder for share images; fileName is set on each share to the current milliseconds plus
     * ".JPG".
     */
    private String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/wofangwang/photo/";
    private String fileName = "";
    private AlertDialog alertDialog;
    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity; message
     * 0 opens sharing for the path made from filePath and fileName at the time it is handled.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                //调用分享SDK
                showShare(filePath+fileName);
            }
        }
    };
    /**
     * Time of the last accepted item click, used to ignore repeat taps.
     */
    private long currentMills = 0L;

    /**
     * Set true once a share image has been saved.
     */
    private boolean isReady = false;
    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        if(getIntent()!=null){
            buildingId = getIntent().getStringExtra("buildingId");
        }
        return R.layout.building_dynamic_act_layout;
    }

    @Override
    protected void initViews() {
        // Hides the search area of the shared title bar for this screen.
        findViewById(R.id.loct_search_layout).setVisibility(View.GONE);
        topTitle= (TextView) findViewById(R.id.top_title);
        topTitle.setVisibility(View.VISIBLE);
        topTitle.setText("楼盘动态");
        //下拉刷新控件
        dynamic_refresh = (PullToRefreshListView) findViewById(R.id.dynamic_refresh);
        //设置下拉模式 可以下拉也可以上拉
        dynamic_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉监听回调
        dynamic_refresh.setOnRefreshListener(this);
        listView = dynamic_refresh.getRefreshableView();
        listView.setDivider(null);
        // Binds one timeline row from listData at the given position.
        adapter = new AllPurposeAdapter<NHouseDetailBean.BuildingDynamicBean.DataBeanXXXX>(this, listData, R.layout.building_dynamic_item_layout) {
            @Override
            public void bindData(int position, AllPurposeAdapter.ViewHolder holder) {
                final TextView title = (TextView) holder.findViewById(R.id.dynamic_item_title);
                TextView content = (TextView) holder.findViewById(R.id.dynamic_item_content);
                TextView time = (TextView) holder.findViewById(R.id.dynamic_item_time);
                final View verticalLine = holder.findViewById(R.id.vertical_line);
                final View longLine = holder.findViewById(R.id.vertical_long_line);
                final LinearLayout llTitleContent = (LinearLayout) holder.findViewById(R.id.ll_title_content);

                if (listData != null) {
                    // The first row hides its upper connector, so the timeline starts at the first
                    // entry.
                    if (position == 0) {
                        verticalLine.setVisibility(View.GONE);
                    } else {
                        verticalLine.setVisibility(View.VISIBLE);
                    }

                    title.setText(listData.get(position).getTitle());
                    content.setText(listData.get(position).getContent());
                    time.setText(listData.get(position).getRelease_at());
                    // Posted so it runs after layout, when the title/content block has a measured
                    // height; the long line is set to that height plus 65 px, so a 200 px block
                    // gives a 265 px line.
                    longLine.post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) longLine.getLayoutParams();
                            layoutParams.height = llTitleContent.getHeight() + 65;
                            longLine.setLayoutParams(layoutParams);
                        }
                    });
                    adapter.notifyDataSetChanged();

                    holder.findViewById(R.id.dynamic_item_share_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }
        };
        listView.setAdapter(adapter);
        //点击分享
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                // Debounce: with a click accepted at 10000 ms, one at 11000 is ignored (1000 ≤
                // 1500), and one at 11600 is accepted.
                long time = Calendar.getInstance().getTimeInMillis();
                if (time - currentMills > 1500) {
                    currentMills = time;
                    contantView = View.inflate(BuildingDynamicAct.this, R.layout.building_dynamic_share_layout, null);
                    // A new content view and popup are built on each accepted click, sized to the
                    // full screen.
                    shareWindow = new PopupWindow(contantView, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                    final TextView shareTitle = (TextView) contantView.findViewById(R.id.share_title);
                    TextView shareContent = (TextView) contantView.findViewById(R.id.share_contant);
                    final ImageView qr_code = (ImageView) contantView.findViewById(R.id.qr_code);
                    final LinearLayout shareLayout = (LinearLayout) contantView.findViewById(R.id.share_layout);
                    // The click position is one ahead of listData, so item i reads listData index
                    // i-1.
                    shareTitle.setText(listData.get(i - 1).getTitle());
                    shareContent.setText(listData.get(i - 1).getContent());
                    // Loads the QR code URL as a bitmap at original size with no view target. The
                    // result reaches the screen only through the listener below.
                    Glide.with(BuildingDynamicAct.this)
                            .load(listData.get(i - 1).getQr_code_android())
                            .asBitmap()
                            .placeholder(R.drawable.ic_bitmenp)
                            .error(R.drawable.ic_bitmenp)
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Returning false leaves failure handling to Glide; no share
                                    // image is saved on this path.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // The card must be measured by hand before it can be drawn. On
                                    // a 1080×1920 screen it gets an exact width of 972 and a
                                    // height of at most 1728.
                                    qr_code.setImageBitmap(resource);
                                    //手动测量和布局这个view
                                    layoutView(shareLayout, ScreenUtils.getScreenWidth() * 9 / 10, ScreenUtils.getScreenHeight() * 9 / 10);
                                    // The card is rendered, then saved under a timestamp name; the
                                    // handler message is delayed 500 ms before sharing starts.
                                    drawingCache = ImageUtils.view2Bitmap(shareLayout);
                                    fileName = System.currentTimeMillis() + ".JPG";
                                    ImageUtils.save(drawingCache, filePath+fileName, Bitmap.CompressFormat.JPEG);
                                    mHandler.sendEmptyMessageDelayed(0,500);
                                    isReady = true;
                                    return false;
                                }
                            }).diskCacheStrategy(DiskCacheStrategy.ALL).into(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    // Tapping the card itself closes the popup.
                    shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareWindow.dismiss();
                        }
                    });
                    // A background drawable is set together with focusable and outside-touchable,
                    // so outside taps and the back key can dismiss the popup.
                    shareWindow.setBackgroundDrawable(new BitmapDrawable());
                    shareWindow.setFocusable(true);
                    shareWindow.setOutsideTouchable(true);
                    shareWindow.setAnimationStyle(R.style.dialogStyle);
                    shareWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
                }
            }
        });
    }
    /**
     * 指定测量宽高
     */
    private void layoutView(View view, int width, int height) {
        // 整个View的大小
        view.layout(0, 0, width, height);
        // 宽高测量规格
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // AT_MOST lets the card be shorter than the height cap while its width stays fixed.
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        // Measuring comes after a first layout call. The second layout then sizes the view to its
        // measured bounds, so view2Bitmap gets real dimensions.
        view.measure(measuredWidth, measuredHeight);
        // 整个View的大小 参数是左上角 和右下角的坐标
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory of the last share card when the screen closes.
        if(drawingCache != null)
            drawingCache.recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground closes any open dialog and reloads page 1, replacing the
        // list.
        if(alertDialog!=null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        onPullDownToRefresh(dynamic_refresh);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page=1;
        getBuildiingDynamicData();
    }

    /**
     * Shows a loading dialog, then runs the request on the io scheduler and delivers results on
     * the main thread.
     */
    private void getBuildiingDynamicData() {
        showRequestDialog("正在加载数据！");
        Retrofit retrofit = RetrofitFactory.getRETROFIT();
        NewHouseInterf ninterf = retrofit.create(NewHouseInterf.class);
        // Captures the page this request is for, so late responses can be matched against the
        // current page.
        final int requestPage = page;
        ninterf.getNHouseDynamicResult(requestPage, buildingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NHouseDetailBean.BuildingDynamicBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull NHouseDetailBean.BuildingDynamicBean buildingDynamicBean) {
                        // Stale responses are dropped. If pull-up sets page to 3 and pull-down
                        // resets it to 1 before the reply, the page-3 reply has requestPage 3 ≠ 1
                        // and is ignored.
                        if (buildingDynamicBean != null && requestPage == page) {
                            if (listData != null && page == 1) {
                                listData.clear();
                            }
                            // An empty page 1 means no entries at all, and an empty later page
                            // means the end of the list; neither adds rows.
                            if(buildingDynamicBean.getData().size()==0&&page==1){
                                AbToastUtil.showToast(BuildingDynamicAct.this,"亲~ 很抱歉，暂无匹配楼盘！");
                            }else if(buildingDynamicBean.getData().size() == 0  && page > 1 ){
                                AbToastUtil.showToast(BuildingDynamicAct.this,"亲~ 已经没有更多数据了！");
                            }else{
                                listData.addAll(buildingDynamicBean.getData());
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // A failed later page is undone, so the next pull-up asks for it again:
                        // page 3 fails, page becomes 2, and the next pull-up requests 3. Page 1
                        // never drops below 1.
                        if (requestPage == page && page > 1) {
                            page--;
                        }
                        // On failure the refresh indicator and loading dialog are closed here,
                        // since onComplete is not called after onError.
                        dynamic_refresh.onRefreshComplete();
                        hideRequestDialog();
                    }

                    @Override
                    public void onComplete() {
                        // On success the pull indicator stops and the loading dialog closes.
                        dynamic_refresh.onRefreshComplete();
                        hideRequestDialog();
                    }
                });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests the next page, which is appended to the current list.
        page++;
        getBuildiingDynamicData();
    }

    /**
     * 创建图像
     */
    private Bitmap loadBitmapFromView(View myScrollView) {
        // Returns null for a null view. Otherwise the view must already have a nonzero size, since
        // createBitmap rejects zero dimensions.
        if (myScrollView == null) return null;
        Bitmap bitmap = Bitmap.createBitmap(myScrollView.getWidth(), myScrollView
                .getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Shifts the canvas by the negative scroll offset, so the scrolled-to content is drawn at
        // the bitmap's origin.
        canvas.translate(-myScrollView.getScrollX(), -myScrollView.getScrollY());
        myScrollView.draw(canvas);
        return bitmap;
    }

    //调用ShareSDK一键分享
    private void showShare(String uri){
        // Only an image path is set, so the share carries just the saved JPEG.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();//关闭SSO
        //定义分享的图片路径
        oks.setImagePath(uri);
        oks.show(BuildingDynamicAct.this);
    }

    @Override
    public void onClick(View v) {
        // Back closes any open dialog and then finishes the screen; other views need no handling.
        switch (v.getId()) {
            case R.id.top_img_back:
                if(alertDialog != null && alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
                finish();
                break;
            default:
        }
    }
}
