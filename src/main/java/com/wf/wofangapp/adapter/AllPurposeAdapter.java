package com.wf.wofangapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base for single-layout ListView lists, the twin of RecyclerViewAdapter: every row inflates
 * layoutId and subclasses fill it in bindData. setSize caps the number of rows shown.
 */
public abstract class AllPurposeAdapter<T> extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<T> data;
    private int layoutId;
    private int size = -1;

    public AllPurposeAdapter(Context mContext, List<T> data, int layoutId) {
        this.mContext = mContext;
        this.data = data;
        this.layoutId = layoutId;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getCount() {
        return size < 0 ? data.size() : Math.min(size, data.size());
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(position, holder);
        return convertView;
    }

    public abstract void bindData(int position, ViewHolder holder);

    /**
     * Wraps the row view so bindData can look up children through the holder.
     */
    public static class ViewHolder {
        private View view;

        public ViewHolder(View view) {
            this.view = view;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(int i) {
            return (V) view.findViewById(i);
        }
    }
}
