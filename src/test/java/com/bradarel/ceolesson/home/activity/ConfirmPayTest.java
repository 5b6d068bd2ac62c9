/*
 * Drives ConfirmPayActivity under Robolectric against the local test server, then checks both the
 * screen and the server's Store tables. The static helpers are the steps of a payment, and
 * EnglishVipTest reuses them in this order: course builds the intent, payScreen opens and settles
 * the screen, payWithBalance picks the balance and enters the password, and paid waits for the
 * success dialog and the next started screen. Each test first logs in, which returns the Store it
 * reads afterwards. @After resets the shared PayTask status and closes every screen, so no test
 * sees another's state.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.mine.activity.ChargeActivity;
import com.bradarel.ceolesson.mine.activity.MyOrderActivity;
import com.bradarel.ceolesson.mine.activity.SetPaynumActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** HOME-7: pay for an order with the balance (pay password), Alipay or WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPayTest {

    @After
    public void unpaid() {
        // PayTask.resultStatus is a static that every test shares;
        // alipayAndWechatLeaveTheOrderUnpaid sets it to "9000", so without this reset later tests
        // would get that answer.
        PayTask.resultStatus = "6001";
        HomeTesting.closeAll();
    }

    /** ConfirmPay as the order screens start it (a single course: StudyOrder, MyOrder's "pay"), balance shown. */
    static ConfirmPayActivity payScreen(Intent intent) throws Exception {
        // The server calls are settled and then the main looper is idled, so the total and the
        // balance are on screen before the caller asserts them.
        ConfirmPayActivity pay = HomeTesting.open(ConfirmPayActivity.class, intent);
        TestServer.settle();
        HomeTesting.idle();
        return pay;
    }

    static Intent course(double shownPrice, int courseId, String title) {
        // intent_data is only the price the app displays; the server charges its own price, as the
        // test that shows 1 for course 17 while the order is stored at 3980 proves.
        return new Intent().putExtra("intent_data", shownPrice).putExtra("course_id", courseId).putExtra("title", title);
    }

    /** Balance, pay: the server makes the order; then the pay password popup, if the app gets so far. */
    static void payWithBalance(ConfirmPayActivity pay, String password) throws Exception {
        // The popup showing before the click is kept so that the wait below ends only on a new
        // popup, not on one left over from an earlier attempt.
        PopupWindow before = HomeTesting.popup();
        HomeTesting.click(pay.findViewById(R.id.balance_rb));
        HomeTesting.click(pay.findViewById(R.id.pay_tv));
        TestServer.idleUntil(() -> HomeTesting.popup() != null && HomeTesting.popup() != before);
        // With a null password the popup stays open, so the caller can read its question (set a
        // password, or recharge) and confirm it.
        if (password != null) {
            ((EditText) HomeTesting.popup().getContentView().findViewById(R.id.pay_popup_pwd_et)).setText(password);
            HomeTesting.popup().getContentView().findViewById(R.id.sure).performClick();
        }
    }

    /** Waits for "支付成功" and the screen the app moves on to a second later. */
    static Intent paid(ConfirmPayActivity pay) throws Exception {
        TestServer.idleUntil(() -> "支付成功".equals(HomeTesting.dialogMessage()));
        // After the success dialog the app waits a second before moving on; advancing the main
        // looper 1000 ms lets nextStarted find that screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return HomeTesting.nextStarted(pay);
    }

    /** The user's orders made by this test (oldest first). */
    static List<JsonObject> newOrders(Store db, int uid) {
        List<JsonObject> orders = db.table("orders").where("uid", uid);
        // Orders whose create_at is more than 600000 ms (10 minutes) old are dropped, so seeded
        // rows are excluded and only this test's orders remain.
        orders.removeIf(o -> Store.num(o, "create_at") < System.currentTimeMillis() - 600000);
        return orders;
    }

    private static String text(ConfirmPayActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    /** MyOrder "pay" on the unpaid order 1106 (品牌打造 149) of user 11: balance 888.80, pay password 654321. */
    @Test
    public void anUnpaidOrderIsPaidFromTheBalanceWithThePayPassword() throws Exception {
        Store db = LogIn.as("13800000011", "123456");
        // The row count is taken first, so the check after payment proves that paying an existing
        // order by its code adds no new row.
        int orders = db.table("orders").rows.size();
        // The code extra names the existing unpaid order, which the server then pays instead of
        // creating a new one.
        ConfirmPayActivity pay = payScreen(course(149, 18, "从零打造品牌").putExtra("code", "CEO202502061106"));
        assertEquals("¥ 149.00元", text(pay, R.id.pay_total_tv));
        assertEquals("888.80", text(pay, R.id.pay_balance_tv2));

        payWithBalance(pay, "654321");
        assertEquals(MyOrderActivity.class.getName(), paid(pay).getComponent().getClassName());
        JsonObject order = db.table("orders").first("code", "CEO202502061106");
        assertEquals("1", Store.str(order, "status"));
        assertEquals(orders, db.table("orders").rows.size());
        // 888.80 − 149 = 739.80; the 0.001 tolerance absorbs floating point error in the stored
        // balance.
        assertEquals(739.8, Store.num(db.table("users").get(11), "banlance"), 0.001);
        // The spend is recorded in account_records under the same order code, with the full 149.
        JsonObject spend = db.table("account_records").first("code", "CEO202502061106");
        assertEquals("2", Store.str(spend, "type"));
        assertEquals(149, Store.num(spend, "amount"), 0);
        assertEquals("1", HomeTesting.course(18, "11").is_buy);
    }

    /** No pay password: the set-password screen; a password but too little balance: recharge. */
    @Test
    public void withoutPayPasswordOrBalanceTheAppLeadsToSettingOneOrRecharging() throws Exception {
        Store db = LogIn.as("13800000042", "123456");
        ConfirmPayActivity pay = payScreen(course(199, 11, "像CEO一样思考"));
        payWithBalance(pay, null);
        assertEquals("尚未设置支付密码?", HomeTesting.popupQuestion());
        HomeTesting.popup().getContentView().findViewById(R.id.sure).performClick();
        assertEquals(SetPaynumActivity.class.getName(), HomeTesting.nextStarted(pay).getComponent().getClassName());

        // The pay password is written straight into the user row, so the second attempt skips the
        // set-password step and reaches the balance check; the charge intent's "0.00" shows a
        // balance below the 199 asked.
        db.table("users").get(42).addProperty("pay_number", "135790");
        pay = payScreen(course(199, 11, "像CEO一样思考"));
        payWithBalance(pay, null);
        assertEquals("余额不足,请充值", HomeTesting.popupQuestion());
        HomeTesting.popup().getContentView().findViewById(R.id.sure).performClick();
        Intent charge = HomeTesting.nextStarted(pay);
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals("0.00", charge.getStringExtra("intent_data"));
        // The loop passes even when no order was created; whatever was created during either
        // attempt must stay at status "0".
        for (JsonObject o : newOrders(db, 42)) {
            assertEquals("0", Store.str(o, "status"));
        }
    }

    /** The server checks the password and its own price against the balance, whatever the app showed. */
    @Test
    public void aWrongPasswordOrAnUnderstatedPriceIsRefused() throws Exception {
        Store db = LogIn.as("13800000001", "123456");
        ConfirmPayActivity pay = payScreen(course(199, 11, "像CEO一样思考"));
        // 111111 is not user 1's pay password, which is 123456 as used in the attempt below.
        payWithBalance(pay, "111111");
        TestServer.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The screen shows 1 for course 17, but the server prices the order at 3980, above user
        // 1's balance of 500, so it is refused.
        pay = payScreen(course(1, 17, "三天集训"));
        payWithBalance(pay, "123456");
        TestServer.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 is the second new order; index 0 is the one made by the wrong-password attempt
        // on course 11.
        JsonObject mba = newOrders(db, 1).get(1);
        assertEquals("17", Store.str(mba, "course_id"));
        assertEquals(3980, Store.num(mba, "amount"), 0);
        for (JsonObject o : newOrders(db, 1)) {
            assertEquals("0", Store.str(o, "status"));
        }
        assertEquals(500, Store.num(db.table("users").get(1), "banlance"), 0);
        assertEquals("0", HomeTesting.course(11, "1").is_buy);
    }

    /** The Alipay and WeChat stand-ins answer unpaid; an app told "paid" still reaches no server. */
    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() throws Exception {
        Store db = LogIn.as("13800000001", "123456");
        ConfirmPayActivity pay = payScreen(course(199, 11, "像CEO一样思考"));
        // No method is clicked first, so the screen's preselected one is used; the order records
        // pay_type "2", and with the reset PayTask status the app shows "支付失败".
        HomeTesting.click(pay.findViewById(R.id.pay_tv));
        TestServer.idleUntil(() -> "支付失败".equals(HomeTesting.dialogMessage()));
        assertEquals("2", Store.str(newOrders(db, 1).get(0), "pay_type"));

        HomeTesting.click(pay.findViewById(R.id.wx_rb));
        HomeTesting.click(pay.findViewById(R.id.pay_tv));
        // The wait ends only when the second order exists and the WeChat pay request's prepayId is
        // "wx" followed by that order's code, which ties the SDK request to the server order.
        TestServer.idleUntil(() -> newOrders(db, 1).size() == 2 && WXAPIFactory.lastPayReq != null
                && WXAPIFactory.lastPayReq.prepayId.equals("wx" + Store.str(newOrders(db, 1).get(1), "code")));

        // With "9000" the app shows "支付成功", yet the checks below find three unpaid orders at 199,
        // the balance still 500 and the course not bought.
        PayTask.resultStatus = "9000";
        HomeTesting.click(pay.findViewById(R.id.zhifubao_rb));
        HomeTesting.click(pay.findViewById(R.id.pay_tv));
        TestServer.idleUntil(() -> "支付成功".equals(HomeTesting.dialogMessage()));
        assertEquals(3, newOrders(db, 1).size());
        for (JsonObject o : newOrders(db, 1)) {
            assertEquals("0", Store.str(o, "status"));
            assertEquals(199, Store.num(o, "amount"), 0);
        }
        assertEquals(500, Store.num(db.table("users").get(1), "banlance"), 0);
        assertEquals("0", HomeTesting.course(11, "1").is_buy);
    }
}
