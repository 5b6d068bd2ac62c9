package com.bradarel.ceolesson.other.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarel.ceolesson.R;

import java.util.List;

/**
 * Drop-down chooser that slides down under a form row. Picking a row writes its text into the
 * given TextView and closes the list; a tap outside closes it without a change.
 */
public class SlideFromTopPopup extends PopupWindow {

    private final TextView targetTv;
    private final ListView listView;

    /**
     * @param width    popup width in pixels
     * @param targetTv the view that receives the picked text, and that the list lines up with
     * @param datas    the rows, in display order
     */
    public SlideFromTopPopup(Activity context, int width, TextView targetTv, final List<String> datas) {
        super(context);
        this.targetTv = targetTv;
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_slide_from_top, null);
        listView = (ListView) popupView.findViewById(R.id.popup_lv);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_popup_slide_from_top, R.id.popup_item_tv, datas));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SlideFromTopPopup.this.targetTv.setText(datas.get(position));
                onItemPicked(position);
                dismiss();
            }
        });
        setContentView(popupView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is what lets an outside touch or the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the list right below anchor, its left edge under the target TextView (anchor may be
     * the TextView itself or the row holding it).
     */
    public void showPopupWindow(View anchor) {
        int[] anchorLocation = new int[2];
        int[] targetLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        targetTv.getLocationOnScreen(targetLocation);
        showAsDropDown(anchor, targetLocation[0] - anchorLocation[0], 0);
        // 从上往下滑入
        TranslateAnimation slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(300);
        listView.startAnimation(slideIn);
    }

    /**
     * Called after the picked text is set and before the popup closes; subclasses that report the
     * pick override it.
     */
    protected void onItemPicked(int position) {
    }
}
