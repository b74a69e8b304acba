/*
 * Base class for pages that calls loadDataForUI when a page becomes visible and onInVisible when
 * it stops being visible. It tracks both pager selection, through the user-visible hint, and show
 * or hide in a fragment transaction. A flag set once the activity is created and cleared with the
 * view keeps these callbacks from running before the views built in initView exist.
 */
package com.wf.wofangapp.act.baseAct;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every page: inflates getLayoutId and hands the view to initView; loadDataForUI runs when
 * the page becomes visible (shown, or selected in a pager), onInVisible when it is hidden.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * True between onActivityCreated and onDestroyView; visibility changes that arrive outside
     * that window are ignored.
     */
    private boolean viewCreated;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the container supplies the layout
        // params.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        // The first load happens here only if the page is already selected and not hidden;
        // otherwise it waits for a later visibility change.
        if (getUserVisibleHint() && !isHidden()) {
            loadDataForUI();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may set the hint before the view exists, so the callback is held back until
        // viewCreated is true.
        if (viewCreated) {
            visibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewCreated) {
            visibilityChanged(!hidden);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes away, so visibility changes after this point do not reach
        // views that are being destroyed.
        viewCreated = false;
        super.onDestroyView();
    }

    private void visibilityChanged(boolean visible) {
        if (visible) {
            loadDataForUI();
        } else {
            onInVisible();
        }
    }

    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    protected abstract void loadDataForUI();

    protected abstract void onInVisible();
}
