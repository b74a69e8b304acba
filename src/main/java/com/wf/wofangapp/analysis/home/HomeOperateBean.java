/*
 * Pairs display text with an int that @ColorRes marks as a color resource id; unset text reads as
 * "" and the id defaults to 0.
 */
package com.wf.wofangapp.analysis.home;

import android.support.annotation.ColorRes;

public class HomeOperateBean {
    private String operateText;
    @ColorRes
    private int operateImg;


    public String getOperateText() {
        return operateText==null?"":operateText;
    }

    public void setOperateText(String operateText) {
        this.operateText = operateText;
    }

    public int getOperateImg() {
        return operateImg;
    }

    public void setOperateImg(int operateImg) {
        this.operateImg = operateImg;
    }
}
