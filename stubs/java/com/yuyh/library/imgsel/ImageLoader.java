/*
 * Stand-in for com.yuyh.library.imgsel.ImageLoader (not served here): the ImageSelector library is
 * in no registry reachable from this build. The callers implement displayImage with Glide.
 */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

/** Loads one picture of the picker's grid; path is a file path. */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
