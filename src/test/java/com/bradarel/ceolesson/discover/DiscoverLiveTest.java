/*
 * Checks the live-class category of the discover page with DiscoverPage and HomeTesting. On the
 * list, row 2 is an unbought paid class whose 购买 button opens LiveOrderActivity with id 65. Row 1
 * is a bought class whose same button opens LiveDetailActivity with id 64. The third filter tab
 * opens a popup, and picking its second option reloads the list and relabels the tab.
 */
package com.bradarel.ceolesson.discover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.discover.fragment.LiveCenterFragment;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.home.activity.LiveDetailActivity;
import com.bradarel.ceolesson.home.activity.LiveOrderActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DISC-4: the live classes of the discover page; a bought class opens its detail, an unbought paid one
 * its order; the filter tabs reload the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverLiveTest {

    @After
    public void closeScreens() {
        // Closes the screens the helpers opened, so none stays open into the next test.
        HomeTesting.closeAll();
    }

    @Test
    public void boughtClassesOpenUnboughtPaidOnesSell() throws Exception {
        LiveCenterFragment live = DiscoverPage.category("2", 3, LiveCenterFragment.class);
        RecyclerView list = DiscoverPage.list(live, R.id.bank_content_rv, R.id.brain_title_tv, "融资路演实战");
        assertEquals("股权激励实操", DiscoverPage.text(list, 1, R.id.brain_title_tv));
        assertEquals("让团队动起来", DiscoverPage.text(list, 2, R.id.brain_title_tv));
        // An unbought class labels its button 购买, so tapping it should sell rather than open the
        // class.
        assertEquals("购买", DiscoverPage.text(list, 2, R.id.brain_buy_tv));
        Intent order = DiscoverPage.tap(list, 2, R.id.brain_buy_tv);
        assertEquals(LiveOrderActivity.class.getName(), DiscoverPage.screen(order));
        assertEquals(65, order.getIntExtra("id", 0));
        // On a bought row the same button opens the class detail instead of an order.
        Intent bought = DiscoverPage.tap(list, 1, R.id.brain_buy_tv);
        assertEquals(LiveDetailActivity.class.getName(), DiscoverPage.screen(bought));
        assertEquals(64, ((ClassListBean) bought.getSerializableExtra("data")).id);

        HomeTesting.click(live.getView().findViewById(R.id.tab3_ll));
        // Row 1 is the popup's second option, whose choice should relabel tab3 as 价格降序.
        HomeTesting.viewOfRow((RecyclerView) HomeTesting.popup().getContentView().findViewById(R.id.recycler), 1).performClick();
        // The list helper now gets 让团队动起来 instead of 融资路演实战, the title expected after the reload.
        DiscoverPage.list(live, R.id.bank_content_rv, R.id.brain_title_tv, "让团队动起来");
        assertEquals("价格降序", ((TextView) live.getView().findViewById(R.id.tab3)).getText().toString());
    }
}
