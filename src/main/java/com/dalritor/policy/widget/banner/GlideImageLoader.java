/*
 * Hands a banner page's image source to Glide, which loads it into the page's ImageView under the
 * lifecycle of the given context.
 */
package com.dalritor.policy.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a banner image (a URL, file path or resource) into its page with Glide.
 */
public class GlideImageLoader {

    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
