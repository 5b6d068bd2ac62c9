/*
 * Robolectric tests of the brain bank list, opened through HomeTesting as a given user. They check
 * which rows open the course screen or the order screen, and how the filter popups change the
 * list. open sets the fields bank and list that the row helpers read, and waits until the first
 * page holds more than one item with the expected first title. opened takes the next started
 * intent and returns the course bean from its data extra.
 */
package com.bradarel.ceolesson.home.activity;

import static com.bradarel.ceolesson.home.HomeTesting.viewOfRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.other.bean.ClassListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HOME-8: the brain bank (大脑银行), its filter popups, and the entry-course rule. */
@RunWith(RobolectricTestRunner.class)
public class BrandBankTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    private BrandBankActivity bank;
    private RecyclerView list;

    /** Opens the bank as home tile 2 does and waits for its first page. */
    private void open(String uid, String firstTitle) throws Exception {
        HomeTesting.as(uid);
        bank = HomeTesting.open(BrandBankActivity.class, null);
        list = bank.findViewById(R.id.bank_content_rv);
        // More than one item means at least one course row has arrived, and the title check tells
        // the wanted page apart from an earlier one.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1 && firstTitle.equals(title(0)));
    }

    private String title(int row) {
        return ((TextView) viewOfRow(list, row).findViewById(R.id.brain_title_tv)).getText().toString();
    }

    private TextView buy(int row) {
        return viewOfRow(list, row).findViewById(R.id.brain_buy_tv);
    }

    /** The row's course as the screen opened it, or null when nothing opened. */
    private ClassListBean opened(Class<?> screen) {
        Intent next = shadowOf(bank).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // A start of the wrong screen fails the test here instead of returning that screen's
        // extra.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return (ClassListBean) next.getSerializableExtra("data");
    }

    @Test
    public void withoutTheEntryCourseOnlyItOpensOrSells() throws Exception {
        open("2", "进入大脑银行的第一课");
        // User 2 lacks the entry course, so tapping row 1 or its buy button starts nothing; only
        // row 0, entry course 10, opens its detail or its order.
        assertEquals(6, list.getAdapter().getItemCount());
        viewOfRow(list, 1).performClick();
        buy(1).performClick();
        assertNull(shadowOf(bank).getNextStartedActivity());
        viewOfRow(list, 0).performClick();
        assertEquals(10, opened(BrainDetailActivity.class).id);
        buy(0).performClick();
        Intent order = shadowOf(bank).getNextStartedActivity();
        assertEquals(StudyOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(10, order.getIntExtra("id", 0));
    }

    @Test
    public void withTheEntryCourseEveryCourseOpens_boughtOnesToStudy() throws Exception {
        // User 1 holds the entry course: row 0 shows as bought and its button opens study, row 1
        // is unbought and sells, and row 2 shows study.
        open("1", "进入大脑银行的第一课");
        assertEquals("已购买", buy(0).getText().toString());
        assertEquals("购买", buy(1).getText().toString());
        assertEquals("学习", buy(2).getText().toString());
        buy(0).performClick();
        assertEquals(10, opened(BrainDetailActivity.class).id);
        viewOfRow(list, 1).performClick();
        assertEquals(11, opened(BrainDetailActivity.class).id);
        buy(1).performClick();
        assertEquals(11, shadowOf(bank).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void filterPopupsNarrowAndOrderTheList() throws Exception {
        open("1", "进入大脑银行的第一课");
        HomeTesting.click(bank.findViewById(R.id.tab3_ll));
        RecyclerView orders = HomeTesting.popup().getContentView().findViewById(R.id.recycler);
        // The order popup offers three choices; picking the second reloads the list with a new
        // first title and relabels tab3.
        assertEquals(3, orders.getAdapter().getItemCount());
        viewOfRow(orders, 1).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1 && "流量与转化".equals(title(0)));
        assertEquals("最新", ((TextView) bank.findViewById(R.id.tab3)).getText().toString());

        HomeTesting.click(bank.findViewById(R.id.tab1_ll));
        RecyclerView cates = HomeTesting.popup().getContentView().findViewById(R.id.recycler);
        RecyclerView types = HomeTesting.popup().getContentView().findViewById(R.id.recycler2);
        // The category list and the type list load separately, so the wait checks both counts;
        // choosing a category then reloads the types, from 5 to 3 here.
        TestServer.idleUntil(() -> cates.getAdapter().getItemCount() == 3 && types.getAdapter().getItemCount() == 5);
        Screens.clickRow(cates, "营销之道");
        TestServer.idleUntil(() -> types.getAdapter().getItemCount() == 3);
        viewOfRow(types, 1).performClick();
        // Picking the second type narrows the list to two items with a new first title, and tab1
        // takes the type's name.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2 && "从零打造品牌".equals(title(0)));
        assertEquals("品牌营销", ((TextView) bank.findViewById(R.id.tab1)).getText().toString());
    }
}
