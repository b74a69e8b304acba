/*
 * Shows the recommendation entries of the home banner data in a RecyclerView, one inflated card
 * per entry. Each card has a title framed by dashes and tabs, a tag line and an icon loaded by
 * Glide. A click on a card is passed to an optional listener along with the bound position. The
 * listener is read at click time, so it can be set or replaced at any point.
 */
package com.wf.wofangapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.home.HomeBannerBean;

import java.util.List;

public class HomeCharacterAdapter extends RecyclerView.Adapter<HomeCharacterAdapter.MineOperateViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until set; clicks are ignored while it is null.
     */
    private OnItemClickListener itemClickListener = null;
    private int[] drawableRes = {R.drawable.high_quality, R.drawable.brand, R.drawable.characteristic,
            R.drawable.seascape};
    // 定义数据集合
    private List<HomeBannerBean.RecommBean.DataBeanXX> data;

    public HomeCharacterAdapter(Context mContext, List<HomeBannerBean.RecommBean.DataBeanXX> data) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    // 定义一个回调接口对象
    public interface OnItemClickListener {

        /**
         * Receives the clicked card view and the position it was bound at.
         */
        void onItemClick(View view, int position);
    }

    // 供Activity或Fragment调用的方法，用哪个设置就用哪个监听器。
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MineOperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.home_characteristic_layout_item, parent, false);
        return new MineOperateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineOperateViewHolder holder, final int position) {
        // With no data the holder returns early and keeps whatever it showed before.
        if (data == null) {
            return;
        }

        // Example: a title "Sea" is shown as a dash, a tab, "Sea", a tab and a dash.
        holder.characteristic_title.setText("- \t" + data.get(position).getTitle() + "\t -");
        holder.characteristic_contanct.setText(data.get(position).getTag());
        // The placeholder shows while the icon loads, and Glide replaces any earlier request on
        // this recycled ImageView.
        Glide.with(mContext).load(data.get(position).getIcon()).placeholder(R.drawable.ic_bitmenp).into(holder.characteristic_img);
        // 点击时如果设置了回调，则回调
        holder.characteristic_item_layout.setOnClickListener(new View.OnClickListener() {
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
        // Both branches yield size(), so empty data gives zero items.
        return (data.size() != 0 ? data.size() : 0);
    }


    /**
     * Looks up the four child views once per inflated layout, so binding avoids repeated
     * findViewById calls.
     */
    public class MineOperateViewHolder extends RecyclerView.ViewHolder {
        private ImageView characteristic_img;
        private TextView characteristic_title;
        private TextView characteristic_contanct;
        private FrameLayout characteristic_item_layout;

        public MineOperateViewHolder(View view) {
            super(view);
            characteristic_img = (ImageView) view.findViewById(R.id.characteristic_img);
            characteristic_title = (TextView) view.findViewById(R.id.characteristic_title);
            characteristic_contanct = (TextView) view.findViewById(R.id.characteristic_contanct);
            characteristic_item_layout = (FrameLayout) view.findViewById(R.id.characteristic_item_layout);

        }
    }
}
