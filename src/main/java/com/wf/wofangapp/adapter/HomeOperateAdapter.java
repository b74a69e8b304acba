/*
 * Lays out the home module entries as RecyclerView items, each showing a title and a Glide-loaded
 * icon in the inflated grid item layout. A click on an item's layout goes to an optional listener
 * with the position captured at bind time. Binding has no null check here, so the list must be
 * non-null before the RecyclerView lays out items.
 */
package com.wf.wofangapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.home.HomeBannerBean;

import java.util.List;

public class HomeOperateAdapter extends RecyclerView.Adapter<HomeOperateAdapter.MineOperateViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read at click time, so setting it after binding still takes effect.
     */
    private OnItemClickListener itemClickListener = null;
    // 定义数据集合
    private List<HomeBannerBean.ModulesBean.DataBeanX> data;

    public HomeOperateAdapter(Context mContext, List<HomeBannerBean.ModulesBean.DataBeanX> data) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    // 定义一个回调接口对象
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    // 供Activity或Fragment调用的方法，用哪个设置就用哪个监听器。
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MineOperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.home_frag_grid_item, parent, false);
        return new MineOperateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineOperateViewHolder holder, final int position) {
        // The position indexes directly into data; it stays in range because the item count equals
        // the list size.
        holder.myOperateTxt.setText(data.get(position).getTitle());
        Glide.with(mContext).load(data.get(position).getIcon()).placeholder(R.drawable.new_house_btn).into(holder.myOperateIcon);
        // 点击时如果设置了回调，则回调
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns size() either way; an empty list yields no items.
        return (data.size() != 0 ? data.size() : 0);
    }

    /**
     * Caches the icon, title and clickable layout lookups for one inflated item.
     */
    public class MineOperateViewHolder extends RecyclerView.ViewHolder {
        private ImageView myOperateIcon;
        private TextView myOperateTxt;
        private LinearLayout itemLayout;

        public MineOperateViewHolder(View view) {
            super(view);
            myOperateIcon = (ImageView) view.findViewById(R.id.my_operate_icon);
            myOperateTxt = (TextView) view.findViewById(R.id.my_Operate_txt);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        }
    }
}
