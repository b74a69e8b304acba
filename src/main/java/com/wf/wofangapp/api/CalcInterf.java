/*
 * Retrofit service for the loan calculator: one GET loads the calculator's configuration, and
 * another sends the loan inputs and returns the computed result, each wrapped in an RxJava
 * Observable.
 */
package com.wf.wofangapp.api;

import com.wf.wofangapp.analysis.calc.BusinessBean;
import com.wf.wofangapp.analysis.calc.MoneyBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CalcInterf {

    @GET("getConfiguration")
    Observable<BusinessBean> getCalcConfigsData();           // 获取计算器的配置数据

    /**
     * Every input, numeric ones such as rate, month and money included, is passed as a string.
     * Retrofit leaves a query key out of the URL when its argument is null.
     */
    @GET("houseLoan")
    Observable<MoneyBean> getCalcResult(@Query("rate") String rate, @Query("month") String month, @Query("srate") String srate,
                                        @Query("smoney") String smoney, @Query("money") String money, @Query("area") String area,
                                        @Query("price") String price, @Query("scale") String scale, @Query("type") String type,
                                        @Query("isgroup") String isgroup);           // 获取计算结果
}
