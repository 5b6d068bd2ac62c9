/*
 * Opens the teachers category (grid cell 4) as a guest and waits until row 0 names the first
 * teacher. It then checks each row's name and type and taps a whole row to start
 * TeacherOnlineDetailActivity. Rows are read by binding fresh view holders from the list's adapter
 * (HomeTesting.viewOfRow), so nothing has to be laid out on screen.
 */
package com.bradarel.ceolesson.discover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.discover.fragment.TeacherOnlineFragment;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.home.activity.TeacherOnlineDetailActivity;
import com.bradarel.ceolesson.home.bean.TearcherCourseBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DISC-5: the teachers of the discover page, each with their first courses; a teacher opens their page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTeachersTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    @Test
    public void aTeacherOpensTheirPage() throws Exception {
        TeacherOnlineFragment teachers = DiscoverPage.category(null, 4, TeacherOnlineFragment.class);
        RecyclerView list = DiscoverPage.list(teachers, R.id.bank_content_rv, R.id.name_tv, "王教授");
        assertEquals("全能导师", DiscoverPage.text(list, 0, R.id.type_tv));
        assertEquals("刘老师", DiscoverPage.text(list, 1, R.id.name_tv));
        assertEquals("电商导师", DiscoverPage.text(list, 1, R.id.type_tv));
        // View.NO_ID makes DiscoverPage.tap click the row view itself rather than one of its
        // children.
        Intent page = DiscoverPage.tap(list, 1, View.NO_ID);
        assertEquals(TeacherOnlineDetailActivity.class.getName(), DiscoverPage.screen(page));
        // A teacher is identified by uid rather than an id field: row 1 carries 102.
        assertEquals(102, ((TearcherCourseBean) page.getSerializableExtra("data")).uid);
    }
}
