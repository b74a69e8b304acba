package com.wf.wofangapp.analysis.rent;

import com.wf.wofangapp.analysis.esbean.EsHomePageBeanFX;

/**
 * Rent home page (app-lease-index): the same shape as the sale home page's answer.
 */
public class FxRentHomePageBean extends EsHomePageBeanFX {
}
