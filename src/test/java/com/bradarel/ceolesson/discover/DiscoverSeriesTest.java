/*
 * Checks the two series categories of the discover grid. Each test calls DiscoverPage.category to
 * log in (or stay a guest), place DiscoverFragment in MainActivity and tap one grid cell. It then
 * calls DiscoverPage.list, which waits until the series rows have loaded and row 0 shows the
 * expected title. Next it taps a row's buy button or picture with DiscoverPage.tap and compares
 * the started intent's target class and extras with the test server's data. The After hook ends
 * every screen HomeTesting opened, so no activity carries over into the next test.
 */
package com.bradarel.ceolesson.discover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.discover.fragment.CeoFragment;
import com.bradarel.ceolesson.discover.fragment.SmartFragment;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.home.activity.ConfirmOrderActivity;
import com.bradarel.ceolesson.home.activity.SerialDetailActivity;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.SerialListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DISC-2: the CEO课堂 and 英才计划 series lists; buying one opens its order, a picture its package. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSeriesTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    @Test
    public void aLoggedInUserBuysATalentPlanSeries() throws Exception {
        // Grid cell 1 holds the talent-plan series; user "2" is logged in, so the buy button opens
        // the order directly.
        SmartFragment smart = DiscoverPage.category("2", 1, SmartFragment.class);
        RecyclerView list = DiscoverPage.list(smart, R.id.total_rv, R.id.adapter_home_module_type_tv, "英才项目管理营");
        assertEquals("英才沟通力训练营", DiscoverPage.text(list, 1, R.id.adapter_home_module_type_tv));
        Intent order = DiscoverPage.tap(list, 1, R.id.total_buy_tv);
        assertEquals(ConfirmOrderActivity.class.getName(), DiscoverPage.screen(order));
        // The order gets the series' id, title and price as separate extras; the price is a double
        // extra, hence the 0.001 tolerance on 680.
        assertEquals(23, order.getIntExtra("id", 0));
        assertEquals("英才沟通力训练营", order.getStringExtra("title"));
        assertEquals(680, order.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void aGuestIsSentToLogInAndAPictureOpensTheCeoSeries() throws Exception {
        // A null uid makes HomeTesting.as store an empty userId and set the login off, so the buy
        // button below leads to LoginActivity instead of an order.
        CeoFragment ceo = DiscoverPage.category(null, 0, CeoFragment.class);
        RecyclerView list = DiscoverPage.list(ceo, R.id.total_rv, R.id.adapter_home_module_type_tv, "CEO战略管理系列");
        assertEquals(LoginActivity.class.getName(), DiscoverPage.screen(DiscoverPage.tap(list, 0, R.id.total_buy_tv)));
        // The picture of row 2 opens the series package, which works for a guest; row 2 carries
        // series id 2.
        Intent detail = DiscoverPage.tap(list, 2, R.id.detail_pic_iv);
        assertEquals(SerialDetailActivity.class.getName(), DiscoverPage.screen(detail));
        assertEquals(2, ((SerialListBean) detail.getSerializableExtra("data")).id);
    }
}
