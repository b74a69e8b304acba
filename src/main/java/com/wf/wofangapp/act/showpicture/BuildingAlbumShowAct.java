/*
 * Full-screen viewer for a building's photo album, filled from the launching intent: a photo list,
 * a list of album entries read at the same indexes, a start index and an optional category name.
 * initLayoutId copies these into fields, and initViews reads those fields, so they must be filled
 * first. initViews labels five category buttons with per-type counts, highlights one, and sets up
 * a horizontal RecyclerViewPager fed by BuildingAlbumLayoutAdapter. The page listener keeps the
 * counter, caption and, when no category was named, the highlighted button in step with the shared
 * location field. Scroll and layout listeners shrink the side pages for a carousel look.
 */
package com.wf.wofangapp.act.showpicture;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.analysis.newhouse.NHouseDetailBean;
import com.wf.wofangapp.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class BuildingAlbumShowAct extends BaseActivity  implements View.OnClickListener{


    private RecyclerViewPager viewpager;
    private TextView pageTxt;
    private TextView hintTxt;
    private String titleName="";
    /**
     * Index of the photo on screen; starts from the POSITION extra, is overwritten on every page
     * change, and indexes both list and albumDatas.
     */
    private int location=0;
    private List<ShowPictureAnalysis> list=new ArrayList<>();
    private List<NHouseDetailBean.BuildingAlbumBean.DataBeanXX>albumDatas =new ArrayList<>();
    /**
     * Set only when titleName names no category; it tells the page listener to move the button
     * highlight to follow the current entry's type.
     */
    private boolean flag=false;
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.black),0);
    }
    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        // Clears both lists first so a repeated call doesn't append a second copy of the extras.
        if (getIntent()!=null){
            if (list!=null){
                list.clear();
            }
            if (albumDatas!=null){
                albumDatas.clear();
            }
            // The photo list drives the pages, while albumDatas is read at the same index for
            // category lookups, so the two extras need matching order.
            list.addAll((List<ShowPictureAnalysis>) getIntent().getSerializableExtra("photoList"));
            albumDatas.addAll((List<NHouseDetailBean.BuildingAlbumBean.DataBeanXX>) getIntent().getSerializableExtra("albumDatas"));
            // A missing POSITION falls back to the first photo.
            this.location=getIntent().getIntExtra("POSITION", 0);
            this.titleName=getIntent().getStringExtra("titleName");
        }
        return R.layout.building_album_show_layout;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        Button btnNhEffect=(Button)findViewById(R.id.btn_nh_effect);//效果
        Button btnNhTraffic=(Button)findViewById(R.id.btn_nh_traffic);//交通
        Button btnNhRealScene=(Button)findViewById(R.id.btn_nh_real_scene); //实景
        Button btnNhSamplePlate=(Button)findViewById(R.id.btn_nh_sample_plate);//样板间
        Button btnNhOther=(Button)findViewById(R.id.btn_nh_other);//其他
        // Counts entries per type: types 1, 2, 3, 5 and 6 feed the five buttons in order, and type
        // 4 is matched but counted on none. Example: types [1,1,3,4,6] give 效果图(2), 交通图(0),
        // 实景图(1), 样板间(0), 其他(1).
        int num1 = 0,num2=0,num3=0,num4=0,num5=0;
        for (int i=0;i<albumDatas.size();i++){
            switch (albumDatas.get(i).getType()){
                case "1"://效果图
                    num1++;
                    break;
                case "2"://交通图
                    num2++;
                    break;
                case "3"://实景图
                    num3++;
                    break;
                case "4":

                    break;
                case "5"://样板间
                    num4++;
                    break;
                case "6"://其他
                    num5++;
                    break;
            }
        }
        btnNhEffect.setText("效果图("+String.valueOf(num1)+")");
        btnNhTraffic.setText("交通图("+String.valueOf(num2)+")");
        btnNhRealScene.setText("实景图("+String.valueOf(num3)+")");
        btnNhSamplePlate.setText("样板间("+String.valueOf(num4)+")");
        btnNhOther.setText("其他("+String.valueOf(num5)+")");
        // A category named by the caller gets white text and the selected shape; flag stays false,
        // so this highlight stays put while paging.
        if ("effect".equals(titleName)){
            btnNhEffect.setTextColor(Color.parseColor("#ffffffff"));
            btnNhEffect.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
        }else if ("traffic".equals(titleName)){
            btnNhTraffic.setTextColor(Color.parseColor("#ffffffff"));
            btnNhTraffic.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
        }else  if ("real_scene".equals(titleName)){
            btnNhRealScene.setTextColor(Color.parseColor("#ffffffff"));
            btnNhRealScene.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
        } else if ("sample_plate".equals(titleName)){
            btnNhSamplePlate.setTextColor(Color.parseColor("#ffffffff"));
            btnNhSamplePlate.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
        }else if ("other".equals(titleName)){
            btnNhOther.setTextColor(Color.parseColor("#ffffffff"));
            btnNhOther.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
        }else{
            // An unknown or null titleName highlights the button for the start entry's type and
            // lets the page listener follow later pages; a type-4 entry highlights nothing.
            flag=true;
            //效果，交通，实景，样板间，其他(1,2,3,5,6)
            String type=albumDatas.get(location).getType();
            if ("1".equals(type)) {//效果图
                btnNhEffect.setTextColor(Color.parseColor("#ffffffff"));
                btnNhEffect.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
            } else if ("2".equals(type)) {//交通图
                btnNhTraffic.setTextColor(Color.parseColor("#ffffffff"));
                btnNhTraffic.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
            } else if ("3".equals(type)) {//实景图
                btnNhRealScene.setTextColor(Color.parseColor("#ffffffff"));
                btnNhRealScene.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
            } else if ("4".equals(type)) {

            } else if ("5".equals(type)) {//样板间
                btnNhSamplePlate.setTextColor(Color.parseColor("#ffffffff"));
                btnNhSamplePlate.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
            } else if ("6".equals(type)) {//其他
                btnNhOther.setTextColor(Color.parseColor("#ffffffff"));
                btnNhOther.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
            }
        }

        pageTxt = (TextView) findViewById(R.id.photo_plugin_camera_gallery_page);
        hintTxt = (TextView) findViewById(R.id.photo_plugin_camera_gallery_hint);
        // location+1 is summed before the string concatenation, so index 2 of 10 photos shows
        // "3/10".
        pageTxt.setText(location+1 + "/" + list.size());
        hintTxt.setText(list.get(location).getName());
        viewpager = (RecyclerViewPager) findViewById(R.id.viewpager);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        viewpager.setLayoutManager(mLayoutManager);
        // The adapter receives this same list instance, so page indexes line up with list and
        // albumDatas.
        BuildingAlbumLayoutAdapter mAdapter = new BuildingAlbumLayoutAdapter(this,viewpager,list);
        viewpager.setAdapter(mAdapter);
        viewpager.setHasFixedSize(true);
        viewpager.setLongClickable(true);
        // Opens the pager on the start photo.
        viewpager.scrollToPosition(location);

        viewpager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Updates the shared location first; the counter, caption and type lookup below
                // all read it.
                location = newPosition;
                pageTxt.setText(location+1 + "/" + list.size());
                hintTxt.setText(list.get(location).getName());
                if (flag){
                    //效果，交通，实景，样板间，其他(1,2,3,5,6)
                    String type1=albumDatas.get(location).getType();
                     // Each branch whitens the matching button with the selected shape and resets
                     // the other four to gray #ff9a9a9a with the plain shape, so one button stays
                     // highlighted; a type-4 entry leaves the previous highlight as it was.
                     if ("1".equals(type1)){//效果图
                        btnNhEffect.setTextColor(Color.parseColor("#ffffffff"));
                        btnNhEffect.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
                         btnNhTraffic.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhTraffic.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhRealScene.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhRealScene.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhSamplePlate.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhSamplePlate.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhOther.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhOther.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                    }else if ("2".equals(type1)){//交通图
                        btnNhTraffic.setTextColor(Color.parseColor("#ffffffff"));
                        btnNhTraffic.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
                         btnNhEffect.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhEffect.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhRealScene.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhRealScene.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhSamplePlate.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhSamplePlate.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhOther.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhOther.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                    }else if ("3".equals(type1)){//实景图
                        btnNhRealScene.setTextColor(Color.parseColor("#ffffffff"));
                        btnNhRealScene.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
                         btnNhEffect.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhEffect.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhTraffic.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhTraffic.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhSamplePlate.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhSamplePlate.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhOther.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhOther.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                    }else  if ("4".equals(type1)){

                    } else  if ("5".equals(type1)){//样板间
                        btnNhSamplePlate.setTextColor(Color.parseColor("#ffffffff"));
                        btnNhSamplePlate.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
                         btnNhEffect.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhEffect.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhTraffic.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhTraffic.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhRealScene.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhRealScene.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhOther.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhOther.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                    }else  if ("6".equals(type1)){//其他
                        btnNhOther.setTextColor(Color.parseColor("#ffffffff"));
                        btnNhOther.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_select_shape);
                         btnNhEffect.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhEffect.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhTraffic.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhTraffic.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhSamplePlate.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhSamplePlate.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                         btnNhRealScene.setTextColor(Color.parseColor("#ff9a9a9a"));
                         btnNhRealScene.setBackgroundResource(R.drawable.building_album__horizontal_scroll_view_shape);
                    }
                }

            }
        });

        // Rescales every attached page on each scroll step, so the centred page is full size and
        // its neighbours shrink toward 0.9.
        viewpager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = viewpager.getChildCount();
                // Takes the first child's width as the page width for all children, so at least
                // one child must be attached when this runs.
                int width = viewpager.getChildAt(0).getWidth();

                // padding is the left offset a centred page would have. Example: pager 1080 px
                // wide with 900 px pages gives padding = 90.
                int padding = (viewpager.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    // Pages at or left of the centred spot shrink as they move left: rate is how
                    // far past it they are in page widths, capped at 1, and scale = 1 - 0.1*rate.
                    // Example: left -360 gives rate (90+360)/900 = 0.5 and scale 0.95; left 90
                    // gives scale 1.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        // Pages right of centre grow as they approach: with the numbers above,
                        // rate = (1080-90-left)/900, so left 540 gives 0.5 and scale 0.95, and a
                        // page at or beyond 990 keeps rate 0 and scale 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();

                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);

                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
        });
        // Sets the side pages to 0.9 each time the pager lays out, so the resting state matches
        // the scale the scroll listener gives pages one step off centre.
        viewpager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // With fewer than three children there is at most one neighbour: at position 0 it
                // is the second child, to the right; otherwise it is the first child, to the left.
                if (viewpager.getChildCount() < 3) {
                    if (viewpager.getChildAt(1) != null) {
                        if (viewpager.getCurrentPosition() == 0) {
                            View v1 = viewpager.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = viewpager.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    // With three or more children, the first and third are taken as the neighbours
                    // on either side of the centred middle page.
                    if (viewpager.getChildAt(0) != null) {
                        View v0 = viewpager.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }
                    if (viewpager.getChildAt(2) != null) {
                        View v2 = viewpager.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }

                }


            }
        });

    }

    @Override
    protected void initEvents() {
        // The back control is the only click target; onClick closes the viewer for it.
        findViewById(R.id.photo_plugin_camera_gallery_back).setOnClickListener(this);
    }


    @Override
    protected void initData() {
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.photo_plugin_camera_gallery_back://返回
                finish();
                break;
        }
    }

}
