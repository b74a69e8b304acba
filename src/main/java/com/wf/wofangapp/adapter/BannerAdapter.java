/*
 * Supplies banner pages for a ViewPager. Each page is a prebuilt ImageView taken from a list at
 * the same index as its banner record, and Glide loads that record's picture into it. The two
 * lists are paired by position, so the image list must be at least as long as the data list. Pages
 * are attached in instantiateItem and detached in destroyItem, and every page is reported as
 * changed so that a data refresh rebuilds them.
 */
package com.wf.wofangapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.home.HomeBannerBean;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private List<HomeBannerBean.AdsBean.DataBean> imgUrls;
    private List<ImageView> imageViews;
    private Context mContext;
    public BannerAdapter(List<HomeBannerBean.AdsBean.DataBean> imgUrls, List<ImageView> imageViews, Context mContext) {
        this.imgUrls = imgUrls;
        this.mContext = mContext;
        this.imageViews = imageViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is reused rather than inflated, so it must not still be attached elsewhere when
        // it is added below.
        ImageView view = imageViews.get(position);
        Glide.with(mContext)
                .load(imgUrls.get(position).getPic())
                .placeholder(R.drawable.ic_wf_welcom)
                .error(R.drawable.ic_wf_welcom)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(view);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // The count comes from the banner data, not from the image list.
        return (imgUrls.size()!=0?imgUrls.size():0);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViews.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so
        // all pages are destroyed and recreated.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the ImageViews themselves, so an identity comparison matches a view to its
        // key.
        return view == object;
    }
}
