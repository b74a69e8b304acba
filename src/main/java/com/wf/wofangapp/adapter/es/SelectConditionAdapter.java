/*
 * Lists selectable filter conditions, writing each bean's value into a row and forwarding taps on
 * the row layout to an optional listener with the bound position. The adapter keeps the caller's
 * list by reference and reads it on each bind and count, so changes to it show after the caller
 * notifies the adapter.
 */
package com.wf.wofangapp.adapter.es;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.esbean.SelectConditionBean;

import java.util.List;

public class SelectConditionAdapter extends RecyclerView.Adapter<SelectConditionAdapter.TypeListViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<SelectConditionBean> conditions;
    private int[] colors = new int[]{R.color.type_list_item_color, R.color.home_act_tab_text_select};
    private int select;
    /**
     * Null until setOnItemClickListener is called; taps do nothing until then.
     */
    private ItemOnClickListener listener;


    public SelectConditionAdapter(Context mContext, List<SelectConditionBean> conditions) {
        this.mContext = mContext;
        this.conditions = conditions;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public TypeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.select_conditon_item_layout, parent, false);
        TypeListViewHolder holder = new TypeListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TypeListViewHolder holder, final int position) {

        if (conditions != null) {
            holder.condition.setText(conditions.get(position).getValue());
            holder.conditionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read when the row is tapped, so a listener set after
                    // binding still receives taps. It gets the view and the position captured at
                    // bind time.
                    if (listener != null){
                        listener.onItemClickListener(view,position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Equals the list size either way; an empty list gives 0.
        return conditions.size() != 0 ? conditions.size() : 0;
    }

    /**
     * Looks up the text, delete icon and tap target once per inflated row.
     */
    public class TypeListViewHolder extends RecyclerView.ViewHolder {
        TextView condition;
        ImageView dele;
        RelativeLayout conditionLayout;
        public TypeListViewHolder(View view) {
            super(view);
            condition = (TextView) view.findViewById(R.id.conditon_text);
            dele = (ImageView) view.findViewById(R.id.condition_dele);
            conditionLayout = view.findViewById(R.id.condition_layout);
        }
    }

    /**
     * Callback for row taps, given the tapped view and the adapter position that row was bound to.
     */
    public interface ItemOnClickListener {
        void onItemClickListener(View view, int i);
    }

    public void setOnItemClickListener(ItemOnClickListener listener) {
        this.listener = listener;
    }
}
