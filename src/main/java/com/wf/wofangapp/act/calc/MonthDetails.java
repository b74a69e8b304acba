/*
 * Shows a repayment schedule that another screen passes as a serializable list under "list". Each
 * entry becomes one row through MothListAdapter, and the back button in the title bar closes the
 * screen.
 */
package com.wf.wofangapp.act.calc;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;
import com.wf.wofangapp.adapter.calc.MothListAdapter;
import com.wf.wofangapp.analysis.calc.MoneyBean;

import java.util.ArrayList;

/**
 * Month-by-month repayment schedule handed over in the extra "list".
 */
public class MonthDetails extends BaseActivity {

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        return R.layout.calc_month_details;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText("还款明细");
        // The cast is unchecked, so the extra must be an ArrayList of DetailBean; a missing extra
        // is replaced by an empty list, and the screen then opens with no rows.
        ArrayList<MoneyBean.ResultBean.DetailBean> list = (ArrayList<MoneyBean.ResultBean.DetailBean>) getIntent().getSerializableExtra("list");
        if (list == null) {
            list = new ArrayList<>();
        }
        ((ListView) findViewById(R.id.month_list)).setAdapter(new MothListAdapter(this, list));
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.top_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
