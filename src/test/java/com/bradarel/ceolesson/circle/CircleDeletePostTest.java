/*
 * Tests for deleting one's own friend-circle post. The delete link in a post row opens a popup
 * sheet whose phone line is relabelled for deleting and whose album line is hidden, and confirming
 * sends the deletion. The outcome is checked in the author's feed, in the friend's feed opened
 * afterwards, in which rows show the link, and for a post the server had already removed.
 */
package com.bradarel.ceolesson.circle;

import static com.bradarel.ceolesson.circle.CircleSteps.indexOf;
import static com.bradarel.ceolesson.circle.CircleSteps.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.circle.activity.FriendCircleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CIRCLE-6: delete one's own post. */
@RunWith(RobolectricTestRunner.class)
public class CircleDeletePostTest {

    @After
    public void settle() throws Exception {
        CircleSteps.settle();
    }

    /** Taps 删除 under the post, then 删除 in the sheet that opens. */
    private static void delete(FriendCircleActivity circle, String post) {
        row(circle, post).findViewById(R.id.tv_circle_delete).performClick();
        // The latest popup window is taken as the sheet the delete link just opened.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView confirm = sheet.getContentView().findViewById(R.id.popup_phone_tv);
        assertEquals("删除", confirm.getText().toString());
        // The sheet is shared with other uses, so only the delete line must be showing here.
        assertEquals(View.GONE, sheet.getContentView().findViewById(R.id.popup_choose_tv).getVisibility());
        confirm.performClick();
    }

    @Test
    public void ownPostIsDeletedForTheFriendToo() throws Exception {
        String post = CircleSteps.unique("发错了");
        FriendCircleActivity circle = CircleSteps.zhangsFeedAfterPost("1", post);
        delete(circle, post);
        // indexOf gives a negative value once no row holds the post, which ends the wait.
        TestServer.idleUntil(() -> indexOf(circle, post) < 0);

        CircleSteps.logIn(CircleSteps.LI, CircleSteps.LI_PWD);
        FriendCircleActivity hers = CircleSteps.openFeed().get();
        // The friend's feed is opened fresh after the deletion, so the post is absent there too.
        assertEquals(-1, indexOf(hers, post));
    }

    @Test
    public void onlyOwnPostsOfferDeleting() throws Exception {
        String his = CircleSteps.unique("张明的");
        String hers = CircleSteps.unique("李华的");
        CircleSteps.post("1", his);
        CircleSteps.post("2", hers);
        CircleSteps.logIn(CircleSteps.ZHANG, CircleSteps.ZHANG_PWD);
        FriendCircleActivity circle = CircleSteps.openFeed().get();
        // Logged in as the uid 1 account, its own post shows the delete link while the post by uid
        // 2 hides it.
        assertEquals(View.VISIBLE, row(circle, his).findViewById(R.id.tv_circle_delete).getVisibility());
        assertEquals(View.GONE, row(circle, hers).findViewById(R.id.tv_circle_delete).getVisibility());
    }

    @Test
    public void postAlreadyDeletedElsewhereSaysSo() throws Exception {
        String post = CircleSteps.unique("两台手机");
        FriendCircleActivity circle = CircleSteps.feedWithAPostDeletedMeanwhile("1", post);
        delete(circle, post);
        // A deletion that fails on the server is reported in a dialog, which is awaited.
        assertEquals("删除失败", CircleSteps.awaitDialog(circle));
    }
}
