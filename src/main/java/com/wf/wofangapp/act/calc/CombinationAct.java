package com.wf.wofangapp.act.calc;

import android.support.v4.app.Fragment;

/**
 * Result of a combined loan (provident fund plus commercial): shows ComPrincipalFrg for repayment
 * type "1" (等额本金) or ComBneXiFrg for "2" (等额本息); the page reads the extras from this intent.
 */
public class CombinationAct extends MoneyAct {

    @Override
    protected Fragment resultPage(boolean equalInstallments) {
        return equalInstallments ? new ComBneXiFrg() : new ComPrincipalFrg();
    }
}
