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
 * Picker list of the annual rates in percent, shown as "4.9%".
 */
public class InterstAdapter extends BaseAdapter {
    private List<String> data;
    private LayoutInflater mInflater;

    public InterstAdapter(Context context, List<String> data) {
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.calc_dialog_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_item)).setText(data.get(i) + "%");
        return convertView;
    }
}
