/*
 * Covers the entry-course rule for user "2", who fails it in both lists. In the brain-bank list, a
 * locked row starts nothing from either the row or its buy button. Row 0, the entry course, opens
 * both its detail and its order. In the all-courses list, a locked row instead shows a question
 * popup, and the popup's confirm button opens the entry course.
 */
package com.bradarel.ceolesson.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.discover.fragment.BrainFragment;
import com.bradarel.ceolesson.discover.fragment.TotalFragment;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.StudyOrderActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DISC-3 / DISC-7 (PAY): until the user bought the entry course, only the entry course opens or sells. */
@RunWith(RobolectricTestRunner.class)
public class EntryCourseRuleTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    @Test
    public void theBrainBankOpensAndSellsOnlyTheEntryCourse() throws Exception {
        BrainFragment brain = DiscoverPage.category("2", 2, BrainFragment.class);
        RecyclerView list = DiscoverPage.list(brain, R.id.bank_content_rv, R.id.brain_title_tv, "进入大脑银行的第一课");
        // tap returns getNextStartedActivity, which is null when the click started no activity, so
        // assertNull means the row stayed locked.
        assertNull(DiscoverPage.tap(list, 1, View.NO_ID));
        assertNull(DiscoverPage.tap(list, 1, R.id.brain_buy_tv));
        Intent detail = DiscoverPage.tap(list, 0, View.NO_ID);
        assertEquals(BrainDetailActivity.class.getName(), DiscoverPage.screen(detail));
        // The entry course is id 10 in both tests, whether opened from its own row or through the
        // popup.
        assertEquals(10, ((ClassListBean) detail.getSerializableExtra("data")).id);
        Intent order = DiscoverPage.tap(list, 0, R.id.brain_buy_tv);
        assertEquals(StudyOrderActivity.class.getName(), DiscoverPage.screen(order));
        assertEquals(10, order.getIntExtra("id", 0));
    }

    @Test
    public void theAllCoursesListAsksToBuyTheEntryCourseFirstAndOpensIt() throws Exception {
        TotalFragment total = DiscoverPage.place("2", new TotalFragment());
        RecyclerView list = DiscoverPage.list(total, R.id.content_rv, R.id.adapter_home_module_type_tv, "CEO战略管理系列");
        // TotalCoursesTest.BRAIN is the first brain-course row of the combined list, so BRAIN + 1
        // is a brain course other than the entry course and is locked for this user.
        assertNull(DiscoverPage.tap(list, TotalCoursesTest.BRAIN + 1, View.NO_ID));
        assertEquals("请先购买准入课程?", HomeTesting.popupQuestion());
        // R.id.sure is the popup's confirm button, clicked directly on the popup's content view.
        HomeTesting.popup().getContentView().findViewById(R.id.sure).performClick();
        // nextStarted waits with TestServer.idleUntil until DiscoverPage.main, which place set,
        // has started an activity.
        Intent entry = HomeTesting.nextStarted(DiscoverPage.main);
        assertEquals(BrainDetailActivity.class.getName(), DiscoverPage.screen(entry));
        assertEquals(10, ((ClassListBean) entry.getSerializableExtra("data")).id);
        // popup() returns null once the window is no longer showing, so this checks that
        // confirming closed the question.
        assertNull(HomeTesting.popup());
    }
}
