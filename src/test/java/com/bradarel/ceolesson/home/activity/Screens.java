package com.bradarel.ceolesson.home.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.other.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** What the home-screen job tests share: logging in, finding and clicking what the user sees. */
final class Screens {

    private Screens() {
    }

    /** A fresh test starts logged out (AppState keeps its flag between tests of one sandbox). */
    static void loggedOut() throws Exception {
        TestServer.start();
        AppState.getInstance().isLogin();
    }

    /** Logs in through LoginActivity as the user does. */
    static void logIn(String phone, String password) throws Exception {
        loggedOut();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        TestServer.idleUntil(() -> AppState.getInstance().isLogin());
    }

    /** Lays the view out on a tall screen, so every row of a list is bound. */
    static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks as a user does, one tap per frame: ButterKnife's listeners drop a second click until
     * the main looper has run once.
     */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** The first TextView under root whose text contains the given text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the list shows the text (rows arrive from the server). */
    static void waitForText(ViewGroup list, String text) throws Exception {
        try {
            TestServer.idleUntil(() -> {
                layOut(list);
                return findText(list, text) != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + allTexts(list) + ", dialog " + dialogMessage() + ", toast " + toast());
        }
    }

    static String calls() throws Exception {
        java.lang.reflect.Field f = com.bradarel.ceolesson.other.utils.OkHttpUtil.class.getDeclaredField("client");
        f.setAccessible(true);
        okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) f.get(null)).dispatcher();
        StringBuilder out = new StringBuilder(" running:");
        for (okhttp3.Call c : d.runningCalls()) {
            out.append(c.request().url()).append(' ');
        }
        out.append(" queued:");
        for (okhttp3.Call c : d.queuedCalls()) {
            out.append(c.request().url()).append(' ');
        }
        return out.toString();
    }

    /** Every text under root, for failure messages. */
    static String allTexts(View root) {
        if (root instanceof TextView) {
            return ((TextView) root).getText() + ";";
        }
        StringBuilder out = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(allTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The row (the list's direct child) that shows the text. */
    static View rowWith(ViewGroup list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + allTexts(list));
    }

    /** Clicks the row that shows the text. */
    static void clickRow(ViewGroup list, String text) {
        click(rowWith(list, text));
    }

    /** Clicks the view with this id in the row that shows the text. */
    static void clickInRow(ViewGroup list, String text, int id) {
        click(rowWith(list, text).findViewById(id));
    }

    /** Clicks the list item (of a RecyclerView or ListView) that holds this view. */
    static void clickItemOf(View view) {
        View item = view;
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView
                || item.getParent() instanceof android.widget.AbsListView)) {
            item = (View) item.getParent();
        }
        if (item.getParent() instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) item.getParent();
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            click(item);
        }
    }

    /** The popup window shown last. */
    static android.widget.PopupWindow popup() {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        layOut(popup.getContentView());
        return popup;
    }

    /** Waits until the app has no call to the server under way. */
    static void waitForCalls() throws Exception {
        TestServer.idleUntil(() -> calls().equals(" running: queued:"));
    }

    /** The texts of the list's rows, each row's texts joined by "|", top to bottom. */
    static String rowTexts(ViewGroup list, int id) {
        layOut(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text instanceof TextView) {
                out.append(out.length() == 0 ? "" : "|").append(((TextView) text).getText());
            }
        }
        return out.toString();
    }

    /** The message of the latest StagDialog shown (BaseActivity.showDialogs), or null. */
    static String dialogMessage() {
        return HomeTesting.dialogMessage();
    }

    /** Waits for a dialog with this message. */
    static void waitForDialog(String message) throws Exception {
        try {
            TestServer.idleUntil(() -> message.equals(dialogMessage()));
        } catch (AssertionError e) {
            throw new AssertionError("no dialog " + message + ": dialog " + dialogMessage() + ", toast " + toast() + calls());
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the screen started (waiting for it). */
    static Intent nextStarted(Activity from) throws Exception {
        return HomeTesting.nextStarted(from);
    }

    static String nextStartedClass(Activity from) throws Exception {
        Intent next = nextStarted(from);
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** Opens the screen the intent names, as the system does. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
