/*
 * Binds the album entries of a new-house detail bean into RecyclerView rows, each showing a
 * caption and an image that Glide loads with rounded corners. The constructor stores the context
 * and list and builds one LayoutInflater, which onCreateViewHolder reuses for every row.
 * onBindViewHolder reads the entry at the row's position and fills the holder's views. A tap on a
 * row goes to the listener given to setOnItemClickListener, together with the bound position. A
 * null list gives zero rows.
 */
package com.wf.wofangapp.adapter.newhouse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wf.wofangapp.R;
import com.wf.wofangapp.analysis.newhouse.NHouseDetailBean;
import com.wf.wofangapp.utils.GlideRoundTransform;

import java.util.List;

public class NHDetailAlbumAdapter extends RecyclerView.Adapter<NHDetailAlbumAdapter.AlbumViewHolder> {


    /**
     * Serves both the inflater and every Glide request made in onBindViewHolder.
     */
    private Context mContext;

    /**
     * Rows read this list as passed to the constructor; it may be null, which getItemCount treats
     * as empty.
     */
    private List<NHouseDetailBean.BuildingAlbumBean.DataBeanXX> albumBeans;

    private LayoutInflater mInflater;

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private NHDetailAlbumAdapter.OnItemClickListener itemClickListener = null;


    public NHDetailAlbumAdapter(Context mContext, List<NHouseDetailBean.BuildingAlbumBean.DataBeanXX> albumBeans) {
        this.mContext = mContext;
        this.albumBeans = albumBeans;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public NHDetailAlbumAdapter.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the item XML's layout params apply.
        View view = mInflater.inflate(R.layout.nh_detail_album_item, parent, false);
        return new NHDetailAlbumAdapter.AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {


        // Matches getItemCount, which returns 0 for a null list, so binding is normally never
        // asked for here in that case.
        if (albumBeans != null) {

            NHouseDetailBean.BuildingAlbumBean.DataBeanXX album = albumBeans.get(position);

            holder.itemText.setText(album.getType_text());
            // The same drawable shows while loading and on failure; the rounded transform gets
            // radius 3.
            Glide.with(mContext)
                    .load(album.getHref())
                    .placeholder(R.drawable.ic_bitmenp)
                    .error(R.drawable.ic_bitmenp)
                    .transform(new GlideRoundTransform(mContext,3))
                    .into(holder.item);


            // A new listener is set on every bind and replaces the one from the holder's previous
            // use, so a recycled row reports the position it was last bound to.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });


        }


    }

    public void setOnItemClickListener(NHDetailAlbumAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int item);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return albumBeans != null ? albumBeans.size() : 0;
    }

    /**
     * Looks its views up once at creation, so each bind only sets values.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        private ImageView item;
        private TextView itemText;
        private RelativeLayout itemLayout;


        public AlbumViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.album_item_layout);
            item = itemView.findViewById(R.id.home_type_item_img);
            itemText = itemView.findViewById(R.id.home_type_item_txt_type_name);


        }


    }
}
