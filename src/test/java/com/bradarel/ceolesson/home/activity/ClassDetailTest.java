/*
 * Robolectric tests of the two course detail screens, each opened through HomeTesting with course
 * 30 as user 2 sees it, built by course. The first test checks the HTML screen's title and the
 * content it loads into its WebView. The second switches between the tabs of the other screen,
 * waits for each tab's list, taps its first row and checks the screen that starts.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.other.bean.TeacherListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HOME-5: one course of a series - its HTML page (ClassDetailActivity2) and, by intent, ClassDetailActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ClassDetailTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    /**
     * Logs in as user 2 and puts that user's view of the course bean in the data extra, so the
     * screen opens as it would from a list.
     */
    private Intent course(int id) throws Exception {
        HomeTesting.as("2");
        return new Intent().putExtra("data", HomeTesting.course(id, "2"));
    }

    @Test
    public void theCoursePageShowsItsTitleAndContent() throws Exception {
        ClassDetailActivity2 page = HomeTesting.open(ClassDetailActivity2.class, course(30));
        assertEquals("领导力的本质", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        WebView web = page.findViewById(R.id.detail_wv);
        // The shadow keeps the last loadDataWithBaseURL call, so the check looks at the page text
        // that was handed to the WebView.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("领导者与管理者的区别"));
    }

    @Test
    public void detailVideoAndTeacherTabs() throws Exception {
        ClassDetailActivity detail = HomeTesting.open(ClassDetailActivity.class, course(30));
        assertEquals("课程名称：领导力的本质", ((TextView) detail.findViewById(R.id.detail_title_tv)).getText().toString());

        HomeTesting.click(detail.findViewById(R.id.detail_mv_tv));
        // Idling after the tab click lets the tab's view appear before the list is looked up by
        // id.
        HomeTesting.idle();
        ListView videos = detail.findViewById(R.id.mv_lv);
        TestServer.idleUntil(() -> videos.getAdapter().getCount() == 1);
        // performItemClick needs a row view, so the adapter builds one for position 0 with no view
        // to reuse.
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The started intent is opened as a real screen so that the video path given to the player
        // can be checked.
        PlayVideoActivity player = HomeTesting.open(PlayVideoActivity.class, play);
        assertTrue(shadowOf((android.widget.VideoView) player.findViewById(R.id.play_video_view)).getVideoPath().endsWith("/file/show/video_36.mp4"));

        HomeTesting.click(detail.findViewById(R.id.detail_teacher_tv));
        HomeTesting.idle();
        ListView teachers = detail.findViewById(R.id.teacher_lv);
        TestServer.idleUntil(() -> teachers.getAdapter().getCount() == 1);
        teachers.performItemClick(teachers.getAdapter().getView(0, null, teachers), 0, 0);
        Intent teacher = shadowOf(detail).getNextStartedActivity();
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("刘老师", ((TeacherListBean) teacher.getSerializableExtra("data")).realname);
    }
}
