/*
 * Places TotalFragment for user "1", who passes the entry-course rule, and walks the one combined
 * list. It first checks the row count and the first row of each section. Then it taps one row of
 * each kind and checks which screen starts and which id it carries. The section offsets are
 * package-visible because EntryCourseRuleTest uses BRAIN to reach a locked brain row.
 */
package com.bradarel.ceolesson.discover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.discover.fragment.TotalFragment;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.ConfirmOrderActivity;
import com.bradarel.ceolesson.home.activity.SerialDetailActivity;
import com.bradarel.ceolesson.home.activity.StudyTourDetailActivity2;
import com.bradarel.ceolesson.home.activity.TeacherOnlineDetailActivity;
import com.bradarel.ceolesson.home.bean.TearcherCourseBean;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DISC-7: every course in one list - series, brain courses, study tours, then teachers - each
 * opening its own screen (for a user who bought the entry course).
 */
@RunWith(RobolectricTestRunner.class)
public class TotalCoursesTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    /**
     * First rows of each section: series take rows 0 to 4, brain courses 5 to 9, study tours 10 to
     * 12 and teachers 13 to 15, as the count of 16 and the title checks below show.
     */
    static final int BRAIN = 5;
    static final int TOUR = 10;
    static final int TEACHER = 13;

    @Test
    public void eachKindOfRowOpensItsScreen() throws Exception {
        TotalFragment total = DiscoverPage.place("1", new TotalFragment());
        RecyclerView list = DiscoverPage.list(total, R.id.content_rv, R.id.adapter_home_module_type_tv, "CEO战略管理系列");
        // 16 rows = 5 series + 5 brain courses + 3 tours + 3 teachers.
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals("进入大脑银行的第一课", DiscoverPage.text(list, BRAIN, R.id.brain_title_tv));
        assertEquals("走进科技企业", DiscoverPage.text(list, TOUR, R.id.brain_title_tv));
        assertEquals("陈老师", DiscoverPage.text(list, TEACHER, R.id.name_tv));

        // A series row opens its package from the picture and its order from the buy button, not
        // from a tap on the whole row.
        Intent serial = DiscoverPage.tap(list, 1, R.id.detail_pic_iv);
        assertEquals(SerialDetailActivity.class.getName(), DiscoverPage.screen(serial));
        assertEquals(2, ((SerialListBean) serial.getSerializableExtra("data")).id);
        Intent order = DiscoverPage.tap(list, 3, R.id.total_buy_tv);
        assertEquals(ConfirmOrderActivity.class.getName(), DiscoverPage.screen(order));
        assertEquals(23, order.getIntExtra("id", 0));
        // The second brain course (id 11) opens its detail because user "1" passes the rule; the
        // same row is blocked for user "2" in EntryCourseRuleTest.
        Intent brain = DiscoverPage.tap(list, BRAIN + 1, View.NO_ID);
        assertEquals(BrainDetailActivity.class.getName(), DiscoverPage.screen(brain));
        assertEquals(11, ((ClassListBean) brain.getSerializableExtra("data")).id);
        Intent tour = DiscoverPage.tap(list, TOUR, View.NO_ID);
        assertEquals(StudyTourDetailActivity2.class.getName(), DiscoverPage.screen(tour));
        assertEquals(13, ((ClassListBean) tour.getSerializableExtra("data")).id);
        // TEACHER + 2 is the last row, 15, whose teacher has uid 102.
        Intent teacher = DiscoverPage.tap(list, TEACHER + 2, View.NO_ID);
        assertEquals(TeacherOnlineDetailActivity.class.getName(), DiscoverPage.screen(teacher));
        assertEquals(102, ((TearcherCourseBean) teacher.getSerializableExtra("data")).uid);
    }
}
