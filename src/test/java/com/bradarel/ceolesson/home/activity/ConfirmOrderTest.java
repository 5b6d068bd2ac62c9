/*
 * Robolectric tests of ordering a series through the order screen, its attendee and coupon chooser
 * screens, and the pay screen, all against the stub server's store. chooser clicks a button, waits
 * for the intent started for a result, stores its request code and opens the chooser from a
 * parcelled copy of that intent. giveBack then passes the chooser's result back through
 * onActivityResult, and because both use requestCode, chooser must run before each giveBack. The
 * second test builds pay screens straight from intents to show that the server sets the amount and
 * checks the coupon and the attendees, whatever the app sends.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.mine.activity.MyClassPersonActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.Store;

/** HOME-6: order a series for attendees, with extra sessions and a coupon; the server sets the price. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    /**
     * Closes the screens opened through HomeTesting after each test.
     */
    @After
    public void close() {
        HomeTesting.closeAll();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The request code of the chooser the order screen started last, and that chooser, opened. */
    private int requestCode;

    /**
     * Fails unless the click started the expected chooser for a result; the wait covers a click
     * that starts it only after a server reply.
     */
    private <T extends Activity> T chooser(ConfirmOrderActivity order, int id, Class<T> type) throws Exception {
        HomeTesting.click(order.findViewById(id));
        TestServer.idleUntil(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        requestCode = next.requestCode;
        return HomeTesting.open(type, parcelled(next.intent));
    }

    /** A copy of the intent as the system passes it between screens (written to a Parcel and read back). */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so the parcel is rewound before it is read.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel is recycled back to the pool once the copy has been read.
        parcel.recycle();
        return copy;
    }

    /** Hands the chooser's result to the order screen, as the system does when the chooser finishes. */
    private void giveBack(ConfirmOrderActivity order, Activity from) {
        // The chooser must have finished, which it does after its confirm button sets a result.
        assertTrue(from.isFinishing());
        // onActivityResult is protected, so it is called by reflection with the stored request
        // code, the chooser's result code and a parcelled copy of its result intent.
        ReflectionHelpers.callInstanceMethod(order, "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, shadowOf(from).getResultCode()),
                ClassParameter.from(Intent.class, parcelled(shadowOf(from).getResultIntent())));
        // Lets work posted while handling the result run before the caller checks the screen.
        HomeTesting.idle();
    }

    /** User 1 (attendee 张明, a 50 yuan coupon from 500) orders series 23 (680) once more, with Alipay. */
    @Test
    public void aSeriesForAnAttendeeWithASessionAndACoupon() throws Exception {
        Store db = LogIn.as("13800000001", "123456");
        ConfirmOrderActivity order = HomeTesting.open(ConfirmOrderActivity.class, new Intent()
                .putExtra("title", "英才沟通力训练营").putExtra("price", 680.0).putExtra("id", 23)
                .putExtra("teacher", "刘老师").putExtra("city", "广州"));

        MyClassPersonActivity people = chooser(order, R.id.order_choose_rl, MyClassPersonActivity.class);
        ListView list = people.findViewById(R.id.lv_class_person);
        // The attendee list holds a single row for user 1.
        TestServer.idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.iv_choose).performClick();
        people.findViewById(R.id.title_right_text).performClick();
        giveBack(order, people);
        // One extra session raises 680 to 748, which is 680 plus 68.
        HomeTesting.click(order.findViewById(R.id.plus));
        assertEquals("共1人上课", text(order, R.id.order_total_person_tv));
        assertEquals("¥ 748.00", text(order, R.id.order_total_price_tv));

        MyCouponsActivity coupons = chooser(order, R.id.discount_tv, MyCouponsActivity.class);
        RecyclerView rows = coupons.findViewById(R.id.coupons_rv);
        TestServer.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        HomeTesting.tapRow(rows, 0);
        coupons.findViewById(R.id.title_right_text).performClick();
        giveBack(order, coupons);
        // With the 50 yuan coupon, the total is 748 - 50 = 698.
        assertEquals("¥698.00", text(order, R.id.result_tv));

        // Pay is refused with a dialog until the agreement box is ticked.
        HomeTesting.click(order.findViewById(R.id.tv_pay));
        assertEquals("请同意用户协议", HomeTesting.dialogMessage());
        HomeTesting.click(order.findViewById(R.id.confirm_cb));
        HomeTesting.click(order.findViewById(R.id.tv_pay));
        Intent pay = HomeTesting.nextStarted(order);
        // The pay intent carries the total, the chosen attendee ids, the session count and the
        // coupon id.
        assertEquals(698.0, pay.getDoubleExtra("intent_data", 0), 0);
        assertEquals("1", pay.getStringExtra("personids"));
        assertEquals("1", pay.getStringExtra("count"));
        assertEquals("1", pay.getStringExtra("shopid"));
        // the coupon's box unticked: the full price, and no coupon sent
        HomeTesting.viewOfRow(order.findViewById(R.id.discount_rv), 0).findViewById(R.id.discount_cb).performClick();
        assertEquals("¥748.00", text(order, R.id.result_tv));
        HomeTesting.click(order.findViewById(R.id.tv_pay));
        Intent without = HomeTesting.nextStarted(order);
        assertEquals(748.0, without.getDoubleExtra("intent_data", 0), 0);
        assertEquals("0", without.getStringExtra("shopid"));
        // picked again, the coupon counts again
        coupons = chooser(order, R.id.discount_tv, MyCouponsActivity.class);
        RecyclerView again = coupons.findViewById(R.id.coupons_rv);
        TestServer.idleUntil(() -> again.getAdapter().getItemCount() == 1);
        HomeTesting.tapRow(again, 0);
        coupons.findViewById(R.id.title_right_text).performClick();
        giveBack(order, coupons);
        HomeTesting.click(order.findViewById(R.id.tv_pay));
        assertEquals("1", HomeTesting.nextStarted(order).getStringExtra("shopid"));

        // The first pay intent, the one with the coupon, is paid; the screen reports failure, but
        // the server has stored an order with amount 698, goods 23, one attendee, one session and
        // status 0.
        ConfirmPayActivity confirm = ConfirmPayTest.payScreen(pay);
        HomeTesting.click(confirm.findViewById(R.id.pay_tv));
        TestServer.idleUntil(() -> "支付失败".equals(HomeTesting.dialogMessage()));
        JsonObject made = ConfirmPayTest.newOrders(db, 1).get(0);
        assertEquals(698, Store.num(made, "amount"), 0);
        assertEquals("23", Store.str(made, "goods_id"));
        assertEquals("1", Store.str(made, "friends_id"));
        assertEquals("1", Store.str(made, "buy_num"));
        assertEquals("0", Store.str(made, "status"));
        // Coupon 1 is still marked unused afterwards.
        assertEquals("0", Store.str(db.table("coupons").get(1), "isUse"));
    }

    /** What the app sends decides nothing: price, sessions and coupon are the server's own. */
    @Test
    public void theServerRepricesAndChecksCouponAndAttendees() throws Exception {
        Store db = LogIn.as("13800000001", "123456");
        // The intent claims a total of 1.0 and two sessions, neither of which the server takes as
        // given.
        Intent series = new Intent().putExtra("intent_data", 1.0).putExtra("id", 23).putExtra("title", "英才沟通力训练营")
                .putExtra("personids", "1").putExtra("count", "2");
        ConfirmPayActivity pay = ConfirmPayTest.payScreen(new Intent(series).putExtra("shopid", "1"));
        HomeTesting.click(pay.findViewById(R.id.pay_tv));
        TestServer.idleUntil(() -> ConfirmPayTest.newOrders(db, 1).size() == 1);
        assertEquals(766, Store.num(ConfirmPayTest.newOrders(db, 1).get(0), "amount"), 0); // 680 x 1.2 - 50

        String refused = pay.getString(R.string.fail_getdata);
        // Once coupon 1 is marked used in the store, the server refuses the same order, and the
        // screen shows its fail_getdata text.
        db.table("coupons").get(1).addProperty("isUse", 1);
        pay = ConfirmPayTest.payScreen(new Intent(series).putExtra("shopid", "1"));
        HomeTesting.click(pay.findViewById(R.id.pay_tv));
        TestServer.idleUntil(() -> refused.equals(HomeTesting.dialogMessage()));

        // Without a coupon but with the extra attendee id 111, the server refuses again.
        pay = ConfirmPayTest.payScreen(new Intent(series).putExtra("shopid", "0").putExtra("personids", "1,111"));
        HomeTesting.click(pay.findViewById(R.id.pay_tv));
        // No dialog change is awaited here, so settling the server and idling let the reply arrive
        // before the checks.
        TestServer.settle();
        HomeTesting.idle();
        assertEquals(refused, HomeTesting.dialogMessage());
        // The refusals made no orders: there is still one for 1 and none for 11.
        assertEquals(1, ConfirmPayTest.newOrders(db, 1).size());
        assertTrue(ConfirmPayTest.newOrders(db, 11).isEmpty());
    }
}
