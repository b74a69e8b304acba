package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MZBannerView (not served by any registry): a banner that pages through views made
 * by the holder creator, turns the page by itself while started, shows a dot per page and reports
 * page clicks and page changes.
 */
public class MZBannerView<T> extends FrameLayout {
    private static final long DELAY_MS = 3000;
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<>();
    private BannerPageClickListener clickListener;
    private boolean canLoop = true;
    private boolean running;
    private int dotNormalRes;
    private int dotSelectedRes;

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!running || pages.size() < 2) {
                return;
            }
            int next = pager.getCurrentItem() + 1;
            if (next >= pages.size()) {
                if (!canLoop) {
                    running = false;
                    return;
                }
                next = 0;
            }
            pager.setCurrentItem(next, true);
            handler.postDelayed(this, DELAY_MS);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots(position);
            }
        });
    }

    public void setPages(List<T> data, MZHolderCreator creator) {
        pages.clear();
        for (int i = 0; i < data.size(); i++) {
            MZViewHolder holder = creator.createViewHolder();
            View page = holder.createView(getContext());
            holder.onBind(getContext(), i, data.get(i));
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPageClick(v, position);
                    }
                }
            });
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
            lp.setMargins(6, 6, 6, 12);
            indicator.addView(dot, lp);
        }
        showDots(0);
    }

    private void showDots(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            int res = i == selected ? dotSelectedRes : dotNormalRes;
            if (res != 0) {
                indicator.getChildAt(i).setBackgroundResource(res);
            } else {
                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.OVAL);
                d.setColor(i == selected ? Color.WHITE : Color.GRAY);
                indicator.getChildAt(i).setBackground(d);
            }
        }
    }

    public void start() {
        running = true;
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, DELAY_MS);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(turn);
    }

    /** The dots' drawables; 0, 0 hides the dots. */
    public void setIndicatorRes(int normalRes, int selectedRes) {
        if (normalRes == 0 && selectedRes == 0) {
            indicator.setVisibility(GONE);
            return;
        }
        dotNormalRes = normalRes;
        dotSelectedRes = selectedRes;
        showDots(pager.getCurrentItem());
    }

    public void setIndicatorPadding(int left, int top, int right, int bottom) {
        indicator.setPadding(left, top, right, bottom);
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        clickListener = listener;
    }
}
