/*
 * Shows floor plan entries in a RecyclerView. Each row has a rounded picture loaded by Glide with
 * disk caching, the plan name, and a rooms/halls/kitchens/toilets summary followed by the area.
 * Taps on a row's layout go to the optional listener together with the bound position. The list
 * comes in through the constructor and is held by reference.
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

/**
 * Desc 房源
 */
public class HouseMoreSallAdapter extends RecyclerView.Adapter<HouseMoreSallAdapter.HouseMoreSallViewHolder>{
    private Context mContext;
	private LayoutInflater inflater =null;
	/**
	 * Must be non-null, since getItemCount calls size() without checking, even though
	 * onBindViewHolder does test for null.
	 */
	private List<NHouseDetailBean.BuildingLayoutBean.DataBeanXXX> data;

	private OnItemClickListener itemClickListener = null;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

    public HouseMoreSallAdapter(Context context, List<NHouseDetailBean.BuildingLayoutBean.DataBeanXXX> data) {
        mContext = context;
		this.data =data;
		inflater =LayoutInflater.from(mContext);
    }

	@Override
	public HouseMoreSallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view =inflater.inflate(R.layout.home_type_item,parent,false);
		return  new HouseMoreSallViewHolder(view);
	}

	@Override
	public void onBindViewHolder(HouseMoreSallViewHolder holder, final int position) {
		if(data!=null){
			NHouseDetailBean.BuildingLayoutBean.DataBeanXXX bean =data.get(position);
			// DiskCacheStrategy.ALL keeps both the source image and the transformed result on
			// disk, so rebinding a row can reuse them.
			Glide.with(mContext).load(bean.getHref())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.ic_bitmenp)                //加载占位图
					.transform(new GlideRoundTransform(mContext,5))
					.error(R.drawable.ic_bitmenp)                      //异常时候显示的图片
					.into(holder.img);               //加载得到图片

			holder.typeName.setText(bean.getName());
			// The summary runs rooms, halls, kitchens, toilets, then a tab-and-space gap and the
			// area in square metres.
			holder.type.setText(bean.getRoom()+"房"+bean.getHall()+"厅"+bean.getKitchen()+"厨"+bean.getToilet()+"卫"+ "\t \t"+bean.getArea()+"㎡");
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						// Reports the position captured when this row was last bound.
						itemClickListener.onItemClick(v, position);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// This is simply data.size().
		return data.size()!=0? data.size():0;
	}

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    public class HouseMoreSallViewHolder extends RecyclerView.ViewHolder{
		private ImageView img;
		private TextView typeName,type;
		private RelativeLayout itemLayout;

        public HouseMoreSallViewHolder(View itemView) {
            super(itemView);
			img =(ImageView) itemView.findViewById(R.id.home_type_item_img);
			typeName =(TextView) itemView.findViewById(R.id.home_type_item_txt_type_name);
			type =(TextView) itemView.findViewById(R.id.home_type_item_txt_type);
			itemLayout =(RelativeLayout) itemView.findViewById(R.id.item_layout);

        }
    }

}
