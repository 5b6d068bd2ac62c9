package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.ConfirmOrderActivity;
import com.bradarel.ceolesson.home.activity.ConfirmPayActivity;
import com.bradarel.ceolesson.mine.bean.MyOrderBean;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MINE-6: my orders in their tabs - detail, pay, refund and its cancelling, order again, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    private MyOrderActivity orders;
    private ListView list;

    private void openFromMineTab() throws Exception {
        orders = Robolectric.buildActivity(MyOrderActivity.class, MineTab.tap("13800000011", R.id.rl_order)).setup().get();
        list = orders.findViewById(R.id.lv_order);
        // The all-orders load replaces whatever tab is shown when it lands: wait for it first.
        settle();
    }

    /**
     * Waits until no call to the server is under way and its answer has reached the screen (a reload
     * shows the cached list first, then replaces whatever tab is shown when the answer lands).
     */
    private static void settle() throws Exception {
        Field field = OkHttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        TestServer.idleUntil(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            codes.add(((MyOrderBean.DataBean.RowsBean) list.getAdapter().getItem(i)).getCode());
        }
        return codes;
    }

    /** Shows a tab and waits until its rows are exactly these orders (newest first). */
    private void tab(int tab, String... codes) throws Exception {
        TestServer.settle(); // the list's earlier loads are in
        shadowOf(Looper.getMainLooper()).idle();
        orders.findViewById(tab).performClick();
        List<String> expected = new ArrayList<>();
        for (String c : codes) {
            expected.add("CEO2025020" + c);
        }
        try {
            TestServer.idleUntil(() -> codes().equals(expected));
        } catch (AssertionError e) {
            throw new AssertionError("shown " + codes() + ", expected " + expected);
        }
    }

    /** The row of that order as the list's adapter draws it. */
    private View row(String code) {
        int pos = codes().indexOf("CEO2025020" + code);
        assertTrue(code + " not listed", pos >= 0);
        return list.getAdapter().getView(pos, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsPayRefundCancelAndOrderAgain() throws Exception {
        openFromMineTab();
        tab(R.id.tv_wait_pay, "91109", "61106");
        tab(R.id.tv_payed, "51105", "41104", "31103", "21102", "11101");
        tab(R.id.tv_quit_cash, "71107", "81108");

        // An unpaid order: pay opens ConfirmPay with its amount and code.
        tab(R.id.tv_wait_pay, "91109", "61106");
        View unpaid = row("61106");
        assertEquals("待支付", text(unpaid, R.id.tv_status));
        assertEquals("去支付", text(unpaid, R.id.tv_type));
        unpaid.findViewById(R.id.tv_type).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(ConfirmPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(149.0, pay.getDoubleExtra("intent_data", 0), 0.001);
        assertEquals("CEO202502061106", pay.getStringExtra("code"));
        assertEquals(18, pay.getIntExtra("course_id", 0));

        // A paid order: its detail, then ask for a refund.
        tab(R.id.tv_payed, "51105", "41104", "31103", "21102", "11101");
        View paid = row("51105");
        assertEquals("¥199.00", text(paid, R.id.tv_total_money));
        list.performItemClick(paid, 0, 0);
        assertEquals(BrainDetailActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        paid.findViewById(R.id.tv_type).performClick();
        Intent refund = shadowOf(orders).getNextStartedActivity();
        assertEquals(ChargeBackActivity.class.getName(), refund.getComponent().getClassName());
        ChargeBackActivity chargeBack = Robolectric.buildActivity(ChargeBackActivity.class, refund).setup().get();
        assertEquals("¥199.0", ((TextView) chargeBack.findViewById(R.id.tv_money)).getText().toString());
        ((EditText) chargeBack.findViewById(R.id.et_reason)).setText("工作太忙");
        chargeBack.findViewById(R.id.tv_pay).performClick();
        TestServer.idleUntil(() -> "已退单，我们将在15个工作日内将钱款退回付款账户 ".equals(Shown.dialog()));
        settle(); // the order list reloads on MyOrderEvent
        tab(R.id.tv_quit_cash, "71107", "51105", "81108");
        assertEquals("退款中", text(row("51105"), R.id.tv_status));

        // Cancel the refund: the order is paid again.
        row("51105").findViewById(R.id.tv_type).performClick();
        TestServer.idleUntil(() -> "取消退单成功".equals(Shown.dialog()));
        settle(); // and after cancelling
        tab(R.id.tv_payed, "51105", "41104", "31103", "21102", "11101");

        // A refunded series: order again opens ConfirmOrder with the series.
        tab(R.id.tv_quit_cash, "71107", "81108");
        View refunded = row("81108");
        assertEquals("重新购买", text(refunded, R.id.tv_type));
        refunded.findViewById(R.id.tv_type).performClick();
        Intent again = shadowOf(orders).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(2, again.getIntExtra("id", 0));
        assertEquals(1980.0, again.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void deleteAskedAndConfirmedRemovesTheOrder() throws Exception {
        openFromMineTab();
        tab(R.id.tv_wait_pay, "91109", "61106");
        row("91109").findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow ask = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("您确定要删除该订单?", ((TextView) ask.getContentView().findViewById(R.id.content)).getText().toString());
        ask.getContentView().findViewById(R.id.sure).performClick();
        TestServer.idleUntil(() -> "删除成功".equals(Shown.dialog()));
        assertEquals("[CEO202502061106]", codes().toString());
        tab(R.id.tv_all, "81108", "71107", "61106", "51105", "41104", "31103", "21102", "11101");
    }
}
