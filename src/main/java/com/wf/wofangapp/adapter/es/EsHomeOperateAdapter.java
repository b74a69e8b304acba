/*
 * Fills a grid of operation entries, each row showing a bean's text and an image loaded by Glide,
 * and forwards taps on a row to an optional listener. The caller owns the list and the listener.
 * The listener may be set at any time, because each click handler reads the field when tapped
 * rather than at bind time.
 */
package com.wf.wofangapp.adapter.es;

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
import com.wf.wofangapp.analysis.home.HomeOperateBean;

import java.util.List;

public class EsHomeOperateAdapter extends RecyclerView.Adapter<EsHomeOperateAdapter.MineOperateViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeOperateBean> data;
    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored until then.
     */
    private OnItemClickListener itemClickListener = null;

    public EsHomeOperateAdapter(Context mContext, List<HomeOperateBean> data) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }


    @Override
    public MineOperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.es_home_frag_grid_item, parent, false);
        MineOperateViewHolder holder = new MineOperateViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MineOperateViewHolder holder, final int position) {
        holder.myOperateTxt.setText(data.get(position).getOperateText());

        // The new-house drawable shows until the image loads; no error image is set here.
        Glide.with(mContext).load(data.get(position).getOperateImg())
                .placeholder(R.drawable.new_house_btn)
                .into(holder.myOperateIcon);

        //点击事件
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the tapped view and the position captured at bind time, so a row
                    // bound at 3 reports 3 until it is rebound.
                    itemClickListener.onItemClick(v, position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size() != 0 ? data.size() : 0;
    }

    /**
     * Holds the icon, label and clickable layout, found once per inflated row so that binding
     * needs no further lookups.
     */
    public class MineOperateViewHolder extends RecyclerView.ViewHolder {
        private ImageView myOperateIcon;
        private TextView myOperateTxt;
        private LinearLayout itemLayout;
        public MineOperateViewHolder(View view) {
            super(view);
            myOperateIcon = view.findViewById(R.id.my_operate_icon);
            myOperateTxt = view.findViewById(R.id.my_Operate_txt);
            itemLayout = view.findViewById(R.id.item_layout);
        }
    }


}
