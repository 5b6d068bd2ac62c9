/*
 * Robolectric tests of the course study screen, each opening it through open with a logged-in user
 * (or none) and a course bean from HomeTesting, then waiting for its chapters. The fields detail
 * and chapters are set by open and read by every helper, so open must run first in each test.
 * Playback is driven by hand through the shadow VideoView in play, because Robolectric does not
 * prepare or run media. The tests then wait for the trial-limit popup, dialogs and toasts the
 * screen shows.
 */
package com.bradarel.ceolesson.home.activity;

import static com.bradarel.ceolesson.home.HomeTesting.nextStarted;
import static com.bradarel.ceolesson.home.HomeTesting.viewOfRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.other.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** HOME-9: studying a course - chapters, playback, the trial limit of an unbought course, collect, detail and testimonials. */
@RunWith(RobolectricTestRunner.class)
public class BrainDetailTest {

    /**
     * Runs after each test so that screens and popups left open by one test do not carry into the
     * next.
     */
    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    private BrainDetailActivity detail;
    private RecyclerView chapters;

    /** Opens the course as the brain bank does (the course in the "data" extra); waits for its chapters and the user's state. */
    private void open(String uid, int courseId, int chapterCount) throws Exception {
        HomeTesting.as(uid);
        Intent intent = new Intent().putExtra("data", HomeTesting.course(courseId, uid == null ? "" : uid));
        detail = HomeTesting.open(BrainDetailActivity.class, intent);
        chapters = detail.findViewById(R.id.detail_dir_rv);
        // A guest's screen never fills isCollect, so the wait asks for it only when a user is
        // logged in; otherwise the chapter count alone ends the wait.
        TestServer.idleUntil(() -> chapters.getAdapter().getItemCount() == chapterCount && (uid == null || state("isCollect") != null));
    }

    /**
     * Reads a private field of the screen by reflection; a null result means the screen has not
     * set it yet.
     */
    private Object state(String field) throws Exception {
        java.lang.reflect.Field f = BrainDetailActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(detail);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the chapter text inside the row, not the row itself, then lets the main looper run so
     * the screen reacts before the caller checks.
     */
    private void tapChapter(int row) {
        viewOfRow(chapters, row).findViewById(R.id.dir_content_tv).performClick();
        HomeTesting.idle();
    }

    /** The player gets the clip ready and starts, then runs to the given position. */
    private ShadowVideoView play(int durationMs, int positionMs) {
        VideoView video = detail.findViewById(R.id.videoview);
        ShadowVideoView player = shadowOf(video);
        player.setDuration(durationMs);
        // Robolectric never prepares the clip on its own, so the test fires the prepared listener
        // itself with a fresh MediaPlayer before seeking.
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        // Seeking sets the position the screen reads when it checks the trial limit and updates
        // its play time.
        video.seekTo(positionMs);
        return player;
    }

    @Test
    public void aFreeChapterPlaysUntilTheTrialEnds_thenTheEntryCourseIsOffered() throws Exception {
        open("2", 11, 2);
        assertEquals("¥ 199.00", text(R.id.detail_price_tv));
        // The trial is three minutes, or 180000 ms, and the positions passed to play below are
        // chosen against that figure.
        assertEquals("试看视频课程3分钟", text(R.id.free_time_tv));
        // User 2 has not bought this course, so the second chapter is refused.
        tapChapter(1);
        assertEquals("请先购买", HomeTesting.dialogMessage());

        tapChapter(0);
        assertEquals(View.GONE, detail.findViewById(R.id.mv_pic_rl).getVisibility());
        // 181000 ms is one second past the 180000 ms trial, so the screen should pause the video
        // and ask.
        ShadowVideoView player = play(480000, 181000);
        assertTrue(player.getVideoPath().endsWith("/file/show/video_3.mp4"));
        TestServer.idleUntil(() -> HomeTesting.popupQuestion() != null);
        assertEquals("需要购买准入课程，否则只能观看3分钟，您是否现在支付？", HomeTesting.popupQuestion());
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        HomeTesting.popup().getContentView().findViewById(R.id.sure).performClick();
        Intent order = nextStarted(detail);
        assertEquals(StudyOrderActivity.class.getName(), order.getComponent().getClassName());
        // The offer is for course 10, the entry course, not course 11, which is the one being
        // watched.
        assertEquals(10, order.getIntExtra("id", 0));
    }

    @Test
    public void anUnboughtCourseOffersItselfAfterTheTrial() throws Exception {
        // User 1 already has the entry course, so past the trial the popup offers course 11
        // itself, and confirming opens the order for course 11.
        open("1", 11, 2);
        HomeTesting.click(detail.findViewById(R.id.brain_mov_iv));
        // 200000 ms is also past the 180000 ms trial.
        ShadowVideoView player = play(480000, 200000);
        assertTrue(player.getVideoPath().endsWith("/file/show/video_3.mp4"));
        TestServer.idleUntil(() -> HomeTesting.popupQuestion() != null);
        assertEquals("需要购买课程，否则只能观看3分钟，您是否现在支付？", HomeTesting.popupQuestion());
        HomeTesting.popup().getContentView().findViewById(R.id.sure).performClick();
        assertEquals(11, shadowOf(detail).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void aBoughtCoursePlaysEveryChapterPastTheTrial() throws Exception {
        open("1", 10, 2);
        assertEquals("已购买", text(R.id.detail_isbuy_tv));
        tapChapter(1);
        // In a 1200000 ms clip, 400000 ms is 6 minutes 40 seconds, which the play time label shows
        // as 06:40 once it updates.
        ShadowVideoView player = play(1200000, 400000);
        assertTrue(player.getVideoPath().endsWith("/file/show/video_2.mp4"));
        TestServer.idleUntil(() -> "06:40".equals(text(R.id.play_time)));
        // No trial popup appears for a bought course, even though 400000 ms is well past the
        // 180000 ms limit.
        assertNull(HomeTesting.popupQuestion());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void collectUncollectAndTestimonials() throws Exception {
        open("2", 11, 2);
        HomeTesting.click(detail.findViewById(R.id.collect_tv));
        TestServer.idleUntil(() -> "收藏成功".equals(HomeTesting.dialogMessage()));
        assertEquals("已收藏", text(R.id.collect_tv));
        // The change is also checked in the stub server's data, by loading the course afresh for
        // user 2.
        assertEquals("1", HomeTesting.course(11, "2").is_collect);
        HomeTesting.click(detail.findViewById(R.id.collect_tv));
        TestServer.idleUntil(() -> "取消收藏成功".equals(HomeTesting.dialogMessage()));
        assertEquals("收藏", text(R.id.collect_tv));
        assertEquals("0", HomeTesting.course(11, "2").is_collect);

        HomeTesting.click(detail.findViewById(R.id.detail_opition_tv));
        RecyclerView witnesses = detail.findViewById(R.id.evaluate_rv);
        // The testimonials tab loads one entry for this course.
        TestServer.idleUntil(() -> witnesses.getAdapter().getItemCount() == 1);
    }

    @Test
    public void guestsLogInToCollectOrBuy_theEntryCourseIsSharedOnlyOnceBought() throws Exception {
        // A null uid opens the screen with no user, so both collect and buy send the guest to the
        // login screen.
        open(null, 10, 2);
        HomeTesting.click(detail.findViewById(R.id.collect_tv));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        HomeTesting.click(detail.findViewById(R.id.detail_pay_ll));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        HomeTesting.click(detail.findViewById(R.id.detail_share_rl));
        assertEquals("购买后才能分享", ShadowToast.getTextOfLatestToast());
        // Sharing course 10 is refused with a toast, and no share popup opens.
        assertFalse(HomeTesting.popup() != null);
    }
}
