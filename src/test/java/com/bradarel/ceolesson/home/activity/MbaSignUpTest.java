/*
 * Runs the MBA sign-up screen against the test server and checks both what the screen shows and
 * what lands in the server's orders table. signUpFor opens MbaPersonActivity for user 1 with a
 * course row, waits for the attendee list and ticks its first attendee. Each test then taps pay
 * and reads the outcome from the latest toast, the next started intent and the orders rows.
 * HomeTesting.closeAll runs after every test.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.mine.activity.MbaPersonActivity;
import com.bradarel.ceolesson.mine.activity.MyClassActivity2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** HOME-14: sign my attendees up for a free MBA course; it then shows among my courses. */
@RunWith(RobolectricTestRunner.class)
public class MbaSignUpTest {

    @After
    public void close() {
        HomeTesting.closeAll();
    }

    /** The sign-up screen of the course for user 1, with user 1's attendee 张明 ticked. */
    private MbaPersonActivity signUpFor(int course) throws Exception {
        // The user is set before the screen opens, so the course row and the attendee list are
        // built for user 1.
        HomeTesting.as("1");
        MbaPersonActivity signUp = HomeTesting.open(MbaPersonActivity.class,
                new Intent().putExtra("data", HomeTesting.course(course, "1")));
        ListView people = signUp.findViewById(R.id.lv_class_person);
        Screens.waitForText(people, "张明");
        // The click goes to the first iv_choose view in the screen, and the assertion below shows
        // that this is the check box of row 0.
        Screens.click(signUp, R.id.iv_choose);
        assertTrue(((CheckBox) people.getAdapter().getView(0, null, people).findViewById(R.id.iv_choose)).isChecked());
        return signUp;
    }

    /**
     * The table is fetched on every call rather than kept in a field.
     */
    private static Store.Table orders() throws Exception {
        return TestServer.start().store().table("orders");
    }

    @Test
    public void aFreeCourseSignsUpAndShowsAmongMyCourses() throws Exception {
        MbaPersonActivity signUp = signUpFor(16);
        Screens.click(signUp, R.id.pay_rl);
        Intent mine = Screens.nextStarted(signUp);
        assertEquals("报名成功", Screens.toast());
        assertEquals(MyClassActivity2.class.getName(), mine.getComponent().getClassName());
        // The order for course 16 must name the ticked attendee as friends_id "1"; get() throws if
        // user 1 has no order for that course.
        assertEquals("1", Store.str(orders().where("uid", 1).stream()
                .filter(o -> Store.str(o, "course_id").equals("16")).findFirst().get(), "friends_id"));

        MyClassActivity2 courses = HomeTesting.open(MyClassActivity2.class, mine);
        ListView list = courses.findViewById(R.id.lv_my_class);
        // The course list fills in after a server answer, so this waits for an adapter holding
        // exactly the one new course.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("免费报名", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_class_name)).getText().toString());
    }

    @Test
    public void aPaidCourseOrASecondSignUpFails() throws Exception {
        MbaPersonActivity paid = signUpFor(17);
        // The row count is taken before the tap, so the assertion after the failure toast can show
        // that no order was added.
        int before = orders().rows.size();
        Screens.click(paid, R.id.pay_rl);
        TestServer.idleUntil(() -> "报名失败".equals(Screens.toast()));
        assertEquals(before, orders().rows.size());

        MbaPersonActivity free = signUpFor(16);
        Screens.click(free, R.id.pay_rl);
        Screens.nextStarted(free);
        int after = orders().rows.size();
        // Clearing the toasts makes the wait below match only a toast raised by the second tap.
        ShadowToast.reset();
        // A second sign-up for the same course and attendee must fail and leave the count at its
        // value after the first one.
        Screens.click(free, R.id.pay_rl);
        TestServer.idleUntil(() -> "报名失败".equals(Screens.toast()));
        assertEquals(after, orders().rows.size());
    }
}
