package com.bradarel.ceolesson.message.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.mine.Screens;

/** What the friend-list tests do with the message screens' lists: lay them out, read, swipe and tap rows. */
final class FriendSteps {

    private FriendSteps() {
    }

    /** Lays the view out 1080 px wide and the given height (a tall one binds every row). */
    static void layOut(View view, int height) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the view with this id in each shown row, top to bottom, joined by "|". */
    static String rows(ListView list, int id) {
        layOut(list, 4000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text instanceof TextView && text.isShown()) {
                out.append(out.length() == 0 ? "" : "|").append(((TextView) text).getText());
            }
        }
        return out.toString();
    }

    /** Waits until the rows read so (the list comes from the server). */
    static void waitForRows(ListView list, int id, String expected) throws Exception {
        try {
            TestServer.idleUntil(() -> expected.equals(rows(list, id)));
        } catch (AssertionError e) {
            throw new AssertionError("expected rows " + expected + " but saw " + rows(list, id));
        }
    }

    /** The row (the list's child) that shows this text, or null when none on screen does. */
    static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row showing this text as the screen lays the list out, or null when it is off screen. */
    static View onScreen(ListView list, String text) {
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return rowWith(list, text);
    }

    /** Taps the row that shows this text, as ListView does for a tap on a row. */
    static void tapRow(ListView list, String text) {
        layOut(list, 4000);
        View row = rowWith(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the row from its right side to its left side and lets go. */
    static void swipeLeft(ListView list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        float[] xs = {900, 850, 600, 300, 100};
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the letter bar at the given letter (of the 27 it shows top to bottom), or lifts the finger. */
    static void touchLetter(View bar, int index, int action) {
        float y = (index + 0.5f) * bar.getHeight() / 27f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
