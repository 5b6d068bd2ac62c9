/*
 * Loads a URL into an ImageView with Glide and shows the unlogin placeholder if loading fails. A
 * null context or an empty URL leaves the view untouched, and the class cannot be instantiated.
 */
package com.bradarel.ceolesson.other.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;

public class OiGlideUtils {
    private OiGlideUtils() {
        throw new IllegalStateException("不允许创建");
    }

    public static void loadImages(Context mContext, String imgvimage, ImageView iv_logo) {
        if (mContext != null && !TextUtils.isEmpty(imgvimage))
            Glide.with(mContext).load(imgvimage).error(R.mipmap.unlogin_pic).into(iv_logo);
    }
}
