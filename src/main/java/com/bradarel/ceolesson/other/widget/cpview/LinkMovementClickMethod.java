/*
 * Sends taps in a TextView's spannable text to the ClickableSpan under the finger. onTouchEvent
 * turns the touch point into a character offset and claims down and up events that land on a span,
 * so the up arrives and fires onClick.
 */
package com.bradarel.ceolesson.other.widget.cpview;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 评论文字里的点击：抬起时落在哪个 ClickableSpan 上就交给哪个 span 处理；
 * 没点在 span 上的触摸不消费，留给 TextView 自己（长按等）。
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

    private static LinkMovementClickMethod instance;

    /**
     * Creates the instance on first call; later calls hand back the same object.
     */
    public static LinkMovementClickMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovementClickMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Padding is removed and scroll added to get layout coordinates: x 50, left padding 10 and
        // scrollX 0 gives 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            // Where spans overlap, only the first one returned is clicked.
            spans[0].onClick(widget);
        }
        // Claiming ACTION_DOWN over a span keeps the gesture here, so the matching ACTION_UP
        // reaches this method.
        return true;
    }
}
