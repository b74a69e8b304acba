package com.fmhwidght.dropDownMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the in-house fmhwidght library: the options of a drop-down list, the current one
 * marked.
 */
public class DropdownEndAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> items;
    private int curItem = -1;

    public DropdownEndAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setCurItem(int curItem) {
        this.curItem = curItem;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setPadding(40, 30, 40, 30);
        text.setText(items.get(position));
        text.setTextColor(position == curItem ? Color.rgb(0xE8, 0x48, 0x3B) : Color.rgb(0x33, 0x33, 0x33));
        return text;
    }
}
