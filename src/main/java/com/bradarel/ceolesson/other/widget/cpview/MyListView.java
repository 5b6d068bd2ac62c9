package com.bradarel.ceolesson.other.widget.cpview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Load-more list (footer spinner, ILoadListener, loadComplete come from MyListView1). Inside a
 * ScrollView, which measures its child with an open height, it is as tall as all its rows;
 * anywhere else it measures and scrolls like a normal ListView so that load-more can fire.
 */
public class MyListView extends MyListView1 {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
