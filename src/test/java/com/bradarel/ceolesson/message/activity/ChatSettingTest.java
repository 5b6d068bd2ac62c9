/*
 * Checks one-to-one chat settings end to end: the mute switch, clearing the history and opening
 * the other user's profile. Each test starts the stub server, logs in, opens a chat and reaches
 * its settings through the title bar. The tests then check the result in three places: the screen,
 * the server store (the friends or chat_settings rows) and the chat client's conversations and
 * block list. Settings are found through helpers that wait until the other user's name has loaded,
 * so later taps act on a filled screen.
 */
package com.bradarel.ceolesson.message.activity;

import static com.bradarel.ceolesson.message.ChatSteps.LI;
import static com.bradarel.ceolesson.message.ChatSteps.LI_PWD;
import static com.bradarel.ceolesson.message.ChatSteps.ZHANG;
import static com.bradarel.ceolesson.message.ChatSteps.ZHANG_PWD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.message.ChatSteps;
import com.bradarel.ceolesson.mine.Screens;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseSwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** MSG-13: one-to-one chat settings: do-not-disturb, clearing the history, the other user's profile. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest {

    @After
    public void close() {
        HomeTesting.closeAll();
    }

    /** The settings of the chat, opened from the chat's title bar, once loaded (the other user's name shows). */
    private static SingleChatSetting settingsFrom(ChatActivity chat, String name) throws Exception {
        // The title bar's right text opens the settings and is expected to start
        // SingleChatSetting.
        chat.findViewById(R.id.title_right_text).performClick();
        Intent intent = ChatSteps.started(chat, SingleChatSetting.class);
        SingleChatSetting settings = HomeTesting.open(SingleChatSetting.class, intent);
        // The name appears only after the settings have loaded, so waiting for it keeps the switch
        // from being read too early.
        ChatSteps.waitForText(settings, R.id.tv_name, name);
        return settings;
    }

    private static EaseSwitchButton mute(SingleChatSetting settings) {
        return (EaseSwitchButton) settings.findViewById(R.id.switch_msg_stop);
    }

    private static String stored(Store db) {
        // Reads the stored do-not-disturb flag from the first friends row of user 1; user 1 has
        // one friend, 李华, so get(0) is that row.
        return Store.str(db.table("friends").where("user_id", 1).get(0), "msg_not_disturb");
    }

    /** Taps 清空聊天记录 and answers the question. */
    private static void clearHistory(SingleChatSetting settings, boolean confirm) {
        settings.findViewById(R.id.rl_clear_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must ask exactly this question before any answer is given.
        assertEquals("清空聊天记录?", Screens.text(dialog.getWindow().getDecorView(), R.id.ease_alert_message));
        // confirm chooses OK, otherwise cancel.
        dialog.findViewById(confirm ? R.id.ease_alert_btn_ok : R.id.ease_alert_btn_cancel).performClick();
        // Lets the deletion and its toast run before the caller asserts.
        HomeTesting.idle();
    }

    private static EMConversation chatWithLi() {
        // "2" is 李华's id; this returns null once the conversation has been deleted.
        return EMClient.getInstance().chatManager().getConversation("2");
    }

    @Test
    public void muteClearAndOpenTheProfile() throws Exception {
        TestServer.start();
        Store db = LogIn.as(ZHANG, ZHANG_PWD);
        ChatActivity chat = ChatSteps.chatWith("2", "李华");
        // Sending a message gives the chat a history to clear.
        ChatSteps.send(chat, "周末见");
        SingleChatSetting settings = settingsFrom(chat, "李华");
        assertFalse(mute(settings).isSwitchOpen());

        mute(settings).performClick();
        assertTrue(mute(settings).isSwitchOpen());
        assertEquals("开启免打扰成功", ShadowToast.getTextOfLatestToast());
        // Muting is stored on the server as "1"; the wait covers the asynchronous request.
        TestServer.idleUntil(() -> "1".equals(stored(db)));
        // Muting also puts user 2 on the chat client's block list.
        assertTrue(EMClient.getInstance().contactManager().getBlackListFromServer().contains("2"));

        clearHistory(settings, true);
        assertEquals("删除聊天消息成功", ShadowToast.getTextOfLatestToast());
        // Clearing removes the whole conversation, not only its messages.
        assertNull(chatWithLi());

        settings.findViewById(R.id.iv_photo).performClick();
        Intent profile = ChatSteps.started(settings, PersonalHomeActivity.class);
        assertEquals("2", profile.getStringExtra("userId"));
    }

    @Test
    public void aMutedFriendsMessagesDoNotArrive() throws Exception {
        TestServer.start();
        LogIn.as(ZHANG, ZHANG_PWD);
        SingleChatSetting settings = settingsFrom(ChatSteps.chatWith("2", "李华"), "李华");
        mute(settings).performClick();
        // Screens are closed before switching users so the second login starts fresh.
        HomeTesting.closeAll();

        LogIn.as(LI, LI_PWD);
        ChatActivity chat = ChatSteps.chatWith("1", "张明");
        ChatSteps.send(chat, "收到请回复");
        // Zhang has blocked 李华, so 李华's message is refused and marked as failed in its row.
        assertEquals("消息发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals("发送失败", Screens.text(ChatSteps.row((ListView) chat.findViewById(R.id.chat_list), "收到请回复"),
                R.id.chat_tv_status));
        HomeTesting.closeAll();

        LogIn.as(ZHANG, ZHANG_PWD);
        // the chat screen left an empty conversation
        assertTrue(chatWithLi().getAllMessages().isEmpty());
    }

    @Test
    public void muteOffLetsMessagesInAgain() throws Exception {
        TestServer.start();
        Store db = LogIn.as(ZHANG, ZHANG_PWD);
        SingleChatSetting settings = settingsFrom(ChatSteps.chatWith("2", "李华"), "李华");
        mute(settings).performClick();
        // Waiting for the stored "1" makes sure the off request follows a saved on state.
        TestServer.idleUntil(() -> "1".equals(stored(db)));
        mute(settings).performClick();
        assertFalse(mute(settings).isSwitchOpen());
        assertEquals("关闭免打扰成功", ShadowToast.getTextOfLatestToast());
        TestServer.idleUntil(() -> "0".equals(stored(db)));
        // Unmuting also empties the block list.
        assertTrue(EMClient.getInstance().contactManager().getBlackListFromServer().isEmpty());
    }

    @Test
    public void cancellingTheQuestionKeepsTheHistory() throws Exception {
        TestServer.start();
        LogIn.as(ZHANG, ZHANG_PWD);
        ChatActivity chat = ChatSteps.chatWith("2", "李华");
        ChatSteps.send(chat, "这条要留着");
        clearHistory(settingsFrom(chat, "李华"), false);
        assertNotNull(chatWithLi());
        assertEquals("这条要留着", chatWithLi().getLastMessage().getBody().getMessage());
    }

    @Test
    public void aChatWithAnAdvisorWhoIsNoFriendCanBeMutedToo() throws Exception {
        TestServer.start();
        Store db = LogIn.as(ZHANG, ZHANG_PWD);
        ChatActivity chat = HomeTesting.open(ChatActivity.class,
                new Intent().putExtra("userId", "3").putExtra("nickname", "课程顾问小王").putExtra("kefu", "kefu"));
        SingleChatSetting settings = settingsFrom(chat, "课程顾问小王");
        mute(settings).performClick();
        // With no friends row, the mute goes into chat_settings, and exactly one row must exist
        // for user 1.
        TestServer.idleUntil(() -> db.table("chat_settings").where("user_id", 1).size() == 1
                && "1".equals(Store.str(db.table("chat_settings").where("user_id", 1).get(0), "msg_not_disturb")));
        // After all pending loads finish, the switch must still show on, so a reload does not
        // reset it.
        TestServer.settle();
        HomeTesting.idle();
        assertTrue(mute(settings).isSwitchOpen());
        settings.findViewById(R.id.iv_photo).performClick();
        // The kefu extra is passed on to the profile screen.
        assertEquals("kefu", ChatSteps.started(settings, PersonalHomeActivity.class).getStringExtra("kefu"));
    }
}
