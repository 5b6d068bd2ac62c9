/*
 * Robolectric tests of the series list screen, opened as user 2 with either list type. They check
 * row order, which taps open the series screen or the order screen, and the refusal to sell a
 * second angel product. The adapter holds a banner header before the rows and a load-more footer
 * after them, so name and tap shift row indexes by one, and open waits for rows plus two items.
 * One test uses holdAt to make a single server path wait on a latch, so the pinned series answers
 * only after the first page is shown and the screen must insert it above rows already on screen.
 */
package com.bradarel.ceolesson.home.activity;

import static com.bradarel.ceolesson.home.HomeTesting.nextStarted;
import static com.bradarel.ceolesson.home.HomeTesting.viewOfRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** HOME-3: the CEO课堂 / 英才计划 series lists, the pinned angel product and its one-time purchase. */
@RunWith(RobolectricTestRunner.class)
public class ClassTotalTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    private ClassTotalActivity total;
    private RecyclerView list;

    /** Opens the list as home tile 0 (CEO课堂, data 1) or 1 (英才计划, data 2) does; waits for its rows. */
    private void open(int type, int rows) throws Exception {
        HomeTesting.as("2");
        Intent intent = new Intent().putExtra("data", type);
        total = HomeTesting.open(ClassTotalActivity.class, intent);
        list = total.findViewById(R.id.total_rv);
        // the banner header, the rows, the load-more footer
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == rows + 2);
    }

    private String name(int row) {
        // The caller's row 0 is adapter position 1, just past the banner header.
        return ((TextView) viewOfRow(list, row + 1).findViewById(R.id.adapter_home_module_type_tv)).getText().toString();
    }

    private void tap(int row, int view) {
        viewOfRow(list, row + 1).findViewById(view).performClick();
    }

    @Test
    public void ceoListPinsTheAngelProduct_aPictureOpensTheSeries_buyingItOrders() throws Exception {
        open(1, 4);
        assertEquals("CEO课堂", ((TextView) total.findViewById(R.id.title_text)).getText().toString());
        assertEquals("CEO领导力系列", name(0));
        assertEquals("CEO战略管理系列", name(1));
        assertEquals("CEO营销管理系列", name(2));
        assertEquals("CEO财务管理系列", name(3));
        tap(1, R.id.detail_pic_iv);
        Intent serial = shadowOf(total).getNextStartedActivity();
        assertEquals(SerialDetailActivity.class.getName(), serial.getComponent().getClassName());
        assertEquals(21, ((SerialListBean) serial.getSerializableExtra("data")).id);
        tap(0, R.id.total_buy_tv);
        Intent order = nextStarted(total);
        // Buying row 0, the pinned angel product, opens the order screen for product id 1.
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("id", 0));
    }

    /** The pinned series answers only after the first page is on screen: the rows shown follow it. */
    @Test
    public void aPinArrivingAfterTheFirstPageMovesTheRowsOnScreen() throws Exception {
        HomeTesting.as("2");
        CountDownLatch firstPageShown = new CountDownLatch(1);
        try {
            // The pin request is held until the latch opens, so its reply cannot arrive before the
            // first page.
            holdAt("course/getAngle.do", firstPageShown);
            total = HomeTesting.open(ClassTotalActivity.class, new Intent().putExtra("data", 2));
            list = total.findViewById(R.id.total_rv);
            // Two series rows plus header and footer, with the pin still held.
            TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2 + 2);
            assertEquals("英才项目管理营|英才沟通力训练营", shown());
            // Releasing the latch lets the held request finish, and the list then gains the pinned
            // row as a third series.
            firstPageShown.countDown();
            TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 3 + 2);
            assertEquals("英才成长计划|英才项目管理营|英才沟通力训练营", shown());
            // The row is found by its name among the laid-out children, so the click lands on
            // whichever row shows that series after the shift.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.adapter_home_module_type_tv);
                if (name != null && "英才项目管理营".equals(name.getText().toString())) {
                    list.getChildAt(i).findViewById(R.id.total_buy_tv).performClick();
                }
            }
            Intent order = nextStarted(total);
            assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
            // The order is for series 24, the one named on the tapped row, and not for whatever
            // series sat at that position before.
            assertEquals(24, order.getIntExtra("id", 0));
            assertEquals("英才项目管理营", order.getStringExtra("title"));
        } finally {
            // Opening the latch again here releases the held server thread even when an assertion
            // above has failed.
            firstPageShown.countDown();
        }
    }

    /** The series names of the rows as the list lays them out, top to bottom, joined by "|". */
    private String shown() {
        HomeTesting.idle();
        // An exact 1080 by 6000 measure is tall enough for every row to be laid out as a child, so
        // the loop sees all of them in screen order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.adapter_home_module_type_tv);
            if (name != null) {
                // Children without the name view, such as the header and footer, are skipped.
                out.append(out.length() == 0 ? "" : "|").append(name.getText());
            }
        }
        return out.toString();
    }

    /** The server answers this path only once the latch opens (every other path answers as ever). */
    private static void holdAt(String path, CountDownLatch open) throws Exception {
        StubServer server = TestServer.start();
        Field http = StubServer.class.getDeclaredField("http");
        http.setAccessible(true);
        Method serve = StubServer.class.getDeclaredMethod("serve", HttpExchange.class);
        serve.setAccessible(true);
        ((HttpServer) http.get(server)).createContext("/ceoAPP/api/" + path, exchange -> {
            try {
                open.await();
                // After the wait, the exchange goes to the server's private serve method;
                // reflection errors and interruption are rethrown as IOException, the only checked
                // exception the handler may throw.
                serve.invoke(server, exchange);
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IOException(e);
            }
        });
    }

    @Test
    public void anAngelProductIsNotSoldTwice() throws Exception {
        open(2, 3);
        assertEquals("英才成长计划", name(0));
        tap(0, R.id.total_buy_tv);
        // User 2 already owns the angel product, so buying it is refused with a toast and nothing
        // starts, while row 1 still sells.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已购买了天使产品，请勿重复购买", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(total).getNextStartedActivity());
        tap(1, R.id.total_buy_tv);
        assertEquals(ConfirmOrderActivity.class.getName(), nextStarted(total).getComponent().getClassName());
    }
}
