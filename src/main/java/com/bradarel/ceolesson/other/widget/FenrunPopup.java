package com.bradarel.ceolesson.other.widget;

import android.app.Activity;
import android.widget.TextView;

import java.util.List;

/**
 * Sort chooser of the profit (分润) list: a SlideFromTopPopup that also reports the picked row
 * index, so the caller can reload in that order.
 */
public class FenrunPopup extends SlideFromTopPopup {

    private final ICallBack callBack;

    public FenrunPopup(Activity context, int width, TextView targetTv, List<String> datas, ICallBack callBack) {
        super(context, width, targetTv, datas);
        this.callBack = callBack;
    }

    @Override
    protected void onItemPicked(int position) {
        if (callBack != null) {
            callBack.clickPos(position);
        }
    }

    public interface ICallBack {
        void clickPos(int i);
    }
}
