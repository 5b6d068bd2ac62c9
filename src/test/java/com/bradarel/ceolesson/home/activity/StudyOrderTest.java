/*
 * Walks one course order from the order screen to a balance payment, then checks the stub store.
 * The pay button is refused until the agreement checkbox is ticked, and the agreement link opens
 * the protocol screen. A confirmed order hands the course id and price to ConfirmPayActivity. The
 * payment steps and the new-order lookup come from ConfirmPayTest, and the teardown closes every
 * screen HomeTesting opened.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.mine.activity.MyOrderActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** HOME-10: order a single course (as the brain bank starts it), then pay with the balance. */
@RunWith(RobolectricTestRunner.class)
public class StudyOrderTest {

    @After
    public void close() {
        HomeTesting.closeAll();
    }

    @Test
    public void aCourseOrderedAndPaidIsBought() throws Exception {
        // LogIn.as returns the store that the final checks read.
        Store db = LogIn.as("13800000001", "123456");
        StudyOrderActivity order = HomeTesting.open(StudyOrderActivity.class, new Intent()
                .putExtra("title", "战略思维训练营").putExtra("price", 199.0).putExtra("id", 11));
        // The price extra 199.0 is shown with two decimals.
        assertEquals("¥ 199.00", ((TextView) order.findViewById(R.id.tv_money)).getText().toString());
        HomeTesting.click(order.findViewById(R.id.tv_pay));
        // Without the ticked checkbox, pay only shows a dialog asking for agreement.
        assertEquals("请同意用户协议", HomeTesting.dialogMessage());
        HomeTesting.click(order.findViewById(R.id.tv_agreement));
        assertEquals(ProtocolActivity.class.getName(), HomeTesting.nextStarted(order).getComponent().getClassName());

        HomeTesting.click(order.findViewById(R.id.confirm_cb));
        HomeTesting.click(order.findViewById(R.id.tv_pay));
        Intent next = HomeTesting.nextStarted(order);
        assertEquals(ConfirmPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("course_id", 0));
        // The price travels as a double under "intent_data", and the course id as an int under
        // "course_id".
        assertEquals(199.0, next.getDoubleExtra("intent_data", 0), 0);

        ConfirmPayActivity pay = ConfirmPayTest.payScreen(next);
        ConfirmPayTest.payWithBalance(pay, "123456");
        assertEquals(MyOrderActivity.class.getName(), ConfirmPayTest.paid(pay).getComponent().getClassName());
        JsonObject bought = ConfirmPayTest.newOrders(db, 1).get(0);
        assertEquals("1", Store.str(bought, "status"));
        assertEquals("11", Store.str(bought, "course_id"));
        // 301 is 500 − 199: uid 1 holds 500 here, as the balance left after TipTest's failed tips
        // also shows.
        assertEquals(301, Store.num(db.table("users").get(1), "banlance"), 0);
        // Reading the course back as uid 1 shows is_buy "1", so the course now counts as bought.
        assertEquals("1", HomeTesting.course(11, "1").is_buy);
    }
}
