/*
 * Shows a list of photo beans as image rows in a RecyclerView, each row inflated from one layout
 * and filled by Glide from the bean's URL. The list passed to the constructor is kept by
 * reference, so its size, read by getItemCount, decides how many rows are bound.
 */
package com.wf.wofangapp.adapter.es;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.esbean.EsHomePageBeanFX;

import java.util.List;

public class ESGuessImagesAdapter extends RecyclerView.Adapter<ESGuessImagesAdapter.ImageViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private  List<EsHomePageBeanFX.ResultBean.PhotosBean> imgsData;


    public ESGuessImagesAdapter(Context mContext, List<EsHomePageBeanFX.ResultBean.PhotosBean> imgsData) {
        this.mContext = mContext;
        this.imgsData = imgsData;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.sh_guess_item_img_item, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {

        // When the list is null or empty, the placeholder drawable is loaded instead of a URL;
        // otherwise a pending or failed load also shows that same drawable.
        if (imgsData != null && imgsData.size() != 0) {
            Glide.with(mContext)
                    .load(imgsData.get(position).getUrl())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .into(holder.item);
        } else {
            Glide.with(mContext).load(R.drawable.ic_bitmenp).into(holder.item);
        }

    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list yields 0 rows.
        return imgsData.size() != 0 ? imgsData.size() : 0;
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView item;

        public ImageViewHolder(View view) {
            super(view);
            item = (ImageView) view.findViewById(R.id.img_1);
        }
    }


}
