/*
 * Opens LiveCenterActivity directly and waits for the list to show a known title. It then checks
 * the titles, prices and button labels row by row, for a logged-in user and for a guest, and which
 * screen a button or a row starts. choose() taps a filter tab, picks an option in the popup's
 * recycler and waits for the reload call, so the list is read only after it has been reloaded.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.obbero.v7widget.recycler.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HOME-17: the live centre lists live courses by its filters; bought or free ones open their detail, the rest their order. */
@RunWith(RobolectricTestRunner.class)
public class LiveCenterTest {

    private LiveCenterActivity centre;
    private XRecyclerView list;

    private void openCentre() throws Exception {
        centre = Robolectric.setupActivity(LiveCenterActivity.class);
        list = centre.findViewById(R.id.bank_content_rv);
        // setupActivity has created, started and resumed the screen; the wait covers the list's
        // own server load.
        Screens.waitForText(list, "让团队动起来");
    }

    private void choose(int tab, String option) throws Exception {
        Screens.click(centre, tab);
        ViewGroup options = Screens.popup().getContentView().findViewById(R.id.recycler);
        Screens.clickRow(options, option);
        // Without this wait the list would still show the rows from before the filter.
        Screens.waitForCalls();
    }

    @Test
    public void boughtAndFreeCoursesOpenTheirDetailOthersTheirOrder() throws Exception {
        Screens.logIn("13800000002", "654321");
        openCentre();
        assertEquals("融资路演实战|股权激励实操|让团队动起来", Screens.rowTexts(list, R.id.brain_title_tv));
        assertEquals("免费|¥ 99.00|¥ 199.00", Screens.rowTexts(list, R.id.brain_price_tv));
        // User 2 has bought the 99 course, so it reads 学习 like the free one; only the unbought 199
        // course reads 购买.
        assertEquals("学习|学习|购买", Screens.rowTexts(list, R.id.brain_buy_tv));

        Screens.clickInRow(list, "让团队动起来", R.id.brain_buy_tv);
        Intent order = Screens.nextStarted(centre);
        assertEquals(LiveOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the course id 65, its price 199 and the teacher's name as extras.
        assertEquals(65, order.getIntExtra("id", 0));
        assertEquals(199, order.getDoubleExtra("price", 0), 0.001);
        assertEquals("刘老师", order.getStringExtra("teacher"));

        Screens.clickInRow(list, "股权激励实操", R.id.brain_buy_tv);
        Intent bought = Screens.nextStarted(centre);
        assertEquals(LiveDetailActivity.class.getName(), bought.getComponent().getClassName());
        assertEquals(64, ((ClassListBean) bought.getSerializableExtra("data")).id);

        Screens.clickInRow(list, "融资路演实战", R.id.brain_buy_tv);
        assertEquals(LiveDetailActivity.class.getName(), Screens.nextStartedClass(centre));
    }

    @Test
    public void aGuestMustBuyThePaidCourseButMayOpenItsDetail() throws Exception {
        Screens.loggedOut();
        openCentre();
        // For a guest only the free course reads 学习; both paid courses read 购买.
        assertEquals("学习|购买|购买", Screens.rowTexts(list, R.id.brain_buy_tv));
        Screens.clickInRow(list, "股权激励实操", R.id.brain_buy_tv);
        assertEquals(LiveOrderActivity.class.getName(), Screens.nextStartedClass(centre));
        // A tap on the row itself, not on its button, opens the detail even for an unbought
        // course.
        Screens.clickRow(list, "股权激励实操");
        assertEquals(LiveDetailActivity.class.getName(), Screens.nextStartedClass(centre));
    }

    @Test
    public void theFiltersReloadTheList() throws Exception {
        Screens.loggedOut();
        openCentre();
        choose(R.id.tab3_ll, "价格降序");
        // Sorting by price descending puts 199 first, then 99, then the free course.
        assertEquals("让团队动起来|股权激励实操|融资路演实战", Screens.rowTexts(list, R.id.brain_title_tv));
        assertEquals("价格降序", ((TextView) centre.findViewById(R.id.tab3)).getText().toString());
        choose(R.id.tab1_ll, "回放");
        assertEquals("品牌营销公开课", Screens.rowTexts(list, R.id.brain_title_tv));
        choose(R.id.tab2_ll, "新增");
        // rowTexts returns an empty string when the list has no rows.
        assertEquals("", Screens.rowTexts(list, R.id.brain_title_tv));
    }
}
