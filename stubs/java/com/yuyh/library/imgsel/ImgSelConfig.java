/*
 * Stand-in for com.yuyh.library.imgsel.ImgSelConfig (not served here): the ImageSelector library
 * is in no registry reachable from this build. Only the Builder calls made by EditSaySayActivity
 * and FriendCircleActivity.
 */
package com.yuyh.library.imgsel;

import java.util.ArrayList;
import java.util.List;

/** The settings of one ImgSelActivity run, made with {@link Builder}. */
public class ImgSelConfig {
    /** Most pictures in a multiple choice: a NineGridView shows nine. */
    static final int MAX_NUM = 9;

    final ImageLoader loader;
    final boolean multiSelect;
    /** Paths chosen before; a multiple choice starts with them ticked. */
    final List<String> imageList;
    final int btnTextColor;
    final int backResId;
    final String title;
    final int titleColor;
    final int titleBgColor;
    final int aspectX;
    final int aspectY;
    final int outputX;
    final int outputY;
    /** Cropping is never asked for by the callers (needCrop(false)); the crop settings are only kept. */
    final boolean needCrop;
    /** The first cell of the grid takes a new picture with the camera. */
    final boolean needCamera;

    private ImgSelConfig(Builder b) {
        loader = b.loader;
        multiSelect = b.multiSelect;
        imageList = b.imageList;
        btnTextColor = b.btnTextColor;
        backResId = b.backResId;
        title = b.title;
        titleColor = b.titleColor;
        titleBgColor = b.titleBgColor;
        aspectX = b.aspectX;
        aspectY = b.aspectY;
        outputX = b.outputX;
        outputY = b.outputY;
        needCrop = b.needCrop;
        needCamera = b.needCamera;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean multiSelect = true;
        private List<String> imageList = new ArrayList<>();
        private int btnTextColor = 0xFFFFFFFF;
        private int backResId;
        private String title = "";
        private int titleColor = 0xFFFFFFFF;
        private int titleBgColor = 0xFF333333;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 400;
        private int outputY = 400;
        private boolean needCrop;
        private boolean needCamera = true;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder setImageList(List<String> imageList) {
            this.imageList = imageList == null ? new ArrayList<String>() : imageList;
            return this;
        }

        /** Colour of the confirm button's text. */
        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        /** Image of the back button. */
        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
