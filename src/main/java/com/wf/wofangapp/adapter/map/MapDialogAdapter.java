/*
 * Builds ViewPager pages from a list of new-building entries. Each page shows a title, opening
 * date, address, average price, a row of coloured tag labels and a rounded thumbnail loaded with
 * Glide. Tapping a page's layout starts NHouseDetailAct with the entry's id under the "buildingId"
 * extra. instantiateItem returns the inflated root view as the page key, isViewFromObject matches
 * that key by identity, and destroyItem removes it from the container.
 */
package com.wf.wofangapp.adapter.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.newhouse.NHouseDetailAct;
import com.wf.wofangapp.analysis.map.NhFindHouseAnalysis104;
import com.wf.wofangapp.utils.GlideRoundTransform;
import com.wf.wofangapp.widget.MyTextView;
import com.wf.wofangapp.widget.WordWrapView;

import java.util.List;

public class MapDialogAdapter extends PagerAdapter {
    private Context  context;
    /**
     * May be null, in which case getCount reports no pages. It is held by reference, not copied.
     */
    private List<NhFindHouseAnalysis104.DataBean> buildList;

    public MapDialogAdapter(Context context, List<NhFindHouseAnalysis104.DataBean> buildList) {
        this.context = context;
        this.buildList = buildList;
    }
    //返回pager的数量
    @Override
    public int getCount() {
        if (buildList == null || buildList.size() == 0){
            return 0;
        }else {
            return buildList.size();
        }
    }

    //是否是同一张图片obj其实就是返回的instantiateItem方法中返回的对象
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works only because instantiateItem returns the page's root view
        // itself as the key object.
        return object == view;
    }

    //添加一个View类似于BaseAdapter中getview方法，是真正创建页面的地方
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = View.inflate(context, R.layout.map_dailog_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.map_pager_item);
        TextView itemTitle = (TextView) view.findViewById(R.id.text_buid_name);
        TextView itemkaipai = (TextView) view.findViewById(R.id.text_buid_mianj);
        TextView itemaddress = (TextView) view.findViewById(R.id.text_buid_adress);
        TextView itemprice = (TextView) view.findViewById(R.id.text_buid_price);
        LinearLayout layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
        WordWrapView wordWrapView = (WordWrapView) view.findViewById(R.id.wordwrap);

        itemTitle.setText(buildList.get(position).getTitle());
        // The opening date falls back to a "no information" text when it is empty or just "-".
        if (!TextUtils.isEmpty(buildList.get(position).getStart_time()) && !"-".equals(buildList.get(position).getStart_time())){
            itemkaipai.setText("开盘日期：" + buildList.get(position).getStart_time());
        }else {
            itemkaipai.setText("开盘日期：" + "暂无资料");
        }

        itemaddress.setText("地址：" + buildList.get(position).getAddress());
        // An empty average price shows a pending label instead of the currency sign, the value and
        // the per-square-metre unit.
        if (!TextUtils.isEmpty(buildList.get(position).getPrice_avg())){
            itemprice.setText("¥" + buildList.get(position).getPrice_avg() + "元/㎡");
        }else {
            itemprice.setText("待定");
        }
        // Tags go into this page's own freshly inflated WordWrapView, so labels from other pages
        // never mix in.
        addItem(buildList.get(position),wordWrapView);

        layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NHouseDetailAct.class);
                // Because position is final and captured, each page opens details for the entry it
                // was built from.
                intent.putExtra("buildingId",buildList.get(position).getId());
                context.startActivity(intent);
            }
        });
        Glide.with(context).load(buildList.get(position).getIcon())
                .placeholder(R.drawable.ic_bitmenp)
                .error(R.drawable.ic_bitmenp)
                .transform(new GlideRoundTransform(context, 2))
                .into(img);
        //这里最好判断一下需要加载的布局是否有父布局，如果有就需要先移除父布局，不然当前页面的布局无法添加
        ViewParent parent = view.getParent();
        // A view inflated with a null root normally has no parent yet. The check only guards
        // addView, which fails on a view that is already attached.
        if (parent != null){
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(view);
        }
        container.addView(view);//向ViewPager中添加布局
        return view;//返回加载的布局
    }

    /**
     * Removes the page's view from the container when the pager discards it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Adds one MyTextView per tag in list order. Each label gets 11sp text, the shap_word
     * background, centred gravity and its own index as the view tag. getTags() is read on every
     * loop pass, so it must return a non-null list.
     */
    public  void addItem(NhFindHouseAnalysis104.DataBean bean, WordWrapView wordWrapView) {

        for (int i = 0; i < bean.getTags().size(); i++) {
            // 动态生成TextView 出来
            MyTextView newTextView = new MyTextView(context);

            // Since i is always below the tag count, i % size equals i. With four tags, index 0
            // gets the first colour, index 1 the second, and indexes 2 and 3 both get the third.
            if (i % bean.getTags().size() == 0) {
                newTextView.setTextColor(Color.parseColor("#5a8fef"));
            } else if (i % bean.getTags().size() == 1) {
                newTextView.setTextColor(Color.parseColor("#71b314"));
            } else {
                newTextView.setTextColor(Color.parseColor("#eb4812"));
            }
            newTextView.setTextSize(11);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newTextView.getLayoutParams();

            newTextView.setBackgroundResource(R.drawable.shap_word);

            newTextView.setText(bean.getTags().get(i));
            newTextView.setTag(i);
            newTextView.setGravity(Gravity.CENTER);
            newTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // 将生成的 TextView 添加到 WordWrapLayout中
            wordWrapView.addView(newTextView);
        }
    }
}
