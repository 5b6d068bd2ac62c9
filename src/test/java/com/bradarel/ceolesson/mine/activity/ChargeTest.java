/*
 * Tests ChargeActivity for user 41, checking the screen and the server's Store tables after each
 * payment attempt. open() logs in, builds the screen with a starting balance passed as
 * "intent_data", and waits for the discount text from the server. pay() enters an amount, selects
 * a method and taps pay. rechargeOrder() finds the user's recharge order for an amount, so each
 * case can assert that the order's status is "0" and the balance is still 701. unpaid() puts
 * PayTask's result back after each test because one case changes it.
 */
package com.bradarel.ceolesson.mine.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** MINE-9: recharge with Alipay or WeChat; the stand-ins answer unpaid, so the balance stays. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    private Store db;
    private ChargeActivity charge;

    @Before
    public void open() throws Exception {
        db = LogIn.as("13800000041", "123456");
        // The first test asserts that charge_balance_tv shows this same string.
        Intent intent = new Intent().putExtra("intent_data", "¥701.00");
        charge = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> text(charge, R.id.charge_discount_tv).length() > 0);
    }

    @After
    public void unpaid() {
        // resultStatus is a static field, so the "9000" set by the paid case could otherwise carry
        // into a later test run in the same class loader.
        PayTask.resultStatus = "6001";
    }

    private JsonObject rechargeOrder(String amount) {
        for (JsonObject o : db.table("orders").where("uid", 41)) {
            // Recharge orders are picked by buy_type "2", and amounts are compared as doubles, so
            // "100" matches a stored 100 or 100.0.
            if ("2".equals(Store.str(o, "buy_type")) && Store.num(o, "amount") == Double.parseDouble(amount)) {
                return o;
            }
        }
        return null;
    }

    private void pay(int method, String amount) throws Exception {
        ((EditText) charge.findViewById(R.id.et_money)).setText(amount);
        // Alipay is not clicked; the test relies on it being the preselected method, and any other
        // method is clicked first.
        if (method != R.id.zhifubao_rb) {
            click(charge, method);
        }
        click(charge, R.id.pay_tv);
    }

    @Test
    public void alipayLeavesTheOrderUnpaidAndTheBalanceAsItWas() throws Exception {
        assertEquals("¥701.00", text(charge, R.id.charge_balance_tv));
        assertEquals("充值优惠：充500.00送0.95, 充2000.00送0.90", text(charge, R.id.charge_discount_tv));
        pay(R.id.zhifubao_rb, "100");
        // The wait ends on the failure toast; by then the order must already exist with status "0"
        // and pay_type "2".
        TestServer.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = rechargeOrder("100");
        assertNotNull(order);
        assertEquals("0", Store.str(order, "status"));
        assertEquals("2", Store.str(order, "pay_type"));
        assertEquals(701.0, Store.num(db.table("users").get(41), "banlance"), 0);
    }

    @Test
    public void wechatSendsThePayRequestAndNothingIsPaid() throws Exception {
        pay(R.id.wx_rb, "50");
        // The WeChat request is tied to its order by its prepayId, which must equal "wx" followed
        // by that order's code.
        TestServer.idleUntil(() -> rechargeOrder("50") != null && WXAPIFactory.lastPayReq != null
                && WXAPIFactory.lastPayReq.prepayId.equals("wx" + Store.str(rechargeOrder("50"), "code")));
        assertEquals("0", Store.str(rechargeOrder("50"), "status"));
        assertEquals(701.0, Store.num(db.table("users").get(41), "banlance"), 0);
    }

    /** Even when test code makes the Alipay stand-in say paid, no provider notice reaches the server. */
    @Test
    public void aPaidAnswerFromTheAppSideCreditsNothing() throws Exception {
        // With "9000" the app shows its success toast, yet the asserts below show that the order
        // status and balance did not change.
        PayTask.resultStatus = "9000";
        pay(R.id.zhifubao_rb, "30");
        TestServer.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", Store.str(rechargeOrder("30"), "status"));
        assertEquals(701.0, Store.num(db.table("users").get(41), "banlance"), 0);
    }

    @Test
    public void emptyAmountAndBankCardAskNothingOfTheServer() throws Exception {
        // The count is taken first, so the final assert shows that neither the empty amount nor
        // the bank card choice created an order.
        int orders = db.table("orders").rows.size();
        pay(R.id.zhifubao_rb, "");
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        pay(R.id.bank_rb, "20");
        assertEquals("ying kang ka zhi fu", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, db.table("orders").rows.size());
    }
}
