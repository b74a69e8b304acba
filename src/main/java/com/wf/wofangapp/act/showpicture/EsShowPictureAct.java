/*
 * Opens a photo browser for one listing. It reads an EsShowPictureBean and a start index from the
 * launching Intent and builds one tab label per photo category. initViews creates one
 * EsShowPictoureFrag per category, passing each fragment its category and the same start index. A
 * FragmentStatePagerAdapter serves those prebuilt fragments to a ViewPager, and the ViewPager is
 * bound to a TabLayout for the labels. initViews relies on resultBean and tabText having been set
 * in initLayoutId.
 */
package com.wf.wofangapp.act.showpicture;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.utils.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EsShowPictureAct extends BaseActivity {

    private TextView title;
    private TabLayout typeTab;
    private ViewPager fragViewpager;
    private List<Fragment> fragments;
    private List<String> tabText;
    private EsShowPictureBean resultBean;
    private int currentPosition = 0;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        if (getIntent() != null) {
            resultBean = (EsShowPictureBean) getIntent().getSerializableExtra("data");
            Intent intent = getIntent();
            // Defaults to the first photo when the extra is absent.
            currentPosition = intent.getIntExtra("currentPosition", 0);
            tabText = new ArrayList<>();
            if (resultBean != null) {
                for (int i = 0; i < resultBean.getPhotos().size(); i++) {
                    String type = resultBean.getPhotos().get(i).getType();
                    String count = resultBean.getPhotos().get(i).getCount();
                    // The label is the type followed by the count string as given, e.g. type
                    // "Kitchen" and count "3" give "Kitchen(3)".
                    tabText.add(type + "(" + count + ")");
                }
            }
        }
        return R.layout.es_show_picture_layout;
    }

    @Override
    protected void initViews() {
        title = (TextView) findViewById(R.id.top_title);
        title.setText(resultBean.getTitle());
        typeTab = (TabLayout) findViewById(R.id.type_tab);
        fragViewpager = (ViewPager) findViewById(R.id.frag_viewpager);

        fragments = new ArrayList<>();
        // tabText has one entry per category, so index i is also valid in resultBean.getPhotos().
        for (int i = 0; i < tabText.size(); i++) {
            EsShowPictoureFrag fragment = new EsShowPictoureFrag();
            Bundle bundle = new Bundle();
            // Each fragment receives only its own category bean, under the key the fragment reads
            // in onCreate.
            bundle.putSerializable("itemData", (Serializable) resultBean.getPhotos().get(i));
            bundle.putInt("currentPosition", currentPosition);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Returns the instances built above rather than creating new ones, so the
                // arguments set in this loop are the ones each page uses.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size() != 0 ? fragments.size() : 0;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These labels become the tab texts once setupWithViewPager links the TabLayout to
                // this adapter.
                return tabText.get(position);
            }

        };
        fragViewpager.setAdapter(fragmentStatePagerAdapter);
        //TabLayout加载viewpager
        typeTab.setupWithViewPager(fragViewpager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        // The back arrow in the top bar closes the activity.
        findViewById(R.id.top_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsShowPictureAct.this.finish();
            }
        });
    }
}
