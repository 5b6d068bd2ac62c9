/*
 * Sends friend requests from VerifyActivity as user 71 (周文) and checks the rows the stub server
 * stores. verify and send are also used by AcceptFriendTest to create a request. The tests cover a
 * normal send, a refusal when the target is oneself, the standard text used for an empty message,
 * and a repeat request that replaces the earlier one instead of adding a second.
 */
package com.bradarel.ceolesson.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.mine.Screens;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** MSG-6: send a friend request with a message (the profile's "添加到通讯录" opens VerifyActivity with the user). */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    /** VerifyActivity as the profile of userId opens it. */
    static VerifyActivity verify(String userId, String nickname) {
        // Only userId and nickname are passed, as the profile passes them.
        return HomeTesting.open(VerifyActivity.class, new Intent().putExtra("userId", userId).putExtra("nickname", nickname));
    }

    /** Types the message and taps 发送 in the title bar. */
    static void send(VerifyActivity screen, String message) {
        ((EditText) screen.findViewById(R.id.verify_et_send_message)).setText(message);
        // The title's right text sends the request.
        Screens.click(screen, R.id.title_right_text);
    }

    private static List<JsonObject> requests(Store store, String from, String to) {
        // Locks the store against server threads, then keeps only the requests from "from" whose
        // accept_id is "to".
        synchronized (store) {
            List<JsonObject> rows = store.table("friend_requests").where("request_id", from);
            rows.removeIf(r -> !Store.str(r, "accept_id").equals(to));
            return rows;
        }
    }

    @Test
    public void aRequestWithAMessageIsSent() throws Exception {
        Store store = LogIn.as("13800000071", "123456");
        VerifyActivity screen = verify("72", "黄磊");
        assertEquals("朋友验证", Screens.text(screen, R.id.title_text));
        // The message field starts with the sender's own name.
        assertEquals("我是周文", Screens.text(screen, R.id.verify_et_send_message));

        send(screen, "我是周文，一起读书吧");
        TestServer.idleUntil(() -> "请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send closes the screen.
        assertTrue(screen.isFinishing());
        List<JsonObject> sent = requests(store, "71", "72");
        assertEquals(1, sent.size());
        assertEquals("我是周文，一起读书吧", Store.str(sent.get(0), "request_msg"));
        // A new request is stored with is_add "1".
        assertEquals("1", Store.str(sent.get(0), "is_add"));
    }

    @Test
    public void anEmptyMessageSendsTheStandardTextAgainReplacesAndOneselfIsRefused() throws Exception {
        Store store = LogIn.as("13800000071", "123456");
        VerifyActivity self = verify("71", "周文");
        send(self, "加我");
        // Asking oneself is refused with a toast; the screen stays open and nothing is stored.
        TestServer.idleUntil(() -> "不能添加自己为好友".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(self.isFinishing());
        assertTrue(requests(store, "71", "71").isEmpty());

        VerifyActivity screen = verify("72", "黄磊");
        send(screen, "");
        TestServer.idleUntil(() -> "请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        // An empty message is stored as the standard text.
        assertEquals("请求加你为好友", Store.str(requests(store, "71", "72").get(0), "request_msg"));

        // Clearing toasts keeps the next wait from matching the earlier 请求已发送.
        ShadowToast.reset();
        VerifyActivity again = verify("72", "黄磊");
        send(again, "还记得我吗");
        TestServer.idleUntil(() -> "请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> sent = requests(store, "71", "72");
        // The repeat request replaces the old row, so there is still exactly one, now with the new
        // message.
        assertEquals(1, sent.size());
        assertEquals("还记得我吗", Store.str(sent.get(0), "request_msg"));
    }
}
