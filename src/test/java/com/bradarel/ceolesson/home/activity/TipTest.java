/*
 * Tests tipping a live course's lecturer from the balance. The tip helper drives two popups: an
 * amount entry, then a pay form that repeats the amount with two decimals and takes the pay
 * password. It returns the toast produced by the server's answer. The tests then check uid 1's
 * balance and account records in the stub store. Detail screens come from LiveDetailTest.detail,
 * and the teardown closes what HomeTesting opened.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** HOME-20: tip the lecturer of a live course from the balance with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class TipTest {

    @After
    public void close() {
        HomeTesting.closeAll();
    }

    /** Tips money with the pay password from the course's detail and waits for the answer's toast. */
    private static String tip(LiveDetailActivity detail, String money, String password) throws Exception {
        // Without the reset, the wait below could return a toast left by an earlier tip in the
        // same test.
        ShadowToast.reset();
        Screens.click(detail, R.id.dasang_tv);
        PopupWindow amount = Screens.popup();
        ((EditText) amount.getContentView().findViewById(R.id.pay_popup_pwd_et)).setText(money);
        Screens.click(amount.getContentView().findViewById(R.id.sure));
        PopupWindow pay = Screens.popup();
        View form = pay.getContentView();
        // Example: "20" becomes 20.00 after setScale(2), so the form must show "￥20.00元".
        // setScale(2) throws on amounts with more than two decimals.
        assertEquals("￥" + new java.math.BigDecimal(money).setScale(2) + "元", ((TextView) form.findViewById(R.id.money_tv)).getText().toString());
        ((EditText) form.findViewById(R.id.pay_popup_pwd_et)).setText(password);
        Screens.click(form.findViewById(R.id.sure));
        // The toast follows the server's answer, so the test idles until one appears.
        TestServer.idleUntil(() -> Screens.toast() != null);
        return Screens.toast();
    }

    private static JsonObject user(int uid) throws Exception {
        return TestServer.start().store().table("users").get(uid);
    }

    @Test
    public void aTipComesOffTheBalanceWithARecord() throws Exception {
        LiveDetailActivity detail = LiveDetailTest.detail("1", 14);
        // Counted first, so the check after tipping can expect exactly one more record.
        int records = TestServer.start().store().table("account_records").where("uid", 1).size();
        assertEquals("打赏成功", tip(detail, "20", "123456"));
        // 500 − 20 = 480.
        assertEquals(480, Store.num(user(1), "banlance"), 0.001);
        java.util.List<JsonObject> mine = TestServer.start().store().table("account_records").where("uid", 1);
        assertEquals(records + 1, mine.size());
        // The newest record is the last one for uid 1.
        JsonObject record = mine.get(mine.size() - 1);
        assertEquals("打赏", Store.str(record, "goods_name"));
        // Money is stored with two decimals, under type "2".
        assertEquals("20.00", Store.str(record, "money"));
        assertEquals("2", Store.str(record, "type"));
    }

    @Test
    public void aWrongPasswordTooLittleBalanceOrNoPayPasswordTipsNothing() throws Exception {
        LiveDetailActivity detail = LiveDetailTest.detail("1", 14);
        assertEquals("支付密码错误", tip(detail, "20", "111111"));
        // 600 is more than the 500 balance.
        assertEquals("余额不足", tip(detail, "600", "123456"));
        // Neither failure took any money.
        assertEquals(500, Store.num(user(1), "banlance"), 0.001);

        // Opened with "2" instead of "1", this screen answers that a pay password must be set
        // first.
        LiveDetailActivity other = LiveDetailTest.detail("2", 14);
        assertEquals("请先设置支付密码", tip(other, "1", ""));
        // Counted over all users: no failed attempt left a tip record.
        assertEquals(0, TestServer.start().store().table("account_records").rows.stream()
                .filter(r -> Store.str(r, "goods_name").equals("打赏")).count());
    }
}
