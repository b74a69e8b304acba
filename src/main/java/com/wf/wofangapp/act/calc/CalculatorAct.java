/*
 * Hosts a three-page mortgage calculator. It builds one fragment per loan kind, serves them from a
 * fixed list through a state pager adapter, and links a tab strip to the pager so that each page
 * takes its label from the tabs array. The back image in the top bar closes the screen.
 */
package com.wf.wofangapp.act.calc;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.utils.MyUtils;
import com.wf.wofangapp.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class CalculatorAct extends BaseActivity {

    private TabLayout caclTab;
    private ViewPager calcViewpager;
    private BusinessFra businessFra;
    private CombinationFra combinationFra;
    private AccumulationFra accumulationFra;
    private List<Fragment> fragments;
    /**
     * Labels are matched to pages by index in getPageTitle, so this array needs at least as many
     * entries as the fragments list.
     */
    private String[] tabs = {"商业贷款","公积金贷款","组合贷款"};
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.home_act_tab_text_select),0);
    }

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        return R.layout.calc_act_layout;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText("房贷计算器");
        caclTab = (TabLayout) findViewById(R.id.cacl_tab);
        MyUtils.resetTabIndicatorWidth(caclTab, 20);
        calcViewpager = (ViewPager) findViewById(R.id.calc_viewpager);
        // The list fixes the page order: position 0 is business, 1 is combination and 2 is
        // accumulation. getItem returns these same instances rather than new ones.
        fragments = new ArrayList<>();
        businessFra = new BusinessFra();
        combinationFra = new CombinationFra();
        accumulationFra = new AccumulationFra();

        fragments.add(businessFra);
        fragments.add(combinationFra);
        fragments.add(accumulationFra);
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size() != 0 ? fragments.size() : 0;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        };
        // The tab layout is linked before the adapter is set. It then follows the adapter attached
        // on the next line and builds one tab per page.
        caclTab.setupWithViewPager(calcViewpager);
        calcViewpager.setAdapter(adapter);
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

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
