/*
 * Fills a ListView with one row per detail entry, showing its rental, capital, accrual and residue
 * values plus a month label counted from 1. Rows are recycled through convertView with a holder
 * stored in the view's tag. Child views are therefore looked up only when a row is first inflated.
 */
package com.wf.wofangapp.adapter.calc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.calc.MoneyBean;

import java.util.List;

public class MothListAdapter extends BaseAdapter {
    private Context context;
    private List<MoneyBean.ResultBean.DetailBean> data;
    private LayoutInflater mInflater;

    public MothListAdapter(Context context, List<MoneyBean.ResultBean.DetailBean> data) {
        this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Yields size() in both branches, so an empty list shows no rows.
        return (data.size()!=0?data.size():0);
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an entry when the data changes.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        Viewhodlder viewhodlder = null;
        // A null convertView means no row is available to reuse, so a new one is inflated and its
        // holder attached as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.moth_my_list_item,parent,false);
            viewhodlder = new Viewhodlder();
            viewhodlder.text_total_momthly = (TextView) convertView.findViewById(R.id.text_total_momthly);
            viewhodlder.text_benj_momthly = (TextView) convertView.findViewById(R.id.text_benj_momthly);
            viewhodlder.text_lixi_momthly = (TextView) convertView.findViewById(R.id.text_lixi_momthly);
            viewhodlder.text_yu = (TextView) convertView.findViewById(R.id.text_yu);
            viewhodlder.text_momth = (TextView) convertView.findViewById(R.id.text_momth);
            convertView.setTag(viewhodlder);
        }else{
            // A reused row carries the holder that was set when it was inflated.
            viewhodlder = (Viewhodlder) convertView.getTag();
        }
        // When data is null only the month label is updated, and the other fields keep the values
        // from the recycled row.
        if (data!=null) {
            MoneyBean.ResultBean.DetailBean bean = data.get(i);
            viewhodlder.text_total_momthly.setText(bean.getRental());
            viewhodlder.text_benj_momthly.setText(bean.getCapital());
            viewhodlder.text_lixi_momthly.setText(bean.getAccrual());
            viewhodlder.text_yu.setText(bean.getResidue());
        }
        // Example: position 0 shows "1月份" and position 11 shows "12月份".
        viewhodlder.text_momth.setText((i+1)+"月份");
        return convertView;
    }

    /**
     * Holds the five row TextViews and is stored in each row's tag.
     */
    public class Viewhodlder{
        public TextView text_total_momthly;
        public TextView text_benj_momthly;
        public TextView text_lixi_momthly;
        public TextView text_yu;
        public TextView text_momth;
    }
}
