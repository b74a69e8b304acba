/*
 * Wraps one map point for the clustering utility, keeping a fixed position and drawing its title
 * as a text marker when shown on its own.
 */
package com.wf.wofangapp.analysis.map;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.wf.wofangapp.R;
import com.wf.wofangapp.utils.com.baidu.mapapi.clusterutil.clustering.ClusterItem;

/**
 * 地图聚合的一个点：一条楼盘数据，单独显示时图标为它的标题
 */
public class ClusterBaiduItem implements ClusterItem {
    private Context mContext;
    /**
     * Final and set only in the constructor, so an item never moves once created.
     */
    private final LatLng mPosition;
    private String id;
    private String title;
    /**
     * id and LBAModel are stored by their setters but not read anywhere in this class.
     */
    private FxMapDataAnalysis.ResultBean.ListBean LBAModel;

    public ClusterBaiduItem(Context context, LatLng latLng) {
        mContext = context;
        mPosition = latLng;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLBAModel(FxMapDataAnalysis.ResultBean.ListBean LBAModel) {
        this.LBAModel = LBAModel;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // A new TextView is built on every call from mContext, so that context must still be
        // usable when the marker is drawn; a null title gives a marker with no text.
        TextView view = new TextView(mContext);
        view.setBackgroundResource(R.drawable.map_item_mark_bg);
        view.setTextColor(mContext.getResources().getColor(R.color.white));
        view.setText(title);
        return BitmapDescriptorFactory.fromView(view);
    }
}
