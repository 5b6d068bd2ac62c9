/*
 * Base adapter that counts rows from its list and routes row clicks through two fixed dispatchers;
 * subclasses inflate rows with createView and attach the dispatchers while binding.
 */
package com.obbero.v7widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbero.tools.ClickUtils;

import java.util.List;

/**
 * RecyclerView 适配器基类：持有 context 和数据列表 data，行数就是 data 的大小。
 * 行里的 View 用 ClickUtils.addClickTo(view, getOnClickListener(), type) 挂上点击，
 * 点击再转给 setOnClickListener 设置的监听器，所以监听器在行创建之后再设置也有效。
 */
public abstract class RecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    public List<T> data;
    private ClickUtils.OnClickListener onClickListener;
    private ClickUtils.OnLongClickListener onLongClickListener;

    /**
     * The dispatcher reads onClickListener on every click, so replacing or clearing it affects
     * rows already on screen; with none set, a click does nothing.
     */
    private final View.OnClickListener clickDispatcher = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    };

    private final View.OnLongClickListener longClickDispatcher = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // With no listener it returns false, so the long press is not consumed.
            return onLongClickListener != null && onLongClickListener.onLongClick(v);
        }
    };

    public RecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // Read live from data, so data must not be null, and changes to it need a notify call
        // before the list shows them.
        return data.size();
    }

    /**
     * 按布局生成一行，布局参数取自 parent。
     */
    protected View createView(int layoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public void setOnClickListener(ClickUtils.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 行内 View 要挂的点击监听，转给 setOnClickListener 设置的监听器。
     */
    public View.OnClickListener getOnClickListener() {
        return clickDispatcher;
    }

    public void setOnLongClickListener(ClickUtils.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * 行内 View 要挂的长按监听，转给 setOnLongClickListener 设置的监听器。
     */
    public View.OnLongClickListener getOnLongClickListener() {
        return longClickDispatcher;
    }
}
