/*
 * Shows one floor-plan layout in detail above a two-column grid of all layouts of the same
 * building. The layouts and the starting index arrive serialized in the launching intent.
 * initViews shows the entry at that index, fills the grid and builds imgList in the same order as
 * data. Tapping a grid cell swaps the header to that layout and stores its index in
 * currentPosition, which the header image passes to ShowPictureAct to open the matching picture.
 * An empty layout list leaves only a placeholder visible and blocks scrolling.
 */
package com.wf.wofangapp.act.newhouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.act.showpicture.ShowPictureAct;
import com.wf.wofangapp.act.showpicture.ShowPictureAnalysis;
import com.wf.wofangapp.adapter.newhouse.HouseMoreSallAdapter;
import com.wf.wofangapp.analysis.newhouse.NHouseDetailBean;
import com.wf.wofangapp.utils.StatusBarUtil;
import com.wf.wofangapp.widget.FullyGridLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 户型图详情页面
 */
public class BuildingLayoutPictureDetailAct extends BaseActivity {

    /**
     * Read from the "layoutData" extra. Only its entry list is used, and it is copied into data.
     */
    private NHouseDetailBean.BuildingLayoutBean layoutBean = null;
    private List<NHouseDetailBean.BuildingLayoutBean.DataBeanXXX> data = new ArrayList<>();
    //图片集合的分析类
    private List<ShowPictureAnalysis> imgList = new ArrayList<>();
    //点击position
    private int currentPosition = 0;

    //户型id
    private String typeId;
    //楼盘id
    private String buildingId;
    //控件
    private ScrollView scrollView;
    private ImageView headImg;
    private TextView nameTxt, typeTxt;
    private RecyclerView moreHouseList;
    private HouseMoreSallAdapter moreSallAdapter;
    private RelativeLayout houseTypeLayout;
    private ImageView noTypeImg;
    private LinearLayout moreLayout;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        //获取上级页面的传值
        if (getIntent() != null) {
            layoutBean = (NHouseDetailBean.BuildingLayoutBean) getIntent().getSerializableExtra("layoutData");
            if(data != null){data.clear();}
            data.addAll(layoutBean.getData());
            // Defaults to 0 when "position" is absent. It must be below data.size(), because
            // initViews reads data.get(currentPosition).
            currentPosition = getIntent().getIntExtra("position", 0);
        }

        return R.layout.building_layout_picture_detail_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        TextView topTitle = findViewById(R.id.top_title);
        topTitle.setText("户型图");

        scrollView = findViewById(R.id.house_type_scroll);

        headImg = findViewById(R.id.house_type_head_pic);
        nameTxt = findViewById(R.id.house_type_txt_name);
        typeTxt = findViewById(R.id.house_type_txt_type);

        moreLayout = findViewById(R.id.more_house_sall_type_layout);
        moreHouseList = findViewById(R.id.more_house_type_list);
        noTypeImg = findViewById(R.id.notype_ic);
        houseTypeLayout = findViewById(R.id.house_type_layout_name);

        //gridview属性
        moreHouseList.setLayoutManager(new FullyGridLayoutManager(this, 2));
        //设置数据源内容
        moreSallAdapter = new HouseMoreSallAdapter(this, data);
        // The grid sits inside the ScrollView, so nested scrolling is turned off and the outer
        // view does all the scrolling.
        moreHouseList.setHasFixedSize(true);
        moreHouseList.setNestedScrollingEnabled(false);
        moreHouseList.setAdapter(moreSallAdapter);
        moreHouseList.setNestedScrollingEnabled(false);

        moreSallAdapter.setOnItemClickListener(new HouseMoreSallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Updating currentPosition keeps the header image and the viewer on the same
                // index. Scrolling to the top brings the new header into view.
                changeType(data.get(position));
                currentPosition = position;
                scrollView.scrollTo(0, 0);
            }
        });

        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-screen viewer over all layouts, starting at the one shown in the
                // header.
                if(imgList != null && imgList.size()!=0) {
                    Intent intent = new Intent(BuildingLayoutPictureDetailAct.this, ShowPictureAct.class);
                    intent.putExtra("photoList", (Serializable) imgList);
                    intent.putExtra("POSITION", currentPosition);
                    startActivity(intent);
                }
            }
        });

        // Cleared first so that imgList holds exactly one entry per item of data, in grid order.
        if (imgList != null) {
            imgList.clear();
        }

        if (data != null && data.size() != 0) {
            changeType(data.get(currentPosition));

            moreSallAdapter.notifyDataSetChanged();

            for (int i = 0; i < data.size(); i++) {
                ShowPictureAnalysis analysis = new ShowPictureAnalysis();
                analysis.setName(data.get(i).getName());
                analysis.setImgUrl(data.get(i).getHref());
                imgList.add(analysis);
            }

        } else {
            noTypeImg.setVisibility(View.VISIBLE);
            headImg.setVisibility(View.GONE);
            houseTypeLayout.setVisibility(View.GONE);
            moreHouseList.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);

            // Returning true consumes every touch, so the ScrollView cannot scroll while only the
            // placeholder is shown.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });

        }
    }

    /**
     * Puts one entry into the header and makes visible again the views that the empty state hides.
     * Inside this method, data is the parameter, not the field. The summary line joins room, hall,
     * kitchen, toilet and area: room "3", hall "2", kitchen "1", toilet "2" and area "89" give
     * 3房2厅1厨2卫, then a tab, a space and a tab, then 89㎡.
     */
    private void changeType(NHouseDetailBean.BuildingLayoutBean.DataBeanXXX data) {
        moreLayout.setVisibility(View.VISIBLE);
        moreHouseList.setVisibility(View.VISIBLE);
        noTypeImg.setVisibility(View.GONE);
        houseTypeLayout.setVisibility(View.VISIBLE);
        headImg.setVisibility(View.VISIBLE);

        // DiskCacheStrategy.ALL keeps both the source image and the resized image on disk. The
        // same drawable is shown while loading and when the load fails.
        Glide.with(this)
                .load(data.getHref())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_bitmenp)
                .error(R.drawable.ic_bitmenp)
                .into(headImg);

        nameTxt.setText(data.getName());
        typeTxt.setText(data.getRoom() + "房" + data.getHall() + "厅" +
                data.getKitchen() + "厨" + data.getToilet() + "卫\t " +
                "\t" + data.getArea() + "㎡");
    }


    @Override
    protected void onResume() {
        super.onResume();
        getLayoutPictureDetailData();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void getLayoutPictureDetailData(){


    }
}
