/*
 * Reaches LiveOrderActivity from LiveDetailTest.detail as user 2 on course 65, then checks the
 * total, the coupon choice and the extras passed to ConfirmPayActivity. The coupon round trip is
 * driven by hand: the MyCouponsActivity intent is opened, a row is tapped and confirmed, and its
 * result is fed back to the order through receiveResult. Payment starts only once the agreement
 * box is ticked.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HOME-19: order a live course with a coupon from the user's coupon list. */
@RunWith(RobolectricTestRunner.class)
public class LiveOrderTest {

    @After
    public void close() {
        HomeTesting.closeAll();
    }

    private LiveOrderActivity order() throws Exception {
        LiveDetailActivity detail = LiveDetailTest.detail("2", 65);
        Screens.click(detail, R.id.detail_pay_ll);
        Intent next = Screens.nextStarted(detail);
        assertEquals(LiveOrderActivity.class.getName(), next.getComponent().getClassName());
        return HomeTesting.open(LiveOrderActivity.class, next);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCouponComesOffTheAmountThatGoesToPayment() throws Exception {
        LiveOrderActivity order = order();
        assertEquals("直播：团队执行力", text(order, R.id.order_title_tv));
        assertEquals("¥199.00", text(order, R.id.result_tv));

        Screens.click(order, R.id.discount_tv);
        Intent coupons = Screens.nextStarted(order);
        assertEquals(MyCouponsActivity.class.getName(), coupons.getComponent().getClassName());
        // The coupon chooser receives the undiscounted 199, presumably to list only coupons that
        // fit that amount.
        assertEquals(199, coupons.getDoubleExtra("data", 0), 0.001);
        MyCouponsActivity chooser = HomeTesting.open(MyCouponsActivity.class, new Intent(coupons));
        RecyclerView rows = chooser.findViewById(R.id.coupons_rv);
        // The coupons load from the server; the wait ends when the single coupon of user 2 is
        // listed.
        TestServer.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        HomeTesting.tapRow(rows, 0);
        chooser.findViewById(R.id.title_right_text).performClick();
        // Robolectric does not deliver results between activities, so the chooser's result code
        // and intent are passed to the order together with the original request intent.
        shadowOf(order).receiveResult(coupons, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("¥199.00(套餐价)-30.0", text(order, R.id.calc_tv));
        // 199 − 30 leaves 169, which is the amount sent on to payment.
        assertEquals("¥169.00", text(order, R.id.result_tv));

        ((CheckBox) order.findViewById(R.id.confirm_cb)).setChecked(true);
        Screens.click(order, R.id.tv_pay);
        Intent pay = Screens.nextStarted(order);
        assertEquals(ConfirmPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(169, pay.getDoubleExtra("intent_data", 0), 0.001);
        // With the coupon applied, shopid "3" goes to payment; without it, "0".
        assertEquals("3", pay.getStringExtra("shopid"));
        assertEquals(65, pay.getIntExtra("course_id", 0));
        assertEquals("直播：团队执行力", pay.getStringExtra("title"));

        // Unticked, the coupon is neither taken off nor sent.
        Screens.click(HomeTesting.viewOfRow(order.findViewById(R.id.discount_rv), 0).findViewById(R.id.discount_cb));
        assertEquals("¥199.00", text(order, R.id.result_tv));
        // The agreement box is still ticked from before, so the second tap starts payment again.
        Screens.click(order, R.id.tv_pay);
        pay = Screens.nextStarted(order);
        assertEquals(199, pay.getDoubleExtra("intent_data", 0), 0.001);
        assertEquals("0", pay.getStringExtra("shopid"));
    }

    @Test
    public void withoutTheAgreementThereIsNoPayment() throws Exception {
        LiveOrderActivity order = order();
        // The agreement box was never ticked, so the tap shows only the 请同意用户协议 dialog and starts
        // no screen.
        Screens.click(order, R.id.tv_pay);
        assertEquals("请同意用户协议", Screens.dialogMessage());
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
