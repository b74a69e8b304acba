/*
 * Lists the keyword of each search history entry, one row per entry. updateDataSource replaces the
 * whole list and refreshes the attached view.
 */
package com.wf.wofangapp.adapter.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.search.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The searched keywords, in the order given; maxCount caps the rows shown (-1: all).
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty, so no rows show before the first updateDataSource call.
     */
    private List<SearchHistoryBean> data = new ArrayList<>();
    private int maxCount;

    public SearchHistoryAdapter(Context context, int maxCount) {
        mInflater = LayoutInflater.from(context);
        this.maxCount = maxCount;
    }

    public void updateDataSource(@NonNull List<SearchHistoryBean> list) {
        // Keeps the caller's list itself rather than a copy; later edits to it show after the next
        // notifyDataSetChanged.
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With maxCount 5 and 8 entries, the first 5 show; with maxCount 0, none show.
        return maxCount < 0 ? data.size() : Math.min(maxCount, data.size());
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout and only gets new text.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_history_item_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.search_history_keyword)).setText(data.get(position).getKeyWord());
        return convertView;
    }
}
