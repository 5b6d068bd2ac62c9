/*
 * Tests course search: SearchActivity is opened for user 1 before each test, and
 * HomeTesting.closeAll runs after each. search types a keyword and sends the keyboard's search
 * action, and the test reads the results from the RecyclerView or from the toast and dialog. A
 * search that finds nothing is shown by the "没有数据" dialog and an empty list.
 */
package com.bradarel.ceolesson.home.activity;

import static com.bradarel.ceolesson.home.HomeTesting.nextStarted;
import static com.bradarel.ceolesson.home.HomeTesting.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeFragment;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** HOME-2: search courses by keyword from the home title; results open their detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    /**
     * Both fields are set in openSearch before each test.
     */
    private SearchActivity search;
    private RecyclerView results;

    @Before
    public void openSearch() throws Exception {
        HomeTesting.as("1");
        search = HomeTesting.open(SearchActivity.class, null);
        results = search.findViewById(R.id.search_rv);
    }

    private void search(String keyword) {
        EditText box = search.findViewById(R.id.search_et);
        box.setText(keyword);
        // The editor action with IME_ACTION_SEARCH stands in for pressing the search key on the
        // keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private String title(int row) {
        // The title is read from the bound row's view at this adapter position.
        return ((TextView) HomeTesting.viewOfRow(results, row).findViewById(R.id.search_title_tv)).getText().toString();
    }

    @Test
    public void homeTitleOpensSearch_seriesAndCoursesMatchAndOpen() throws Exception {
        MainActivity main = HomeTesting.open(MainActivity.class, null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The home title image opens the search screen; the test checks the intent and keeps using
        // the search screen from openSearch.
        HomeTesting.click(home.getView().findViewById(R.id.home_title_iv));
        Intent opened = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());

        search("战略");
        // This keyword matches one series and one course, with the series listed first.
        TestServer.idleUntil(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("CEO战略管理系列", title(0));
        assertEquals("战略思维训练营", title(1));
        // The kind of row picks the target: the series row opens SerialDetailActivity with a
        // SerialListBean, and the course row opens BrainDetailActivity with a ClassListBean.
        tapRow(results, 0);
        Intent serial = nextStarted(search);
        assertEquals(SerialDetailActivity.class.getName(), serial.getComponent().getClassName());
        assertEquals(21, ((SerialListBean) serial.getSerializableExtra("data")).id);
        tapRow(results, 1);
        Intent course = nextStarted(search);
        assertEquals(BrainDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(11, ((ClassListBean) course.getSerializableExtra("data")).id);
    }

    @Test
    public void emptyKeywordAsksForOne_noMatchSaysSo() throws Exception {
        // An empty keyword is refused with a toast and no dialog, so no search result is shown.
        search("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(HomeTesting.dialogMessage());
        search("量子物理");
        // The no-match dialog appears only after the server answers, so the test waits for a
        // dialog message.
        TestServer.idleUntil(() -> HomeTesting.dialogMessage() != null);
        assertEquals("没有数据", HomeTesting.dialogMessage());
        assertEquals(0, results.getAdapter().getItemCount());
    }
}
