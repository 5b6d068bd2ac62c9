/*
 * Tests for the like button on a friend's post. After each tap, tapLike() waits until the button
 * is enabled again or a dialog message appears, so the button is expected to be disabled while the
 * request runs. Selection state and the liker list under the post are checked for a like, an
 * unlike, a re-like seen from the author's account, and a post deleted meanwhile.
 */
package com.bradarel.ceolesson.circle;

import static com.bradarel.ceolesson.circle.CircleSteps.row;
import static com.bradarel.ceolesson.circle.CircleSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.circle.activity.FriendCircleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CIRCLE-4: like a friend's post and take the like back; the friend sees who liked it. */
@RunWith(RobolectricTestRunner.class)
public class CircleLikeTest {

    @After
    public void settle() throws Exception {
        CircleSteps.settle();
    }

    /** Taps the post's like button and waits for the server's answer. */
    private static void tapLike(FriendCircleActivity circle, String post) throws Exception {
        View like = row(circle, post).findViewById(R.id.dianzan);
        like.performClick();
        // Either condition ends the wait: an enabled button means the answer was handled, and a
        // dialog message means the failure path was taken.
        TestServer.idleUntil(() -> like.isEnabled() || CircleSteps.dialogMessage(circle) != null);
    }

    @Test
    public void likeShowsUnderThePostForBothFriendsAndCanBeTakenBack() throws Exception {
        String post = CircleSteps.unique("李华的新动态");
        FriendCircleActivity circle = CircleSteps.zhangsFeedAfterPost("2", post);
        assertFalse(row(circle, post).findViewById(R.id.dianzan).isSelected());
        // With no likes the whole like section is hidden, not just left empty.
        assertEquals(View.GONE, row(circle, post).findViewById(R.id.ll_zan).getVisibility());

        tapLike(circle, post);
        assertTrue(row(circle, post).findViewById(R.id.dianzan).isSelected());
        // Each liker's name is followed by a separator, so a single like shows one name plus the
        // separator.
        assertEquals("张明、", text(row(circle, post), R.id.tv_zan));

        tapLike(circle, post);
        assertFalse(row(circle, post).findViewById(R.id.dianzan).isSelected());
        // Taking back the only like hides the section again.
        assertEquals(View.GONE, row(circle, post).findViewById(R.id.ll_zan).getVisibility());

        // The post is liked once more so that the author has a like to see.
        tapLike(circle, post);
        // 李华 opens her friend circle: 张明's like is under her post.
        CircleSteps.logIn(CircleSteps.LI, CircleSteps.LI_PWD);
        FriendCircleActivity hers = CircleSteps.openFeed().get();
        assertEquals("张明、", text(row(hers, post), R.id.tv_zan));
        // The author has not liked her own post, so her button stays unselected even though the
        // list shows the friend.
        assertFalse(row(hers, post).findViewById(R.id.dianzan).isSelected());
    }

    @Test
    public void likingAPostItsAuthorHasDeletedFails() throws Exception {
        String post = CircleSteps.unique("马上删除");
        FriendCircleActivity circle = CircleSteps.feedWithAPostDeletedMeanwhile("2", post);
        tapLike(circle, post);
        // The failure is reported as a dialog message rather than a toast.
        assertEquals("异常", CircleSteps.dialogMessage(circle));
        View like = row(circle, post).findViewById(R.id.dianzan);
        assertFalse(like.isSelected());
        // The button (a row view the list reuses for other posts) can be tapped again.
        assertTrue(like.isEnabled());
    }
}
