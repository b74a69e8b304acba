package com.wf.wofangapp.adapter.calc;

import android.content.Context;

import java.util.List;

/**
 * Picker list of the loan ratios in tenths, shown as "3成".
 */
public class AnJieAdapter extends LimitAdapter {

    public AnJieAdapter(Context context, List<String> data) {
        super(context, data, "成");
    }
}
