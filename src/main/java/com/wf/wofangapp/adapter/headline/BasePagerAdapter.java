/*
 * Pages a fixed list of fragments and titles page n with the value of the n-th headline menu
 * entry.
 */
package com.wf.wofangapp.adapter.headline;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wf.wofangapp.analysis.headline.HeadlineBean;

import java.util.List;

/**
 * One page per headline menu entry; the tab shows the entry's value.
 */
public class BasePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<HeadlineBean.NewsMenuBean.DataBean> menuData;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<HeadlineBean.NewsMenuBean.DataBean> menuData) {
        super(fm);
        this.fragments = fragments;
        this.menuData = menuData;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // menuData is indexed by page position, so it needs at least getCount() entries, or this
        // throws IndexOutOfBoundsException.
        return menuData.get(position).getValue();
    }
}
