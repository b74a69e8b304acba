/*
 * Shows the photos of one category in two views. onCreate reads the category bean and start index
 * from the arguments, copies each photo's title and URL into pictureData, and clamps the index.
 * initView fills an MZBannerView with the raw photo beans and a horizontal RecyclerViewPager with
 * pictureData through LayoutAdapter2, then scrolls the pager to the start index. A page-change
 * listener keeps location and the "n/total" counter in step. Scroll and layout listeners scale the
 * side pages down so the centred page stands out. initView and the pause/resume hooks depend on
 * onCreate having built pictureData and on initView having set picture.
 */
package com.wf.wofangapp.act.showpicture;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseFragment;
import com.wf.wofangapp.act.secondhouse.FXEsBuildingDetailAct;
import com.wf.wofangapp.act.showpicture.EsShowPictureBean.PhotosBeanX;
import com.wf.wofangapp.act.showpicture.view.PhotoView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EsShowPictoureFrag extends BaseFragment {
    private PhotosBeanX photosBea;
    private MZBannerView picture;
    private TextView pictureCount;
    private RecyclerViewPager viewpager;
    /**
     * Index of the page shown in the pager; the counter text reads it, and the page-change
     * listener writes it.
     */
    private int location = 0;
    private List<ShowPictureAnalysis> pictureData;
    private TextView pictureTitle;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // EsShowPictureAct puts both keys into the arguments; this line fails if the fragment is
        // created without arguments.
        photosBea = (PhotosBeanX) arguments.getSerializable("itemData");
        // The same starting index is passed to every category tab, so it may exceed this
        // category's photo count; such a tab then starts at its first page.
        location = arguments.getInt("currentPosition");

        pictureData = new ArrayList<>();
        // Copies the photos in their existing order, so pager page i shows photo i of the
        // category, the same photo as banner page i.
        for (int i = 0; i < photosBea.getPhotos().size(); i++) {
            ShowPictureAnalysis itemAnyly = new ShowPictureAnalysis();
            itemAnyly.setName(photosBea.getPhotos().get(i).getTitle());
            itemAnyly.setImgUrl(photosBea.getPhotos().get(i).getUrl());
            pictureData.add(itemAnyly);
        }
        // For example, with 4 photos and a start index of 6, location becomes 0.
        if (location >= pictureData.size()) {
            location = 0;
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so the banner is paused whenever the fragment is paused; both calls
        // need initView to have set picture first.
        picture.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        picture.start();
    }

    @Override
    protected void loadDataForUI() {

    }

    @Override
    public int getLayoutId() {

        return R.layout.es_show_picture_frag_layout;
    }

    @Override
    public void initView(View view) {
        picture = (MZBannerView) view.findViewById(R.id.picture_viewpager);
        pictureCount = (TextView) view.findViewById(R.id.picture_page_count);
        pictureTitle = (TextView) view.findViewById(R.id.picture_title);

        pictureTitle.setText(photosBea.getType());
        picture.setIndicatorRes(0, 0);
        // The banner gets the raw photo beans, while the pager below gets the converted
        // pictureData list; both hold the same photos.
        sentBanner(photosBea.getPhotos());

        // The counter is 1-based: location 0 with 5 photos shows "1/5".
        pictureCount.setText((location + 1) + "/" + pictureData.size());

        viewpager = (RecyclerViewPager) view.findViewById(R.id.viewpager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        viewpager.setLayoutManager(layoutManager);
        viewpager.setAdapter(new LayoutAdapter2(getActivity(), viewpager, pictureData));
        viewpager.setHasFixedSize(true);
        viewpager.setLongClickable(true);
        viewpager.scrollToPosition(location);
        viewpager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // For example, on page index 2 of 5 the counter reads "3/5".
                location = newPosition;
                pictureCount.setText((location + 1) + "/" + pictureData.size());
            }
        });
        viewpager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // padding is the left edge a centred page would have, and every child is taken to
                // be as wide as child 0. For example, a 1080 px pager with 900 px pages gives
                // padding 90.
                int childCount = viewpager.getChildCount();
                int width = viewpager.getChildAt(0).getWidth();
                int padding = (viewpager.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    //往左 从 padding 到 -(v.getWidth()-padding) 的过程中，由大到小
                    float rate = 0;
                    //第一个view
                    if (v.getLeft() <= padding) {
                        // Pages left of centre shrink as they move out: with padding 90 and width
                        // 900, left 90 gives rate 0 and scale 1.0, left -360 gives rate 0.5 and
                        // scale 0.95, and any left below -810 gives rate 1 and scale 0.9.
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        //第二个view
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            // Pages right of centre grow as they approach: with padding 90, width
                            // 900 and pager 1080, left 990 gives rate 0 and scale 0.9, and left 90
                            // gives rate 1 and scale 1.0. Pages further right than 990 keep rate
                            // 0, so they stay at 0.9.
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        viewpager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Sets side pages to the 0.9 scale that onScrolled gives a page one full step from
                // centre. With fewer than three children there is only one neighbour: at page 0 it
                // is child 1 on the right; otherwise it is child 0 on the left.
                if (viewpager.getChildCount() < 3) {
                    if (viewpager.getChildAt(1) != null) {
                        if (viewpager.getCurrentPosition() == 0) {
                            View v1 = viewpager.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = viewpager.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    // With three or more children, children 0 and 2 are treated as the neighbours
                    // on either side of child 1.
                    if (viewpager.getChildAt(0) != null) {
                        View v1 = viewpager.getChildAt(0);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                    if (viewpager.getChildAt(2) != null) {
                        View v1 = viewpager.getChildAt(2);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                }
            }
        });
    }

    /**
     * Each banner page gets a new BannerViewHolder. The banner is started here, in initView, as
     * well as in onResume.
     */
    private void sentBanner(List<PhotosBeanX.PhotosBean> list) {
        // 设置数据
        picture.setPages(list, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        picture.start();
    }

    /**
     * Inflates house_photo_item without a parent and keeps its PhotoView. Each onBind call then
     * loads that page's URL into the PhotoView, using ic_bitmenp while loading and on failure.
     */
    public static class BannerViewHolder implements MZViewHolder<PhotosBeanX.PhotosBean> {
        private PhotoView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.house_photo_item, null);
            mImageView = (PhotoView) view.findViewById(R.id.photoview);
            return view;
        }

        @Override
        public void onBind(Context context, int position, PhotosBeanX.PhotosBean data) {
            // 数据绑定
            if (data != null) {
                Glide.with(context).load(data.getUrl())
                        .placeholder(R.drawable.ic_bitmenp)
                        .error(R.drawable.ic_bitmenp)
                        .into(mImageView);
            } else {
                // With no bean for the page, only the placeholder drawable is shown.
                Glide.with(context).load(R.drawable.ic_bitmenp)
                        .error(R.drawable.ic_bitmenp)
                        .into(mImageView);
            }
        }
    }

    @Override
    protected void onInVisible() {

    }
}
