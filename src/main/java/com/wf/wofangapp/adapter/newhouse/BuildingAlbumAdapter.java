/*
 * Lists a building's album pictures in a ListView and groups the rows by a type string from "1" to
 * "6". The first row of each run of equal types shows a section header. The header is that type's
 * title from string resources plus the type's total count across the whole list, shown in
 * full-width brackets with the digits coloured. getView recounts every type on each call, then
 * shows or hides the header by comparing the row with the one before it, so each group gets a
 * single header only when rows of the same type sit next to each other. The SectionIndexer methods
 * work on the first character of the type string.
 */
package com.wf.wofangapp.adapter.newhouse;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.newhouse.NHouseDetailBean;
import com.wf.wofangapp.utils.GlideRoundTransform;

import java.util.List;

/**
 * Desc 相册图库
 */
public class BuildingAlbumAdapter extends BaseAdapter implements SectionIndexer{
	private Context mContext;
	private List<NHouseDetailBean.BuildingAlbumBean.DataBeanXX> data;
	private LayoutInflater mInflater;
	/**
	 * Six header labels at indexes 0–5, matching types "1" through "6"; setColor picks one by
	 * index.
	 */
	private String[] titles;

	public BuildingAlbumAdapter(Context context, List<NHouseDetailBean.BuildingAlbumBean.DataBeanXX> data) {
		mContext = context;
		this.data = data;
		mInflater =LayoutInflater.from(mContext);
		Resources res =mContext.getResources();
		titles =new String[]{res.getString(R.string.album_effect),res.getString(R.string.album_traffic),res.getString(R.string.album_real_scene),res.getString(R.string.album_match)
		,res.getString(R.string.album_sample_plate),res.getString(R.string.other_type_text)};
	}

	@Override public Object[] getSections() {
		return new Object[0];
	}

	/**
	 * Scans from the top and returns the first row whose upper-cased type starts with the char
	 * whose code equals sectionIndex. For example, type "3" matches 51. Returns -1 when nothing
	 * matches; an empty type would throw at charAt(0).
	 */
	@Override public int getPositionForSection(int sectionIndex) {
		for (int i =0;i<getCount();i++){
			String sortStr = data.get(i).getType();
			char firstChar =sortStr.toUpperCase().charAt(0);
			if(firstChar ==sectionIndex){
				return i;
			}
		}
		return -1;
	}

	@Override public int getSectionForPosition(int position) {
		String sortStr = data.get(position).getType();
		if((sortStr.length()!=0)){
			// Returns the char code of the first character, so type "2" gives 50.
			return data.get(position).getType().charAt(0);
		}
		return -1;
	}

	@Override
	public int getCount() {
		// This is simply data.size(); data must be non-null.
		return data.size()!=0?data.size():0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class AlbumViewHolder{
		TextView type,title;
		ImageView picture;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item =convertView;
		AlbumViewHolder holder =null;
		// Only new rows inflate the layout and store their view lookups in a holder; recycled rows
		// take the holder back from the tag.
		if(convertView ==null){
			item =mInflater.inflate(R.layout.building_album_item_layout,parent,false);
			holder =new AlbumViewHolder();
			holder.type =(TextView) item.findViewById(R.id.layout_type);
			holder.picture =(ImageView) item.findViewById(R.id.album_item_img);
			holder.title =(TextView) item.findViewById(R.id.album_item_title);
			item.setTag(holder);
		}else{
			holder =(AlbumViewHolder) item.getTag();
		}
		NHouseDetailBean.BuildingAlbumBean.DataBeanXX bean =data.get(position);
		final String str =data.get(position).getType();
		if(bean !=null){
			int one=0,two =0,three =0,four =0,five =0,six =0;
			// Counts each type across the whole list, not just nearby rows. Values other than
			// "1"–"6" are not counted, and a null type would throw in the string switch.
			for (int i = 0; i < data.size(); i++) {
				String left = data.get(i).getType();
				switch (left) {
					case "1":
						one++;
						break;
					case "2":
						two++;
						break;
					case "3":
						three++;
						break;
					case "4":
						four++;
						break;
					case "5":
						five++;
						break;
					case "6":
						six++;
						break;
					default:
						break;
				}
			}
			// Row 0 always opens a group. setTitleType sets the header text in both branches, but
			// it is only seen when the header is VISIBLE.
			if(position ==0){
				holder.type.setVisibility(View.VISIBLE);
				setTitleType(holder,one,two,three,four,five,six,str);
			}else{
				String pre =data.get(position-1).getType();
				if (pre.equals(data.get(position).getType())) {
					holder.type.setVisibility(View.GONE);
				} else {
					holder.type.setVisibility(View.VISIBLE);
				}
				setTitleType(holder,one,two,three,four,five,six,str);
			}
			holder.title.setText(bean.getName());
			Glide.with(mContext).load(bean.getHref())
					.placeholder(R.drawable.ic_bitmenp)                //加载占位图
					.error(R.drawable.ic_bitmenp)                      //异常时候显示的图片
					.transform(new GlideRoundTransform(mContext,3))
					.into(holder.picture);               //加载得到图片
		}
		return item;
	}

	/**
	 * 设置标题内容
	 * @param holder
	 * @param one
	 * @param two
	 * @param three
	 * @param four
	 * @param five
	 * @param six
	 * @param str
	 */
	private void setTitleType(AlbumViewHolder holder,int one,int two,int three,int four,int five,int six,String str){
		// Types other than "1"–"6" set no text, so the header keeps whatever text it already had.
		if (str.equals("1")) {
			SpannableStringBuilder ssb =setColor(0,one);
			holder.type.setText(ssb);
		} else if (str.equals("2")) {
			SpannableStringBuilder ssb =setColor(1,two);
			holder.type.setText(ssb);
		} else if (str.equals("3")) {
			SpannableStringBuilder ssb =setColor(2,three);
			holder.type.setText(ssb);
		} else if (str.equals("4")) {
			SpannableStringBuilder ssb =setColor(3,four);
			holder.type.setText(ssb);
		} else if (str.equals("5")) {
			SpannableStringBuilder ssb =setColor(4,five);
			holder.type.setText(ssb);
		}else if (str.equals("6")) {
			SpannableStringBuilder ssb =setColor(5,six);
			holder.type.setText(ssb);
		}
	}

	@NonNull
	private SpannableStringBuilder setColor(int idx ,int size ){
		// Example: a 4-character title with size 12 gives the title, "（", "12" and "）". The span
		// runs from index 5 to 7 and colours only the digits "12".
		SpannableStringBuilder str =new SpannableStringBuilder(titles[idx]+"（"+size+"）");
		str.setSpan(new ForegroundColorSpan(Color.parseColor("#3366cc")),titles[idx].length()+1,titles[idx].length()+1+String.valueOf(size).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return str;
	}
}
