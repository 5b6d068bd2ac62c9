package com.bradarel.ceolesson.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.mine.Screens;
import com.hyphenate.easeui.EaseConstant;

import static org.junit.Assert.assertEquals;

/** Steps shared by the chat tests (MSG-1, 2, 8, 9, 13): who chats with whom and what the screens show. */
public final class ChatSteps {

    /** 张明 (uid 1) and his friend 李华 (uid 2). */
    public static final String ZHANG = "13800000001";
    public static final String ZHANG_PWD = "123456";
    public static final String LI = "13800000002";
    public static final String LI_PWD = "654321";

    private ChatSteps() {
    }

    /** Opens the one-to-one chat with the user as the app does (the profile's 发消息 hands these extras). */
    public static ChatActivity chatWith(String uid, String nickname) {
        Intent intent = new Intent().putExtra(EaseConstant.EXTRA_USER_ID, uid).putExtra("nickname", nickname);
        return HomeTesting.open(ChatActivity.class, intent);
    }

    /** Types the text into the chat's input and taps 发送. */
    public static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_et_input)).setText(text);
        chat.findViewById(R.id.chat_btn_send).performClick();
        HomeTesting.idle();
    }

    /** The user logs in on this phone and sends the texts to uid from the chat screen. */
    public static void sendAs(String phone, String password, String uid, String nickname, String... texts) throws Exception {
        LogIn.as(phone, password);
        ChatActivity chat = chatWith(uid, nickname);
        for (String text : texts) {
            send(chat, text);
        }
        HomeTesting.closeAll();
    }

    /** What the screen opened next (waiting for it), which must be the given screen. */
    public static Intent started(Activity from, Class<? extends Activity> screen) throws Exception {
        Intent next = HomeTesting.nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** MainActivity with the message tab shown. */
    public static MainActivity messageTab() throws Exception {
        MainActivity main = HomeTesting.open(MainActivity.class, null);
        HomeTesting.click(main.findViewById(R.id.main_rb_msg));
        layOut(main.getWindow().getDecorView());
        return main;
    }

    /** Lays the view out on a tall screen, so that every row of a list is bound. */
    public static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row that shows the text (waiting for it). */
    public static View row(ListView list, String text) throws Exception {
        TestServer.idleUntil(() -> {
            layOut(list.getRootView());
            return rowOrNull(list, text) != null;
        });
        return rowOrNull(list, text);
    }

    private static View rowOrNull(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the list's row as the user does. */
    public static void tap(ListView list, View row) {
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        HomeTesting.idle();
    }

    /** Waits until the view with this id shows the text. */
    public static void waitForText(Activity screen, int id, String text) throws Exception {
        try {
            TestServer.idleUntil(() -> text.equals(Screens.text(screen, id)));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + text + " but the screen shows " + Screens.text(screen, id));
        }
    }
}
