/*
 * Shows the photo list of a rental home-page bean as a row of image cells, each loaded from the
 * photo's URL by Glide with rounded corners. The constructor keeps the context and list and
 * creates the inflater used by onCreateViewHolder. onBindViewHolder loads the URL at the given
 * position, or the placeholder drawable when the list is null. The row count is the list size, or
 * 0 for null. There is no click handling.
 */
package com.wf.wofangapp.adapter.rent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.rent.FxRentHomePageBean;
import com.wf.wofangapp.utils.GlideRoundTransform;

import java.util.List;

public class RentGuessImagesAdapter extends RecyclerView.Adapter<RentGuessImagesAdapter.ImageViewHolder> {

    private Context mContext;

    private List<FxRentHomePageBean.ResultBean.PhotosBean> imgsData;

    private LayoutInflater mInflater;

    /**
     * The list is stored as given; its size fixes how many cells appear.
     */
    public RentGuessImagesAdapter(Context context, List<FxRentHomePageBean.ResultBean.PhotosBean> data) {
        this.mContext = context;
        this.imgsData = data;

        mInflater = LayoutInflater.from(context);
    }


    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.sh_guess_item_img_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        if (imgsData != null) {

            // The placeholder drawable shows while loading and on failure; the radius of 3 matches
            // the null-list branch below.
            Glide.with(mContext)
                    .load(imgsData.get(position).getUrl())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .transform(new GlideRoundTransform(mContext, 3))
                    .into(holder.item);
        } else {

            // With no list, the placeholder drawable itself is loaded with the same rounded
            // transform, so the cell looks like a failed load.
            Glide.with(mContext)
                    .load(R.drawable.ic_bitmenp)
                    .transform(new GlideRoundTransform(mContext, 3))
                    .into(holder.item);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells.
        return imgsData != null ? imgsData.size() : 0;
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView item;

        public ImageViewHolder(View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.img_1);
        }
    }
}
