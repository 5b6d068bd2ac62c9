/*
 * Covers the friend list: A to Z order with one letter heading per group, the letter bar, opening
 * a profile and deleting by swiping. All tests log in as user 71, whose five friends are read back
 * as pipe-joined names and headings. One test opens the list twelve times and records exceptions
 * from any thread to catch loads that interfere with each other. Another removes a friendship in
 * the store behind the screen's back to check that the delete is refused.
 */
package com.bradarel.ceolesson.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.mine.Screens;
import com.bradarel.ceolesson.other.widget.cplist.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** MSG-3: the friend list A to Z with the letter bar; a row opens the profile; swiping a row deletes the friend. */
@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    @Test
    public void friendsAreListedAToZJumpedToByLetterAndDeletedBySwiping() throws Exception {
        Store store = LogIn.as("13800000071", "123456");
        FriendActivity screen = HomeTesting.open(FriendActivity.class, new Intent());
        SwipeMenuListView list = screen.findViewById(R.id.contacts_lv_listview);
        // Names come back pipe-joined in list order.
        FriendSteps.waitForRows(list, R.id.contacts_item_name, "安娜|白雪|陈晨|吴迪|杨洋");
        // Each friend here has a different initial, so every row shows its own letter heading.
        assertEquals("A|B|C|W|Y", FriendSteps.rows(list, R.id.contacts_item_catalog));

        // The screen shows the first friends; touching Y on the letter bar brings 杨洋 into view.
        assertNull(FriendSteps.onScreen(list, "杨洋"));
        View bar = screen.findViewById(R.id.sidrbar);
        // A press at position 24 on the bar is expected to select Y, as the overlay letter shows.
        FriendSteps.touchLetter(bar, 24, MotionEvent.ACTION_DOWN);
        TextView letter = screen.findViewById(R.id.dialog);
        assertEquals("Y", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertNotNull(FriendSteps.onScreen(list, "杨洋"));
        FriendSteps.touchLetter(bar, 24, MotionEvent.ACTION_UP);
        // Releasing the touch hides the overlay letter again.
        assertEquals(View.INVISIBLE, letter.getVisibility());

        // Swipe 吴迪's row open and tap 删除.
        FriendSteps.layOut(list, 4000);
        View row = FriendSteps.rowWith(list, "吴迪");
        FriendSteps.swipeLeft(list, row);
        // The row's first child is the content that slides aside to uncover the menu.
        assertTrue("the row slid left", ((ViewGroup) row).getChildAt(0).getTranslationX() < 0);
        Screens.click(Screens.find(row, "删除"));
        TestServer.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        FriendSteps.waitForRows(list, R.id.contacts_item_name, "安娜|白雪|陈晨|杨洋");
        // Deleting removes the friendship both ways: 71's row for 76 and every row of 76.
        assertTrue(store.table("friends").where("user_id", 71).stream().noneMatch(f -> Store.str(f, "friend_id").equals("76")));
        assertTrue(store.table("friends").where("user_id", 76).isEmpty());

        FriendSteps.tapRow(list, "白雪");
        Intent profile = HomeTesting.nextStarted(screen);
        assertEquals(PersonalHomeActivity.class.getName(), profile.getComponent().getClassName());
        // 白雪's row opens the profile of user 74.
        assertEquals("74", profile.getStringExtra("userId"));
    }

    /** Each opening loads the list twice (onCreate and onResume); no answer may break another's sort. */
    @Test
    public void openedAgainAndAgainTheListShowsEveryFriendUnderItsLetter() throws Exception {
        LogIn.as("13800000071", "123456");
        // Synchronized, since the handler can be called from background threads.
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A failure on another thread would not fail the test by itself, so every uncaught
        // exception is collected here.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            // Twelve openings, each loading twice, give racing loads many chances to break the
            // sort.
            for (int i = 0; i < 12; i++) {
                FriendActivity screen = HomeTesting.open(FriendActivity.class, new Intent());
                SwipeMenuListView list = screen.findViewById(R.id.contacts_lv_listview);
                FriendSteps.waitForRows(list, R.id.contacts_item_name, "安娜|白雪|陈晨|吴迪|杨洋");
                TestServer.settle();
                HomeTesting.idle();
                assertEquals("A|B|C|W|Y", FriendSteps.rows(list, R.id.contacts_item_catalog));
                assertEquals("安娜|白雪|陈晨|吴迪|杨洋", FriendSteps.rows(list, R.id.contacts_item_name));
            }
        } finally {
            // The earlier handler is restored even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // An empty list prints as "[]", meaning no thread threw.
        assertEquals("[]", thrown.toString());
    }

    @Test
    public void aFriendWhoEndedTheFriendshipMeanwhileIsNotDeletedAgain() throws Exception {
        Store store = LogIn.as("13800000071", "123456");
        FriendActivity screen = HomeTesting.open(FriendActivity.class, new Intent());
        SwipeMenuListView list = screen.findViewById(R.id.contacts_lv_listview);
        FriendSteps.waitForRows(list, R.id.contacts_item_name, "安娜|白雪|陈晨|吴迪|杨洋");
        TestServer.settle(); // the screen loads its list twice (onCreate and onResume)
        HomeTesting.idle();
        // 吴迪 deletes 周文 on another phone while the list is shown.
        synchronized (store) {
            // Removes the friendship in both directions, as a deletion from 76's side would.
            store.table("friends").rows.removeIf(f -> Store.str(f, "user_id").equals("76") || Store.str(f, "friend_id").equals("76"));
        }

        View row = FriendSteps.rowWith(list, "吴迪");
        FriendSteps.swipeLeft(list, row);
        Screens.click(Screens.find(row, "删除"));
        // The server no longer has the friendship, so the delete fails and the shown list keeps
        // 吴迪.
        TestServer.idleUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("安娜|白雪|陈晨|吴迪|杨洋", FriendSteps.rows(list, R.id.contacts_item_name));
        // Opened again, the list no longer has him.
        FriendActivity again = HomeTesting.open(FriendActivity.class, new Intent());
        // A fresh load reflects the store and leaves him out.
        FriendSteps.waitForRows(again.findViewById(R.id.contacts_lv_listview), R.id.contacts_item_name, "安娜|白雪|陈晨|杨洋");
    }
}
