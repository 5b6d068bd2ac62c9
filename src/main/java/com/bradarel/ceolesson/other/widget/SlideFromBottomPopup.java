/*
 * Bottom-sliding popup built on BasePopupWindow that lists tiers at 200, 500 and 1000 and, for
 * each tier totalSpan has not yet reached, shows the amount still to be paid. Clicks on the first
 * three rows call ICallBack.clickAction and dismiss, while the fourth row only dismisses.
 * onCreatePopupView inflates the layout into popupView, which the event binding, the tier setup
 * and the dismiss-area and animated-view lookups all read.
 */
package com.bradarel.ceolesson.other.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarel.ceolesson.R;

import razerdp.basepopup.BasePopupWindow;

public class SlideFromBottomPopup extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    private int totalSpan;
    private final ICallBack callBack;

    /**
     * totalSpan decides which tier rows stay visible; callBack may be null, in which case tier
     * clicks only dismiss.
     */
    public SlideFromBottomPopup(Activity context, int totalSpan, ICallBack callBack) {
        super(context);
        this.totalSpan = totalSpan;
        this.callBack = callBack;
        bindEvent();
        initView();
    }

    /**
     * Each branch hides the rows whose threshold totalSpan has already reached and writes
     * threshold minus totalSpan into the rest, so a negative totalSpan gives amounts above the
     * thresholds.
     */
    private void initView() {
        if (popupView == null) return;
        TextView tv1 = (TextView) popupView.findViewById(R.id.item1_up_tv);
        TextView tv2 = (TextView) popupView.findViewById(R.id.item2_up_tv);
        TextView tv3 = (TextView) popupView.findViewById(R.id.item3_up_tv);
        View view1 = popupView.findViewById(R.id.item1_view);
        View view2 = popupView.findViewById(R.id.item2_view);
        popupView.findViewById(R.id.item3_view);
        RelativeLayout rl1 = (RelativeLayout) popupView.findViewById(R.id.item1_rl);
        RelativeLayout rl2 = (RelativeLayout) popupView.findViewById(R.id.item2_rl);
        RelativeLayout rl3 = (RelativeLayout) popupView.findViewById(R.id.item3_rl);
        RelativeLayout rl4 = (RelativeLayout) popupView.findViewById(R.id.item4_rl);
        // Example: totalSpan 350 fails the first test and passes the second, so row 1 and its
        // divider are hidden and rows 2 and 3 read 150 and 650. At 1000 or more no branch runs and
        // the inflated text and visibility stay as they are.
        if (totalSpan < 200) {// 可以显示3个
            tv1.setText("(" + "还需充值" + (200 - totalSpan) + "元)");
            tv2.setText("(" + "还需充值" + (500 - totalSpan) + "元)");
            tv3.setText("(" + "还需充值" + (1000 - totalSpan) + "元)");
        } else if (totalSpan < 500) {
            rl1.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            tv2.setText("(" + "还需充值" + (500 - totalSpan) + "元)");
            tv3.setText("(" + "还需充值" + (1000 - totalSpan) + "元)");
        } else if (totalSpan < 1000) {
            rl1.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            rl2.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            tv3.setText("(" + "还需充值" + (1000 - totalSpan) + "元)");
        }
    }

    @Override
    protected Animation initShowAnimation() {
        // 获取自定义平移动画
        return getTranslateAnimation(500, 0, 300);
    }

    /**
     * This lookup and the one in initAnimaView dereference popupView directly, so they rely on
     * onCreatePopupView having already run.
     */
    @Override
    public View getClickToDismissView() {

        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_slide_from_bottom, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {

        return popupView.findViewById(R.id.popup_anima);
    }

    private void bindEvent() {
        if (popupView == null) return;
        popupView.findViewById(R.id.item1_rl).setOnClickListener(this);
        popupView.findViewById(R.id.item2_rl).setOnClickListener(this);
        popupView.findViewById(R.id.item3_rl).setOnClickListener(this);
        popupView.findViewById(R.id.item4_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three tier rows share one branch; item4_rl closes the popup without calling back.
        switch (v.getId()) {
            case R.id.item1_rl:
            case R.id.item2_rl:
            case R.id.item3_rl:
                if (callBack != null) {
                    callBack.clickAction();
                }
                dismiss();
                break;
            case R.id.item4_rl:
                dismiss();
                break;
        }
    }

    //定义一个接口，公开
    public interface ICallBack {
        public void clickAction();//要执行的功能
    }
}
