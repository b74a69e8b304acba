/*
 * Adapts a list of ShowPictureAnalysis items to a RecyclerView using the house_photo_item2 layout.
 * It works the same way as LayoutAdapter, and EsShowPictoureFrag uses it for its paging strip.
 * Glide loads each item's image URL into the row's PhotoView, showing ic_bitmenp while loading and
 * a gray drawable if loading fails.
 */
package com.wf.wofangapp.act.showpicture;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.showpicture.view.PhotoView;

import java.util.List;

public class LayoutAdapter2 extends RecyclerView.Adapter<LayoutAdapter2.SimpleViewHolder> {
    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private List<ShowPictureAnalysis> list;

    /**
     * Caches the PhotoView with id photoview; despite its name, the field title holds that image
     * view.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final PhotoView title;
        public SimpleViewHolder(View view) {
            super(view);
            title = (PhotoView) view.findViewById(R.id.photoview);
        }
    }

    public LayoutAdapter2(Context context, RecyclerView recyclerView, List<ShowPictureAnalysis> list) {
        mContext = context;
        for (int i = 0; i < list.size(); i++) {
            addItem(i);
        }
        this.list = list;
        mRecyclerView = recyclerView;
    }

    /**
     * This only notifies the RecyclerView and does not add anything to list, so the caller must
     * already have changed the list at that index.
     */
    public void addItem(int position) {
        notifyItemInserted(position);//刷新被添加的item
    }

    public void removeItem(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout differs from LayoutAdapter's. Passing the parent with false keeps the
        // parent's layout params without attaching the row.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.house_photo_item2, parent, false);
        return new SimpleViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        if (list != null) {
            // Row position maps directly to list index, so page i shows item i's URL.
            Glide.with(mContext).load(list.get(position).getImgUrl())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.imagefillet_no_corners_gray_solid_gray_stroke)
                    .into(holder.title);
        }

    }

    @Override
    public int getItemCount() {
        // The count is the list size, so an empty list gives an empty pager.
        return list.size() != 0 ? list.size() : 0;
    }

}
