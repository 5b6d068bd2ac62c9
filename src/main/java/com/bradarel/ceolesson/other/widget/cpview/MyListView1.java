/*
 * Extends ListView to ask for more data when the user stops scrolling with the footer in view, and
 * reports every touch to a listener. onScroll records the visible range, and onScrollStateChanged
 * checks it against the item count once scrolling goes idle. When it matches, it shows the footer
 * spinner and calls ILoadListener.onLoad. isLoading blocks further calls until loadComplete hides
 * the spinner again.
 */
package com.bradarel.ceolesson.other.widget.cpview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bradarel.ceolesson.R;

public class MyListView1 extends ListView implements AbsListView.OnScrollListener{


    private View footer;

    private boolean isLoading;

    private int totallItemCount;

    private int lastVisibleItem;

    public MyListView1(Context context) {
        super(context);
        initView(context);
    }

    public MyListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyListView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // The footer stays attached for the view's whole lifetime; only its load_layout child
        // changes visibility.
        footer = LayoutInflater.from(context).inflate(R.layout.footer_layout, null);
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);//影藏加载spinner
        addFooterView(footer);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // firstVisibleItem + visibleItemCount equals the total only when the last item, the
        // footer, is on screen. For example, 7 + 3 with 10 items triggers a load.
        if(totallItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE){
            if(isLoading == false){
                isLoading = true;
                footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                // The load listener has to be set before the list can reach this point.
                iLoadListener.onLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem+visibleItemCount;
        totallItemCount = totalItemCount;
    }

    public void loadComplete(){
        isLoading = false;
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);//影藏加载spinner
    }

    ILoadListener iLoadListener;

    public void setInLoadListener(ILoadListener inListener){
        iLoadListener = inListener;
    }

    public interface ILoadListener{
        public void onLoad();
    }

    OnListViewClickListener mOnListViewClickListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fires for each touch event, down, move and up alike, before the list handles it.
        if (mOnListViewClickListener!=null){
            mOnListViewClickListener.onListViewClickListener(this);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean dispatchGenericFocusedEvent(MotionEvent event) {

        return super.dispatchGenericFocusedEvent(event);
    }

    public void setmOnListViewClickListener(OnListViewClickListener mOnListViewClickListener) {
        this.mOnListViewClickListener = mOnListViewClickListener;
    }

    public interface OnListViewClickListener {
         void onListViewClickListener(View view);

    }
}
