package com.wf.wofangapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wf.wofangapp.R;

/**
 * Short tip over a list telling how many results a search found, e.g. "为您找到12个楼盘".
 * The callers show it and dismiss it after a second or two.
 */
public class BuildingTipsDialog extends Dialog {
    private TextView tipsText;

    public BuildingTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must be called once before setTitle or show. The window is set up here rather than by the
     * theme: no title, no dim, a transparent frame around the tip, centred.
     */
    public void createDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.building_tips_dialog);
        tipsText = (TextView) findViewById(R.id.building_tips_text);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setCanceledOnTouchOutside(true);
    }

    public void setTitle(String total, String unit) {
        tipsText.setText(getContext().getString(R.string.building_tips_found, total, unit));
    }
}
