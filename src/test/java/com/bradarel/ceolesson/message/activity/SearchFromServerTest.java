/*
 * Opens the phone search from the new-friends screen, types a number and presses the button beside
 * the box. That button reads "搜索" while the box has text and "取消" when it is empty. A found user
 * shows as one contact row with the number in its distance field, and tapping it starts
 * PersonalHomeActivity with the uid. An unknown or partial number brings a "该用户不存在" toast and no
 * row.
 */
package com.bradarel.ceolesson.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.mine.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MSG-5: find users by phone number (through the loopj client); a result opens their profile. */
@RunWith(RobolectricTestRunner.class)
public class SearchFromServerTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    /** New friends → the phone search bar → the search screen. */
    private static SearchFromServerActivity openSearch() throws Exception {
        LogIn.as("13800000071", "123456");
        NewFriendActivity newFriends = HomeTesting.open(NewFriendActivity.class, new Intent());
        Screens.click(newFriends, R.id.new_ll_search);
        return HomeTesting.open(SearchFromServerActivity.class, HomeTesting.nextStarted(newFriends));
    }

    private static void search(SearchFromServerActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.et_search_contacts)).setText(phone);
        // The label is checked before the click, so search fails at once if typing did not switch
        // the button to searching.
        assertEquals("搜索", Screens.text(screen, R.id.tv_search_cancle));
        Screens.click(screen, R.id.tv_search_cancle);
    }

    @Test
    public void aPhoneNumberFindsTheUserWhoseProfileOpens() throws Exception {
        SearchFromServerActivity screen = openSearch();
        ListView list = screen.findViewById(R.id.lv_search_contacts);
        search(screen, "13800000072");
        FriendSteps.waitForRows(list, R.id.item_contact_tv_name, "黄磊");
        // In this row the distance text holds the phone number.
        assertEquals("13800000072", FriendSteps.rows(list, R.id.item_tv_distance));

        // The click goes to the row's rl_contact layout rather than through the list's item click.
        Screens.click(FriendSteps.rowWith(list, "黄磊").findViewById(R.id.rl_contact));
        Intent profile = HomeTesting.nextStarted(screen);
        assertEquals(PersonalHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("72", profile.getStringExtra("userId"));
    }

    @Test
    public void anUnknownNumberIsNotFoundAndAnEmptyBoxCancels() throws Exception {
        SearchFromServerActivity screen = openSearch();
        ListView list = screen.findViewById(R.id.lv_search_contacts);
        search(screen, "13900000000");
        TestServer.idleUntil(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", FriendSteps.rows(list, R.id.item_contact_tv_name));
        // Part of a number finds nobody either: the whole number is needed.
        ShadowToast.reset();
        search(screen, "1380000007");
        TestServer.idleUntil(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.et_search_contacts)).setText("");
        // Once emptied, the box turns the button back to cancel, and tapping it closes the screen.
        assertEquals("取消", Screens.text(screen, R.id.tv_search_cancle));
        Screens.click(screen, R.id.tv_search_cancle);
        assertTrue(screen.isFinishing());
    }
}
