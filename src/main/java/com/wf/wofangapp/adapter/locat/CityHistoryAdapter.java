/*
 * Shows up to five recent city names in a RecyclerView, one TextView per row, and passes taps on a
 * name to an optional listener along with the row's position. The list starts empty and is swapped
 * out whole by updateDataSource, which then rebinds every row.
 */
package com.wf.wofangapp.adapter.locat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.configs.CityHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class CityHistoryAdapter extends RecyclerView.Adapter<CityHistoryAdapter.CityViewHolder> {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts as an empty list so that getItemCount works before any update. After that it is the
	 * caller's list, held by reference.
	 */
	private List<CityHistoryBean> data;
	private OnItemClickListener itemClickListener = null;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public CityHistoryAdapter(Context context) {
		mContext = context;
		data =new ArrayList<>();
		mInflater =LayoutInflater.from(mContext);
	}

	public void updateDataSource(@NonNull List<CityHistoryBean> list){
		data =list;
		notifyDataSetChanged();
	}

	@Override
	public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view =mInflater.inflate(R.layout.city_history_item_layout,parent,false);
		CityViewHolder holder =new CityViewHolder(view);
		return holder;
	}

	@Override public void onBindViewHolder(CityViewHolder holder, final int position) {
		if(data!=null&&data.size()>0){
			holder.name.setText(data.get(position).getCityName());
			// The listener keeps the position captured when the row was bound and reports it
			// together with the tapped view.
			holder.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(v, position);
					}
				}
			});
		}
	}

	@Override public int getItemCount() {
		// Caps the row count at five. For example, 8 entries give 5 rows, 3 give 3 and 0 give 0,
		// so only the first five entries are ever bound.
		if(data.size() > 0 && data.size() <= 5){
			return data.size();
		} else if(data.size()>5){
			return 5;
		}else {
			return 0;
		}
	}

	public static class CityViewHolder extends RecyclerView.ViewHolder {
		private TextView name;
		public CityViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.lately_city_item);
		}
	}
}
