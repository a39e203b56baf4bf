/*
 * Lets the banner library load each image through Glide, taking whatever path object the banner
 * passes and drawing it into the banner's ImageView.
 */
package com.selritia.education_android.ui.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 自定义的加载器
 */

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide 加载图片简单用法
        Glide.with(context).load(path).into(imageView);
    }
}
