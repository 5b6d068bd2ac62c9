/*
 * Checks the brain-bank category of the discover page through the shared DiscoverPage and
 * HomeTesting helpers. It lists the courses, then taps the second row's body and then its buy
 * button. Both taps must carry the same course id, 11, into BrainDetailActivity and
 * StudyOrderActivity.
 */
package com.bradarel.ceolesson.discover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.discover.fragment.BrainFragment;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.StudyOrderActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DISC-3: the brain bank of the discover page; a user with the entry course opens and buys any course. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverBrainTest {

    @After
    public void closeScreens() {
        // Closes the screens the helpers opened, so none lingers into the next test.
        HomeTesting.closeAll();
    }

    @Test
    public void withTheEntryCourseEveryCourseOpensOrSells() throws Exception {
        BrainFragment brain = DiscoverPage.category("1", 2, BrainFragment.class);
        // The list is taken once the helper has been given the entry course's title, 进入大脑银行的第一课.
        RecyclerView list = DiscoverPage.list(brain, R.id.bank_content_rv, R.id.brain_title_tv, "进入大脑银行的第一课");
        assertEquals("像CEO一样思考", DiscoverPage.text(list, 1, R.id.brain_title_tv));
        // The entry course in row 0 is shown as already bought.
        assertEquals("已购买", DiscoverPage.text(list, 0, R.id.brain_buy_tv));
        // View.NO_ID taps the row itself rather than a view inside it.
        Intent detail = DiscoverPage.tap(list, 1, View.NO_ID);
        assertEquals(BrainDetailActivity.class.getName(), DiscoverPage.screen(detail));
        assertEquals(11, ((ClassListBean) detail.getSerializableExtra("data")).id);
        // The buy button of the same row leads to the order screen with the same id 11.
        Intent order = DiscoverPage.tap(list, 1, R.id.brain_buy_tv);
        assertEquals(StudyOrderActivity.class.getName(), DiscoverPage.screen(order));
        assertEquals(11, order.getIntExtra("id", 0));
    }
}
