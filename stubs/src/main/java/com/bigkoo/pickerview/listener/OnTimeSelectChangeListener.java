package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Stand-in for Android-PickerView (not served by any registry): told each time the wheels turn. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
