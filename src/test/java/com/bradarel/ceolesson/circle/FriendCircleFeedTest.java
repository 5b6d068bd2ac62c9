/*
 * Checks 张明's friend-circle feed against data the tests post straight to the server as other
 * users, using CircleSteps for every step. One test builds a feed from 李华, 张明 and the stranger 小王.
 * It then checks the feed's order and contents, the picture grid and pager, the profile link, the
 * delete action, a comment and the cover picture. Another posts more than a page of items and
 * drives the list's scroll-to-end paging until the "没有更多了" toast. A third checks that the
 * new-activity tip stays hidden once 李华's notices are read. Unique texts keep these posts apart
 * from those left by earlier runs.
 */
package com.bradarel.ceolesson.circle;

import static com.bradarel.ceolesson.circle.CircleSteps.feed;
import static com.bradarel.ceolesson.circle.CircleSteps.indexOf;
import static com.bradarel.ceolesson.circle.CircleSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.circle.activity.FriendCircleActivity;
import com.bradarel.ceolesson.circle.bean.FriendCircleListBean;
import com.bradarel.ceolesson.message.activity.PersonalHomeActivity;
import com.bradarel.ceolesson.other.widget.cpview.MyListView1;
import com.lzy.ninegrid.NineGridView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CIRCLE-2: the friend-circle feed, its pages, pictures, cover and new-activity tip. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleFeedTest {

    @After
    public void settle() throws Exception {
        // Requests still in flight must answer inside this test, otherwise their callbacks could
        // reach the next test's screens.
        CircleSteps.settle();
    }

    @Test
    public void feedShowsTheFriendsPostsWithPicturesCoverAndNewActivity() throws Exception {
        // Logging in first also starts the test server, which the direct server calls below need.
        CircleSteps.logIn(CircleSteps.ZHANG, CircleSteps.ZHANG_PWD);
        // From their phones: 李华 posts three pictures from a place and comments on 张明's post (new
        // activity for him); 小王, who is no friend of his, posts too.
        String hers = CircleSteps.unique("课堂笔记");
        String stranger = CircleSteps.unique("课程报名");
        String his = CircleSteps.unique("张明的动态");
        // The returned id lets 李华 comment on exactly this post.
        int mine = CircleSteps.post("1", his);
        // Each picture becomes a form field str1, str2, str3, so the row should show a three-cell
        // grid.
        CircleSteps.post("2", hers, "北京市东城区王府井大街101号青禾咖啡",
                CircleSteps.picture("note_a"), CircleSteps.picture("note_b"), CircleSteps.picture("note_c"));
        // uid 3 is no friend of 张明, so this post must stay out of his feed, with index -1.
        CircleSteps.post("3", stranger);
        // A comment on his post is what gives 张明 new activity for the tip below.
        CircleSteps.comment("2", mine, "写得好");
        FriendCircleActivity circle = CircleSteps.openFeed().get();

        assertEquals("张明", ((android.widget.TextView) circle.findViewById(R.id.tv_circle_name)).getText().toString());
        View tips = circle.findViewById(R.id.ll_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The pattern needs a count of at least 1 with no leading zero, before 条新信息.
        assertTrue(text(tips, R.id.tv_message_num).matches("[1-9][0-9]*条新信息"));

        // Newest first: 李华's post, then 张明's own (with its delete action and 李华's comment).
        assertEquals(0, indexOf(circle, hers));
        assertEquals(1, indexOf(circle, his));
        assertEquals(-1, indexOf(circle, stranger));
        // The row is reached by scrolling the list to the post and laying it out, so its child
        // view is on screen.
        View row = CircleSteps.row(circle, hers);
        assertEquals("李华", text(row, R.id.userName_invite));
        assertEquals(3, ((NineGridView) row.findViewById(R.id.allPic)).getChildCount());
        assertEquals("北京市东城区王府井大街101号青禾咖啡", text(row, R.id.pinglun_time_date));
        assertEquals(View.GONE, row.findViewById(R.id.tv_circle_delete).getVisibility());
        // A thumbnail opens the big pictures; her name opens her profile.
        ((NineGridView) row.findViewById(R.id.allPic)).getChildAt(1).performClick();
        // The second thumbnail has index 1, so the pager opens on picture 2 of 3 and its counter
        // reads "2/3".
        assertEquals("2/3", counterOf(ShadowDialog.getLatestDialog()));
        // Dismissed so that it stops covering the row before the name is tapped.
        ShadowDialog.getLatestDialog().dismiss();
        row.findViewById(R.id.userName_invite).performClick();
        Intent profile = shadowOf(circle).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("userId"));
        // Fetched again because scrolling to another post can recycle the earlier row view.
        row = CircleSteps.row(circle, his);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_circle_delete).getVisibility());
        // A post posted with no pictures hides the grid entirely.
        assertEquals(View.GONE, row.findViewById(R.id.allPic).getVisibility());
        // The first comment line renders as name, colon, text.
        assertEquals("李华:写得好", ((android.widget.TextView) ((android.view.ViewGroup) row.findViewById(R.id.circle_pinglun)).getChildAt(0)).getText().toString());

        // The cover is the picture the server keeps for 张明 (its own call and load, after the feed's).
        String cover = CircleSteps.server("friend_circ/query_friend_circ_backPic.do", "uid", "1")
                .getAsJsonObject("data").get("pic_url").getAsString();
        // The cover comes from its own request and Glide load after the feed's, so the test waits
        // until the view shows a loaded bitmap.
        TestServer.idleUntil(() -> CircleSteps.shownUrl(circle.findViewById(R.id.iv_circle_bg)) != null);
        assertEquals(cover, CircleSteps.shownUrl(circle.findViewById(R.id.iv_circle_bg)));
    }

    /** The "n/N" counter of the big-picture pager. */
    private static String counterOf(android.app.Dialog pager) {
        // The dialog's content frame holds the pager's layout. Its first child's second child is
        // taken as the counter, so this depends on that child order.
        android.view.ViewGroup root = (android.view.ViewGroup) pager.findViewById(android.R.id.content);
        android.view.ViewGroup frame = (android.view.ViewGroup) root.getChildAt(0);
        return ((android.widget.TextView) frame.getChildAt(1)).getText().toString();
    }

    /** Scrolls to the end of the list and stops there, which asks for the next page after 2 s. */
    private static void scrollToTheEnd(FriendCircleActivity circle) {
        MyListView1 lv = (MyListView1) CircleSteps.list(circle);
        // Jumping to the last item and laying out puts the list's end on screen without a real
        // fling.
        lv.setSelection(lv.getCount() - 1);
        CircleSteps.layout(lv);
        // The idle scroll state is reported by hand, since no touch scroll happened, and it is
        // this callback that schedules the next-page request.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Advances the main looper's clock past the 2 s delay, so the posted request actually
        // starts.
        CircleSteps.waitFor(2000);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesUntilNoneIsLeft() throws Exception {
        CircleSteps.logIn(CircleSteps.ZHANG, CircleSteps.ZHANG_PWD);
        // Eleven posts make sure the friends' feed holds more than one page of 10.
        for (int i = 0; i < 11; i++) {
            CircleSteps.post("2", CircleSteps.unique("李华的第" + i + "条"));
        }
        // page_size 1000 reads the whole feed in one call, giving the count the paged list must
        // reach.
        int total = CircleSteps.serverFeed("1").size();
        FriendCircleActivity circle = CircleSteps.openFeed().get();
        // The first load shows one page of 10.
        assertEquals(10, feed(circle).list.size());

        int pages = 1;
        while (!ShadowToast.showedToast("没有更多了")) {
            int before = feed(circle).list.size();
            scrollToTheEnd(circle);
            // Each round ends when the list grows or when the end toast shows.
            TestServer.idleUntil(() -> feed(circle).list.size() > before || ShadowToast.showedToast("没有更多了"));
            // Bounds the loop, e.g. 23 posts allow 4 rounds: pages 2 and 3, then one more that
            // ends in the toast.
            assertTrue(++pages <= total / 10 + 2);
        }
        List<FriendCircleListBean.DataBean> shown = feed(circle).list;
        assertEquals(total, shown.size());
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < shown.size(); i++) {
            // A duplicate id would mean a page was appended twice.
            assertTrue(ids.add(shown.get(i).getId()));
            // Send times must never rise down the list, across page joins too.
            assertTrue(i == 0 || shown.get(i - 1).getSend_time() >= shown.get(i).getSend_time());
        }
    }

    @Test
    public void withNothingNewTheTipStaysHidden() throws Exception {
        // 李华 is logged in because his notices are the ones read below.
        CircleSteps.logIn(CircleSteps.LI, CircleSteps.LI_PWD);
        // Reading the notices (as PinglunMessageActivity does) leaves none new.
        CircleSteps.server("friend_circ/query_friend_cirle_dynamicMsgList.do", "uid", "2", "page", "1", "page_size", "1000");
        FriendCircleActivity circle = CircleSteps.openFeed().get();
        // With every notice already read, the tip must not show.
        assertEquals(View.GONE, circle.findViewById(R.id.ll_tips).getVisibility());
    }
}
