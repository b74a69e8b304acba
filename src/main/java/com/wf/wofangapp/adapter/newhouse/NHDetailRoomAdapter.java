/*
 * Shows the floor-plan entries of a new-house detail as RecyclerView rows: a rounded image, a text
 * built from room, hall and toilet counts, and the area with a ㎡ unit. The constructor keeps the
 * context and list and creates the inflater once. onCreateViewHolder inflates the row, and
 * onBindViewHolder fills it from the entry at its position. Taps on the whole row layout are
 * forwarded with that position to an optional listener. A null list yields no rows.
 */
package com.wf.wofangapp.adapter.newhouse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.newhouse.NHouseDetailBean;
import com.wf.wofangapp.utils.GlideRoundTransform;

import java.util.List;

public class NHDetailRoomAdapter extends RecyclerView.Adapter<NHDetailRoomAdapter.HouseMoreSallViewHolder> {

    private List<NHouseDetailBean.BuildingLayoutBean.DataBeanXXX> data;
    private Context mContext;

    /**
     * Assigned in the constructor and reused for every row inflated in onCreateViewHolder.
     */
    private LayoutInflater inflater = null;

    /**
     * Null until setOnItemClickListener is called; while null, taps do nothing.
     */
    private NHDetailRoomAdapter.OnItemClickListener itemClickListener = null;

    public NHDetailRoomAdapter(Context mContext, List<NHouseDetailBean.BuildingLayoutBean.DataBeanXXX> data) {
        this.mContext = mContext;
        this.data = data;

        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public NHDetailRoomAdapter.HouseMoreSallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nh_detail_room_img_item, parent, false);
        return new NHDetailRoomAdapter.HouseMoreSallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NHDetailRoomAdapter.HouseMoreSallViewHolder holder, final int position) {

        // Guard for a null list; getItemCount already returns 0 then.
        if (data != null) {

            NHouseDetailBean.BuildingLayoutBean.DataBeanXXX item = data.get(position);

            // DiskCacheStrategy.ALL caches both the source and the transformed image on disk, so
            // rows that scroll back in are loaded from disk. The corner radius here is 5.
            Glide.with(mContext)
                    .load(item.getHref())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_bitmenp)
                    .transform(new GlideRoundTransform(mContext, 5))
                    .error(R.drawable.ic_bitmenp)
                    .into(holder.img);


            // The three counts are joined with their unit characters; for example room "3", hall
            // "2" and toilet "1" give "3房2厅1卫".
            holder.typeName.setText(item.getRoom() + "房" + item.getHall() + "厅" + item.getToilet() + "卫");
            // Appends the square-metre sign, so an area of "89" shows as "89㎡".
            holder.type.setText(item.getArea() + "㎡");


            // Re-registered on each bind so the captured position matches the row's current
            // binding.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });

        }
    }


    public void setOnItemClickListener(NHDetailRoomAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int item);
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list, which keeps onBindViewHolder from being called with it.
        return data != null ? data.size() : 0;
    }


    public class HouseMoreSallViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView typeName;
        private TextView type;
        private RelativeLayout itemLayout;

        public HouseMoreSallViewHolder(View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.home_type_item_img);
            typeName = itemView.findViewById(R.id.home_type_item_txt_type_name);
            type = itemView.findViewById(R.id.home_type_item_txt_type);
            // The click target is the whole item layout, not just the image.
            itemLayout = itemView.findViewById(R.id.item_layout);
        }


    }
}
