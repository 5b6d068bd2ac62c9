/*
 * Tests for the comment and like notification screen. friendReacts() has uid 2 like and then
 * comment on a fresh post by uid 1 through direct server calls. Uid 1 then sees an unread badge on
 * the main screen, a matching tip in the feed, and the notices newest first after tapping the tip.
 * Opening the notices clears the unread state, which the feed shows once it is paused and resumed.
 * A second test checks that the clear button empties only the list on screen, so a new screen
 * fetches the same notices again.
 */
package com.bradarel.ceolesson.circle;

import static com.bradarel.ceolesson.circle.CircleSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.circle.activity.FriendCircleActivity;
import com.bradarel.ceolesson.circle.activity.PinglunMessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** CIRCLE-8: the comment and like notifications (PinglunMessageActivity). */
@RunWith(RobolectricTestRunner.class)
public class CircleNoticeTest {

    @After
    public void settle() throws Exception {
        CircleSteps.settle();
    }

    private static ListView notices(PinglunMessageActivity page) {
        return page.findViewById(R.id.lv_pinglun_msg);
    }

    /** The notice row at that place, as drawn. */
    private static View notice(PinglunMessageActivity page, int position) {
        ListView list = notices(page);
        // Drawing the row through the adapter with no recycled view gives its current content,
        // even for rows not laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** 李华 likes, then comments on, a new post of 张明's; returns its text. */
    private static String friendReacts() throws Exception {
        String post = CircleSteps.unique("张明分享");
        int id = CircleSteps.post("1", post);
        // The like is sent before the comment, so the comment is the newer notice and is expected
        // at position 0.
        CircleSteps.server("friend_circ/add_friend_circle_bloglaud.do", "uid", "2", "blog_id", "" + id);
        CircleSteps.comment("2", id, "真不错");
        return post;
    }

    @Test
    public void tipOpensTheNoticesNewestFirstAndReadingThemClearsTheCount() throws Exception {
        String post = friendReacts();
        CircleSteps.logIn(CircleSteps.ZHANG, CircleSteps.ZHANG_PWD);
        MainActivity main = CircleSteps.open(MainActivity.class).get();
        TextView badge = main.findViewById(R.id.unread_circle_number);
        // The badge only becomes visible once its unread count has arrived.
        TestServer.idleUntil(() -> badge.getVisibility() == View.VISIBLE);

        ActivityController<FriendCircleActivity> controller = CircleSteps.openFeed();
        FriendCircleActivity circle = controller.get();
        TextView tip = circle.findViewById(R.id.tv_message_num);
        TestServer.idleUntil(() -> tip.getText().length() > 0); // the count has a call of its own
        // The tip is the badge's number followed by a fixed suffix, so both must show the same
        // count.
        assertEquals(badge.getText() + "条新信息", tip.getText().toString());
        tip.performClick();
        // The tip's click starts the notices screen, and that same intent is used to open it.
        Intent next = shadowOf(circle).getNextStartedActivity();
        assertEquals(PinglunMessageActivity.class.getName(), next.getComponent().getClassName());

        PinglunMessageActivity page = CircleSteps.open(PinglunMessageActivity.class, next).get();
        // At least two rows are required, the comment and the like made above; the check also
        // allows more.
        TestServer.idleUntil(() -> notices(page).getAdapter().getCount() >= 2);
        View comment = notice(page, 0);
        assertEquals("李华", text(comment, R.id.tv_user_name));
        assertEquals("真不错", text(comment, R.id.tv_user_pl));
        assertEquals(post, text(comment, R.id.tv_user_content));
        View like = notice(page, 1);
        assertEquals("李华", text(like, R.id.tv_user_name));
        // A like notice shows fixed text in the field where a comment notice shows the comment's
        // words.
        assertEquals("赞了你的动态", text(like, R.id.tv_user_pl));

        // Back in the friend circle nothing is new any more.
        controller.pause().resume();
        // The pause and resume give the feed the chance to refresh; the wait ends once the tip
        // area is gone.
        TestServer.idleUntil(() -> circle.findViewById(R.id.ll_tips).getVisibility() == View.GONE);
    }

    @Test
    public void clearEmptiesOnlyTheScreen() throws Exception {
        friendReacts();
        CircleSteps.logIn(CircleSteps.ZHANG, CircleSteps.ZHANG_PWD);
        PinglunMessageActivity page = CircleSteps.open(PinglunMessageActivity.class).get();
        TestServer.idleUntil(() -> notices(page).getAdapter().getCount() >= 2);
        // The title bar's right text is the clear button.
        page.findViewById(R.id.title_right_text).performClick();
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        // The list is empty right after the tap, with no wait, so the clearing is done on the
        // screen itself.
        assertEquals(0, notices(page).getAdapter().getCount());

        // A new screen instance fetches the notices again, and the comment still comes first.
        PinglunMessageActivity again = CircleSteps.open(PinglunMessageActivity.class).get();
        TestServer.idleUntil(() -> notices(again).getAdapter().getCount() >= 2);
        ListAdapter rows = notices(again).getAdapter();
        assertEquals("真不错", text(rows.getView(0, null, notices(again)), R.id.tv_user_pl));
    }
}
