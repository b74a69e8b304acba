package com.wf.wofangapp.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a horizontal RecyclerView move a whole page (its width) at a time: a fling turns one page,
 * a drag of more than a quarter page turns to the next page on release, a shorter one springs
 * back. The listener hears the new page index each time the shown page changes.
 */
public class PagingScrollHelper {
    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private int startPage = 0;
    private int currentPage = 0;

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    public void setUpRecycleView(RecyclerView recycleView) {
        mRecyclerView = recycleView;
        mRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Nothing to move (first or last page): the list goes idle and stays where it is.
                return mRecyclerView.computeHorizontalScrollExtent() > 0
                        && snapTo(velocityX > 0 ? startPage + 1 : startPage - 1);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int pageWidth = recyclerView.computeHorizontalScrollExtent();
                if (pageWidth <= 0) {
                    return;
                }
                int offset = recyclerView.computeHorizontalScrollOffset();
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startPage = Math.round(offset / (float) pageWidth);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int moved = offset - startPage * pageWidth;
                    if (offset % pageWidth != 0) {
                        snapTo(moved > pageWidth / 4 ? startPage + 1 : moved < -pageWidth / 4 ? startPage - 1 : startPage);
                    } else {
                        checkPage();
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void scrollToPosition(int position) {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.scrollToPosition(position);
        checkPage();
    }

    public int getPageCount() {
        if (mRecyclerView == null) {
            return 0;
        }
        int pageWidth = mRecyclerView.computeHorizontalScrollExtent();
        if (pageWidth <= 0) {
            return 0;
        }
        return (mRecyclerView.computeHorizontalScrollRange() + pageWidth - 1) / pageWidth;
    }

    private boolean snapTo(int page) {
        int pageWidth = mRecyclerView.computeHorizontalScrollExtent();
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        int dx = page * pageWidth - mRecyclerView.computeHorizontalScrollOffset();
        if (dx != 0) {
            mRecyclerView.smoothScrollBy(dx, 0);
        }
        return dx != 0;
    }

    private void checkPage() {
        int pageWidth = mRecyclerView.computeHorizontalScrollExtent();
        int page = pageWidth > 0 ? mRecyclerView.computeHorizontalScrollOffset() / pageWidth : 0;
        startPage = page;
        if (page != currentPage) {
            currentPage = page;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageChange(page);
            }
        }
    }
}
