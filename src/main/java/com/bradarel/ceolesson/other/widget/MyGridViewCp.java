package com.bradarel.ceolesson.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for use inside a ScrollView (which would otherwise
 * give it the height of a single row). It never scrolls by itself.
 */
public class MyGridViewCp extends GridView {

    public MyGridViewCp(Context context) {
        super(context);
    }

    public MyGridViewCp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridViewCp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a spec can carry, so every row is measured and counted.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
