/*
 * Tests the study tour list, its sort popup, and both tour detail screens against the stub server.
 * The tour helper builds the ClassListBean a list hands on under "data", so a detail screen can be
 * opened directly; ShareTest reuses it. The collected helper reads the stub's collects table to
 * confirm that the collect toggle reached the server. Each test first logs in or out through
 * Screens, then opens its screen.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.obbero.v7widget.recycler.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** HOME-15: browse the study tours, filter them, and open one (StudyTourDetailActivity2; StudyTourDetailActivity by intent). */
@RunWith(RobolectricTestRunner.class)
public class StudyTourTest {

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A tour as a list hands it on. */
    static ClassListBean tour(int id, String title, double price) {
        // Example: tour(13, title, 19800) gives a bean with parent_id 5, name and title both set
        // to the title, and content set to the title inside a paragraph. isCollect is "0", so the
        // detail starts as not collected.
        ClassListBean bean = new ClassListBean();
        bean.id = id;
        bean.parent_id = 5;
        bean.title = title;
        bean.name = title;
        bean.price = price;
        bean.content = "<p>" + title + "</p>";
        bean.isCollect = "0";
        return bean;
    }

    /**
     * Counts uid's collects rows whose course_id, read as a string, equals the course number: 1
     * after collecting tour 13, and 0 after uncollecting it.
     */
    private long collected(int uid, int course) throws Exception {
        return TestServer.start().store().table("collects").where("uid", uid).stream()
                .filter(c -> Store.str(c, "course_id").equals(String.valueOf(course))).count();
    }

    @Test
    public void browseToursOpenOneCollectItAndReadItsTestimonials() throws Exception {
        Screens.logIn("13800000001", "123456");
        StudyTourActivity tours = Robolectric.setupActivity(StudyTourActivity.class);
        XRecyclerView list = tours.findViewById(R.id.bank_content_rv);
        // Waits for the last row's title, so the whole list is bound before its order is read.
        Screens.waitForText(list, "创新国度之旅");
        // rowTexts joins the title views in list order with "|".
        assertEquals("走进科技企业|走访百年企业|创新国度之旅", Screens.rowTexts(list, R.id.brain_title_tv));
        Screens.clickRow(list, "走进科技企业");
        Intent next = Screens.nextStarted(tours);
        assertEquals(StudyTourDetailActivity2.class.getName(), next.getComponent().getClassName());

        StudyTourDetailActivity2 detail = Screens.open(StudyTourDetailActivity2.class, next);
        assertEquals("走进科技企业", text(detail, R.id.title_text));
        assertEquals("¥ 19800.00", text(detail, R.id.detail_price_tv));
        assertEquals("授课城市：旧金山,硅谷", text(detail, R.id.detail_city_tv));
        // The collect label depends on the server's answer, so the calls must finish before it is
        // read.
        Screens.waitForCalls();
        assertEquals("收藏", text(detail, R.id.collect_tv));

        // Each tap flips the label and adds or removes the collects row; the dialog text tells
        // which way the toggle went.
        Screens.click(detail, R.id.collect_tv);
        Screens.waitForDialog("收藏成功");
        assertEquals("已收藏", text(detail, R.id.collect_tv));
        assertEquals(1, collected(1, 13));
        Screens.click(detail, R.id.collect_tv);
        Screens.waitForDialog("取消收藏成功");
        assertEquals("收藏", text(detail, R.id.collect_tv));
        assertEquals(0, collected(1, 13));

        Screens.click(detail, R.id.detail_learn_tv);
        // The testimonials tab loads into fragment_container, so the test waits for a known
        // testimonial there.
        Screens.waitForText((ViewGroup) detail.findViewById(R.id.fragment_container), "硅谷之行打开了眼界。");

        Screens.click(detail, R.id.advice_tv);
        assertEquals(AdvisorActivity2.class.getName(), Screens.nextStartedClass(detail));
        // The call button calls once the call permission is granted.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, the button starts an ACTION_CALL to the tour's number and
        // not a dialer.
        Screens.click(detail, R.id.detail_pay_ll);
        Intent call = Screens.nextStarted(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13000000000", call.getDataString());
    }

    @Test
    public void sortingNewestFirstReloadsTheList() throws Exception {
        Screens.loggedOut();
        StudyTourActivity tours = Robolectric.setupActivity(StudyTourActivity.class);
        XRecyclerView list = tours.findViewById(R.id.bank_content_rv);
        Screens.waitForText(list, "创新国度之旅");
        // tab3 opens the sort popup; picking an option reloads the list from the server, so the
        // calls are awaited before the order is read.
        Screens.click(tours, R.id.tab3_ll);
        ViewGroup options = Screens.popup().getContentView().findViewById(R.id.recycler);
        Screens.clickRow(options, "价格降序");
        Screens.waitForCalls();
        assertEquals("走访百年企业|创新国度之旅|走进科技企业", Screens.rowTexts(list, R.id.brain_title_tv));
        // The tab takes the chosen option's text as its label.
        assertEquals("价格降序", text(tours, R.id.tab3));
    }

    @Test
    public void aBoughtTourCannotBeOrderedAgain() throws Exception {
        Screens.logIn("13800000002", "654321");
        Intent intent = new Intent().putExtra("data", tour(62, "走访百年企业", 12800));
        StudyTourDetailActivity detail = Screens.open(StudyTourDetailActivity.class, intent);
        // Tour 62 is already bought by uid 2; the bought label arrives after the server answers,
        // so the test idles until it appears.
        TestServer.idleUntil(() -> "已购买".equals(text(detail, R.id.detail_isbuy_tv)));
        // A bought tour's pay area stops taking taps.
        assertFalse(detail.findViewById(R.id.detail_pay_ll).isClickable());
    }

    @Test
    public void aTourNotBoughtGoesToItsOrder() throws Exception {
        Screens.logIn("13800000002", "654321");
        Intent intent = new Intent().putExtra("data", tour(63, "创新国度之旅", 16800));
        StudyTourDetailActivity detail = Screens.open(StudyTourDetailActivity.class, intent);
        Screens.waitForCalls();
        // The bean's price 16800 is shown with two decimals.
        assertEquals("¥ 16800.00", text(detail, R.id.detail_price_tv));
        Screens.click(detail, R.id.detail_pay_ll);
        Intent order = Screens.nextStarted(detail);
        assertEquals(StudyOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen receives the bean's id and price unchanged.
        assertEquals(63, order.getIntExtra("id", 0));
        assertEquals(16800, order.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void aGuestIsSentToLogInToBuyOrCollect() throws Exception {
        Screens.loggedOut();
        Intent intent = new Intent().putExtra("data", tour(13, "走进科技企业", 19800));
        StudyTourDetailActivity detail = Screens.open(StudyTourDetailActivity.class, intent);
        // A guest's tap on pay opens login instead of an order.
        Screens.click(detail, R.id.detail_pay_ll);
        assertEquals(LoginActivity.class.getName(), Screens.nextStartedClass(detail));
        // The same intent opens the other detail screen, whose collect button also sends a guest
        // to login.
        StudyTourDetailActivity2 detail2 = Screens.open(StudyTourDetailActivity2.class, intent);
        Screens.click(detail2, R.id.collect_tv);
        assertEquals(LoginActivity.class.getName(), Screens.nextStartedClass(detail2));
        assertNotNull(detail2);
    }
}
