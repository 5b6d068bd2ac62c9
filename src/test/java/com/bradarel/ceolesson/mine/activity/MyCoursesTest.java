/*
 * Opens my courses from the mine tab for seed user 11. It checks that the offline, live and video
 * tabs list only bought courses and that an ended course is marked. It also checks that an offline
 * course's attendees show in a popup and that the course opens its detail. A second test checks
 * the older course screen. The list field is set by whichever screen a test opens, and item, row
 * and shown all read through that list's adapter.
 */
package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestLogin;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.mine.bean.MyCourseBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MINE-4: my courses in their three tabs, and the attendees of an offline course. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

    /**
     * Must be set before any helper below is called; each test assigns it from its own screen.
     */
    private ListView list;

    /**
     * Casts the adapter's item, so it fails with ClassCastException if the adapter holds another
     * bean type.
     */
    private MyCourseBean.DataBean.RowsBean item(int i) {
        return (MyCourseBean.DataBean.RowsBean) list.getAdapter().getItem(i);
    }

    /** Row i as the list's adapter draws it (the screen holds only the first few). */
    private View row(int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The names as the rows show them. */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the drawn row's name view, so the check covers what the adapter shows, not
            // just the bean.
            names.add(((TextView) row(i).findViewById(R.id.tv_class_name)).getText().toString());
        }
        return names;
    }

    private MyClassActivity2 openFromMineTab() throws Exception {
        // Starts the courses screen from the intent the mine tab row produced, as a user would
        // reach it.
        MyClassActivity2 courses = Robolectric.buildActivity(MyClassActivity2.class, MineTab.tap("13800000011", R.id.rl_kecheng)).setup().get();
        list = courses.findViewById(R.id.lv_my_class);
        return courses;
    }

    @Test
    public void threeTabsShowOnlyBoughtCoursesAndAnOfflineOneListsItsAttendees() throws Exception {
        MyClassActivity2 courses = openFromMineTab();
        // Offline: the teacher course, the MBA course, the series and the tour (refund asked, still bought),
        // latest end first; not the unpaid course nor the refunded series.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("[走进科技企业, 三天集训, CEO领导力系列, 刘老师领导力面授]", shown().toString());
        // Holds the index of the first row whose end time is already past, or -1 if none. The loop
        // stops at the first hit because over is then non-negative.
        int over = -1;
        for (int i = 0; i < 4 && over < 0; i++) {
            over = item(i).getEnd_at() < System.currentTimeMillis() ? i : -1;
        }
        for (int i = 0; i < 4; i++) {
            // Exactly the row at over shows the ended mark and every other row hides it. With no
            // past course, every row hides it.
            assertEquals("row " + i, i == over ? View.VISIBLE : View.GONE, row(i).findViewById(R.id.over_fl).getVisibility());
        }

        row(3).findViewById(R.id.info_iv).performClick();
        // The popup may still be null before the attendee request returns, hence the null check.
        TestServer.idleUntil(() -> popup() != null && popup().isShowing());
        RecyclerView people = popup().getContentView().findViewById(R.id.person_rv);
        assertEquals(2, people.getAdapter().getItemCount());

        // Position 3 is the last offline row; its detail opens as type "1" with course 12.
        list.performItemClick(row(3), 3, 3);
        Intent detail = shadowOf(courses).getNextStartedActivity();
        assertEquals(BrainDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("type"));
        assertEquals(12, ((ClassListBean) detail.getSerializableExtra("data")).id);

        courses.findViewById(R.id.tv_live).performClick();
        // Each tab switch reloads the list, so the test waits for the new count before reading
        // names.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("[融资路演实战]", shown().toString());
        courses.findViewById(R.id.tv_video).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("[像CEO一样思考]", shown().toString());
    }

    @Test
    public void theOlderListShowsThePaidOnes() throws Exception {
        TestLogin.logIn("13800000011", "123456");
        MyClassActivity older = Robolectric.setupActivity(MyClassActivity.class);
        list = older.findViewById(R.id.lv_my_class);
        // Status 1 only: the refund-asked tour is left out.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 5);
        // Five paid courses, none of them the tour.
        for (int i = 0; i < 5; i++) {
            assertEquals(false, item(i).getName().equals("硅谷游学七日"));
        }
    }

    /**
     * The application shadow keeps the latest shown popup window, or null if none has been shown.
     */
    private static PopupWindow popup() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
