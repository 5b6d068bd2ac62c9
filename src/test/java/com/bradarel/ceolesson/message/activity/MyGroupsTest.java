/*
 * Follows one group from the group list into its chat and on into its settings. At each step it
 * checks which screen was started, with which extra, and the title the next screen shows. Each
 * screen is opened with the intent the previous one started, so the group id travels from the list
 * tap to the settings.
 */
package com.bradarel.ceolesson.message.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.home.HomeTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MSG-11: list my groups and open one (FriendActivity's "群聊" opens MyGroupActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyGroupsTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    @Test
    public void myGroupOpensItsChatAndSettings() throws Exception {
        LogIn.as("13800000001", "123456");
        MyGroupActivity groups = HomeTesting.open(MyGroupActivity.class, new Intent());
        ListView list = groups.findViewById(R.id.lv_group_list);
        // The list is filled from the server, so the row is built only after the adapter reports
        // the single group.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("CEO学习群", ((TextView) row.findViewById(R.id.my_group_tv_name)).getText().toString());
        // Position 0 and id 0 mimic a tap on that row; the chat then receives the group id under
        // "userId".
        list.performItemClick(row, 0, 0);

        Intent chatIntent = HomeTesting.nextStarted(groups);
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals("1001", chatIntent.getStringExtra("userId"));
        ChatActivity chat = HomeTesting.open(ChatActivity.class, chatIntent);
        assertEquals("CEO学习群", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
        // The chat title's right text starts the group settings. Their name row loads from the
        // server, hence the final wait.
        HomeTesting.click(chat.findViewById(R.id.title_right_text));
        Intent setting = HomeTesting.nextStarted(chat);
        assertEquals(GroupChatSettingActivity.class.getName(), setting.getComponent().getClassName());
        GroupChatSettingActivity settings = HomeTesting.open(GroupChatSettingActivity.class, setting);
        TestServer.idleUntil(() -> "CEO学习群".equals(((TextView) settings.findViewById(R.id.setting_tv_group_name_1)).getText().toString()));
    }
}
