/*
 * Checks MyFenRunActivity for user 41. The total passed as "data" is shown with two decimals, and
 * each ViewPager page has a RecyclerView of share rows. tab() reaches a page's view through
 * ShareVpAdapter.getItem, rows() finds that page's list, and firstRow() waits until the first
 * drawn row carries a given amount, which is how the tests check order. A separate test opens
 * TurnOverActivity directly and uses its time sorter popup.
 */
package com.bradarel.ceolesson.mine.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.mine.adapter.ShareVpAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MINE-14: my profit share in its brain-bank and partner tabs, sorted by time or amount (user 41). */
@RunWith(RobolectricTestRunner.class)
public class FenRunTest {

    private static View tab(MyFenRunActivity fenrun, int i) {
        ShareVpAdapter pages = (ShareVpAdapter) ((ViewPager) fenrun.findViewById(R.id.share_vp)).getAdapter();
        Fragment page = pages.getItem(i);
        return page.getView();
    }

    private static RecyclerView rows(View tab) {
        return tab.findViewById(R.id.turn_over_rv);
    }

    /** Waits until the tab shows rows and the first one has this share amount. */
    private static View firstRow(View tab, String money) throws Exception {
        // Rows arrive from the server, so the wait checks both that a row is drawn and its
        // money_tv text; the amount is matched as that text, for example "14.9" rather than
        // "14.90".
        TestServer.idleUntil(() -> rows(tab).getChildCount() > 0
                && money.equals(text(rows(tab).getChildAt(0), R.id.money_tv)));
        return rows(tab).getChildAt(0);
    }

    @Test
    public void twoTabsNewestFirstThenByAmount() throws Exception {
        LogIn.as("13800000041", "123456");
        MyFenRunActivity fenrun = Robolectric.buildActivity(MyFenRunActivity.class, new Intent().putExtra("data", 1280.5)).setup().get();
        // The extra 1280.5 is shown as "1280.50".
        assertEquals("1280.50", text(fenrun, R.id.money_tv));

        View brain = firstRow(tab(fenrun, 0), "14.9");
        assertEquals("从零打造品牌", text(brain, R.id.name_tv));
        assertEquals(View.GONE, brain.findViewById(R.id.from_tv).getVisibility());
        // The brain-bank tab holds two rows, counted from the adapter rather than from the drawn
        // children.
        assertEquals(2, rows(tab(fenrun, 0)).getAdapter().getItemCount());

        ((ViewPager) fenrun.findViewById(R.id.share_vp)).setCurrentItem(1);
        View partnerTab = tab(fenrun, 1);
        View partner = firstRow(partnerTab, "248.0");
        assertEquals("孙丽", text(partner, R.id.person_tv));
        assertEquals("（普通用户）", text(partner, R.id.from_tv));
        assertEquals("从管理者到领导者", text(partner, R.id.name_tv));
        // Partner rows also show the buyer, their level, a price-times-rate line and a discount;
        // on the brain-bank row, from_tv is gone.
        assertEquals("¥ 2980 * 10%", text(partner, R.id.calc_tv));
        assertEquals("-¥50.0", text(partner, R.id.discount_tv));

        // money_tv in the partner tab opens a sort popup; its first choice relabels the header and
        // reorders the rows so the smallest amount, 196.0, comes first.
        click(partnerTab.findViewById(R.id.money_tv));
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_lv);
        choices.performItemClick(null, 0, 0);
        assertEquals("金额升序", text(partnerTab, R.id.money_tv));
        View smallest = firstRow(partnerTab, "196.0");
        assertEquals("青年管理者训练营", text(smallest, R.id.name_tv));
    }

    /** TurnOverActivity: nothing opens it; by intent it shows its two sort choosers. */
    @Test
    public void turnOverScreenByIntent() throws Exception {
        TurnOverActivity screen = Robolectric.setupActivity(TurnOverActivity.class);
        click(screen, R.id.time_tv);
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_lv);
        assertEquals(3, choices.getAdapter().getCount());
        // Of the three choices, position 2 leaves time_tv reading "1".
        choices.performItemClick(null, 2, 2);
        assertEquals("1", text(screen, R.id.time_tv));
    }
}
