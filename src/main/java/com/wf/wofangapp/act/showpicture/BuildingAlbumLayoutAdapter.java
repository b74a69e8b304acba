/*
 * Pages a RecyclerView through a list of ShowPictureAnalysis items, one inflated album page per
 * item. onBindViewHolder has Glide load each item's image URL into the holder's title view, with a
 * placeholder while loading and a fallback drawable on error. The constructor keeps the caller's
 * list and recycler view, and getItemCount reads that list's size.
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

public class BuildingAlbumLayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.SimpleViewHolder> {

    private final Context mContext;
    private List<ShowPictureAnalysis> list;

    private final RecyclerView mRecyclerView;
    /**
     * Signals one insertion per index of the incoming list, and only then stores the list that
     * binding and counting read.
     */
    public BuildingAlbumLayoutAdapter(Context context, RecyclerView recyclerView, List<ShowPictureAnalysis>list) {
        mContext = context;
        for (int i = 0; i < list.size(); i++) {
            this.addItem(i);
        }
        this.list=list;
        mRecyclerView = recyclerView;
    }

    public void addItem(int position) {
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public LayoutAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_photo_building_album, viewGroup, false);
        return new LayoutAdapter.SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LayoutAdapter.SimpleViewHolder holder, int position) {
        // A null list skips loading and leaves the holder's view as it was.
        if (list!=null){
            Glide.with(mContext)
                    .load(list.get(position).getImgUrl())
                    .placeholder(R.drawable.ic_bitmenp)                 //预加载图
                    .error(R.drawable.imagefillet_no_corners_gray_solid_gray_stroke)
                    .into(holder.title);
        }

    }

    @Override
    public int getItemCount() {
        // Both branches yield list.size(), so an empty list reports 0 pages.
        return list.size() != 0 ? list.size() :0;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final PhotoView title;
        public SimpleViewHolder(View rootView) {
            super(rootView);
            title = (PhotoView) rootView.findViewById(R.id.photoview);

        }
    }

}
