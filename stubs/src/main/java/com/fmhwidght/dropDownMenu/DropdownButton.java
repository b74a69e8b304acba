package com.fmhwidght.dropDownMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the in-house fmhwidght library: a filter button that opens a drop-down list. Its
 * checked state (list open) shows in its colour and arrow.
 */
public class DropdownButton extends TextView {
    private static final int COLOR_NORMAL = Color.rgb(0x33, 0x33, 0x33);
    private static final int COLOR_CHECKED = Color.rgb(0xE8, 0x48, 0x3B);
    private boolean checked;
    private String label = "";

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        if (getText() != null) {
            label = getText().toString();
        }
        show();
    }

    public void setText(String text) {
        label = text == null ? "" : text;
        show();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        show();
    }

    public boolean getChecked() {
        return checked;
    }

    private void show() {
        super.setText(label + (checked ? " ▲" : " ▼"));
        setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
    }
}
