package com.wf.wofangapp.adapter.calc;

import android.content.Context;

import java.util.List;

/**
 * Picker list of the annual rates in percent, shown as "4.9%".
 */
public class InterstAdapter extends LimitAdapter {

    public InterstAdapter(Context context, List<String> data) {
        super(context, data, "%");
    }
}
