package com.bradarel.ceolesson.other.widget.cplist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.bradarel.ceolesson.R;

import java.util.List;

/**
 * ListView whose rows slide left to show the buttons of a SwipeMenu (built for every row by the
 * SwipeMenuCreator), with pull-down-to-refresh.
 * <p>
 * The refresh header is the list's first header view, so a caller's own header comes second
 * and the first data row is list position 2. Menu clicks report the adapter position instead.
 * Only one row is open at a time: touching anywhere but its buttons closes it (and that touch
 * does nothing else).
 */
public class SwipeMenuListView extends ListView {

    /** Not decided yet. */
    private static final int TOUCH_NONE = 0;
    /** Plain list scrolling and clicking. */
    private static final int TOUCH_LIST = 1;
    /** Dragging a row's menu open or shut. */
    private static final int TOUCH_SWIPE = 2;
    /** Pulling the refresh header down. */
    private static final int TOUCH_PULL = 3;
    /** The touch only closed the open menu. */
    private static final int TOUCH_IGNORE = 4;

    private static final int REFRESH_IDLE = 0;
    private static final int REFRESH_PULL = 1;
    private static final int REFRESH_RELEASE = 2;
    private static final int REFRESHING = 3;

    private int touchSlop;
    private View header;
    private TextView headerTip;
    private View headerProgress;
    private int headerHeight;
    private int refreshState = REFRESH_IDLE;

    private int touchState;
    private boolean listCancelled;
    private float downX;
    private float downY;
    private MenuRow touchRow;
    private int rowStartOffset;
    private MenuRow openRow;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private IReflashListener iReflashListener;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = LayoutInflater.from(context).inflate(R.layout.swipe_list_refresh_header, this, false);
        headerTip = (TextView) header.findViewById(R.id.swipe_refresh_tip);
        headerProgress = header.findViewById(R.id.swipe_refresh_progress);
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        // A top padding of minus its own height folds the header away.
        setHeaderTop(-headerHeight);
        setRefreshState(REFRESH_IDLE);
        addHeaderView(header, null, false);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /** Without a listener the list cannot be pulled down. */
    public void setiReflashListener(IReflashListener iReflashListener) {
        this.iReflashListener = iReflashListener;
    }

    /** Folds the refresh header away again once the reload is done. */
    public void reflashComplete() {
        setRefreshState(REFRESH_IDLE);
        setHeaderTop(-headerHeight);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            touchState = TOUCH_NONE;
            listCancelled = false;
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = child instanceof MenuRow ? (MenuRow) child : null;
            rowStartOffset = touchRow == null ? 0 : touchRow.offset;
            boolean onOpenMenu = touchRow != null && touchRow == openRow
                    && downX >= openRow.getRight() - openRow.offset;
            if (openRow != null && !onOpenMenu) {
                openRow.smoothTo(0);
                openRow = null;
                touchState = TOUCH_IGNORE;
            }
        }
        if (touchState == TOUCH_IGNORE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes a swipe or pull away from clickable views inside the rows.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && decideTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            decideTouch(ev);
        }
        if (touchState != TOUCH_SWIPE && touchState != TOUCH_PULL) {
            return super.onTouchEvent(ev);
        }
        if (!listCancelled) {
            // Undo what the list began with the down event (pressed row, pending long press).
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            listCancelled = true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_SWIPE) {
                    // The finger takes over from a still running open or close animation.
                    touchRow.cancelAnimation();
                    touchRow.setOffset(rowStartOffset + (int) (downX - ev.getX()));
                } else {
                    pullHeader(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_SWIPE) {
                    settleRow(touchRow);
                } else {
                    releaseHeader();
                }
                break;
        }
        return true;
    }

    /**
     * Once the finger has moved past the touch slop, decides what the gesture is: sideways on a
     * row with a menu swipes it, downwards at the top of the list (with a refresh listener)
     * pulls the header, anything else is left to the list. Returns true for swipe and pull.
     */
    private boolean decideTouch(MotionEvent ev) {
        if (touchState == TOUCH_NONE) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = ev.getY() - downY;
            if (dx > touchSlop && dx > Math.abs(dy)) {
                touchState = touchRow != null && touchRow.menuWidth() > 0 ? TOUCH_SWIPE : TOUCH_LIST;
            } else if (Math.abs(dy) > touchSlop) {
                boolean canPull = dy > 0 && iReflashListener != null && refreshState != REFRESHING && isAtTop();
                touchState = canPull ? TOUCH_PULL : TOUCH_LIST;
            }
        }
        return touchState == TOUCH_SWIPE || touchState == TOUCH_PULL;
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    /** A row dragged open by more than half its menu opens fully, otherwise it closes. */
    private void settleRow(MenuRow row) {
        if (row.offset > row.menuWidth() / 2) {
            row.smoothTo(row.menuWidth());
            openRow = row;
        } else {
            row.smoothTo(0);
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    private void pullHeader(float distance) {
        // The header follows at half the finger's speed.
        int top = (int) (distance / 2) - headerHeight;
        setHeaderTop(top);
        setRefreshState(top >= 0 ? REFRESH_RELEASE : REFRESH_PULL);
    }

    /** Released with the header fully out: refresh. Released earlier: fold it away. */
    private void releaseHeader() {
        if (refreshState == REFRESH_RELEASE) {
            setRefreshState(REFRESHING);
            setHeaderTop(0);
            iReflashListener.onReflash();
        } else {
            setRefreshState(REFRESH_IDLE);
            setHeaderTop(-headerHeight);
        }
    }

    private void setHeaderTop(int top) {
        header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
    }

    private void setRefreshState(int state) {
        refreshState = state;
        headerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.INVISIBLE);
        switch (state) {
            case REFRESH_RELEASE:
                headerTip.setText("松开立即刷新");
                break;
            case REFRESHING:
                headerTip.setText("正在刷新...");
                break;
            default:
                headerTip.setText("下拉刷新");
                break;
        }
    }

    private void onMenuClick(MenuRow row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            row.smoothTo(0);
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    /**
     * Menu button click. position is the adapter position of the row; index is the button's
     * place in the menu. Return true to keep the menu open, false to close it.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** The list was pulled down and released: reload, then call reflashComplete. */
    public interface IReflashListener {
        void onReflash();
    }

    /**
     * Wraps every row of the caller's adapter in a MenuRow. Recycled rows come back closed.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                if (row == openRow) {
                    openRow = null;
                }
                row.closeNow();
                row.setContent(adapter.getView(position, row.content, parent));
            } else {
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * One row: the caller's view, with the menu buttons laid out just past its right edge.
     * Sliding moves both left by offset pixels, between 0 (closed) and the menu width (open).
     */
    private class MenuRow extends FrameLayout {

        private View content;
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        private int position;
        private int offset;
        private ValueAnimator animator;

        MenuRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                menuView.addView(createItemView(context, item, i),
                        new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            setContent(content);
            addView(menuView);
        }

        private TextView createItemView(Context context, SwipeMenuItem item, final int index) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setBackground(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuClick(MenuRow.this, index);
                }
            });
            return button;
        }

        void setContent(View newContent) {
            if (newContent == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = newContent;
            ViewGroup.LayoutParams lp = newContent.getLayoutParams();
            int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            addView(newContent, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            newContent.setTranslationX(-offset);
        }

        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        void setOffset(int value) {
            offset = Math.max(0, Math.min(menuWidth(), value));
            content.setTranslationX(-offset);
            menuView.setTranslationX(-offset);
        }

        void smoothTo(int target) {
            cancelAnimation();
            animator = ValueAnimator.ofInt(offset, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        void closeNow() {
            cancelAnimation();
            setOffset(0);
        }

        private void cancelAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row is as tall as the caller's view; the menu buttons take that height.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
            int height = content.getMeasuredHeight();
            setMeasuredDimension(width, height);
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = getMeasuredWidth();
            content.layout(0, 0, width, content.getMeasuredHeight());
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }
}
