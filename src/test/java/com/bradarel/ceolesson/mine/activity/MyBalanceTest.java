/*
 * Checks seed user 41's balance screen against the stub store: the balance, its two history rows
 * newest first, and the bank card count. It also checks the screens that the recharge, card and
 * title buttons start. A user with no records shows zero and an empty list.
 */
package com.bradarel.ceolesson.mine.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.activity.MyBankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** MINE-8: my balance, its history, and the ways on to recharge, bank cards and pay settings. */
@RunWith(RobolectricTestRunner.class)
public class MyBalanceTest {


    @Test
    public void showsBalanceHistoryAndCards() throws Exception {
        Store db = LogIn.as("13800000041", "123456");
        MyBalanceActivity balance = Robolectric.setupActivity(MyBalanceActivity.class);
        ListView history = balance.findViewById(R.id.lv_balance);
        // Balance, history and card count load separately, so the test waits for all three. The
        // card label is only complete once it ends with the count suffix.
        TestServer.idleUntil(() -> history.getAdapter().getCount() == 2 && text(balance, R.id.tv_balance).length() > 0
                && text(balance, R.id.tv_bank).endsWith("张"));

        // The seed history nets to this: a recharge of +1000.00 and a course payment of -299.00
        // leave 701.00.
        assertEquals("¥701.00", text(balance, R.id.tv_balance));
        // getView with no recycled view draws row 0 fresh, so the check does not depend on what is
        // on screen.
        View newest = history.getAdapter().getView(0, null, history);
        assertEquals("刘老师领导力面授", text(newest, R.id.tv_balance_name));
        assertEquals("-299.00", text(newest, R.id.tv_balance_money));
        View recharge = history.getAdapter().getView(1, null, history);
        assertEquals("余额充值", text(recharge, R.id.tv_balance_name));
        assertEquals("+1000.00", text(recharge, R.id.tv_balance_money));
        // Built from the store's bank rows for user 41 rather than a fixed count.
        assertEquals("银行卡" + db.table("banks").where("uid", 41).size() + "张", text(balance, R.id.tv_bank));

        click(balance, R.id.tv_add_money);
        Intent charge = shadowOf(balance).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        // The recharge screen gets the balance exactly as displayed, currency sign included.
        assertEquals("¥701.00", charge.getStringExtra("intent_data"));
        click(balance, R.id.tv_bank);
        // Each click's intent is taken off the queue before the next click, so each check sees its
        // own.
        assertEquals(MyBankActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
        click(balance, R.id.title_right_image);
        assertEquals(PaySetActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userWithoutRecordsHasZeroAndAnEmptyHistory() throws Exception {
        LogIn.as("13800000042", "123456");
        MyBalanceActivity balance = Robolectric.setupActivity(MyBalanceActivity.class);
        TestServer.idleUntil(() -> text(balance, R.id.tv_balance).length() > 0);
        // Zero is formatted with two decimals, like a non-zero balance.
        assertEquals("¥0.00", text(balance, R.id.tv_balance));
        assertEquals(0, ((ListView) balance.findViewById(R.id.lv_balance)).getAdapter().getCount());
    }
}
