/*
 * Full-screen viewer that pages horizontally through the list passed as "photoList", starting at
 * the index in "POSITION". It keeps a page counter and the current photo's name in step with the
 * visible page. The list is read in initLayoutId because BaseActivity calls that before initViews,
 * which needs both the list and the start index.
 */
package com.wf.wofangapp.act.showpicture;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：按页翻看传入的图片，显示页码和图片名称
 */
public class ShowPictureAct extends BaseActivity implements View.OnClickListener {

    private RecyclerViewPager viewpager;
    private TextView pageTxt;
    private TextView hintTxt;
    /**
     * Zero-based index of the visible photo.
     */
    private int location = 0;
    private List<ShowPictureAnalysis> list = new ArrayList<>();

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Requires photoList to be present and non-empty, with POSITION inside its bounds,
            // because initViews reads list.get(location) directly.
            list.addAll((List<ShowPictureAnalysis>) getIntent().getSerializableExtra("photoList"));
            location = getIntent().getIntExtra("POSITION", 0);
        }
        return R.layout.show_picture_layout;
    }

    @Override
    protected void initViews() {
        pageTxt = (TextView) findViewById(R.id.photo_plugin_camera_gallery_page);
        hintTxt = (TextView) findViewById(R.id.photo_plugin_camera_gallery_hint);
        // The counter is one-based: location 0 of 5 photos reads "1/5".
        pageTxt.setText(location + 1 + "/" + list.size());
        hintTxt.setText(list.get(location).getName());
        viewpager = (RecyclerViewPager) findViewById(R.id.viewpager);
        viewpager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        viewpager.setAdapter(new LayoutAdapter(this, viewpager, list));
        viewpager.setHasFixedSize(true);
        // Jumps straight to the start photo without scrolling through the ones before it.
        viewpager.scrollToPosition(location);
        viewpager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Keeps location in step with swipes, so the counter and the name follow the
                // visible page.
                location = newPosition;
                pageTxt.setText(location + 1 + "/" + list.size());
                hintTxt.setText(list.get(location).getName());
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.photo_plugin_camera_gallery_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_plugin_camera_gallery_back://返回
                finish();
                break;
        }
    }
}
