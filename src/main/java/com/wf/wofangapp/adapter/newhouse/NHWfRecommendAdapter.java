/*
 * Fills RecyclerView rows with recommended buildings from a new-house bean, showing the city text,
 * the title and an icon loaded by Glide. The constructor stores the context and list and creates
 * the inflater once, and onCreateViewHolder uses it for each row. onBindViewHolder reads the entry
 * at the given position. Only a tap on the image reaches the optional listener, along with the
 * position. A null list makes getItemCount return 0.
 */
package com.wf.wofangapp.adapter.newhouse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.newhouse.NewHouseBean;

import java.util.List;

public class NHWfRecommendAdapter extends RecyclerView.Adapter<NHWfRecommendAdapter.NewHouseViewHold> {

    private Context mContext;
    private List<NewHouseBean.BuildingRecommendBean.DataBean> data;
    private LayoutInflater mIntflater;

    /**
     * Optional callback; it stays null until setOnItemClickListener is called, and clicks are
     * dropped while it is null.
     */
    private OnItemClickListener itemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int item);
    }


    public NHWfRecommendAdapter(Context mContext, List<NewHouseBean.BuildingRecommendBean.DataBean> data) {
        this.mContext = mContext;
        this.data = data;
        // Built once here so that row creation does not fetch a new inflater each time.
        mIntflater = LayoutInflater.from(mContext);
    }

    @Override
    public NewHouseViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mIntflater.inflate(R.layout.nh_wf_recommend_item_layout, parent, false);
        return new NewHouseViewHold(view);
    }

    @Override
    public void onBindViewHolder(NewHouseViewHold holder, final int position) {

        // Skips binding for a null list, a case getItemCount already reports as empty.
        if (data != null) {
            NewHouseBean.BuildingRecommendBean.DataBean buildingRecommend = data.get(position);

            holder.itemCity.setText(buildingRecommend.getCity_text());

            holder.itemTitle.setText(buildingRecommend.getTitle());

            // No transform is applied, so the icon keeps its own corners; the placeholder drawable
            // is shown while loading and on error.
            Glide.with(mContext)
                    .load(buildingRecommend.getIcon())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .into(holder.itemImg);

            // The listener is on the image view only, so taps on the city or title text do not
            // fire it. Setting it on each bind keeps the captured position in step with recycling.
            holder.itemImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Fields are package-visible and are looked up once when the holder is created.
     */
    public class NewHouseViewHold extends RecyclerView.ViewHolder {

        ImageView itemImg;
        TextView itemCity;
        TextView itemTitle;


        public NewHouseViewHold(View itemView) {
            super(itemView);
            itemImg = itemView.findViewById(R.id.nh_wf_recommend_item_img);
            itemCity = itemView.findViewById(R.id.nh_wf_recommend_city_name);
            itemTitle = itemView.findViewById(R.id.nh_wf_recommend_building_name);
        }
    }
}
