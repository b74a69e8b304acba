package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView (not served by any registry): a dialog with a wheel for each
 * chosen field (year, month, day, hour, minute, second), starting at the range's start; 确定
 * reports the chosen time, kept within the range.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar chosen;
    private final Dialog dialog;
    private final LinearLayout container;

    public TimePickerView(Context context, OnTimeSelectListener selectListener, OnTimeSelectChangeListener changeListener,
                          boolean[] type, Calendar start, Calendar end, boolean isDialog) {
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.start = start;
        this.end = end;
        chosen = (Calendar) (start != null ? start.clone() : Calendar.getInstance());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        final Button ok = new Button(context);
        ok.setText("确定");
        container.addView(ok);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            final int field = FIELDS[i];
            NumberPicker wheel = new NumberPicker(context);
            // The year wheel spans 1900 to 2100 and each other wheel spans its field's whole
            // range, whatever setRangDate gave; the range is applied only by clamping on 确定.
            // Android-PickerView limits the wheels themselves to the range, and its month wheel
            // shows 1 to 12 where this one shows Calendar's 0 to 11.
            wheel.setMinValue(field == Calendar.YEAR ? 1900 : chosen.getActualMinimum(field));
            wheel.setMaxValue(field == Calendar.YEAR ? 2100 : chosen.getActualMaximum(field));
            wheel.setValue(chosen.get(field));
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    chosen.set(field, newVal);
                    if (TimePickerView.this.changeListener != null) {
                        TimePickerView.this.changeListener.onTimeSelectChanged(chosen.getTime());
                    }
                }
            });
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(row);
        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = isDialog ? new Dialog(context) : null;
        if (dialog != null) {
            dialog.setContentView(root);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimePickerView.this.start != null && chosen.before(TimePickerView.this.start)) {
                    chosen.setTimeInMillis(TimePickerView.this.start.getTimeInMillis());
                }
                if (TimePickerView.this.end != null && chosen.after(TimePickerView.this.end)) {
                    chosen.setTimeInMillis(TimePickerView.this.end.getTimeInMillis());
                }
                TimePickerView.this.selectListener.onTimeSelect(chosen.getTime(), v);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * When the picker is not built as a dialog, show() does nothing in this stub, while
     * Android-PickerView then attaches the picker to the activity's window.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
