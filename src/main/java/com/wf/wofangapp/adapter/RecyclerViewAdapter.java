/*
 * Serves as a generic base for single-layout RecyclerView lists. It inflates the one layout id
 * given at construction for every row and passes each bind to the subclass through bangData, with
 * the position and holder. The subclass looks up child views through the holder's typed
 * findViewById. Item creation ignores viewType, so every row uses the same layout even though
 * footer and load-more constants are declared here.
 */
package com.wf.wofangapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewAdapter.AllViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<T> data;
    /**
     * The layout resource inflated for every row, whatever the view type.
     */
    private int layouId;
    private int layoutType;
    static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    static final int TYPE_ITEM = 0;  //说明是不带有header和footer的

    public static final int PULL_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_MORE = 2;
    int footer_state = 1;

    public RecyclerViewAdapter(Context mContext, List<T> data, int layouId) {
        this.mContext = mContext;
        this.data = data;
        this.layouId = layouId;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public AllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(layouId, parent, false);
        return new AllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllViewHolder holder, int position) {
        // Binding is left entirely to the subclass, which must fill every view because holders are
        // recycled.
        bangData(position, holder);
    }

    /**
     * 绑定数据
     *
     * @param position
     * @param holder
     */
    public abstract void bangData(int position, AllViewHolder holder);

    @Override
    public int getItemCount() {
        // The list is held by reference, so changes made to it appear after a notify call.
        return (data.size() != 0 ? data.size() : 0);
    }

    public static class AllViewHolder extends RecyclerView.ViewHolder {
        private View view;

        public AllViewHolder(View view) {
            super(view);
            this.view = view;
        }

        /**
         * The generic return type lets callers skip casts; the type is inferred from the
         * assignment, so a wrong type fails with ClassCastException where the result is used.
         */
        public <T extends View> T findViewById(int i) {
            return view.findViewById(i);
        }
    }


}
