/*
 * Wraps the title bar views found inside a given container and routes their clicks to an
 * OnTitleEvent listener. The constructor looks up five child views and makes this object their
 * click listener. Each setter fills one view and makes it visible. onClick compares the clicked
 * view by identity to choose which of the three callbacks to fire. BaseActivity builds one in
 * supportTitle and passes itself as the listener, so its back handling runs on a left click.
 */
package com.bradarel.ceolesson.other.frame;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.obbero.frame.design.OnTitleEvent;

/**
 * The title bar of a screen (layout/layout_title.xml, included as R.id.title). Only the parts that
 * are set become visible; the left parts report onLeftClick, the right parts onRightClick and the
 * title text onCenterClick.
 */
public class Title implements View.OnClickListener {

    /** The whole bar. */
    public View container;

    public ImageView leftImage;
    public TextView leftText;
    public TextView titleText;
    public TextView rightText;
    public ImageView rightImage;

    private OnTitleEvent onTitleEvent;

    /**
     * The container must hold all five child ids; a missing one leaves its field null, and the
     * setOnClickListener call below then throws NullPointerException.
     */
    public Title(View container, OnTitleEvent onTitleEvent) {
        this.container = container;
        this.onTitleEvent = onTitleEvent;
        leftImage = (ImageView) container.findViewById(R.id.title_left_image);
        leftText = (TextView) container.findViewById(R.id.title_left_text);
        titleText = (TextView) container.findViewById(R.id.title_text);
        rightText = (TextView) container.findViewById(R.id.title_right_text);
        rightImage = (ImageView) container.findViewById(R.id.title_right_image);
        leftImage.setOnClickListener(this);
        leftText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }

    /**
     * 设置标题
     */
    public void setTitleText(String text) {
        titleText.setText(text);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置左侧图片
     */
    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(View.VISIBLE);
    }

    /**
     * 设置左侧文字
     */
    public void setLeftText(String text) {
        leftText.setText(text);
        leftText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧文字
     */
    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧图片
     */
    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by identity against the stored fields, so a view that is
        // none of the five fires nothing.
        if (v == leftImage || v == leftText) {
            onTitleEvent.onLeftClick(v);
        } else if (v == rightText || v == rightImage) {
            onTitleEvent.onRightClick(v);
        } else if (v == titleText) {
            onTitleEvent.onCenterClick(v);
        }
    }
}
