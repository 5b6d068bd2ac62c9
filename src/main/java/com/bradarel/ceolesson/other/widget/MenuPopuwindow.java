/*
 * Shows a popup menu with three entries (chat, add friend and saoyisao) that are made visible and
 * clickable only when a handler is passed to the constructor. A click on any entry calls the
 * matching OnMenuHandler method, if a handler is set at that moment, and then dismisses the popup.
 */
package com.bradarel.ceolesson.other.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bradarel.ceolesson.R;

/**
 * 菜单popuwindow
 */
public class MenuPopuwindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "MenuPopuwindow";
    private Context context;
    private OnMenuHandler onMenuListener;

    /**
     * Sizes the window to wrap its content, makes it focusable and closable by outside touches,
     * and wires the entries from the listener given here, so initViews must run after
     * onMenuListener is assigned.
     */
    public MenuPopuwindow(Context context, OnMenuHandler onMenuListener) {
        super(context);
        this.context = context;
        this.onMenuListener = onMenuListener;
        View view = LayoutInflater.from(this.context).inflate(R.layout.popwindow_menu, null);
        setContentView(view);
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);// 设置点击空白处时，隐藏掉pop窗口
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg_cp));
        initViews(view);
    }

    /**
     * Only replaces the callback target: visibility and click wiring were settled in the
     * constructor, so passing a listener here after a null one does not make the entries appear or
     * respond.
     */
    public void setOnMenuListener(OnMenuHandler onMenuListener) {
        this.onMenuListener = onMenuListener;
    }

    private void initViews(View v) {
        View popManagChat = v.findViewById(R.id.pop_manay_chat);
        View popAddFriend = v.findViewById(R.id.pop_add_friend);
        View popSaoyisao = v.findViewById(R.id.saoyisao);

        if (onMenuListener != null) {
            popManagChat.setVisibility(View.VISIBLE);
            popAddFriend.setVisibility(View.VISIBLE);
            popSaoyisao.setVisibility(View.VISIBLE);
            popManagChat.setOnClickListener(this);
            popAddFriend.setOnClickListener(this);
            popSaoyisao.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch calls the handler when one is set and dismisses the popup whether or not it
        // is.
        switch (v.getId()) {
            case R.id.pop_manay_chat:
                if (onMenuListener != null) {
                    onMenuListener.onClickChat();
                }
                dismiss();
                break;
            case R.id.pop_add_friend:// 添加好友
                if (onMenuListener != null) {
                    onMenuListener.onClickAddFriend();
                }
                dismiss();
                break;
            case R.id.saoyisao:
                if (onMenuListener != null) {
                    onMenuListener.onClickSaoyisao();
                }
                dismiss();
                break;
        }
    }

    public interface OnMenuHandler {
        void onClickChat();

        void onClickAddFriend();

        void onClickSaoyisao();
    }
}
