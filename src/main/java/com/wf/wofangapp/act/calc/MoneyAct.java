package com.wf.wofangapp.act.calc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.wf.wofangapp.R;
import com.wf.wofangapp.act.baseAct.BaseActivity;

/**
 * Result of a single loan (commercial or provident fund): shows PrincipalFrg for repayment type
 * "1" (等额本金) or StandardFrg for "2" (等额本息); the page reads the extras from this intent.
 */
public class MoneyAct extends BaseActivity {

    @Override
    protected int initLayoutId(Bundle savedInstanceState) {
        return R.layout.calc_result_act;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText("计算结果");
        if (getSupportFragmentManager().findFragmentById(R.id.calc_result_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.calc_result_content, resultPage("2".equals(getIntent().getStringExtra("type"))))
                    .commit();
        }
    }

    /** The result page for equal installments (等额本息) or equal principal (等额本金). */
    protected Fragment resultPage(boolean equalInstallments) {
        return equalInstallments ? new StandardFrg() : new PrincipalFrg();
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
