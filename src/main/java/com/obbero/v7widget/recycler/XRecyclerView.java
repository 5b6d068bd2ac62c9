/*
 * Wraps whatever adapter is set in a WrapAdapter that places an optional pull-to-refresh header
 * and the added header views before the data rows and an optional footer after them. A
 * DataObserver shifts the inner adapter's change notices by the header count. onTouchEvent grows
 * the refresh header while the list is at the top and starts a refresh on release;
 * onScrollStateChanged starts a load when the list comes to rest on its last row. The flags
 * isRefreshing, isLoadingData and isNoMore are shared by both paths and cleared through
 * loadMoreComplete, setNoMore and reset.
 */
package com.obbero.v7widget.recycler;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新和上拉加载更多的 RecyclerView（线性布局）。
 * 设置的适配器被包在里面，前面是刷新头和 addHeaderView 加的头部，后面是加载更多的底部；
 * 原适配器的 notify 会按头部个数换算位置后转给列表。
 * <p>
 * 下拉：在顶部往下拉，松手时拉开的高度够了就回调 onRefresh。
 * 上拉：列表比一屏长、停在最后一行时回调 onLoadMore，底部显示“正在加载...”，
 * 直到 loadMoreComplete 或 setNoMore(true)；reset 清掉“没有更多”的状态。
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * View types for the extra rows; header i gets TYPE_HEADER_FIRST + i, so the inner adapter's
     * own view types must stay outside 10000 up to 10002 plus the header count, or its rows would
     * be built as extras.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_FIRST = 10002;

    private final List<View> headerViews = new ArrayList<>();
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private boolean isRefreshing;
    private LoadingListener loadingListener;

    private WrapAdapter wrapAdapter;
    private final AdapterDataObserver dataObserver = new DataObserver();

    /**
     * 刷新头：高度随下拉变化，0 时看不见。
     */
    private final TextView refreshHeader;
    private final int refreshHeight;
    /**
     * -1 means no gesture is being tracked; it is set on down and cleared on up or cancel.
     */
    private float lastY = -1;

    /**
     * 底部：内容行收起(GONE)时整个底部高度为 0。
     */
    private final LinearLayout footer;
    private final LinearLayout footerContent;
    private final ProgressBar footerProgress;
    private final TextView footerText;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // The release threshold and the height the header holds while refreshing, e.g. 120px at
        // density 2.
        refreshHeight = (int) (60 * density);

        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setTextColor(Color.GRAY);
        // Starts at height 0, so the header row takes no space until pulled.
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        footer = new LinearLayout(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        footerContent.setPadding(0, padding, 0, padding);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerText = new TextView(context);
        footerText.setTextColor(Color.GRAY);
        footerText.setPadding(padding, 0, 0, 0);
        footerContent.addView(footerProgress);
        footerContent.addView(footerText);
        footer.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden until a load starts or setNoMore shows it.
        footerContent.setVisibility(View.GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        // Toggling the header changes the row count and every position after it, so the whole list
        // is redrawn.
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Disabling also hides any loading or no-more text on show; the footer row itself
            // leaves the count.
            footerContent.setVisibility(View.GONE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 头部排在刷新头之后、数据之前，按添加顺序。
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 这一页加载完了，收起底部，可以再次加载。
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        // While isNoMore is set, the footer keeps showing its no-more text.
        if (!isNoMore) {
            footerContent.setVisibility(View.GONE);
        }
    }

    /**
     * 没有更多数据：底部显示“没有更多了”，不再回调 onLoadMore。
     */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        if (noMore) {
            footerProgress.setVisibility(View.GONE);
            footerText.setText("没有更多了");
            footerContent.setVisibility(View.VISIBLE);
        } else {
            footerContent.setVisibility(View.GONE);
        }
    }

    /**
     * 回到初始状态（重新从第一页加载前调用）。
     */
    public void reset() {
        // Clears no-more first, then the loading flag, then collapses the header so touches can
        // pull again.
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    private void refreshComplete() {
        isRefreshing = false;
        setRefreshHeight(0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is taken off the previous inner adapter so its changes no longer reach the
        // new wrapper.
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a list at rest, with a listener, loading enabled and nothing already loading,
        // finished or refreshing, can start a load.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || isLoadingData || isNoMore || isRefreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // 最后一行（底部）露出来，且内容超过一屏
        if (layoutManager.getChildCount() > 0
                && last >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            // Reached only when the last visible position is the last row, usually the footer, and
            // there are more rows than attached views; e.g. 9 rows all on screen give 9 children
            // and no load.
            isLoadingData = true;
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText("正在加载...");
            footerContent.setVisibility(View.VISIBLE);
            // isLoadingData is set before the callback, so further scroll stops start no second
            // load until loadMoreComplete or setNoMore.
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While refreshing, or with pull disabled, touches pass straight to normal scrolling and
        // the header stays put.
        if (!pullRefreshEnabled || isRefreshing) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded start begins tracking at this point, giving dy 0.
                if (lastY == -1) {
                    lastY = e.getRawY();
                }
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                int height = refreshHeader.getLayoutParams().height;
                // The header only moves when the list cannot scroll further up, and once open it
                // follows the finger back up too.
                if (!canScrollVertically(-1) && (dy > 0 || height > 0)) {
                    // 拉开的距离按手指移动的一半算
                    setRefreshHeight(Math.max(0, (int) (height + dy / 2)));
                    // Finger movement counts half, so at density 2 a drag of 240px opens the
                    // header to its 120px threshold and the text switches to the release prompt.
                    refreshHeader.setText(refreshHeader.getLayoutParams().height >= refreshHeight ? "松开刷新" : "下拉刷新");
                    if (refreshHeader.getLayoutParams().height > 0) {
                        // Consuming the move while the header is open keeps the list from
                        // scrolling at the same time.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // At or past the threshold the header snaps to refreshHeight and stays there until
                // reset; otherwise it collapses.
                if (refreshHeader.getLayoutParams().height >= refreshHeight) {
                    isRefreshing = true;
                    setRefreshHeight(refreshHeight);
                    refreshHeader.setText("正在刷新...");
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                } else {
                    setRefreshHeight(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = height;
        // Setting the params again requests a new layout, which is what makes the height change
        // show.
        refreshHeader.setLayoutParams(lp);
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 把原适配器包上刷新头、头部和底部。
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int getHeadersCount() {
            return (pullRefreshEnabled ? 1 : 0) + headerViews.size();
        }

        @Override
        public int getItemCount() {
            // E.g. refresh on, 2 headers, 5 data rows and loading on give 9 rows: position 0 is
            // the refresh header, 1 and 2 are header types 10002 and 10003, 3 to 7 are data rows 0
            // to 4, and 8 is the footer.
            return getHeadersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (pullRefreshEnabled && position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            int headers = getHeadersCount();
            if (position < headers) {
                return TYPE_HEADER_FIRST + position - (pullRefreshEnabled ? 1 : 0);
            }
            int inner = position - headers;
            if (inner < adapter.getItemCount()) {
                return adapter.getItemViewType(inner);
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int inner = position - getHeadersCount();
            if (inner >= 0 && inner < adapter.getItemCount()) {
                return adapter.getItemId(inner);
            }
            // Extra rows have no stable id.
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = footer;
            } else if (viewType >= TYPE_HEADER_FIRST && viewType < TYPE_HEADER_FIRST + headerViews.size()) {
                // The view type carries the header's index, so each header view is built by its
                // own type.
                view = headerViews.get(viewType - TYPE_HEADER_FIRST);
            } else {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            // 同一个 View 只能有一个父布局
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The extra rows reuse the same View objects each time, wrapped in a bare holder.
            return new SimpleHolder(view);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Extra rows need no binding; data positions are shifted back by the header count
            // before reaching the inner adapter.
            int inner = position - getHeadersCount();
            if (inner >= 0 && inner < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, inner);
            }
        }
    }

    /**
     * 原适配器的变化按头部个数平移后转给包装适配器。
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // E.g. with the refresh header and 2 header views, an inner change at 0 becomes
            // wrapper position 3.
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeadersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headers = wrapAdapter.getHeadersCount();
            // Both ends shift by the same header count.
            wrapAdapter.notifyItemMoved(fromPosition + headers, toPosition + headers);
        }
    }
}
