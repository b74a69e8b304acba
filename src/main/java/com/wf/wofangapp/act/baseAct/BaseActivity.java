/*
 * Base class for screens that fixes the setup order in onCreate. The subclass's layout is set as
 * content first. Then the status bar colour, the slide hook, views, data and events run in turn,
 * so initViews can already find its views and initData can use them. It also owns one loading
 * dialog, built on first use, that subclasses show and hide around requests, and it dismisses that
 * dialog when the screen is destroyed.
 */
package com.wf.wofangapp.act.baseAct;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.wf.wofangapp.R;
import com.wf.wofangapp.utils.StatusBarUtil;

/**
 * Base of every screen: sets the layout from initLayoutId, then runs setStatusBar, initSlidable,
 * initViews, initData and initEvents in that order; offers a loading dialog for requests.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Created on the first showRequestDialog call and reused afterwards.
     */
    private ProgressDialog requestDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id may depend on the saved state, and the content must be set before any of
        // the init steps look up views.
        setContentView(initLayoutId(savedInstanceState));
        setStatusBar();
        initSlidable();
        initViews();
        initData();
        initEvents();
    }

    protected abstract int initLayoutId(Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initEvents();

    protected void setStatusBar() {
        // Default bar colour for every screen; subclasses override it, as the picture viewer does
        // with black.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_act_tab_text_select), 0);
    }

    /**
     * Empty hook; subclasses override it to add their own setup after the status bar.
     */
    protected void initSlidable() {
    }

    public void showRequestDialog(String msg) {
        if (requestDialog == null) {
            requestDialog = new ProgressDialog(this);
            requestDialog.setCanceledOnTouchOutside(false);
        }
        // A null or empty message falls back to the request_loading string, and each call replaces
        // the message of the same dialog.
        requestDialog.setMessage(msg == null || msg.isEmpty() ? getString(R.string.request_loading) : msg);
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            requestDialog.show();
        }
    }

    public void hideRequestDialog() {
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing before the activity is torn down.
        hideRequestDialog();
        super.onDestroy();
    }
}
