/*
 * Walks the English VIP purchase from EngLishVipActivity's plan list into ConfirmPayActivity,
 * reusing ConfirmPayTest's static helpers, and then checks the Store. choosePlanTwo waits for four
 * plans, picks the second and returns the ConfirmPay intent that the tests open. One test pays
 * from the balance and checks the membership extension; the other pays by Alipay with a success
 * status and checks that nothing changes. @After resets PayTask.resultStatus, because the second
 * test sets it.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** HOME-12: buy an English VIP membership; a completed balance payment makes the user VIP. */
@RunWith(RobolectricTestRunner.class)
public class EnglishVipTest {

    @After
    public void close() {
        PayTask.resultStatus = "6001";
        HomeTesting.closeAll();
    }

    /** The plans listed, the second (1个月 = 30 days, 259) chosen: ConfirmPay for it. */
    private static Intent choosePlanTwo() throws Exception {
        EngLishVipActivity vip = HomeTesting.open(EngLishVipActivity.class, new Intent());
        RecyclerView plans = vip.findViewById(R.id.pay_rv);
        // The plans load from the server, so the wait ends only when the adapter holds all 4.
        TestServer.idleUntil(() -> plans.getAdapter().getItemCount() == 4);
        assertEquals("259", ((TextView) HomeTesting.viewOfRow(plans, 1).findViewById(R.id.money_tv)).getText().toString());
        HomeTesting.tapRow(plans, 1);
        HomeTesting.click(vip.findViewById(R.id.bottom));
        Intent pay = HomeTesting.nextStarted(vip);
        assertEquals("2", pay.getStringExtra("vip_id"));
        // The price handed on is 259 with vip_id "2"; the second test overrides this price to show
        // that the server ignores it.
        assertEquals(259.0, pay.getDoubleExtra("intent_data", 0), 0);
        return pay;
    }

    @Test
    public void aPlanPaidFromTheBalanceMakesTheUserVip() throws Exception {
        Store db = LogIn.as("13800000001", "123456");
        // The expiry is read before paying, so the expected new expiry can be derived from it.
        long until = (long) Store.num(db.table("vip_members").first("uid", 1), "validityDate");
        ConfirmPayActivity pay = ConfirmPayTest.payScreen(choosePlanTwo());
        ConfirmPayTest.payWithBalance(pay, "123456");
        assertEquals(EnglishOnLineActivity.class.getName(), ConfirmPayTest.paid(pay).getComponent().getClassName());

        JsonObject order = ConfirmPayTest.newOrders(db, 1).get(0);
        assertEquals("3", Store.str(order, "buy_type"));
        assertEquals("1", Store.str(order, "status"));
        // 500 − 259 leaves 241.
        assertEquals(241, Store.num(db.table("users").get(1), "banlance"), 0);
        JsonObject member = db.table("vip_members").first("uid", 1);
        assertEquals("1", Store.str(member, "vip"));
        Calendar inAMonth = Calendar.getInstance();
        // The 30 days count from the later of the old expiry and now: an expired membership runs
        // 30 days from today, a running one 30 days past its end.
        inAMonth.setTimeInMillis(Math.max(until, System.currentTimeMillis()));
        inAMonth.add(Calendar.DAY_OF_MONTH, 30);
        // The 60000 ms tolerance covers the time between the server's payment and this check.
        assertEquals(inAMonth.getTimeInMillis(), Store.num(member, "validityDate"), 60000);
    }

    /** The plan's price is the server's; Alipay's stand-in, even told "paid", makes no one VIP. */
    @Test
    public void theServerPricesThePlanAndOnlyTheBalanceCompletesIt() throws Exception {
        Store db = LogIn.as("13800000001", "123456");
        // The whole member row is kept as a JSON string, so the final comparison proves no field
        // of it changed.
        String until = db.table("vip_members").first("uid", 1).toString();
        PayTask.resultStatus = "9000";
        // The displayed price is forced to 1.0; the order below is still stored at 259.
        ConfirmPayActivity pay = ConfirmPayTest.payScreen(choosePlanTwo().putExtra("intent_data", 1.0));
        HomeTesting.click(pay.findViewById(R.id.pay_tv));
        TestServer.idleUntil(() -> "支付成功".equals(HomeTesting.dialogMessage()));
        JsonObject order = ConfirmPayTest.newOrders(db, 1).get(0);
        assertEquals(259, Store.num(order, "amount"), 0);
        assertEquals("0", Store.str(order, "status"));
        assertEquals(until, db.table("vip_members").first("uid", 1).toString());
        // Only one order is created for the attempt.
        assertTrue(ConfirmPayTest.newOrders(db, 1).size() == 1);
    }
}
