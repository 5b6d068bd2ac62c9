/*
 * Drives the withdrawal-records screen as user 41, logged in through LogIn.as, from two entry
 * points. The first test opens it from MyFenRunActivity's title button. It compares the list
 * length with the number of type "1" withdrawals the server holds for that user, then opens a
 * settled record and reads its detail fields. The second test opens it from WithdrawalsActivity2
 * with type "2" and checks that a pending bank row shows and no 已退回 row does.
 */
package com.bradarel.ceolesson.mine.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.find;
import static com.bradarel.ceolesson.mine.Screens.next;
import static com.bradarel.ceolesson.mine.Screens.rowOf;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.Store;

/** MINE-13: withdrawal records of one kind, and one record's details (user 41's seed records). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalRecordsTest {

    @Test
    public void profitRecordsFromMyFenRunAndADetail() throws Exception {
        Store db = LogIn.as("13800000041", "123456");
        MyFenRunActivity fenrun = Robolectric.buildActivity(MyFenRunActivity.class, new Intent().putExtra("data", 0.0)).setup().get();
        click(fenrun, R.id.title_right_text);
        WithdrawalsRecordActivity records = next(fenrun, WithdrawalsRecordActivity.class);
        // The list loads asynchronously, so the test waits until both a 已退回 row and a 已到账 row are
        // present before it reads the list size.
        TestServer.idleUntil(() -> find(records, "已退回") != null && find(records, "已到账") != null);
        int profitOnes = 0;
        // Counts the server's withdrawals for uid 41 whose type is "1". The screen's private datas
        // list, read by reflection, must hold exactly that many, so rows of any other type must
        // not reach the list.
        for (JsonObject w : db.table("withdrawals").where("uId", 41)) {
            profitOnes += "1".equals(Store.str(w, "type")) ? 1 : 0;
        }
        assertEquals(profitOnes, ((List<?>) ReflectionHelpers.getField(records, "datas")).size());

        // rowOf climbs from the 已到账 text to the row that holds it, and tapping that row opens
        // WithdrawalsDetailsActivity for that record.
        click(rowOf(find(records, "已到账")));
        WithdrawalsDetailsActivity detail = next(records, WithdrawalsDetailsActivity.class);
        assertEquals("提现到账", text(detail, R.id.tv_balance));
        assertEquals("¥500", text(detail, R.id.money_tv));
        assertEquals("赵磊", text(detail, R.id.name_tv));
        assertEquals("工商银行   |   尾号4141", text(detail, R.id.bank_no_tv));
    }

    @Test
    public void rewardRecordsFromTheRewardWithdrawal() throws Exception {
        LogIn.as("13800000041", "123456");
        // Besides the balance in "data", the "type" extra of "2" selects which kind of records the
        // title button opens.
        Intent intent = new Intent().putExtra("data", 520.0).putExtra("type", "2");
        WithdrawalsActivity2 withdraw = Robolectric.buildActivity(WithdrawalsActivity2.class, intent).setup().get();
        click(withdraw, R.id.title_right_text);
        WithdrawalsRecordActivity records = next(withdraw, WithdrawalsRecordActivity.class);
        TestServer.idleUntil(() -> find(records, "处理中") != null);
        assertNotNull(find(records, "工商银行(尾号4141)"));
        // No 已退回 row may appear, although the first test shows that user 41 has one among the type
        // "1" records.
        assertNull(find(records, "已退回"));
    }
}
