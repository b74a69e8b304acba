/*
 * Shows every floor-plan layout of one building in a list and lets the user filter it by room
 * count through five tabs: all, one, two and three rooms, and other. The building id comes from
 * the launching intent. initViews wires the tabs and requests the layouts over Retrofit, with the
 * work on an IO thread and the result delivered on the main thread into pictureDatas. Each filter
 * copies its matching entries into currentTypeData, puts a new adapter on the list and rebuilds
 * imgList in the same order, so a tapped row's position opens the same picture in ShowPictureAct.
 */
package com.wf.wofangapp.act.newhouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.showpicture.ShowPictureAct;
import com.wf.wofangapp.act.showpicture.ShowPictureAnalysis;
import com.wf.wofangapp.adapter.newhouse.BuildingLayoutAdapter;
import com.wf.wofangapp.analysis.newhouse.NHouseDetailBean;
import com.wf.wofangapp.api.NewHouseInterf;
import com.wf.wofangapp.manager.RetrofitFactory;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuildingLayoutPictureAct extends BaseActivity implements View.OnClickListener {

    //楼盘id
    private String buildingId = "";

    //定义控件
    private ListView pictureList;

    //定义适配器,数据源适配器
    private BuildingLayoutAdapter adapter;
    /**
     * Holds the full server result. The filters only read from it, so switching back to the all
     * tab needs no new request.
     */
    private List<NHouseDetailBean.BuildingLayoutBean.DataBeanXXX> pictureDatas = new ArrayList<>();
    //各个分类下的数据
    private List<NHouseDetailBean.BuildingLayoutBean.DataBeanXXX> currentTypeData = new ArrayList<>();

    //图片集合的分析类
    private List<ShowPictureAnalysis> imgList = new ArrayList<>();

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {

        // With a null intent buildingId stays empty. If the extra is absent, getStringExtra
        // returns null instead.
        if(getIntent()!=null){
            buildingId = getIntent().getStringExtra("buildingId");
        }

        // The tab lists are created here because initViews appends to them and would fail on null
        // lists.
        tabs = new ArrayList<>();
        tabImgs = new ArrayList<>();

        return R.layout.nh_building_layout_picture;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        TextView topTitle = findViewById(R.id.top_title);
        topTitle.setText("全部户型");

        pictureList = (ListView) findViewById(R.id.picture_list);

        // Tabs are added in the order all, one, two, three, other, so list index i is the index
        // that selectCurrentTab and onClick use for that tab. Each label and its image are added
        // together to keep tabs and tabImgs index-aligned.
        tab_all = (TextView) findViewById(R.id.nh_all_type);
        tab_all_img = (ImageView) findViewById(R.id.nh_all_type_img);
        tabs.add(tab_all);
        tabImgs.add(tab_all_img);

        tab_one = (TextView) findViewById(R.id.nh_one_room);
        tab_one_img = (ImageView) findViewById(R.id.nh_one_room_img);
        tabs.add(tab_one);
        tabImgs.add(tab_one_img);


        tab_two = (TextView) findViewById(R.id.nh_two_type);
        tab_two_img = (ImageView) findViewById(R.id.nh_two_type_img);
        tabs.add(tab_two);
        tabImgs.add(tab_two_img);


        tab_three = (TextView) findViewById(R.id.nh_three_type);
        tab_three_img = (ImageView) findViewById(R.id.nh_three_type_img);
        tabs.add(tab_three);
        tabImgs.add(tab_three_img);


        tab_other = (TextView) findViewById(R.id.nh_other_type);
        tab_other_img = (ImageView) findViewById(R.id.nh_other_type_img);
        tabs.add(tab_other);
        tabImgs.add(tab_other_img);

        //设置listView的分割线和子项间距
        pictureList.setDivider(null);
        // With no divider drawable, this height only sets the spacing between rows, in pixels.
        pictureList.setDividerHeight(10);
        // The adapter starts bound to the still-empty pictureDatas; onNext later replaces it once
        // the data arrives.
        adapter = new BuildingLayoutAdapter(this, pictureDatas);
        pictureList.setAdapter(adapter);

        pictureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes imgList, which every filter rebuilds in the order of
                // the rows it shows, so the viewer opens the tapped picture. When imgList is
                // empty, a tap does nothing.
                if(imgList != null && imgList.size()!=0) {
                    Intent intent = new Intent(BuildingLayoutPictureAct.this, ShowPictureAct.class);
                    intent.putExtra("photoList", (Serializable) imgList);
                    intent.putExtra("POSITION", position);
                    startActivity(intent);
                }
            }
        });

        //请求数据
        getPictureLayoutData();
    }

    @Override
    protected void initEvents() {

        // The clicks go to the tab container views rather than the label TextViews, and all six
        // targets are routed to onClick.
        findViewById(R.id.top_img_back).setOnClickListener(this);
        findViewById(R.id.all_type).setOnClickListener(this);
        findViewById(R.id.one_room).setOnClickListener(this);
        findViewById(R.id.two_type).setOnClickListener(this);
        findViewById(R.id.three_type).setOnClickListener(this);
        findViewById(R.id.other_type).setOnClickListener(this);
    }

    //定义控件
    private TextView tab_all, tab_one, tab_two, tab_three, tab_other;
    private ImageView tab_all_img, tab_one_img, tab_two_img, tab_three_img, tab_other_img;

    private List<TextView> tabs;
    private List<ImageView> tabImgs;

    /**
     * Highlights only the tab at currentTab: its label takes the selected colour and its image is
     * shown. Every other label is greyed, and its image is made INVISIBLE rather than GONE, so the
     * tab row keeps its layout.
     */
    private void selectCurrentTab(int currentTab) {
        for (int i = 0; i < tabs.size(); i++) {
            if (currentTab == i) {
                tabs.get(i).setTextColor(getResources().getColor(R.color.home_act_tab_text_select));
                tabImgs.get(i).setVisibility(View.VISIBLE);
            } else {
                tabs.get(i).setTextColor(getResources().getColor(R.color.characteristic_title_color));
                tabImgs.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //布局数据请求的订阅
    private Disposable layoutDisposable;

    @Override
    protected void onDestroy() {
        // Disposing stops onNext from touching views after destruction. The null check covers a
        // destroy that comes before onSubscribe has run.
        if (layoutDisposable != null) {
            layoutDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Loads the layouts for buildingId. Because results are observed on the main thread, onNext
     * can update the list and tabs directly.
     */
    private void getPictureLayoutData() {
        RetrofitFactory.getRETROFIT().create(NewHouseInterf.class)
                .getNHouseTypeData(buildingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NHouseDetailBean.BuildingLayoutBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is kept only so that onDestroy can cancel it.
                        layoutDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull NHouseDetailBean.BuildingLayoutBean buildingLayoutBean) {
                        if (buildingLayoutBean != null) {
                            if (pictureDatas != null) {
                                // Both lists are cleared first, so a repeated delivery replaces
                                // the entries instead of appending duplicates.
                                pictureDatas.clear();
                            }

                            if (imgList != null) {
                                imgList.clear();
                            }

                            pictureDatas.addAll(buildingLayoutBean.getData());

                            // imgList is rebuilt one entry per layout, so index i in imgList
                            // matches row i of the unfiltered list.
                            for(int i=0;i<pictureDatas.size();i++){
                                ShowPictureAnalysis analysis = new ShowPictureAnalysis();
                                analysis.setName(pictureDatas.get(i).getName());
                                analysis.setImgUrl(pictureDatas.get(i).getHref());
                                imgList.add(analysis);
                            }

                            // Switches back to the "all" tab and rebinds the full list, whichever
                            // adapter a filter tab had swapped in.
                            selectCurrentTab(0);
                            pictureList.setVisibility(View.VISIBLE);
                            adapter = new BuildingLayoutAdapter(BuildingLayoutPictureAct.this, pictureDatas);
                            pictureList.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // Errors are only logged. The list keeps whatever it showed before, which
                        // is empty on the first load.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.top_img_back:

                finish();
                break;

            // Rebinds the full list and rebuilds imgList from pictureDatas, so picture indices
            // match the unfiltered rows again after a filter.
            case R.id.all_type://全部户型
                selectCurrentTab(0);
                pictureList.setVisibility(View.VISIBLE);
                adapter = new BuildingLayoutAdapter(BuildingLayoutPictureAct.this, pictureDatas);
                pictureList.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                if (imgList != null) {
                    imgList.clear();
                }

                for(int i=0;i<pictureDatas.size();i++){
                    ShowPictureAnalysis analysis = new ShowPictureAnalysis();
                    analysis.setName(pictureDatas.get(i).getName());
                    analysis.setImgUrl(pictureDatas.get(i).getHref());
                    imgList.add(analysis);
                }

                break;

            // The one, two and three room tabs share setCurrentTypeData, whose argument is both
            // the tab index and the room count to match.
            case R.id.one_room://一室
                selectCurrentTab(1);
                setCurrentTypeData(1);

                break;

            case R.id.two_type://两室
                selectCurrentTab(2);
                setCurrentTypeData(2);

                break;

            case R.id.three_type://三室
                selectCurrentTab(3);
                setCurrentTypeData(3);

                break;

            // This tab keeps every entry whose room string is not exactly "1", "2" or "3",
            // including null, "4" and values such as "01".
            case R.id.other_type://其他户型
                selectCurrentTab(4);

                if(currentTypeData != null){
                    currentTypeData.clear();
                }

                if (imgList != null) {
                    imgList.clear();
                }

                for (int i = 0; i < pictureDatas.size(); i++) {
                    String room = pictureDatas.get(i).getRoom();
                    if (!"1".equals(room) && !"2".equals(room) && !"3".equals(room)) {
                        currentTypeData.add(pictureDatas.get(i));
                    }
                }

                for (int i = 0; i < currentTypeData.size(); i++) {
                    ShowPictureAnalysis analysis = new ShowPictureAnalysis();
                    analysis.setName(currentTypeData.get(i).getName());
                    analysis.setImgUrl(currentTypeData.get(i).getHref());
                    imgList.add(analysis);
                }

                //把数据放入适配器中
                if (currentTypeData != null && currentTypeData.size() > 0) {
                    pictureList.setVisibility(View.VISIBLE);
                    adapter = new BuildingLayoutAdapter(BuildingLayoutPictureAct.this, currentTypeData);
                    pictureList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } else {
                    pictureList.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    AbToastUtil.showToast(this, "暂无匹配户型！");
                }


                break;
        }
    }

    /**
     * Keeps the entries whose room string equals the number as text. For example, type 2 keeps
     * room "2" but not "02" or null. If there is a match, it binds a new adapter over
     * currentTypeData and rebuilds imgList in the same order. If there is none, it hides the list,
     * shows a toast and leaves imgList empty.
     */
    private void setCurrentTypeData(int type) {

        if(currentTypeData != null){
            currentTypeData.clear();
        }

        if (imgList != null) {
            imgList.clear();
        }

        for (int i = 0; i < pictureDatas.size(); i++) {
            String room = pictureDatas.get(i).getRoom();
            if (String.valueOf(type).equals(room)) {
                currentTypeData.add(pictureDatas.get(i));
            }
        }

        //把数据放入适配器中
        if (currentTypeData.size() == 0) {
            pictureList.setVisibility(View.GONE);
            currentTypeData.clear();
            adapter.notifyDataSetChanged();
            AbToastUtil.showToast(this, "暂无匹配户型！");
        } else {
            pictureList.setVisibility(View.VISIBLE);
            adapter = new BuildingLayoutAdapter(this, currentTypeData);
            pictureList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            for (int i = 0; i < currentTypeData.size(); i++) {
                ShowPictureAnalysis analysis = new ShowPictureAnalysis();
                analysis.setName(currentTypeData.get(i).getName());
                analysis.setImgUrl(currentTypeData.get(i).getHref());
                imgList.add(analysis);
            }

        }
    }

}
