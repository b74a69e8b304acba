/*
 * A RecyclerView that wraps the caller's adapter in WrapAdapter, adding a header row at position 0
 * and a footer row at the end, and passes the caller's change notifications on shifted by one.
 * onTouchEvent grows the header's layout height by half of each finger movement while the header
 * is attached. On release it either starts a refresh (state REFRESHING, header animated to
 * refreshHeight, listener called) or animates the header back to 0. onScrolled calls onLoadMore
 * when a downward scroll shows the last data row, and isLoadingData blocks repeats until
 * loadMoreComplete or setNoMore. The state moves NORMAL, RELEASE_TO_REFRESH, REFRESHING, DONE and
 * back to NORMAL, and setRefreshState keeps the header's arrow, progress and text in step with it.
 */
package com.wf.wofangapp.widget.myrecy;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wf.wofangapp.R;

/**
 * RecyclerView with a refresh header above the first row and a load-more footer below the last.
 * Dragging down at the top pulls the header out; released past its height it calls onRefresh and
 * stays open until refreshComplete(). Scrolling down until the last row shows calls onLoadMore,
 * once until loadMoreComplete(); after setNoMore(true) the footer says so and no more loads start,
 * until the next refresh.
 */
public class IRecyclerView extends RecyclerView {
    /**
     * WrapAdapter returns these types for the first and last positions, and onCreateViewHolder
     * maps them back to the single header and footer views.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_LOAD_FOOTER = 10001;
    /**
     * The header grows by the finger movement divided by this, so a 100px drag opens it by 50px.
     */
    private static final float DRAG_RATE = 2f;

    /**
     * The numeric order matters: onTouchEvent tests refreshState < STATE_REFRESHING and
     * setRefreshState tests state <= STATE_RELEASE_TO_REFRESH.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;

    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isNoMore = false;
    private boolean isLoadingData = false;
    private int refreshState = STATE_NORMAL;
    /**
     * -1 means no touch Y is recorded yet; it is reset whenever a gesture ends.
     */
    private float mLastY = -1;
    /**
     * The header must be pulled beyond this height to refresh, and it rests at this height while
     * refreshing.
     */
    private int refreshHeight;

    private View headerView;
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    private TextView headerText;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private WrapAdapter mWrapAdapter;
    private AdapterDataObserver mDataObserver;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = getResources().getDimensionPixelSize(R.dimen.irecy_header_height);
        headerView = LayoutInflater.from(context).inflate(R.layout.irecy_refresh_header, null);
        // The header starts at height 0, hidden; its layout height is the visible pull distance.
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerArrow = (ImageView) headerView.findViewById(R.id.irecy_header_arrow);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.irecy_header_progress);
        headerText = (TextView) headerView.findViewById(R.id.irecy_header_text);
        footerView = LayoutInflater.from(context).inflate(R.layout.irecy_load_footer, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerProgress = (ProgressBar) footerView.findViewById(R.id.irecy_footer_progress);
        footerText = (TextView) footerView.findViewById(R.id.irecy_footer_text);
        // With nothing loading and isNoMore false, this hides the footer's progress and text.
        updateFooter();
    }

    public void setArrowImageView(int resId) {
        headerArrow.setImageResource(resId);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        updateFooter();
    }

    /**
     * Also ends any load in progress, so setNoMore can be used in place of loadMoreComplete.
     */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        updateFooter();
    }

    public void refreshComplete() {
        // Shows the done text and clears no-more so loading can start again. After 200ms it
        // returns to NORMAL and animates the header closed.
        setRefreshState(STATE_DONE);
        setNoMore(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshState(STATE_NORMAL);
                smoothHeaderTo(0);
            }
        }, 200);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        updateFooter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer from the previous caller adapter so its changes stop reaching the
        // old wrapper.
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // Positions are shifted by one for the header row, so an insert at caller position 0 is
        // reported at wrapper position 1.
        mDataObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mWrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mWrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                mWrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
            }
        };
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // This covers a gesture whose first event reaching this view is not ACTION_DOWN, so the
        // first move measures from here.
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down, divided by DRAG_RATE.
                float deltaY = (e.getRawY() - mLastY) / DRAG_RATE;
                mLastY = e.getRawY();
                int visible = getHeaderHeight();
                // The header moves only while it is attached, no refresh is running, and it is
                // already open or the finger moves down. Dragging up therefore shrinks an open
                // header back to 0 before the list scrolls.
                if (pullRefreshEnabled && isOnTop() && refreshState < STATE_REFRESHING && (visible > 0 || deltaY > 0)) {
                    setHeaderHeight(visible + (int) deltaY);
                    // With refreshHeight 100, a header at 120 shows release-to-refresh and one at
                    // 80 shows pull-to-refresh.
                    setRefreshState(getHeaderHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                    // While the header is pulled the list itself does not scroll.
                    return false;
                }
                break;
            // Any other action, such as up or cancel, ends the gesture.
            default:
                mLastY = -1;
                if (refreshState == STATE_RELEASE_TO_REFRESH) {
                    setRefreshState(STATE_REFRESHING);
                    smoothHeaderTo(refreshHeight);
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                } else if (refreshState == STATE_NORMAL && getHeaderHeight() > 0) {
                    smoothHeaderTo(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Load-more needs a downward scroll, a listener, no load or refresh in progress, more to
        // load, at least one caller row (a count of 2 is just header and footer), and a
        // LinearLayoutManager or a subclass of it.
        if (dy <= 0 || mLoadingListener == null || !loadingMoreEnabled || isLoadingData || isNoMore
                || refreshState == STATE_REFRESHING || mWrapAdapter == null || mWrapAdapter.getItemCount() <= 2
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // The last data row sits just above the footer.
        if (((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= mWrapAdapter.getItemCount() - 2) {
            // The flag is set before the listener is called, so further scroll events cannot start
            // a second load.
            isLoadingData = true;
            updateFooter();
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * Treats the list as at its top while the header view has a parent, that is, while
     * RecyclerView holds it as a child.
     */
    private boolean isOnTop() {
        return headerView.getParent() != null;
    }

    private int getHeaderHeight() {
        // The header's layout height doubles as the current pull distance.
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0, so dragging up further cannot give a negative height.
        headerView.getLayoutParams().height = Math.max(0, height);
        headerView.requestLayout();
    }

    private void smoothHeaderTo(int height) {
        // Animates from the current height to the target over 300ms, setting the height on each
        // frame.
        ValueAnimator animator = ValueAnimator.ofInt(getHeaderHeight(), height);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setRefreshState(int state) {
        refreshState = state;
        // The arrow shows in NORMAL and RELEASE_TO_REFRESH, and turns 180 degrees in the latter.
        headerArrow.setVisibility(state <= STATE_RELEASE_TO_REFRESH ? VISIBLE : GONE);
        headerArrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        headerProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        headerText.setText(state == STATE_NORMAL ? R.string.irecy_pull_to_refresh
                : state == STATE_RELEASE_TO_REFRESH ? R.string.irecy_release_to_refresh
                : state == STATE_REFRESHING ? R.string.irecy_refreshing : R.string.irecy_refresh_done);
    }

    private void updateFooter() {
        // With load-more disabled, both flags are false and the footer shows nothing.
        boolean loading = loadingMoreEnabled && isLoadingData;
        boolean noMore = loadingMoreEnabled && isNoMore;
        footerProgress.setVisibility(loading ? VISIBLE : GONE);
        footerText.setVisibility(loading || noMore ? VISIBLE : GONE);
        // The text is set even when hidden, so it is correct once the footer shows.
        footerText.setText(noMore ? R.string.irecy_no_more : R.string.irecy_loading);
    }

    /**
     * The caller's adapter with the header at position 0 and the footer after its last row.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * This is the caller's adapter; header and footer rows never reach it.
         */
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            // An empty caller adapter still gives 2 rows: the header and the footer.
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_LOAD_FOOTER;
            }
            // Data rows map back by one, so wrapper position 1 is caller position 0.
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Every header holder wraps the same header view, and every footer holder the same
                // footer view; the anonymous subclass exists because ViewHolder is abstract.
                return new ViewHolder(headerView) {
                };
            }
            if (viewType == TYPE_LOAD_FOOTER) {
                return new ViewHolder(footerView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer are skipped; their content is set directly by setRefreshState and
            // updateFooter.
            if (position > 0 && position < getItemCount() - 1) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
