/*
 * Withdraws money as user 41, whose profitTotal is set to 1280.5 and moneyReward to 520 before
 * each test. WithdrawalsActivity2 takes the available amount in "data" and the kind in "type". It
 * shows the bank card once loaded and enables submit only for amounts from 300 up to the available
 * figure. On submit, the server adds a row to withdrawals and debits the matching balance,
 * checking its own figure and not the screen's. The tests read the newest row through
 * lastWithdrawal and the balances from the user row. They cover the MyFenRunActivity path to the
 * result page, the range rule, a server refusal, a card picked through MyBankActivity and the
 * manual form.
 */
package com.bradarel.ceolesson.mine.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.next;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.activity.MyBankActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** MINE-12: withdraw profit share (type 1) or reward (type 2) to a bank card; user 41 has both. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Store from the log-in helper; its withdrawals table is where new requests appear.
     */
    private Store db;
    /**
     * User 41's row, whose balances are set before each test and read after each withdrawal.
     */
    private JsonObject user;

    @Before
    public void logIn() throws Exception {
        db = LogIn.as("13800000041", "123456");
        user = db.table("users").get(41);
        user.addProperty("profitTotal", 1280.5);
        // Known balances make the debits exact: 1280.5 - 500 = 780.5, and 520 - 300 = 220.
        user.addProperty("moneyReward", 520);
    }

    /**
     * Waits until the bank row is visible, the sign that the card has loaded, so the amount and
     * submit work against a complete screen.
     */
    private WithdrawalsActivity2 withdraw(double available, String type) throws Exception {
        Intent intent = new Intent().putExtra("data", available).putExtra("type", type);
        WithdrawalsActivity2 screen = Robolectric.buildActivity(WithdrawalsActivity2.class, intent).setup().get();
        TestServer.idleUntil(() -> screen.findViewById(R.id.bank_info_rl).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static void amount(Activity screen, String money) {
        ((EditText) screen.findViewById(R.id.money_et)).setText(money);
    }

    /**
     * Takes the last of user 41's withdrawals, so it needs at least one row and relies on new rows
     * coming last.
     */
    private JsonObject lastWithdrawal() {
        List<JsonObject> mine = db.table("withdrawals").where("uId", 41);
        return mine.get(mine.size() - 1);
    }

    @Test
    public void profitShareFromMyFenRunToTheResultPage() throws Exception {
        // MyFenRunActivity passes 1280.5 on, and the withdraw screen shows it with two decimals.
        Intent fenrunIntent = new Intent().putExtra("data", 1280.5);
        MyFenRunActivity fenrun = Robolectric.buildActivity(MyFenRunActivity.class, fenrunIntent).setup().get();
        click(fenrun, R.id.tixian_tv);
        WithdrawalsActivity2 screen = next(fenrun, WithdrawalsActivity2.class);
        TestServer.idleUntil(() -> screen.findViewById(R.id.bank_info_rl).getVisibility() == View.VISIBLE);
        assertEquals("可提现金额1280.50元", text(screen, R.id.money_tv));
        assertEquals("工商银行", text(screen, R.id.bank_name_tv));
        assertEquals("尾号4141储蓄卡", text(screen, R.id.bank_card_tv));

        amount(screen, "500");
        click(screen, R.id.submit_tv);
        TestServer.idleUntil(screen::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        WithdrawalsResultActivity result = next(screen, WithdrawalsResultActivity.class);
        assertEquals("500", text(result, R.id.money_tv));
        assertEquals("赵磊", text(result, R.id.name_tv));
        assertEquals("工商银行   |   尾号4141", text(result, R.id.bank_no_tv));
        // 1280.5 - 500 = 780.5; the delta absorbs floating-point error.
        assertEquals(780.5, Store.num(user, "profitTotal"), 0.001);
        assertEquals("500", Store.str(lastWithdrawal(), "amount"));
        // The new request is stored with status "1".
        assertEquals("1", Store.str(lastWithdrawal(), "status"));
    }

    @Test
    public void submitNeedsAtLeast300AndLessThanAvailable() throws Exception {
        WithdrawalsActivity2 screen = withdraw(1280.5, "1");
        View submit = screen.findViewById(R.id.submit_tv);
        // 299 is below the 300 minimum, so submit stays disabled; 1280 fits under 1280.5 and
        // enables it; 1281 exceeds the available amount and disables it again.
        amount(screen, "299");
        assertFalse(submit.isEnabled());
        amount(screen, "1280");
        assertTrue(submit.isEnabled());
        amount(screen, "1281");
        assertFalse(submit.isEnabled());
        // The rules link opens WithdrawalsRulesActivity.
        click(screen, R.id.rule_tv);
        next(screen, WithdrawalsRulesActivity.class);
    }

    /** The screen was opened with an amount that has since dropped: the server checks its own figure. */
    @Test
    public void serverRefusesMoreThanIsAvailable() throws Exception {
        WithdrawalsActivity2 screen = withdraw(1280.5, "1");
        // The balance drops to 400 after the screen opened with 1280.5. The 1000 typed next passes
        // the screen's own check but must be refused by the server.
        user.addProperty("profitTotal", 400);
        // Row count taken before submitting, so the test can show that no request was recorded.
        int before = db.table("withdrawals").rows.size();
        amount(screen, "1000");
        click(screen, R.id.submit_tv);
        TestServer.idleUntil(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The refused request left the balance at 400.
        assertEquals(400, Store.num(user, "profitTotal"), 0);
        assertEquals(before, db.table("withdrawals").rows.size());
    }

    @Test
    public void rewardToAnotherChosenCard() throws Exception {
        WithdrawalsActivity2 screen = withdraw(520, "2");
        // The reward kind shows a withdrawal-record link in the title.
        assertEquals("提现记录", text(screen, R.id.title_right_text));
        click(screen, R.id.bank_info_rl);
        // Tapping the bank row starts MyBankActivity for a result.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MyBankActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // Answers the chooser with name, bank and bankCard extras; the screen then shows the new
        // bank and the card's last four digits, 9874.
        Intent picked = new Intent().putExtra("name", "赵磊").putExtra("bank", "建设银行").putExtra("bankCard", "6217000000009874");
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        assertEquals("建设银行", text(screen, R.id.bank_name_tv));
        assertEquals("尾号9874储蓄卡", text(screen, R.id.bank_card_tv));

        amount(screen, "300");
        click(screen, R.id.submit_tv);
        TestServer.idleUntil(screen::isFinishing);
        // The request carries the chosen card and type "2".
        assertEquals("6217000000009874", Store.str(lastWithdrawal(), "bankNo"));
        assertEquals("2", Store.str(lastWithdrawal(), "type"));
        // 520 - 300 = 220: this kind debits moneyReward, not profitTotal.
        assertEquals(220, Store.num(user, "moneyReward"), 0);
    }

    /** The manual form (nothing opens it; its manifest entry allows starting it by intent). */
    @Test
    public void manualFormChecksTheCardNumber() throws Exception {
        WithdrawalsActivity form = Robolectric.setupActivity(WithdrawalsActivity.class);
        ((EditText) form.findViewById(R.id.money_et)).setText("300");
        ((EditText) form.findViewById(R.id.name_et)).setText("赵磊");
        ((EditText) form.findViewById(R.id.card_et)).setText("工商银行");
        ((EditText) form.findViewById(R.id.bank_no_et)).setText("6222020000004141");
        // With the card number ending in 4141 the submit stays disabled; changing the last digit
        // to 0 lets the submit through.
        assertFalse(form.findViewById(R.id.submit_tv).isEnabled());
        ((EditText) form.findViewById(R.id.bank_no_et)).setText("6222020000004140");
        click(form, R.id.submit_tv);
        TestServer.idleUntil(form::isFinishing);
        assertEquals("6222020000004140", Store.str(lastWithdrawal(), "bankNo"));
        // 1280.5 - 300 = 980.5 shows that the manual form debits profitTotal.
        assertEquals(980.5, Store.num(user, "profitTotal"), 0.001);
    }
}
