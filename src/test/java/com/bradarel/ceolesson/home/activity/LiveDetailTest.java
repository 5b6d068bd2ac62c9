/*
 * Opens LiveDetailActivity for a course as a given user, with the course bean the app would
 * receive, and checks what tapping the video area does for a bought live course, a free replay and
 * an unbought paid course, and how liking works. detail() is static, and LiveOrderTest reuses it:
 * it logs in as the uid, fetches that user's view of the course and waits for calls and the main
 * looper, so the bought or free state is on screen.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** HOME-18: watch a bought or free live course or replay from its detail, and like it. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailTest {

    @After
    public void close() {
        HomeTesting.closeAll();
    }

    /** The detail of the course as user uid opens it from the live centre, once its state has loaded. */
    static LiveDetailActivity detail(String uid, int course) throws Exception {
        HomeTesting.as(uid);
        LiveDetailActivity detail = HomeTesting.open(LiveDetailActivity.class,
                new Intent().putExtra("data", HomeTesting.course(course, uid)));
        Screens.waitForCalls();
        HomeTesting.idle();
        return detail;
    }

    @Test
    public void aBoughtLiveCourseOpensItsStreamAndTakesOneLike() throws Exception {
        LiveDetailActivity detail = detail("2", 64);
        assertEquals("已购买", ((TextView) detail.findViewById(R.id.detail_isbuy_tv)).getText().toString());
        Screens.click(detail, R.id.brain_mov_iv);
        Intent live = Screens.nextStarted(detail);
        assertEquals(LookLivingActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getStringExtra("data").endsWith("/file/show/live_64.m3u8"));

        TextView likes = detail.findViewById(R.id.prize_tv);
        // The count starts at 6; one tap must raise it to 7 both on screen and in the courses
        // table's likeNum.
        assertEquals("6", likes.getText().toString());
        Screens.click(likes);
        TestServer.idleUntil(() -> "7".equals(likes.getText().toString()));
        assertEquals(7, (int) Store.num(TestServer.start().store().table("courses").get(64), "likeNum"));
        // Old toasts are cleared so the wait below cannot match an earlier one.
        ShadowToast.reset();
        Screens.click(likes);
        TestServer.idleUntil(() -> "您已经点过赞了".equals(Screens.toast()));
        // A second like is refused with a toast and the count stays at 7.
        assertEquals("7", likes.getText().toString());
    }

    @Test
    public void aFreeReplayPlaysInTheDetail() throws Exception {
        LiveDetailActivity detail = detail("1", 66);
        assertEquals("免费", ((TextView) detail.findViewById(R.id.detail_isbuy_tv)).getText().toString());
        Screens.click(detail, R.id.brain_mov_iv);
        // A free replay plays inside the detail: the player area shows and the picture area hides,
        // and no new screen starts.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mv_rl).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.mv_pic_rl).getVisibility());
        assertEquals("回放：品牌营销", ((TextView) detail.findViewById(R.id.video_title_tv)).getText().toString());
    }

    @Test
    public void aPaidCourseNotBoughtNeitherStreamsNorPlays() throws Exception {
        LiveDetailActivity live = detail("1", 65);
        Screens.click(live, R.id.brain_mov_iv);
        assertNull(shadowOf(live).getNextStartedActivity());
        // The server also withholds the stream URL of course 65 from user 1, who has not bought
        // it.
        assertEquals("", HomeTesting.course(65, "1").rmtp_pull_url);

        // a replay of a paid course that user 1 has not bought
        Store.Table courses = TestServer.start().store().table("courses");
        // The row is changed in the store before HomeTesting.course fetches the bean, so the new
        // screen sees status "3".
        courses.get(65).addProperty("status", "3");
        LiveDetailActivity replay = HomeTesting.open(LiveDetailActivity.class,
                new Intent().putExtra("data", HomeTesting.course(65, "1")));
        Screens.waitForCalls();
        Screens.click(replay, R.id.brain_mov_iv);
        // The unbought replay only gets the 请先购买 dialog, and the player stays hidden.
        assertEquals("请先购买", Screens.dialogMessage());
        assertEquals(View.GONE, replay.findViewById(R.id.mv_rl).getVisibility());
    }
}
