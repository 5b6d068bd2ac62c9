/*
 * Drives the home tab of MainActivity. open logs in through HomeTesting.as, starts MainActivity
 * and waits until home_module_rv holds 14 rows, so the tests can tap rows by position. Taps go
 * through HomeTesting.tapRow, which binds a fresh view holder from the adapter. The started screen
 * is read with nextStarted, which waits for it, or with getNextStartedActivity, which does not.
 * The carousel and the tile grid (home_rv) fill on their own and are awaited separately. The last
 * test pulls to refresh, then ends every screen before the replies have been handled.
 */
package com.bradarel.ceolesson.home;

import static com.bradarel.ceolesson.home.HomeTesting.nextStarted;
import static com.bradarel.ceolesson.home.HomeTesting.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.BrandBankActivity;
import com.bradarel.ceolesson.home.activity.ClassTotalActivity;
import com.bradarel.ceolesson.home.activity.LiveDetailActivity;
import com.bradarel.ceolesson.home.activity.SerialDetailActivity;
import com.bradarel.ceolesson.home.activity.StudyTourDetailActivity2;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.obbero.widget.CarouselView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** HOME-1: the home tab - carousel, entry tiles, series and courses; rows open their detail by parent_id. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    /**
     * Set by open and used by rowTitle and tap, so each test must call open first.
     */
    private MainActivity main;
    private RecyclerView list;

    /** Opens the app on its home tab and waits for the 4 series and 10 courses. */
    private void open(String uid) throws Exception {
        HomeTesting.as(uid);
        main = HomeTesting.open(MainActivity.class, null);
        list = main.findViewById(R.id.home_module_rv);
        // 14 = 4 series + 10 courses; waiting for the exact count fixes the row positions before
        // any tap.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 14);
    }

    private String rowTitle(int pos) {
        return ((TextView) HomeTesting.viewOfRow(list, pos).findViewById(R.id.adapter_home_module_title_tv)).getText().toString();
    }

    /**
     * Returns the intent the tap started, waiting for it through nextStarted; each call uses up
     * that intent, so the next tap is read on its own.
     */
    private Intent tap(int row) throws Exception {
        tapRow(list, row);
        return nextStarted(main);
    }

    @Test
    public void homeShowsCarouselTilesSeriesThenCourses_aSeriesOpensItsPackage() throws Exception {
        open(null);
        CarouselView carousel = main.findViewById(R.id.widget_carousel_view);
        // The carousel fills independently of the list, so its 3 items are awaited separately.
        TestServer.idleUntil(() -> carousel.size() == 3);
        assertEquals(8, ((RecyclerView) main.findViewById(R.id.home_rv)).getAdapter().getItemCount());
        // Rows 0 to 3 are series and row 4 is the first course, here the entry course of the brain
        // bank.
        assertEquals("制定看得见的战略", rowTitle(0));
        assertEquals("进入大脑银行的第一课", rowTitle(4));
        // Row 0 is a series, so it opens SerialDetailActivity with series id 21.
        Intent next = tap(0);
        assertEquals(SerialDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, ((SerialListBean) next.getSerializableExtra("data")).id);
    }

    @Test
    public void courseRowsOpenTheirDetailByParent() throws Exception {
        open("1");
        // Course rows are routed by parent_id. Row 5 goes to the live detail (id 14), row 6 to the
        // brain detail (id 11), and row 8 also to BrainDetailActivity but with type "1". Row 10
        // goes to the study-tour detail.
        Intent live = tap(5);
        assertEquals(LiveDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(14, ((ClassListBean) live.getSerializableExtra("data")).id);
        Intent brain = tap(6);
        assertEquals(BrainDetailActivity.class.getName(), brain.getComponent().getClassName());
        assertEquals(11, ((ClassListBean) brain.getSerializableExtra("data")).id);
        Intent teacher = tap(8);
        assertEquals(BrainDetailActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("1", teacher.getStringExtra("type"));
        assertEquals(StudyTourDetailActivity2.class.getName(), tap(10).getComponent().getClassName());
    }

    @Test
    public void brainCourseNeedsTheEntryCourseFirst() throws Exception {
        // User "2" has not bought the entry course, so the brain course at row 6 starts nothing
        // and a question popup appears instead.
        open("2");
        tapRow(list, 6);
        // Runs the click's looper work before checking that no activity was started.
        HomeTesting.idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("请先购买准入课程?", HomeTesting.popupQuestion());
        HomeTesting.popup().getContentView().findViewById(R.id.sure).performClick();
        Intent entry = nextStarted(main);
        assertEquals(BrainDetailActivity.class.getName(), entry.getComponent().getClassName());
        // Confirming opens the entry course (id 10) instead of the tapped course.
        assertEquals(10, ((ClassListBean) entry.getSerializableExtra("data")).id);
    }

    @Test
    public void carouselAndTilesOpenTheirScreens() throws Exception {
        open(null);
        CarouselView carousel = main.findViewById(R.id.widget_carousel_view);
        TestServer.idleUntil(() -> carousel.size() == 3);
        // Carousel items are clicked on their image view: item 1 opens a series, checked by name,
        // and item 2 opens a study tour.
        carousel.getViewList().get(1).findViewById(R.id.image).performClick();
        Intent serial = nextStarted(main);
        assertEquals(SerialDetailActivity.class.getName(), serial.getComponent().getClassName());
        assertEquals("CEO领导力系列", ((SerialListBean) serial.getSerializableExtra("data")).name);
        carousel.getViewList().get(2).findViewById(R.id.image).performClick();
        assertEquals(StudyTourDetailActivity2.class.getName(), nextStarted(main).getComponent().getClassName());

        RecyclerView tiles = main.findViewById(R.id.home_rv);
        // Tile taps start their screen without further looper work, so the intent is read without
        // waiting. Tile 1 opens ClassTotalActivity with data 2, and tile 2 opens
        // BrandBankActivity.
        tapRow(tiles, 1);
        Intent talent = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassTotalActivity.class.getName(), talent.getComponent().getClassName());
        assertEquals(2, talent.getIntExtra("data", 0));
        tapRow(tiles, 2);
        assertEquals(BrandBankActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdWithoutALinkOpensNothing() throws Exception {
        // Empties the link of the entry at index 1 of the server's ads table before the home tab
        // loads. The test then expects a click on carousel item 0 to start nothing.
        TestServer.start().store().table("ads").get(1).addProperty("link", "");
        open(null);
        CarouselView carousel = main.findViewById(R.id.widget_carousel_view);
        TestServer.idleUntil(() -> carousel.size() == 3);
        carousel.getViewList().get(0).findViewById(R.id.image).performClick();
        HomeTesting.idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The app is closed while a pull to refresh is on its way: its answers arrive to a home tab that has gone. */
    @Test
    public void closingTheAppWhileHomeReloads() throws Exception {
        open(null);
        // Walks up from the list through its parents to the enclosing SwipeRefreshLayout.
        View refresh = list;
        while (!(refresh instanceof SwipeRefreshLayout)) {
            refresh = (View) refresh.getParent();
        }
        // Reads the private mListener by reflection and calls onRefresh directly, which starts the
        // reload a pull gesture would start without simulating touch.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The refresh empties the list before any reply arrives, so 0 rows shows the reload is
        // still under way.
        assertEquals(0, list.getAdapter().getItemCount());
        // The screens are ended while the reload's calls are pending. The server and main looper
        // are then run out. With no assertion after this, the test passes as long as handling the
        // late replies raises nothing.
        HomeTesting.closeAll();
        TestServer.settle();
        HomeTesting.idle();
    }
}
