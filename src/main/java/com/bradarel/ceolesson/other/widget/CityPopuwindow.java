/*
 * Shows a small drop-down menu inflated from a layout with three entries. Each entry reports its
 * click to an OnMenuHandler and then closes the popup. The entries are made visible and given
 * click listeners only when a handler is passed to the constructor. setOnMenuListener only changes
 * which handler later clicks reach; it does not wire any entries.
 */
package com.bradarel.ceolesson.other.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bradarel.ceolesson.R;

public class CityPopuwindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private OnMenuHandler onMenuListener;
    private static final String TAG = "MenuPopuwindow";

    public CityPopuwindow(Context context, OnMenuHandler menuListener) {
        super(context);
        this.context = context;
        this.onMenuListener = menuListener;
        View view = LayoutInflater.from(this.context).inflate(R.layout.popwindow_menu, null);
        setContentView(view);

        // The window is sized to its content; being focusable and outside-touchable lets a tap
        // outside or the back key close it.
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg_cp));
        initViews(view);
    }

    public void setOnMenuListener(OnMenuHandler onMenuListener) {
        this.onMenuListener = onMenuListener;
    }

    /**
     * Runs once from the constructor, so the visibility and click wiring depend only on whether
     * the constructor's handler was null.
     */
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
        // Each branch checks the handler again because setOnMenuListener may have set it to null;
        // the popup is dismissed whether or not a handler is present.
        switch (v.getId()) {
            case R.id.pop_manay_chat:
                if (onMenuListener != null) {
                    onMenuListener.onClickChat();
                }
                dismiss();
                break;
            case R.id.pop_add_friend:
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

    /**
     * One callback per menu entry, matched by view id in onClick.
     */
    public interface OnMenuHandler {
        void onClickChat();

        void onClickAddFriend();
        void onClickSaoyisao();
    }
}
