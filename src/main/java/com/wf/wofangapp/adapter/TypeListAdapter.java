/*
 * Renders up to three type labels as clickable text tags in a RecyclerView. The constructor's
 * changeColor flag picks the styling. A value of 1 gives a faint tinted background with text in
 * the matching fourth color, and any other value gives the plain background entry with the first
 * color for text. Clicks go to an optional listener with the bound position.
 */
package com.wf.wofangapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wf.wofangapp.R;

import java.util.List;

public class TypeListAdapter extends RecyclerView.Adapter<TypeListAdapter.TypeListViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> types;
    /**
     * Only the value 1 selects the tinted style; every other value falls through to the default.
     */
    private int changeColor;
    /**
     * Binding uses indexes 0, 3 and 4.
     */
    private int[] colors = {R.color.type_item_color1,R.color.type_item_color2,R.color.type_item_color3,
            R.color.type_item_color4,R.color.type_item_backgroud};
    public TypeListAdapter(Context mContext, List<String> types, int changeColor) {
        this.mContext = mContext;
        this.types = types;
        this.mInflater = LayoutInflater.from(mContext);
        this.changeColor = changeColor;
    }

    @Override
    public TypeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.type_item_layout,parent,false);
        TypeListViewHolder viewHolder = new TypeListViewHolder(view);
        return viewHolder;
    }


    public class TypeListViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        public TypeListViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.type_list_item);
        }

    }
    @Override
    public void onBindViewHolder(TypeListViewHolder holder, final int position) {
        if (types!=null) {
            holder.type.setText(types.get(position));
            if (changeColor==1) {
                holder.type.setBackgroundResource(colors[3]);
                // An alpha of 33 out of 255 makes the background about 13% opaque, so the tag
                // shows as a pale tint of its text color.
                holder.type.getBackground().setAlpha(33);
                holder.type.setTextColor(mContext.getResources().getColor(colors[3]));
            }else{
                holder.type.setBackgroundResource(colors[4]);
                holder.type.setTextColor(mContext.getResources().getColor(colors[0]));
            }
            // The listener is replaced on every bind so that the captured position matches the
            // current row.
            holder.type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onItemClickListener(view,position);
                    }
                }
            });
        }
    }
    /**
     * Null until set; clicks do nothing while it is null.
     */
    private ItemOnClickListener listener;
    public void setOnItemClickListener(ItemOnClickListener listener){
        this.listener = listener;
    }
    public interface ItemOnClickListener{
       void onItemClickListener(View view,int position);
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: sizes 1 to 3 pass through, a size of 5 gives 3 and 0 gives 0, so
        // labels after the third are never shown.
        if (types.size()>0&&types.size()<=3) {
            return types.size();
        }else if (types.size()>3) {
            return 3;
        }else{
            return 0;
        }
    }
}
