package com.wf.wofangapp.act.showpicture;

import java.io.Serializable;

/**
 * One picture for the picture viewers: its caption and image URL.
 */
public class ShowPictureAnalysis implements Serializable {

    private String name;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
