/*
 * Lists a building's floor plans in a ListView, each row with a picture, name, area and a
 * rooms/halls/toilets/kitchens summary. Rows fall into four buckets by their room string: "1",
 * "2", "3" and every other value. The first row of each run shows a header with the bucket's title
 * and its total count across the list. getView recounts the buckets on each call and compares the
 * row's bucket with the previous row's to decide whether the header shows. The SectionIndexer
 * methods work on the first character of the room string.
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
 * Desc 户型图
 */
public class BuildingLayoutAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<NHouseDetailBean.BuildingLayoutBean.DataBeanXXX> data;
	private LayoutInflater mInflater;
	private String[] titles;


	public BuildingLayoutAdapter(Context context, List<NHouseDetailBean.BuildingLayoutBean.DataBeanXXX> data) {
		mContext = context;
		this.data = data;
		mInflater =LayoutInflater.from(mContext);
		Resources res =mContext.getResources();
		// Four header titles at indexes 0–3: rooms "1", "2", "3", then any other value.
		titles =new String[]{res.getString(R.string.one_type_text),res.getString(R.string.two_type_text),res.getString(R.string.three_type_text),res.getString(R.string.other_type_text)};

	}


	@Override public Object[] getSections() {
		return new Object[0];
	}

	/**
	 * 传入一个字母  返回他在listview中存在的条目
	 *
	 * @param sectionIndex
	 * @return
	 */
	@Override public int getPositionForSection(int sectionIndex) {
		// Returns the first row whose upper-cased room string starts with the char whose code
		// equals sectionIndex. For example, "2" matches 50. Returns -1 when none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = data.get(i).getRoom();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 传入position  返回该position标签的字母
	 *
	 * @param position
	 * @return
	 */
	@Override public int getSectionForPosition(int position) {
		String sortStr = data.get(position).getRoom();
		if((sortStr.length()!=0)){
			// Returns the char code, so room "3" gives 51; an empty room gives -1.
			return data.get(position).getRoom().charAt(0);
		}
		return -1;
	}

	@Override
	public int getCount() {
		return data.size()!=0? data.size():0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class LayoutViewHolder{
		TextView type,title,area,roomType;
		ImageView picture;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item =convertView;
		LayoutViewHolder holder =null;
		if (convertView ==null){
			holder =new LayoutViewHolder();
			item =mInflater.inflate(R.layout.building_picture_layout_item_layout,parent,false);
			holder.type =(TextView) item.findViewById(R.id.layout_type);
			holder.picture =(ImageView) item.findViewById(R.id.building_layout_img);
			holder.title =(TextView) item.findViewById(R.id.layout_title);
			holder.area =(TextView) item.findViewById(R.id.layout_area);
			holder.roomType =(TextView) item.findViewById(R.id.layout_room_type);
			item.setTag(holder);
		}else{
			holder =(LayoutViewHolder) item.getTag();
		}
		NHouseDetailBean.BuildingLayoutBean.DataBeanXXX bean =data.get(position);
		if(bean !=null){
			// orther counts every room value other than "1", "2" and "3", for example "4" or "5",
			// which keeps it in step with bucketOf.
			int one =0,two =0,three =0,orther =0;
			for (int i =0;i<data.size();i++){
				String sortStr =data.get(i).getRoom();
				if(sortStr.equals("1")){
					++one;
				}else if(sortStr.equals("2")){
					++two;
				}else if(sortStr.equals("3")){
					++three;
				}else{
					++orther;
				}
			}
			String shi =bean.getRoom();
			getSectionForPosition(position);
			// Row 0 always shows its header, because setTitleType itself makes the header visible.
			if (position ==0){
				setTitleType(holder,one,two,three,orther,shi);
			}else {
				String roomtype =data.get(position -1).getRoom();
				// Rows share a header when their rooms fall in the same count bucket.
				if(bucketOf(shi) ==bucketOf(roomtype)){
					holder.type.setVisibility(View.GONE);
				}else {
					// setTitleType turns the header back on here, which matters for a recycled row
					// whose header was left GONE.
					setTitleType(holder,one,two,three,orther,shi);
				}
			}
			holder.title.setText(bean.getName());
			holder.area.setText(bean.getArea()+"㎡");
			// The summary runs in this order: rooms, halls, toilets, kitchens.
			holder.roomType.setText(bean.getRoom()+"房"+bean.getHall()+
									"厅"+bean.getToilet()+"卫"+bean.getKitchen()+"厨");
			Glide.with(mContext).load(bean.getHref())
					.placeholder(R.drawable.ic_bitmenp)                //加载占位图
					.error(R.drawable.ic_bitmenp)                      //异常时候显示的图片
					.transform(new GlideRoundTransform(mContext,3))
					.into(holder.picture);               //加载得到图片
		}
		return item;
	}


	/**
	 * Maps a room string to a header index: "1"→0, "2"→1, "3"→2, and anything else, such as "4",
	 * →3. A null room would throw.
	 */
	private int bucketOf(String room){
		if(room.equals("1")) return 0;
		if(room.equals("2")) return 1;
		if(room.equals("3")) return 2;
		return 3;
	}

	/**
	 * 设置标题
	 * @param holder
	 * @param one
	 * @param two
	 * @param three
	 * @param orther
	 * @param shi
	 */
	private void setTitleType(LayoutViewHolder holder,int one,int two,int three,int orther,String shi){
		// Visibility is set first because a recycled row may come in with its header hidden.
		holder.type.setVisibility(View.VISIBLE);
		if(shi.equals("1")){
			SpannableStringBuilder ssb =setColor(0,one);
			holder.type.setText(ssb);
		}else if(shi.equals("2")){
			SpannableStringBuilder ssb =setColor(1,two);
			holder.type.setText(ssb);
		}else if(shi.equals("3")){
			SpannableStringBuilder ssb =setColor(2,three);
			holder.type.setText(ssb);
		}else {
			SpannableStringBuilder ssb =setColor(3,orther);
			holder.type.setText(ssb);
		}
	}

	/**
	 * 不规则字体颜色设置
	 * @param idx
	 * @param size
	 * @return
	 */
	@NonNull
	private SpannableStringBuilder setColor(int idx ,int size ){
		// Example: a 3-character title with size 7 gives the title followed by "（7）". The colour
		// span runs from index 4 to 5 and covers only the "7".
		SpannableStringBuilder str =new SpannableStringBuilder(titles[idx]+"（"+size+"）");
		str.setSpan(new ForegroundColorSpan(Color.parseColor("#3366cc")),titles[idx].length()+1,titles[idx].length()+1+String.valueOf(size).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return str;
	}
}
