/*
 * Feeds a list widget one row per string in data, each row showing the string followed by a unit.
 * The public constructor uses "年", and subclasses pass their own unit to the protected one.
 */
package com.wf.wofangapp.adapter.calc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wf.wofangapp.R;

import java.util.List;

/**
 * Picker list of the loan terms in years, shown as "20年".
 */
public class LimitAdapter extends BaseAdapter {
    private List<String> data;
    private LayoutInflater mInflater;
    private String unit;

    public LimitAdapter(Context context, List<String> data) {
        this(context, data, "年");
    }

    /** The same picker list with another unit after each entry. */
    protected LimitAdapter(Context context, List<String> data, String unit) {
        this.data = data;
        this.unit = unit;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw string, without the unit.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in and only resets its text, so every row uses
        // the same layout.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.calc_dialog_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_item)).setText(data.get(i) + unit);
        return convertView;
    }
}
