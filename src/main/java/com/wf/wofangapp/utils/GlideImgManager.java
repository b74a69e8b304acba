/*
 * Loads images into ImageViews with Glide, showing a placeholder while loading and an error
 * drawable on failure; the overload with an int flag also crops the image to a circle or rounded
 * corners and caches it on disk.
 */
package com.wf.wofangapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * describ: 异步线程加载图片
 */

public class GlideImgManager {


    /**
     * 异步线程加载图片，不使用图片圆形控件
     */
    public static void glideLoader(Context context, String url, int errorImg, int placeHolderImg, ImageView mImageView){
        Glide.with(context).load(url)
                          .placeholder(placeHolderImg)
                          .error(errorImg)
                          .into(mImageView);
    }

    /**
     * 异步线程加载图片，isCircle为0时使用圆形控件，为1时使用圆角控件
     * async loading image...
     */
    public static void glideLoader(Context context, Object url, int errorImg, int placeHolderImg, ImageView mImageView, int isCircle){
        // Only 0 and 1 are handled; any other value returns without starting a load, so the view
        // keeps whatever image it had.
        if(0 == isCircle){
            //asynchro to load image
            Glide.with(context).load(url)
                 .placeholder(placeHolderImg)
                 .error(errorImg)
                 .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})   //图片圆形控件
                 .thumbnail(0.1f)
                 .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                 .into(mImageView);
        }else if(1 == isCircle){
            Glide.with(context).load(url)
                 .placeholder(placeHolderImg)
                 .error(errorImg)
                 .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 10)})          //图片圆角控件,10 -> 圆角值
                 .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                 .into(mImageView);
        }
    }

}
