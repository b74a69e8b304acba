/*
 * Shows a list of strings as check boxes and keeps at most one of them checked, tracking it in a
 * position map and in checkedPosition. A user check or uncheck updates that state, redraws every
 * row and reports the checked position to the listener. Rebinding restores each box from the map
 * with the onBind flag set, so those restores neither redraw nor report. setSelect(-1) lets the
 * caller clear the choice.
 */
package com.wf.wofangapp.adapter.es;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.wf.wofangapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeListAdapter2 extends RecyclerView.Adapter<TypeListAdapter2.TypeListViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<String> types;
    private int[] colors = new int[]{R.color.type_list_item_color, R.color.home_act_tab_text_select};
    private int select;
    private ItemOnClickListener listener;
    /**
     * True only while onBindViewHolder restores a box, which tells programmatic changes apart from
     * user taps.
     */
    private boolean onBind;
    /**
     * Maps a row position to true when it is checked; the check handler clears the map first, so
     * it holds at most one entry.
     */
    private Map<Integer, Boolean> map = new HashMap<>();


    public TypeListAdapter2(Context mContext, List<String> types) {
        this.mContext = mContext;
        this.types = types;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public TypeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.type_item_layout2, parent, false);
        TypeListViewHolder holder = new TypeListViewHolder(view);
        return holder;
    }

    /**
     * Only -1 does anything: it clears the selection and redraws; other values just redraw.
     * checkedPosition is reset along with the map.
     */
    public void setSelect(int select) {
        if (select == -1) {
            map.clear();
            checkedPosition = -1;
        }
        notifyDataSetChanged();
    }

    private int checkedPosition = -1;// 默认都没选择

    public class TypeListViewHolder extends RecyclerView.ViewHolder {
        CheckBox type;

        public TypeListViewHolder(View view) {
            super(view);
            type = (CheckBox) view.findViewById(R.id.type_list_item);
        }

    }


    @Override
    public void onBindViewHolder(final TypeListViewHolder holder, final int position) {

        if (types != null) {
            holder.type.setText(types.get(position));

            holder.type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            // The listener is set before setChecked below, so the restore on bind also fires it.
            // The listener then runs for a rebound row but does not report it.
            holder.type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Example: checking row 2 leaves {2:true} and checkedPosition 2. Checking row
                    // 4 next replaces that with {4:true} and checkedPosition 4, and the redraw
                    // then unchecks row 2 while onBind is set, which removes nothing from the map.
                    if (isChecked) {
                        map.clear();
                        map.put(position, true);
                        checkedPosition = position;

                    } else {
                        map.remove(position);
                        // checkedPosition drops to -1 only when the map empties, so unchecking a
                        // row that was not the checked one keeps the current choice.
                        if (map.size() == 0) {
                            checkedPosition = -1;
                        }
                    }

                    if (!onBind) {
                        // Redraws all rows so that any box that lost its map entry is shown
                        // unchecked.
                        notifyDataSetChanged();
                    }


                    if (listener != null && !onBind) {
                        // Reports the current choice, not the tapped row: after unchecking row 4
                        // with nothing else checked, checkedPosition is -1 and the call is (-1,
                        // false).
                        if (map.get(checkedPosition) != null) {
                            listener.onItemClickListener(checkedPosition, map.get(checkedPosition));
                        } else {
                            listener.onItemClickListener(checkedPosition, false);
                        }
                    }


                }
            });
            //同步CheckBox的状态
            onBind = true;

            if (map != null && map.containsKey(position)) {
                holder.type.setChecked(true);
            } else {
                holder.type.setChecked(false);
            }
            onBind = false;
        }

    }


    /**
     * Returns the single checked position, or -1 when none is checked.
     */
    public int  getCheckedPosition() {
        return checkedPosition;
    }


    @Override
    public int getItemCount() {
        return types.size() != 0 ? types.size() : 0;
    }

    public interface ItemOnClickListener {
        void onItemClickListener(int position, boolean isCheck);
    }

    public void setOnItemClickListener(ItemOnClickListener listener) {
        this.listener = listener;
    }


}
