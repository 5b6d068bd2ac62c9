/*
 * Tests the message tab's conversation list and its badge. ChatSteps.sendAs first sends messages
 * as another account; then uid 1 logs in and reads each row's last message and unread count, the
 * badge total, and the order of conversations. The first test builds MainActivity through a
 * controller, so it can pause and stop the tab while a chat is open. It then restarts the tab and
 * checks that the counts for the read conversation are gone.
 */
package com.bradarel.ceolesson.message;

import static com.bradarel.ceolesson.message.ChatSteps.LI;
import static com.bradarel.ceolesson.message.ChatSteps.LI_PWD;
import static com.bradarel.ceolesson.message.ChatSteps.ZHANG;
import static com.bradarel.ceolesson.message.ChatSteps.ZHANG_PWD;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.message.activity.FriendActivity;
import com.bradarel.ceolesson.other.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MSG-1: the message tab lists the conversations with their last message and unread count; the tab's badge follows. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {

    @After
    public void close() {
        HomeTesting.closeAll();
    }

    /** The message tab's badge, "" while it is hidden. */
    private static String badge(MainActivity main) {
        // Reads the number only while the badge is VISIBLE, so a hidden badge gives "".
        View badge = main.findViewById(R.id.unread_msg_number);
        return badge.getVisibility() == View.VISIBLE ? text(badge.getRootView(), R.id.unread_msg_number) : "";
    }

    @Test
    public void messagesFromAFriendShowUnreadUntilTheChatIsOpened() throws Exception {
        TestServer.start();
        // Two messages from uid 2 to uid 1.
        ChatSteps.sendAs(LI, LI_PWD, "1", "张明", "张明你好", "明天的课几点开始？");

        LogIn.as(ZHANG, ZHANG_PWD);
        // Built through a controller and not HomeTesting.open, so the test can drive its lifecycle
        // below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        HomeTesting.click(main.findViewById(R.id.main_rb_msg));
        ListView list = main.findViewById(R.id.conversation_list);
        View row = ChatSteps.row(list, "李华");
        assertEquals("明天的课几点开始？", text(row, R.id.conversation_tv_message));
        // The unread count equals the two messages sent.
        assertEquals("2", text(row, R.id.conversation_tv_unread));
        // two unread messages and the friend request of 课程顾问小王 that 张明 has not answered
        TestServer.idleUntil(() -> "3".equals(badge(main)));

        ChatSteps.tap(list, row);
        Intent open = ChatSteps.started(main, ChatActivity.class);
        assertEquals("2", open.getStringExtra("userId"));
        // Pauses and stops the tab while the chat is in front, as a started screen would.
        controller.pause().stop();
        ChatActivity chat = HomeTesting.open(ChatActivity.class, open);
        assertEquals("李华", text(chat, R.id.title_text));
        ListView messages = chat.findViewById(R.id.chat_list);
        assertNotNull(ChatSteps.row(messages, "张明你好"));
        assertNotNull(ChatSteps.row(messages, "明天的课几点开始？"));
        HomeTesting.closeAll();

        // After the restart, the badge drops from 3 to 1: the two read messages leave, and the
        // unanswered friend request remains.
        controller.restart().resume();
        row = ChatSteps.row(list, "李华");
        TestServer.idleUntil(() -> "1".equals(badge(main)));
        assertTrue(row.findViewById(R.id.conversation_tv_unread).getVisibility() != View.VISIBLE);
        // The controller-built activity is destroyed here by the test itself.
        controller.pause().stop().destroy();
    }

    @Test
    public void aGuestSeesNoConversationsAndIsSentToLogInToSearch() throws Exception {
        // No user is logged in.
        HomeTesting.as(null);
        TestServer.start();
        MainActivity main = ChatSteps.messageTab();
        assertEquals("消息", text(main, R.id.title_text));
        // A guest's list is empty, shows the empty view, and has no badge.
        assertEquals(0, ((ListView) main.findViewById(R.id.conversation_list)).getCount());
        assertTrue(main.findViewById(R.id.conversation_empty).isShown());
        assertEquals("", badge(main));
        // Search sends a guest to login, while the title's right text still opens FriendActivity.
        main.findViewById(R.id.new_ll_search).performClick();
        ChatSteps.started(main, LoginActivity.class);
        HomeTesting.click(main.findViewById(R.id.title_right_text));
        ChatSteps.started(main, FriendActivity.class);
    }

    @Test
    public void theNewestConversationComesFirst() throws Exception {
        TestServer.start();
        ChatSteps.sendAs(LI, LI_PWD, "1", "张明", "李华的消息");
        // The short sleep gives the second send a later time than the first, so the newest-first
        // order is decided.
        Thread.sleep(5);
        // A third account sends to uid 1 after uid 2 did.
        ChatSteps.sendAs("13800000003", "123456", "1", "张明", "顾问的消息");
        LogIn.as(ZHANG, ZHANG_PWD);
        MainActivity main = ChatSteps.messageTab();
        ListView list = main.findViewById(R.id.conversation_list);
        // Waits for the newer row, so both rows are bound before positions 0 and 1 are read.
        ChatSteps.row(list, "顾问的消息");
        assertEquals("顾问的消息", text(list.getChildAt(0), R.id.conversation_tv_message));
        assertEquals("李华的消息", text(list.getChildAt(1), R.id.conversation_tv_message));
    }
}
