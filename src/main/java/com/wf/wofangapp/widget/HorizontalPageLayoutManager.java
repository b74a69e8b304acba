/*
 * A single horizontal offset, offsetX, drives the layout. onLayoutChildren and
 * scrollHorizontallyBy clamp it between 0 and the start of the last page, then call fill, which
 * places each visible item from its page and slot. The scroll offset, extent and range methods
 * report the offset and page width, so a helper can snap one page at a time. Every item is sized
 * to exactly one cell: the inner width over columns by the inner height over rows. A
 * scrollToPosition made before the size is known is held in pendingPosition and turned into a page
 * offset at the next layout.
 */
package com.wf.wofangapp.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out in pages of rows x columns, filled row by row, with the pages side by side; the
 * list scrolls horizontally. With a height that is not fixed, a page is rows times the height of
 * the first item.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    private int rows;
    private int columns;
    private int offsetX = 0;
    /**
     * A requested position still waiting for a known width, or NO_POSITION when there is none.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // An exact height is used as given. Otherwise the height comes from measuring item 0 at
        // one cell's width.
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY) {
            int rowHeight = 0;
            if (state.getItemCount() > 0) {
                View first = recycler.getViewForPosition(0);
                ViewGroup.LayoutParams lp = first.getLayoutParams();
                int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
                // A fixed layout height is honoured. Match or wrap (negative values) lets the item
                // measure to its content height.
                first.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                        lp.height >= 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                rowHeight = first.getMeasuredHeight();
                // The measuring view goes back to the recycler and is never added to the list.
                recycler.recycleView(first);
            }
            int wanted = rowHeight * rows + getPaddingTop() + getPaddingBottom();
            // For example, 2 rows of 150 with padding 10 and 10 gives 320. Under AT_MOST 300 it is
            // cut to 300; with no limit it stays 320.
            height = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            // With no items, all views are dropped and the offset resets to the first page.
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            return;
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            // The position is capped to the last item, then mapped to its page start. With 2 rows
            // × 4 columns there are 8 items per page, so position 13 is page 1, at one page width.
            offsetX = Math.min(pendingPosition, getItemCount() - 1) / (rows * columns) * getPageWidth();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        // Re-clamped here because the item count or width may have shrunk since the last scroll.
        offsetX = Math.max(0, Math.min(offsetX, getMaxOffset()));
        fill(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The offset never passes 0 or the last page's start.
        int newOffset = Math.max(0, Math.min(offsetX + dx, getMaxOffset()));
        // Returns the distance actually moved, which is less than dx at either end, so
        // RecyclerView knows the scroll hit an edge.
        int consumed = newOffset - offsetX;
        offsetX = newOffset;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // The offset is set now only if both the width and the items are known. Otherwise the
        // position waits for onLayoutChildren.
        if (getPageWidth() > 0 && getItemCount() > 0) {
            offsetX = Math.min(position / (rows * columns) * getPageWidth(), getMaxOffset());
        } else {
            pendingPosition = position;
        }
        requestLayout();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getPageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // Counts whole pages, so a partly filled last page still adds a full page width.
        return getPageCount() * getPageWidth();
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getPageCount() {
        int perPage = rows * columns;
        // Ceiling division: 9 items at 8 per page gives 2 pages, and 0 items gives 0.
        return (getItemCount() + perPage - 1) / perPage;
    }

    private int getMaxOffset() {
        // The start of the last page, or 0 when there is one page or none.
        return Math.max(0, (getPageCount() - 1) * getPageWidth());
    }

    /**
     * Lays out the items of the pages that overlap the visible width and recycles the rest.
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every attached view is scrapped first and the visible ones are fetched again. Anything
        // still in scrap afterwards is recycled at the end.
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getPageWidth();
        int itemWidth = pageWidth / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        int perPage = rows * columns;
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / perPage;
            // Within a page, the slot i % perPage gives the column (slot % columns) and the row
            // (slot / columns). With 2 × 4, item 13 is slot 5 on page 1, at column 1 and row 1.
            int left = getPaddingLeft() + page * pageWidth + (i % perPage % columns) * itemWidth - offsetX;
            // An item is skipped if it ends at or before x = 0 or starts at or past the right
            // edge. Only items that overlap the view are bound.
            if (left + itemWidth <= 0 || left >= getWidth()) {
                continue;
            }
            int top = getPaddingTop() + (i % perPage / columns) * itemHeight;
            View child = recycler.getViewForPosition(i);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
        }
        // Copied to an array first, because recycleView takes views out of the scrap list being
        // walked.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }
}
