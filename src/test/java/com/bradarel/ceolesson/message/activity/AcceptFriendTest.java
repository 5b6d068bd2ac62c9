/*
 * Runs a friend request through to acceptance between users 71 (周文) and 72 (黄磊) and checks what
 * each side sees afterwards. newFriends opens the friend list, waits for the pending-request badge
 * to reach the expected state and then follows 新的好友 to the request screen. friendNames reads the
 * friend list back as one pipe-joined string. The first test builds the request itself through
 * FriendRequestTest's helpers; the second relies on an accepted request already in the seed data.
 */
package com.bradarel.ceolesson.message.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.mine.Screens;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** MSG-7: see incoming friend requests, accept one and chat; afterwards both list each other as friends. */
@RunWith(RobolectricTestRunner.class)
public class AcceptFriendTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    /** The friend list with the pending-request count beside 新的好友, then the new-friends screen. */
    private static NewFriendActivity newFriends(String badge) throws Exception {
        FriendActivity friends = HomeTesting.open(FriendActivity.class, new Intent());
        TextView count = friends.findViewById(R.id.unread_msg_number);
        // A null badge means waiting until the count is hidden; otherwise it must be visible with
        // exactly that text, for example "1" for a single pending request.
        TestServer.idleUntil(() -> badge == null ? count.getVisibility() == View.GONE
                : count.getVisibility() == View.VISIBLE && badge.equals(count.getText().toString()));
        // Tapping 新的好友 starts the request screen; that started intent is then used to open it.
        Screens.click(friends, R.id.contacts_tv_newfriend);
        return HomeTesting.open(NewFriendActivity.class, HomeTesting.nextStarted(friends));
    }

    private static String friendNames() throws Exception {
        FriendActivity friends = HomeTesting.open(FriendActivity.class, new Intent());
        ListView list = friends.findViewById(R.id.contacts_lv_listview);
        TestServer.settle();
        // Waiting for at least one row keeps an empty, not-yet-loaded list from being returned as
        // the answer.
        TestServer.idleUntil(() -> !FriendSteps.rows(list, R.id.contacts_item_name).isEmpty());
        return FriendSteps.rows(list, R.id.contacts_item_name);
    }

    @Test
    public void aRequestIsAcceptedAndTheNewFriendsChat() throws Exception {
        LogIn.as("13800000071", "123456");
        FriendRequestTest.send(FriendRequestTest.verify("72", "黄磊"), "我是周文，一起读书吧");
        // The toast confirms the server has the request before the test switches to the receiving
        // user.
        TestServer.idleUntil(() -> "请求已发送".equals(ShadowToast.getTextOfLatestToast()));

        LogIn.as("13800000072", "123456");
        // Exactly one request is pending, so the badge must read "1".
        NewFriendActivity screen = newFriends("1");
        ListView list = screen.findViewById(R.id.new_lv_friendlist);
        FriendSteps.waitForRows(list, R.id.new_tv_name, "周文");
        assertEquals("我是周文，一起读书吧", FriendSteps.rows(list, R.id.new_tv_tip));
        // The row's accept button both accepts the request and starts a chat with the requester.
        Screens.click(FriendSteps.rowWith(list, "周文").findViewById(R.id.new_btn_no_accept));
        Intent intent = HomeTesting.nextStarted(screen);
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("71", intent.getStringExtra("userId"));
        assertEquals("周文", intent.getStringExtra("nickname"));
        // After accepting, the row shows the added mark instead of the button.
        FriendSteps.waitForRows(list, R.id.new_tv_accepted, "己添加");

        ChatActivity chat = HomeTesting.open(ChatActivity.class, intent);
        assertEquals("周文", Screens.text(chat, R.id.title_text));
        ((EditText) chat.findViewById(R.id.chat_et_input)).setText("你好周文，已通过");
        Screens.click(chat, R.id.chat_btn_send);
        // User 72 had no friends before, so 周文 is now the only one.
        assertEquals("周文", friendNames());

        LogIn.as("13800000071", "123456");
        // 黄磊 is now among 71's friends, sorted under H between 陈晨 and 吴迪.
        assertEquals("安娜|白雪|陈晨|黄磊|吴迪|杨洋", friendNames());
        // Passing true creates the conversation if needed; its last message must be the one 72
        // just sent.
        List<EMMessage> got = EMClient.getInstance().chatManager()
                .getConversation("72", EMConversation.EMConversationType.Chat, true).getAllMessages();
        assertEquals("你好周文，已通过", got.get(got.size() - 1).getBody().getMessage());
    }

    @Test
    public void anAcceptedRequestShowsAddedAndIsNotCounted() throws Exception {
        LogIn.as("13800000071", "123456");
        // An already accepted request is not counted, so the badge must stay hidden.
        NewFriendActivity screen = newFriends(null);
        ListView list = screen.findViewById(R.id.new_lv_friendlist);
        FriendSteps.waitForRows(list, R.id.new_tv_name, "安娜");
        assertEquals("己添加", FriendSteps.rows(list, R.id.new_tv_accepted));
        // An accepted row contributes no accept-button text.
        assertEquals("", FriendSteps.rows(list, R.id.new_btn_no_accept));

        Screens.click(FriendSteps.rowWith(list, "安娜").findViewById(R.id.rl_xian));
        Intent profile = HomeTesting.nextStarted(screen);
        assertEquals(PersonalHomeActivity.class.getName(), profile.getComponent().getClassName());
        // 安娜's row leads to the profile of user 73.
        assertEquals("73", profile.getStringExtra("userId"));
    }
}
