/*
 * Creates a group chat from the friend picker and checks the chat that opens, the stored group and
 * the chat client's group. picker opens AddGroupChatActivity with the extras the messages tab's
 * menu passes and waits for the friend rows. row builds a row view straight from the adapter so
 * its name and select area can be read and tapped. Confirming with no friend chosen must end with
 * a failure toast and no new group.
 */
package com.bradarel.ceolesson.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.home.HomeTesting;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Store;

/** MSG-10: create a group chat from chosen friends (the messages tab's menu opens the picker). */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    /** The picker as the messages tab's menu opens it, once the friends have arrived. */
    static AddGroupChatActivity picker(int friends) throws Exception {
        AddGroupChatActivity pick = HomeTesting.open(AddGroupChatActivity.class,
                new Intent().putExtra("title", "选择联系人").putExtra("right", "确定"));
        ListView list = pick.findViewById(R.id.choose_contacts_lv_listview);
        // Waits until the adapter holds the expected number of friends, which are loaded
        // asynchronously.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == friends);
        return pick;
    }

    /** Row pos of a picker as the list shows it. */
    static View row(AddGroupChatActivity pick, int pos) {
        ListView list = pick.findViewById(R.id.choose_contacts_lv_listview);
        // A null convertView makes the adapter build a fresh row, so it works whether or not the
        // list has been laid out.
        return list.getAdapter().getView(pos, null, list);
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void aGroupOfTheChosenFriendOpensItsChat() throws Exception {
        Store db = LogIn.as("13800000001", "123456");
        // User 1 has one friend, 李华, so the picker shows a single row.
        AddGroupChatActivity pick = picker(1);
        View li = row(pick, 0);
        assertEquals("李华", name(li));
        // Tapping the row's select area marks that friend as chosen.
        HomeTesting.click(li.findViewById(R.id.re_seclect_layout));
        // The title's right text (确定) confirms the choice.
        HomeTesting.click(pick.findViewById(R.id.title_right_text));

        // the picker waits (postDelayed) until the chat client knows the new group
        TestServer.idleUntil(() -> {
            // Each poll moves the main looper 50 ms ahead so the picker's delayed check can fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shadowOf(pick).peekNextStartedActivity() != null;
        });
        Intent chat = shadowOf(pick).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // chatType 2 is what the picker sends for a group chat.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        // The group name joins the owner and the chosen friends with 、.
        assertEquals("张明、李华", chat.getStringExtra("nickname"));
        assertEquals("创建群聊成功", ShadowToast.getTextOfLatestToast());
        String groupId = chat.getStringExtra("userId");
        assertEquals("张明、李华", Store.str(db.table("chat_groups").first("group_id", groupId), "group_name"));
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        assertEquals("1", group.getOwner());
        // The owner is listed first among the members.
        assertEquals(Arrays.asList("1", "2"), group.getMembers());
    }

    @Test
    public void noChosenFriendMakesNoGroup() throws Exception {
        Store db = LogIn.as("13800000001", "123456");
        // The group count is taken first so the test can show that no row was added.
        int groups = db.table("chat_groups").rows.size();
        AddGroupChatActivity pick = picker(1);
        HomeTesting.click(pick.findViewById(R.id.title_right_text));
        // With nothing chosen the picker finishes by itself.
        TestServer.idleUntil(pick::isFinishing);
        assertEquals("创建群聊失败", ShadowToast.getTextOfLatestToast());
        assertEquals(groups, db.table("chat_groups").rows.size());
        assertNull(shadowOf(pick).getNextStartedActivity());
    }
}
