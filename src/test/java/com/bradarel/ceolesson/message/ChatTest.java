/*
 * Tests one-to-one and group chat through ChatActivity against the stub server. Each test starts
 * the server, logs in, and opens chat screens, mostly through ChatSteps. A message sent by one
 * user is then looked for by logging in as the other user and opening the same conversation.
 * HomeTesting.closeAll runs between the two sessions so the first user's screens are gone, and the
 * teardown closes whatever remains.
 */
package com.bradarel.ceolesson.message;

import static com.bradarel.ceolesson.message.ChatSteps.LI;
import static com.bradarel.ceolesson.message.ChatSteps.LI_PWD;
import static com.bradarel.ceolesson.message.ChatSteps.ZHANG;
import static com.bradarel.ceolesson.message.ChatSteps.ZHANG_PWD;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.message.activity.GroupChatSettingActivity;
import com.bradarel.ceolesson.message.activity.PersonalHomeActivity;
import com.bradarel.ceolesson.message.activity.SingleChatSetting;
import com.hyphenate.easeui.EaseConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MSG-2: a one-to-one or group chat: send text, the others get it in the same conversation, the settings open. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @After
    public void close() {
        HomeTesting.closeAll();
    }

    @Test
    public void friendsChatBothWays() throws Exception {
        TestServer.start();
        LogIn.as(ZHANG, ZHANG_PWD);
        PersonalHomeActivity profile = HomeTesting.open(PersonalHomeActivity.class, new Intent().putExtra("userId", "2"));
        // The button's label arrives after the profile loads, so the test waits for it before
        // tapping.
        ChatSteps.waitForText(profile, R.id.person_btn_send_message, "发消息");
        profile.findViewById(R.id.person_btn_send_message).performClick();
        // Opens the chat from the intent the profile started, so the title and partner id come
        // from the profile's extras.
        ChatActivity chat = HomeTesting.open(ChatActivity.class, ChatSteps.started(profile, ChatActivity.class));
        assertEquals("李华", text(chat, R.id.title_text));
        // Send stays disabled while the input is empty.
        assertFalse(chat.findViewById(R.id.chat_btn_send).isEnabled());
        ChatSteps.send(chat, "下午三点开会");
        View mine = ChatSteps.row((ListView) chat.findViewById(R.id.chat_list), "下午三点开会");
        // The own message shows in the sent layout with the status view hidden.
        assertTrue(mine.findViewById(R.id.chat_ll_sent).isShown());
        assertFalse(mine.findViewById(R.id.chat_tv_status).isShown());
        // Sending clears the input.
        assertEquals("", text(chat, R.id.chat_et_input));
        // Closes uid 1's screens before logging in as uid 2.
        HomeTesting.closeAll();

        LogIn.as(LI, LI_PWD);
        ChatActivity reply = ChatSteps.chatWith("1", "张明");
        View theirs = ChatSteps.row((ListView) reply.findViewById(R.id.chat_list), "下午三点开会");
        // On the other side the same text shows in the received layout.
        assertTrue(theirs.findViewById(R.id.chat_ll_received).isShown());
        ChatSteps.send(reply, "好的，准时到");
        ChatSteps.row((ListView) reply.findViewById(R.id.chat_list), "好的，准时到");

        // The title's right text opens SingleChatSetting for the partner, uid "1".
        reply.findViewById(R.id.title_right_text).performClick();
        Intent settings = ChatSteps.started(reply, SingleChatSetting.class);
        assertEquals("1", settings.getStringExtra("uid"));
    }

    @Test
    public void blankTextCannotBeSent() throws Exception {
        TestServer.start();
        LogIn.as(ZHANG, ZHANG_PWD);
        ChatActivity chat = ChatSteps.chatWith("2", "李华");
        ((EditText) chat.findViewById(R.id.chat_et_input)).setText("   ");
        // Spaces alone keep Send disabled, while text with spaces around it enables it, so only
        // non-blank content counts.
        assertFalse(chat.findViewById(R.id.chat_btn_send).isEnabled());
        ((EditText) chat.findViewById(R.id.chat_et_input)).setText(" 在吗 ");
        assertTrue(chat.findViewById(R.id.chat_btn_send).isEnabled());
    }

    @Test
    public void aGroupChatOpensTheGroupSettingsAndReachesTheMembers() throws Exception {
        TestServer.start();
        LogIn.as(ZHANG, ZHANG_PWD);
        // Group type with id 1001; the group uses the user-id extra for its id.
        Intent intent = new Intent().putExtra(EaseConstant.EXTRA_USER_ID, "1001")
                .putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP).putExtra("nickname", "CEO学习群");
        ChatActivity chat = HomeTesting.open(ChatActivity.class, intent);
        assertEquals("CEO学习群", text(chat, R.id.title_text));
        assertEquals("群设置", text(chat, R.id.title_right_text));
        chat.findViewById(R.id.title_right_text).performClick();
        // Group settings are started for a result, so they are read from
        // getNextStartedActivityForResult.
        Intent settings = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(GroupChatSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("1001", settings.getStringExtra("groupid"));

        ChatSteps.send(chat, "周五交作业");
        View sent = ChatSteps.row((ListView) chat.findViewById(R.id.chat_list), "周五交作业");
        assertFalse(sent.findViewById(R.id.chat_tv_status).isShown());
        HomeTesting.closeAll();
        LogIn.as(LI, LI_PWD);
        // Reopening the same group intent as uid 2 must show the message sent by uid 1.
        ChatSteps.row((ListView) HomeTesting.open(ChatActivity.class, intent).findViewById(R.id.chat_list), "周五交作业");
    }
}
