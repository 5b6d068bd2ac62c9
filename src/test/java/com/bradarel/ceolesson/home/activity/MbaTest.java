/*
 * Covers the MBA list and a course's detail screen, checking screen state together with the
 * server's collects table. openCourse is used by every test: it opens MbaActivity, checks the
 * three course rows and their order, taps the named row and builds MbaDetailActivity from the
 * intent it started. The login state must be set before openCourse, because the detail screen
 * decides from it whether a collect tap sends a request or opens LoginActivity.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.mine.activity.MbaPersonActivity;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.obbero.v7widget.recycler.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** HOME-13: browse the MBA courses and open one; collect it, read its tabs, consult or sign up. */
@RunWith(RobolectricTestRunner.class)
public class MbaTest {

    /**
     * Waiting for the last row's text means all three rows have arrived before rowTexts reads
     * them.
     */
    private MbaDetailActivity openCourse(String name) throws Exception {
        MbaActivity mba = Robolectric.setupActivity(MbaActivity.class);
        XRecyclerView list = mba.findViewById(R.id.total_rv);
        Screens.waitForText(list, "MBA选修课：电商运营");
        // rowTexts joins each row's label with "|" from top to bottom, so this fixes both which
        // courses are shown and their order.
        assertEquals("MBA公开课：商业模式|MBA核心课：财务分析|MBA选修课：电商运营",
                Screens.rowTexts(list, R.id.adapter_home_module_type_tv));
        Screens.clickRow(list, name);
        Intent next = Screens.nextStarted(mba);
        assertEquals(MbaDetailActivity.class.getName(), next.getComponent().getClassName());
        return Screens.open(MbaDetailActivity.class, next);
    }

    private static String text(MbaDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void browseMbaCoursesCollectAndReadOne() throws Exception {
        Screens.logIn("13800000001", "123456");
        MbaDetailActivity detail = openCourse("MBA核心课：财务分析");
        assertEquals("MBA核心课：财务分析", text(detail, R.id.title_text));
        assertEquals("MBA核心课", text(detail, R.id.container_tv));
        // Tapping this tab changes what container_tv shows, so one view holds the content of
        // whichever tab is current.
        Screens.click(detail, R.id.detail_opition_tv);
        assertEquals("战略管理专家", text(detail, R.id.container_tv));

        Store.Table collects = TestServer.start().store().table("collects");
        Screens.click(detail, R.id.collect_tv);
        Screens.waitForDialog("收藏成功");
        // Course 17 is the id of the opened course, as the sign-up intent below confirms.
        assertEquals(1, collects.where("uid", 1).stream().filter(c -> Store.str(c, "course_id").equals("17")).count());
        // A second tap on the same view reverses the first: the dialog changes and the collects
        // row for course 17 is gone.
        Screens.click(detail, R.id.collect_tv);
        Screens.waitForDialog("取消收藏成功");
        assertEquals(0, collects.where("uid", 1).stream().filter(c -> Store.str(c, "course_id").equals("17")).count());

        Screens.click(detail, R.id.pay_tv);
        Intent signUp = Screens.nextStarted(detail);
        assertEquals(MbaPersonActivity.class.getName(), signUp.getComponent().getClassName());
        // The "data" extra carries the course bean itself, so the sign-up screen gets id 17
        // without another lookup.
        assertEquals(17, ((ClassListBean) signUp.getSerializableExtra("data")).id);
        Screens.click(detail, R.id.contact_tv);
        assertEquals(AdvisorActivity2.class.getName(), Screens.nextStartedClass(detail));
    }

    @Test
    public void aGuestWhoCollectsIsSentToLogIn() throws Exception {
        Screens.loggedOut();
        MbaDetailActivity detail = openCourse("MBA公开课：商业模式");
        Screens.click(detail, R.id.collect_tv);
        assertEquals(LoginActivity.class.getName(), Screens.nextStartedClass(detail));
        // For a guest, the collect tap only opens the login screen and adds no collects row.
        assertTrue(TestServer.start().store().table("collects").where("course_id", 16).isEmpty());
    }

    @Test
    public void aCourseUncollectedElsewhereCannotBeUncollectedAgain() throws Exception {
        Screens.logIn("13800000002", "654321");
        Store.Table collects = TestServer.start().store().table("collects");
        // A collects row for user 2 and course 61 is seeded before the screen opens, so the detail
        // loads as already collected.
        com.google.gson.JsonObject row = new com.google.gson.JsonObject();
        row.addProperty("uid", 2);
        row.addProperty("course_id", 61);
        collects.insert(row);
        MbaDetailActivity detail = openCourse("MBA选修课：电商运营");
        // the list said collected; meanwhile another screen took it out of the collection
        collects.rows.remove(row);
        Screens.click(detail, R.id.collect_tv);
        // Uncollecting a row that no longer exists brings up the generic fail_getdata dialog.
        Screens.waitForDialog(detail.getString(R.string.fail_getdata));
        assertTrue(collects.where("uid", 2).stream().noneMatch(c -> Store.str(c, "course_id").equals("61")));
        // The screen stays open after that failure.
        assertFalse(detail.isFinishing());
    }
}
