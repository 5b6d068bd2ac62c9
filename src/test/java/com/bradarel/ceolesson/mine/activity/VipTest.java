/*
 * Checks the VIP screen for user 41, a silver member with 299 spent, and for user 42, a VIP member
 * with nothing spent. open() starts VipActivity and waits for the medal list as its readiness
 * signal. The silver member's upgrade button opens a sheet, and its gold row leads to
 * ChargeActivity. The second test raises the server row's total to 1200 and reopens the screen,
 * expecting the top tier, four medals and no upgrade button. A finally block sets the total back
 * to 0 even when an assertion fails.
 */
package com.bradarel.ceolesson.mine.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.find;
import static com.bradarel.ceolesson.mine.Screens.next;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** MINE-19: my VIP tier from my spending, my medals, the benefits page and the upgrade path to recharging. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Waits until the medal list has at least one item; the tier and spend texts are asserted
     * after that.
     */
    private static VipActivity open() throws Exception {
        VipActivity vip = Robolectric.setupActivity(VipActivity.class);
        RecyclerView medals = vip.findViewById(R.id.medal_rv);
        TestServer.idleUntil(() -> medals.getAdapter().getItemCount() > 0);
        return vip;
    }

    @Test
    public void silverMemberSeesMedalsAndUpgradesByRecharging() throws Exception {
        LogIn.as("13800000041", "123456");
        VipActivity vip = open();
        assertEquals("赵磊", text(vip, R.id.name_tv));
        assertEquals("银卡会员", text(vip, R.id.vip_tv));
        // 299 spent and 201 short means the gold tier starts at 500.
        assertEquals("累计消费299.0", text(vip, R.id.charge_tv));
        assertEquals("还差201.0升级金卡会员", text(vip, R.id.info_tv));
        assertEquals(2, ((RecyclerView) vip.findViewById(R.id.medal_rv)).getAdapter().getItemCount());
        // A medal's name can bind after the count, so the test waits for it by its text.
        TestServer.idleUntil(() -> find(vip, "银卡学员") != null);

        click(vip, R.id.right_rl);
        next(vip, MemberDiscountActivity.class);

        click(vip, R.id.up_tv);
        View sheet = ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        // For a silver member the sheet hides the first row, and the gold row shows the same 201
        // still needed.
        assertEquals(View.GONE, sheet.findViewById(R.id.item1_rl).getVisibility());
        assertEquals("(还需充值201元)", ((TextView) sheet.findViewById(R.id.item2_up_tv)).getText().toString());
        click(sheet.findViewById(R.id.item2_rl));
        ChargeActivity charge = next(vip, ChargeActivity.class);
        assertEquals("701.0", text(charge, R.id.charge_balance_tv));
    }

    @Test
    public void tierAndMedalsFollowTheServersTotal() throws Exception {
        Store db = LogIn.as("13800000042", "123456");
        JsonObject user = db.table("users").get(42);
        VipActivity vip = open();
        assertEquals("VIP会员", text(vip, R.id.vip_tv));
        // 200 short from a total of 0 puts the silver tier at 200.
        assertEquals("还差200.0升级银卡会员", text(vip, R.id.info_tv));
        assertEquals(1, ((RecyclerView) vip.findViewById(R.id.medal_rv)).getAdapter().getItemCount());

        // Writing the row directly changes what the server reports on the next load; finally
        // restores it so a failure here cannot leak into later tests.
        user.addProperty("total", 1200);
        try {
            VipActivity diamond = open();
            // The reopened screen loads asynchronously, so the test waits for exactly four medals.
            TestServer.idleUntil(() -> ((RecyclerView) diamond.findViewById(R.id.medal_rv)).getAdapter().getItemCount() == 4);
            assertEquals("钻石卡会员", text(diamond, R.id.vip_tv));
            // At the top tier the upgrade button is GONE.
            assertEquals(View.GONE, diamond.findViewById(R.id.up_tv).getVisibility());
        } finally {
            user.addProperty("total", 0);
        }
    }
}
