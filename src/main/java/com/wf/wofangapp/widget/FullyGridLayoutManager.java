package com.wf.wofangapp.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a RecyclerView inside a ScrollView. The ScrollView measures it with no height limit, and
 * the grid's auto-measure then lays out all rows, so the list shows at its full height.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
