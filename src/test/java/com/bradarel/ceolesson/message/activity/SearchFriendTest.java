/*
 * Reaches SearchFriendActivity through the friend list's search bar, then types into its box and
 * reads the filtered list with FriendSteps. FriendSteps lays the list out tall enough that every
 * row is bound. One ListView holds both kinds of row, so contacts and groups are read by their
 * different name ids. Tapping a result starts ChatActivity with the chat's id under "userId".
 */
package com.bradarel.ceolesson.message.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.mine.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MSG-4: search one's own friends and groups by name or pinyin, and chat with a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    /** From the friend list's search bar to the search screen, with everything listed before typing. */
    private static SearchFriendActivity openSearch() throws Exception {
        LogIn.as("13800000071", "123456");
        FriendActivity friends = HomeTesting.open(FriendActivity.class, new Intent());
        Screens.click(friends, R.id.contacts_ll_search);
        SearchFriendActivity search = HomeTesting.open(SearchFriendActivity.class, HomeTesting.nextStarted(friends));
        ListView list = search.findViewById(R.id.lv_search_contacts);
        // Before anything is typed, the screen lists all five friends in this order plus the one
        // group. waitForRows polls because the list comes from the server.
        FriendSteps.waitForRows(list, R.id.item_contact_tv_name, "安娜|白雪|陈晨|吴迪|杨洋");
        assertEquals("读书会", FriendSteps.rows(list, R.id.item_group_tv_name));
        return search;
    }

    private static void type(SearchFriendActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search_contacts)).setText(text);
        HomeTesting.idle();
    }

    @Test
    public void aGroupFoundByNameOpensTheGroupChat() throws Exception {
        SearchFriendActivity search = openSearch();
        ListView list = search.findViewById(R.id.lv_search_contacts);

        type(search, "读书");
        // "读书" leaves no contact rows and keeps only the group.
        assertEquals("", FriendSteps.rows(list, R.id.item_contact_tv_name));
        assertEquals("读书会", FriendSteps.rows(list, R.id.item_group_tv_name));
        FriendSteps.tapRow(list, "读书会");
        Intent intent = HomeTesting.nextStarted(search);
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7101", intent.getStringExtra("userId"));
        // The group chat is started with chatType 2 and the group's id, and the chat screen takes
        // the group name as its title.
        assertEquals(2, intent.getIntExtra("chatType", 0));
        ChatActivity chat = HomeTesting.open(ChatActivity.class, intent);
        assertEquals("读书会", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void pinyinAndPartsOfNamesFindFriends() throws Exception {
        SearchFriendActivity search = openSearch();
        ListView list = search.findViewById(R.id.lv_search_contacts);

        // Pinyin in any case: "yang" is in yangyang (杨洋), "AN" in anna (安娜) and yangyang.
        type(search, "yang");
        assertEquals("杨洋", FriendSteps.rows(list, R.id.item_contact_tv_name));
        type(search, "AN");
        assertEquals("安娜|杨洋", FriendSteps.rows(list, R.id.item_contact_tv_name));
        assertEquals("", FriendSteps.rows(list, R.id.item_group_tv_name));
        // Part of a name; nothing matches "王"; an empty box lists everything again.
        type(search, "晨");
        assertEquals("陈晨", FriendSteps.rows(list, R.id.item_contact_tv_name));
        type(search, "王");
        // Joining both readings checks that neither contacts nor groups show any row.
        assertEquals("", FriendSteps.rows(list, R.id.item_contact_tv_name) + FriendSteps.rows(list, R.id.item_group_tv_name));
        type(search, "");
        // Emptying the box restores the full list in its original order.
        assertEquals("安娜|白雪|陈晨|吴迪|杨洋", FriendSteps.rows(list, R.id.item_contact_tv_name));

        type(search, "陈");
        // After narrowing by "陈", the row is tapped; the friend chat carries uid 75 and the
        // friend's nickname.
        FriendSteps.tapRow(list, "陈晨");
        Intent intent = HomeTesting.nextStarted(search);
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("75", intent.getStringExtra("userId"));
        assertEquals("陈晨", intent.getStringExtra("nickname"));

        // The cancel text closes the search screen.
        Screens.click(search, R.id.tv_search_cancle);
        assertEquals(true, search.isFinishing());
    }
}
