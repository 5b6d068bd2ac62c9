/*
 * Tests the series detail screen: its tabs, collecting and uncollecting, and buying. open sets the
 * user, passes the series row in the "data" extra, and waits for the detail's data and for every
 * server call to finish before any tap. shown settles the main looper and returns the fragment now
 * in fragment_container, so each tab switch is read after it has been committed.
 */
package com.bradarel.ceolesson.home.activity;

import static com.bradarel.ceolesson.home.HomeTesting.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.home.fragment.ClassFragment;
import com.bradarel.ceolesson.home.fragment.DetailFragment;
import com.bradarel.ceolesson.home.fragment.EvaluateFragment;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** HOME-4: a series package - its courses, testimonials and detail tabs; collect and uncollect; buying. */
@RunWith(RobolectricTestRunner.class)
public class SerialDetailTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    /**
     * This field is replaced on each call to open, so later taps go to the screen that was opened
     * last.
     */
    private SerialDetailActivity detail;

    /**
     * Opens the series as the home list and the carousel do (the row in the "data" extra) and waits
     * for its own calls, so that the detail's answer (collect state) can't arrive after a tap.
     */
    private void open(String uid, int serialId) throws Exception {
        HomeTesting.as(uid);
        // A guest passes null as the user, and the series row is then built with an empty uid.
        Intent intent = new Intent().putExtra("data", HomeTesting.serial(serialId, uid == null ? "" : uid));
        detail = HomeTesting.open(SerialDetailActivity.class, intent);
        // The city text is filled only from the server's answer, so a non-empty value means the
        // detail has loaded.
        TestServer.idleUntil(() -> ((TextView) detail.findViewById(R.id.detail_city_tv)).getText().length() > 0);
        Screens.waitForCalls();
        HomeTesting.idle();
    }

    private Fragment shown() {
        // Idling first lets a pending fragment transaction commit before the container is read.
        HomeTesting.idle();
        return detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String collectLabel() {
        return ((TextView) detail.findViewById(R.id.collect_tv)).getText().toString();
    }

    @Test
    public void tabsShowDetailCoursesAndTestimonials_aCourseOpensItsPage() throws Exception {
        open("2", 1);
        assertEquals("CEO领导力系列", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        assertEquals("¥ 2980.00", ((TextView) detail.findViewById(R.id.detail_price_tv)).getText().toString());
        assertTrue(shown() instanceof DetailFragment);

        HomeTesting.click(detail.findViewById(R.id.detail_class_tv));
        ListView courses = shown().getView().findViewById(R.id.detail_class_lv);
        // The courses tab lists three courses once its request has been answered.
        TestServer.idleUntil(() -> courses.getAdapter().getCount() == 3);
        // The item click goes straight to the ListView with row 1's view, position 1 and id 1, and
        // opens that course's page.
        courses.performItemClick(courses.getAdapter().getView(1, null, courses), 1, 1);
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(ClassDetailActivity2.class.getName(), page.getComponent().getClassName());
        assertEquals("领导力的本质", ((ClassListBean) page.getSerializableExtra("data")).title);

        HomeTesting.click(detail.findViewById(R.id.detail_learn_tv));
        assertTrue(shown() instanceof EvaluateFragment);
        RecyclerView witnesses = shown().getView().findViewById(R.id.evaluate_rv);
        TestServer.idleUntil(() -> witnesses.getAdapter().getItemCount() == 2);
    }

    @Test
    public void collectThenUncollect() throws Exception {
        open("2", 2);
        assertEquals("收藏", collectLabel());
        HomeTesting.click(detail.findViewById(R.id.collect_tv));
        TestServer.idleUntil(() -> "收藏成功".equals(HomeTesting.dialogMessage()) && "已收藏".equals(collectLabel()));
        // The series row built again for user 2 now reports is_collect "1", and after uncollecting
        // it reports "0".
        assertEquals("1", HomeTesting.serial(2, "2").is_collect);
        HomeTesting.click(detail.findViewById(R.id.collect_tv));
        TestServer.idleUntil(() -> "取消收藏成功".equals(HomeTesting.dialogMessage()) && "收藏".equals(collectLabel()));
        assertEquals("0", HomeTesting.serial(2, "2").is_collect);
    }

    @Test
    public void guestsLogInToCollectOrBuy_aBoughtAngelProductIsNotSoldAgain() throws Exception {
        // A guest's collect and pay taps each open LoginActivity and go no further.
        open(null, 3);
        HomeTesting.click(detail.findViewById(R.id.collect_tv));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        HomeTesting.click(detail.findViewById(R.id.detail_pay_ll));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // For user 2, series 3 is an angel product already bought, so paying only shows a toast.
        open("2", 3);
        HomeTesting.click(detail.findViewById(R.id.detail_pay_ll));
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已购买了天使产品，请勿重复购买", ShadowToast.getTextOfLatestToast());
        // Series 2 has not been bought by user 2, so paying goes on to ConfirmOrderActivity.
        open("2", 2);
        HomeTesting.click(detail.findViewById(R.id.detail_pay_ll));
        assertEquals(ConfirmOrderActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }
}
