/*
 * Feeds the city ListView and maps letters to rows: a row's section is the upper-cased first
 * character of its fename, and the first row with that character shows a letter header. getView
 * and the side bar both use getPositionForSection, which returns the first matching row, so with a
 * list sorted by fename each letter group gets one header. updateListView swaps the backing list
 * and redraws.
 */
package com.wf.wofangapp.act.locatAct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.configs.CityAnalysis;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<CityAnalysis.DataBean> list = null;
	private Context mContext;


	public SortAdapter(Context mContext, List<CityAnalysis.DataBean> list) {
		this.mContext = mContext;
        this.list = list;
	}

	/**
	 * Keeps the given list by reference; later changes the caller makes to it show up here.
	 */
	public void updateListView(List<CityAnalysis.DataBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;

		final CityAnalysis.DataBean mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
       int section = getSectionForPosition(position);

        // The letter header appears only on the first row of its section. getSectionForPosition
        // and getPositionForSection both upper-case the first char, so a fename starting with
        // lower case still gets its header.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            // The header shows the whole fename, not only its first letter.
            viewHolder.tvLetter.setText(mContent.getFename());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(this.list.get(position).getName());
		return view;

	}


	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}


	@Override
    public int getSectionForPosition(int position) {
        // An empty fename gives -1, which no row's first character equals, so such a row never
        // shows a header.
        if (list.get(position).getFename().length()==0) {
            return -1;
        } else {
            // The char widens to its int code; for example "beijing" gives 'B', which is 66.
            return list.get(position).getFename().toUpperCase().charAt(0);

        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first row whose fename starts with that letter, or -1
        // when none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getFename();
            if (sortStr.length() == 0) {
                continue;
            } else {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

	private String getAlpha(String str) {
		String newAr = str.trim().substring(0, 1).toUpperCase();
		if (newAr.matches("[A-Z]")) {
			return newAr;
		} else {
			return "#";
		}
	}

	public List<CityAnalysis.DataBean>  getList() {
		return list;
	}

}
