/*
 * Stand-in for com.youth.banner.loader.ImageLoader (not served here): the youth banner library is
 * in no registry reachable from this build. The app's home/utils/GlideImageLoader extends it and
 * is given to Banner.setImageLoader; its documented use is to override displayImage.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner picture: path is an element of the list given to Banner.setImages. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view each page shows; a plain ImageView unless overridden. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
