/*
 * Shows a row of day cells, each with week, day and month text from a WeekBean, and draws one of
 * them in a highlighted style. The highlighted index is held in select, which the caller changes
 * with setSelect. Every bind compares that index with the row's position, so setSelect redraws all
 * rows. Taps are only forwarded to the listener; moving the highlight is left to the caller.
 */
package com.wf.wofangapp.adapter.es;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.esbean.WeekBean;

import java.util.List;

public class WeekListAdapter extends RecyclerView.Adapter<WeekListAdapter.WeekViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<WeekBean> data;
    /**
     * Index of the highlighted row. As an int field it starts at 0, so the first row is
     * highlighted until setSelect is called.
     */
    private int select;
    private ItemOnClickListener listener;


    public WeekListAdapter(Context mContext, List<WeekBean> data) {
        this.mContext = mContext;
        this.data = data;
        this.mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.week_item_layout, parent, false);
        WeekViewHolder holder = new WeekViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WeekViewHolder holder, final int position) {

        if (data != null) {
            WeekBean bean = data.get(position);
            // The matching row gets the selected backgrounds and the tab-select colour on day and
            // month, while the week text stays white in both styles.
            if (select == position) {
                holder.week_week.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.week_week.setBackgroundResource(R.drawable.week_text_backgroud_select);
                holder.week_day.setTextColor(mContext.getResources().getColor(R.color.home_act_tab_text_select));
                holder.week_month.setTextColor(mContext.getResources().getColor(R.color.home_act_tab_text_select));
                holder.itemLayout.setBackgroundResource(R.drawable.week_backgroud_select);

            } else {
                // Each style sets every colour and background, so a recycled view never keeps the
                // other style's look.
                holder.week_week.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.week_week.setBackgroundResource(R.drawable.week_text_backgroud_normal);
                holder.week_day.setTextColor(mContext.getResources().getColor(R.color.week_normal_color));
                holder.week_month.setTextColor(mContext.getResources().getColor(R.color.week_normal_color));
                holder.itemLayout.setBackgroundResource(R.drawable.week_backgroud_normal);

            }

            holder.week_week.setText(bean.getWeek());
            holder.week_day.setText(bean.getDay());
            holder.week_month.setText(bean.getMonth());

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        // Passes the tapped view and the position captured when the row was bound.
                        listener.onItemClickListener(view, position);
                    }
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return data.size() != 0 ? data.size() : 0;
    }

    /**
     * Any value is stored as is; an index outside the list, such as -1, leaves no row highlighted.
     */
    public void setSelect(int tsselect) {
        this.select = tsselect;
        notifyDataSetChanged();
    }

    /**
     * Finds the layout and the three text views once per inflated row.
     */
    public class WeekViewHolder extends RecyclerView.ViewHolder {
        TextView week_week, week_day, week_month;
        LinearLayout itemLayout;

        public WeekViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.week_item_layout);
            week_week = (TextView) view.findViewById(R.id.week_week);
            week_day = (TextView) view.findViewById(R.id.week_day);
            week_month = (TextView) view.findViewById(R.id.week_month);
        }
    }

    public interface ItemOnClickListener {
        void onItemClickListener(View view, int i);
    }

    public void setOnItemClickListener(ItemOnClickListener listener) {
        this.listener = listener;
    }
}
